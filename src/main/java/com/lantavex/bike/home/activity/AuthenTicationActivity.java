/*
 * Runs a multi-step verification flow inside one screen. Five step fragments share one container
 * and only one is shown at a time, while the title and a progress image change to match. The first
 * step comes from the stored deposit and real-name statuses. After that, each fragment reports a
 * status string through one shared listener, which switches the step or, on "5", returns RESULT_OK
 * and closes. The title-bar back button, the system back key and status "5" all return RESULT_OK
 * with an empty intent.
 */
package com.lantavex.bike.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.home.fragment.AuthStatusListener;
import com.lantavex.bike.home.fragment.CertificationFragment;
import com.lantavex.bike.home.fragment.DepositPaymentFragment;
import com.lantavex.bike.home.fragment.ForeignCertificationFragment;
import com.lantavex.bike.home.fragment.InstantCarFragment;
import com.lantavex.bike.home.fragment.MobileAuthenticationFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 手机认证界面
 */

public class AuthenTicationActivity extends TitleBarActivity {

    private static final String TAG = "AuthenTicationActivity";

    @BindView(R.id.iv_authentication)
    ImageView iv_authentication;

    /**
     * A fragment's index in this list is the step number that selectStep passes to showFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * A value of -1 means no fragment has been shown yet, so showFragment skips hiding a previous
     * one.
     */
    private int currentIndex = -1;
    private int pendingIndex = -1;
    private FragmentManager fragmentManager;
    private Unbinder unbinder;
    private AuthStatusListener stepListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {

        setTitle("手机认证");
        setLeftButton("", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        unbinder = ButterKnife.bind(this);

        // Statuses "1" to "4" open the step with the same number, and "5" finishes the activity.
        // Any other string, including "0", is ignored. A null status would throw
        // NullPointerException in the String switch.
        stepListener = new AuthStatusListener() {
            @Override
            public void onStatusChanged(String status) {
                switch (status) {
                    case "1":
                        selectStep("1");
                        break;
                    case "2":
                        selectStep("2");
                        break;
                    case "3":
                        selectStep("3");
                        break;
                    case "4":
                        selectStep("4");
                        break;
                    case "5":
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }

            }
        };

        // The fragments must exist before showStartingStep runs, because it shows one of them.
        fragmentManager = getSupportFragmentManager();
        // Add order defines each fragment's step index, so reordering these lines changes which
        // fragment each selectStep number shows.
        fragments.add(MobileAuthenticationFragment.newInstance(stepListener));
        fragments.add(DepositPaymentFragment.newInstance(stepListener));
        fragments.add(CertificationFragment.newInstance(stepListener));
        fragments.add(ForeignCertificationFragment.newInstance(stepListener));
        fragments.add(InstantCarFragment.newInstance(stepListener));
        showStartingStep();
    }

    /**
     * Each step string from "0" to "4" sets the title and the progress image, then shows the
     * fragment at that index. Steps "2" and "3" share the same image. Unknown strings change
     * nothing.
     */
    public void selectStep(String step) {
        switch (step) {
            case "0":
                setTitle("认证");
                iv_authentication.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authentication_one));
                showFragment(0);
                break;
            case "1":
                setTitle("缴纳押金");
                iv_authentication.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authentication_two));
                showFragment(1);
                break;
            case "2":
                setTitle("实名认证");
                iv_authentication.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authentication_three));
                showFragment(2);
                break;
            case "3":
                setTitle("外籍认证");
                iv_authentication.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authentication_three));
                showFragment(3);
                break;
            case "4":
                setTitle("立即用车");
                iv_authentication.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authentication_four));
                showFragment(4);
                break;
            default:
                break;
        }
    }


    /**
     * Calling this with the index already shown does nothing. Otherwise the target is added or
     * shown, the previous fragment is hidden, and currentIndex is updated, all in one transaction.
     */
    protected void showFragment(int position) {
        if (currentIndex != position) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Fragments are tagged by class name. If an instance with that tag is already
            // attached, that instance is shown instead of adding the list entry a second time.
            Fragment targetFragment = fragmentManager.findFragmentByTag(fragments.get(position).getClass().getName());

            if (targetFragment == null) {
                targetFragment = fragments.get(position);
                transaction.add(R.id.fl_container, targetFragment, targetFragment.getClass().getName());
            } else {
                transaction.show(targetFragment);
            }
            // Hides the list's fragment at the previous index.
            if (currentIndex != -1) {
                transaction.hide(fragments.get(currentIndex));
            }
            currentIndex = position;
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved. The cost is that this change may be missing if the state is later
            // restored.
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is only assigned in initContentViews, hence the null check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Picks the first step from the stored statuses. Deposit -1 gives step 0. Deposit 1 gives step
     * 1 when real-name is 1, or step 0 when it is 3. Deposit 2 gives step 2 only when real-name is
     * 1. Deposit 4 gives step 1. Any other combination shows no fragment and leaves currentIndex
     * at -1. Example: deposit 1 with real-name 3 gives selectStep("0"), which shows the first
     * fragment.
     */
    private void showStartingStep() {
        int depositStatus = SharedPreferencesUtils.getInt("user_deposit_status");
        switch (depositStatus) {
            case -1:
                selectStep("0");
                break;
            case 1:
                int realNameStatus = SharedPreferencesUtils.getInt("user_real_name_auth_status");
                switch (realNameStatus) {
                    case 1:
                        selectStep("1");
                        break;
                    case 3:
                        selectStep("0");
                        break;
                }
                break;
            case 2:
                int realName = SharedPreferencesUtils.getInt("user_real_name_auth_status");
                switch (realName) {
                    case 1:
                        selectStep("2");
                        break;
                }
                break;
            case 4:
                selectStep("1");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title-bar back button, so the caller always receives RESULT_OK.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows a customer-service menu dialog and opens the matching help screen for whichever option is
 * tapped. The two-argument constructor packs the unsettled flag and bicycle number into the
 * arguments, and onCreate reads them back, so this must happen before any view is built.
 * setupViews then uses the flag to pick the first option's label, and onClick uses it to pick that
 * option's target screen. Every tap either starts an activity and then dismisses, or just
 * dismisses.
 */
package com.lantavex.bike.home.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavex.bike.R;
import com.lantavex.bike.home.activity.FaultFindingActivity;
import com.lantavex.bike.home.activity.LockNoStopActivity;
import com.lantavex.bike.home.activity.OtherQuestionsActivity;
import com.lantavex.bike.home.activity.ReportIllegalStopActivity;
import com.lantavex.bike.home.activity.UnableToUnlockActivity;

/**
 * The lint warning is suppressed because of the extra non-default constructor; all state still
 * travels through the arguments Bundle, which the framework restores when it rebuilds the fragment
 * through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CustomServiceDialog extends DialogFragment implements View.OnClickListener {


    private TextView tvUnableToUnlock, tvFaultFinding, tvReportIllegalStop, tvOtherQuestions;
    private LinearLayout layoutGroup;
    private String bicycleNumber;
    /**
     * 是否拦截返回键
     */
    private boolean interceptBack = false;

    private boolean outsideCancelable = false;
    /**
     * When true, the first option reads as an unsettled closed lock and opens LockNoStopActivity
     * with the bicycle number; when false it opens UnableToUnlockActivity.
     */
    private boolean unsettled = false;

    /**
     * Used when the framework recreates the dialog; the arguments Bundle saved from the other
     * constructor is restored on top of it.
     */
    public CustomServiceDialog() {
    }

    public CustomServiceDialog(boolean unsettled, String bicycleNumber) {
        Bundle args = new Bundle();
        args.putBoolean("unsettled", unsettled);
        args.putString("bicycleNumber", bicycleNumber);
        setArguments(args);
    }

    /**
     * 自定义show
     *
     * @param manager 片段管理器
     * @param tag     标签
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, where a plain commit would throw IllegalStateException; the cost is that this add
        // may be lost if the state is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Returns the constant 1, not the value commitAllowingStateLoss gives back.
        return 1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as the two-argument constructor does; getArguments() is
        // null otherwise and this read throws.
        unsettled = getArguments().getBoolean("unsettled");
        bicycleNumber = getArguments().getString("bicycleNumber");
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate rather than in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are dropped; the window size is set
        // later in onActivityCreated instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_service, null);
        tvUnableToUnlock = view.findViewById(R.id.tv_unable_to_unlock);
        tvFaultFinding = view.findViewById(R.id.tv_fault_finding);
        tvReportIllegalStop = view.findViewById(R.id.tv_report_illegal_stop);
        tvOtherQuestions = view.findViewById(R.id.tv_other_questions);
        layoutGroup = view.findViewById(R.id.layout_group);
        setupViews();
        return view;
    }

    private void setupViews() {
        if (unsettled) {
            tvUnableToUnlock.setText("关锁未结算");
        } else {
            tvUnableToUnlock.setText("开不了锁");
        }
        tvUnableToUnlock.setOnClickListener(this);
        tvFaultFinding.setOnClickListener(this);
        tvReportIllegalStop.setOnClickListener(this);
        tvOtherQuestions.setOnClickListener(this);
        layoutGroup.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only after onCreateView, so full-width, content-height sizing
        // is applied here.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置属性
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key and keeps the dialog open; with
                    // interceptBack false, back closes it as usual.
                    return interceptBack;
                }
                return false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // layout_group covers the dialog's content area, so a tap there that no option handles
            // closes the menu.
            case R.id.layout_group:
                dismiss();
                break;
            case R.id.tv_unable_to_unlock:
                if (unsettled) {
                    Bundle extras = new Bundle();
                    extras.putString("bicycleNumber",bicycleNumber);
                    intent.putExtras(extras);
                    intent.setClass(getActivity(), LockNoStopActivity.class);
                    // Request code 3 sends the result back to this fragment's onActivityResult
                    // rather than to the host activity's.
                    startActivityForResult(intent, 3);
                    tvUnableToUnlock.setText("关锁未结算");
                } else {
                    intent.setClass(getActivity(), UnableToUnlockActivity.class);
                    startActivity(intent);
                }
                dismiss();
                break;
            case R.id.tv_fault_finding:
                intent.setClass(getActivity(), FaultFindingActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_report_illegal_stop:
                intent.setClass(getActivity(), ReportIllegalStopActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_other_questions:
                intent.setClass(getActivity(), OtherQuestionsActivity.class);
                startActivity(intent);
                dismiss();
                break;
        }
    }
}

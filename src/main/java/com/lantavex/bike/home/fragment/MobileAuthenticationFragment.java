/*
 * Verifies a phone number with an SMS code and stores the logged-in user's profile. Tapping the
 * get-code view checks the number and requests a code; on success a 60-second CodeCountDownTimer
 * shows the seconds left and keeps the view unclickable. The throttled next button checks the
 * phone and code, then submitLogin sends them with the ticket text and the push registration id.
 * It saves the response fields to shared preferences and tells the listener which step follows.
 * Unless the saved alias flag is already set, it then asks aliasHandler to register the phone as
 * the push alias, retrying through the same handler on code 6002.
 */
package com.lantavex.bike.home.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.fragment.BaseFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.validation.ValidateUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.application.BApplication;
import com.lantavex.bike.home.model.MobileAuthenticationModel;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MobileAuthenticationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MobileAuthenticationFragment";
    private View rootView;
    private TextView getCodeView;
    private TextView serviceView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText ticketInput;
    private Button nextButton;
    private CodeCountDownTimer countDownTimer;
    /**
     * Seconds shown on the code view. It is set to 60 when a send succeeds and decremented once
     * per tick.
     */
    private int secondsLeft = 0;
    /**
     * Static and shared by all instances. Each newInstance call replaces it; onDestroy releases it.
     */
    private static AuthStatusListener listener;
    /**
     * Message what-value used both for the first alias request and for retries.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * A Handler built with no arguments attaches to the looper of the thread that constructs the
     * fragment. Its messages carry the alias string as obj.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(BApplication.getInstance().getApplicationContext(),
                            (String) msg.obj,
                            null,
                            aliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code 0 records success, so later logins skip alias setup. Code 6002 reposts the same alias
     * after 10,000 ms, and this can repeat while that code keeps coming back. Any other code ends
     * the attempt with no retry and no saved flag.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Log.d("tag", "-------注册---->" + alias);
            switch (code) {
                case 0:
                    // 设置极光推送别名成功
                    Log.d("tag", "-------注册别名成功---->");
                    SharedPreferencesUtils.save("IsSettingAlias", true);
                    break;
                case 6002:   // 10秒后再试
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 10);
                    break;
                default:
            }
        }
    };

    /**
     * No arguments are stored on the fragment; the listener goes into the shared static field.
     */
    public static Fragment newInstance(AuthStatusListener listener) {
        MobileAuthenticationFragment fragment = new MobileAuthenticationFragment();
        MobileAuthenticationFragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up and the timer created only on the first call. Later calls reuse
        // both.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mobile_authentication, null, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        // 60,000 ms in total with 1,000 ms ticks, so the code countdown ticks about once per
        // second.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        getCodeView = rootView.findViewById(R.id.tv_get_code);
        serviceView = rootView.findViewById(R.id.tv_service);
        phoneInput = rootView.findViewById(R.id.et_phone);
        codeInput = rootView.findViewById(R.id.et_code);
        ticketInput = rootView.findViewById(R.id.et_ride_tickets);
        nextButton = rootView.findViewById(R.id.bt_next);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached after bindViews has filled the view fields in onCreateView.
        bindListeners();
    }

    private void bindListeners() {
        getCodeView.setOnClickListener(this);
        serviceView.setOnClickListener(this);

        // Only the first click in any 2-second window is handled, so a double tap submits once.
        com.jakewharton.rxbinding.view.RxView.clicks(nextButton)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The phone format is checked before the code. The ticket field is not
                        // checked and may be sent empty.
                        if (!ValidateUtils.isMobile(phoneInput.getText().toString())) {
                            ToastUtils.with(getActivity()).show("原手机格式不正确");
                        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                            ToastUtils.with(getActivity()).show("请输入验证码");
                        } else {
                            submitLogin();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //通过反射将 mChildFragmentManager 置空
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (!ValidateUtils.isMobile(phoneInput.getText().toString())) {
                    ToastUtils.with(getActivity()).show("手机格式不正确");
                } else {
                    // Disabled before the request so that repeated taps cannot send several codes.
                    // The request's error path re-enables it, and so does the end of the
                    // countdown.
                    getCodeView.setClickable(false);
                    requestCode();
                }
                break;
            case R.id.tv_service:
                Bundle bundle = new Bundle();
                // Opens the service agreement page in a web view, passing its url and title.
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_2);
                bundle.putString("title", "用车服务协议");
                openActivityWithBundle(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so its callbacks can update getCodeView and secondsLeft on the enclosing
     * fragment.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the view clickable again. onPause also calls this
            // directly to reset the view.
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With secondsLeft set to 60 before start, successive ticks show 59S, 58S and so on.
            secondsLeft--;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCodeView.setText(secondsLeft + "S");
                }
            });
            // Set again on each tick, so the view stays unclickable for the whole countdown.
            getCodeView.setClickable(false);
        }
    }

    /**
     * The phone text is read at request time; onClick has already disabled the get-code view.
     */
    private void requestCode() {
        showProgress();

        BikeApi.sendVerificationCode(phoneInput.getText().toString(), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                // Set before start so the first tick counts down from 60. The countdown begins
                // only after the server accepts the send, and not once the screen is destroyed.
                if (countDownTimer == null) return;
                secondsLeft = 60;
                countDownTimer.start();
            }

            @Override
            public void onError(net.RequestCall call, String error) {
                super.onError(call, error);
                // A failed send re-enables the get-code view at once, since no countdown was
                // started.
                getCodeView.setClickable(true);
                if (getActivity() != null)
                    ToastUtils.with(getActivity()).show(error + "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    private void submitLogin() {
        showProgress();

        // Sends the phone, code and ticket text plus the push registration id. The response object
        // fills the model and the saved preferences below.
        BikeApi.phoneVerification(phoneInput.getText().toString(),
                codeInput.getText().toString(),
                ticketInput.getText().toString(),
                JPushInterface.getRegistrationID(context),
                new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        JSONObject jsonObject = resultData.getJsonObject();
                        MobileAuthenticationModel model = new MobileAuthenticationModel();
                        // optInt, optDouble and optString return 0, NaN and an empty string for
                        // absent keys. So a missing depositStatus reads as 0 and leads to step
                        // "1".
                        model.setBalance(jsonObject.optInt("balance"));
                        model.setBicycleCount(jsonObject.optInt("bicycleCount"));
                        model.setCreditScore(jsonObject.optInt("creditScore"));
                        model.setCumuCycCount(jsonObject.optDouble("cumuCycCount"));
                        model.setUserId(jsonObject.optInt("userId"));
                        model.setRole(jsonObject.optInt("role"));
                        model.setDepositStatus(jsonObject.optInt("depositStatus"));
                        model.setUserStatus(jsonObject.optInt("userStatus"));
                        model.setRealNameAuthStatus(jsonObject.optInt("realNameAuthStatus"));
                        model.setHeadPortraitUrl(jsonObject.optString("headPortraitUrl"));
                        model.setPhone(jsonObject.optString("phone"));
                        model.setNickName(jsonObject.optString("nickName"));
                        model.setName(jsonObject.optString("name"));

                        SharedPreferencesUtils.save("user_id", model.getUserId());
                        SharedPreferencesUtils.save("user_phone", model.getPhone());
                        SharedPreferencesUtils.save("user_nickname", model.getNickName());
                        SharedPreferencesUtils.save("user_name", model.getName());
                        SharedPreferencesUtils.save("user_states", model.getUserStatus());
                        SharedPreferencesUtils.save("user_deposit_status", model.getDepositStatus());
                        SharedPreferencesUtils.save("user_real_name_auth_status", model.getRealNameAuthStatus());
                        // Balance and cycling count are saved as strings: a balance of 5 becomes
                        // "5", a cycling count of 12.5 becomes "12.5", and a missing count is
                        // saved as "NaN".
                        SharedPreferencesUtils.save("user_money", model.getBalance() + "");
                        SharedPreferencesUtils.save("user_bicycle_count", model.getBicycleCount());
                        SharedPreferencesUtils.save("user_cumucyc_count", model.getCumuCycCount() + "");
                        SharedPreferencesUtils.save("user_credit_score", model.getCreditScore());
                        // This value and the two after it are not read from
                        // the response. They are saved as whatever the new model holds.
                        SharedPreferencesUtils.save("user_economize_carbon_emission", model.getEconomizeCarbonEmission());
                        SharedPreferencesUtils.save("user_consumecalorie", model.getConsumeCalorie());
                        SharedPreferencesUtils.save("user_cycling_distancelong", model.getCyclingDistanceLong());
                        SharedPreferencesUtils.save("user_role", model.getRole());

                        // Deposit status 2 with real-name status 1 gives "2"; deposit status 2
                        // with any other real-name status gives "5"; any other deposit status
                        // gives "1". For example, deposit 2 and real-name 3 yields "5".
                        if (model.getDepositStatus() == 2){
                            if (model.getRealNameAuthStatus() == 1){
                                if (listener != null) listener.onStatusChanged("2");
                            } else {
                                if (listener != null) listener.onStatusChanged("5");
                            }
                        } else {
                            if (listener != null) listener.onStatusChanged("1");
                        }

                        // The alias is requested only while the saved flag does not read true. The
                        // callback sets the flag after a success, so this runs on each login until
                        // one alias call succeeds.
                        if (!SharedPreferencesUtils.getBoolean("IsSettingAlias")) {
                            aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, model.getPhone()));
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the progress shown at the start of submitLogin.
                        hideProgress();
                    }

                    @Override
                    public void onError(net.RequestCall call, String error) {
                        super.onError(call, error);
                        if (getActivity() != null)
                            ToastUtils.with(getActivity()).show(error + "");
                    }
                });

    }

    private void noOp(String code) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the timer means a late code-send success sees null and does not
        // start it.
        listener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // onFinish is called directly before cancel to reset the label and make the view
            // clickable, because cancel alone does not run onFinish. The timer object stays for a
            // later start.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }
}

/*
 * Changes the account's phone number using the original number, the new number and a verification
 * code. The get-code view checks both numbers, asks the server to send a code to the new number
 * and starts a 60-second countdown that keeps the view disabled. The confirm button checks both
 * numbers and a non-empty code, then submits the change. On success the new number and a deposit
 * status of 1 go to shared preferences and RESULT_OK is returned. The timer and the countdown
 * field are shared state, reset on pause and cancelled on destroy.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.functions.Action1;

import com.jakewharton.rxbinding.view.RxView;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.validation.ValidateUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 修改手机号
 */

public class CheckPhoneNumberActivity extends TitleBarActivity {
    @BindView(R.id.et_original_cell_phone)
    EditText et_original_cell_phone;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    /**
     * Created once in initContentViews and restarted for each code request.
     */
    private CodeCountDownTimer countDownTimer;
    private Unbinder unbinder;
    /**
     * Seconds left to show; set to 60 just before the timer starts and lowered by one on every
     * tick.
     */
    private int countdown = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_check_phone_number;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("修改手机号");
        unbinder= ButterKnife.bind(this);
        // 60,000 ms with 1,000 ms ticks: the first tick fires at start, so the label reads 59S,
        // then 58S and so on until onFinish restores it.
        countDownTimer=new CodeCountDownTimer(60 * 1000,1000);
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The number checks from the get-code path run again here because the numbers may
                // have been edited after the code was sent.
                if (!ValidateUtils.isMobile(et_original_cell_phone.getText().toString())) {
                    ToastUtils.with(CheckPhoneNumberActivity.this).show("原手机格式不正确");
                } else if (!ValidateUtils.isMobile(et_new_phone.getText().toString())) {
                    ToastUtils.with(CheckPhoneNumberActivity.this).show("新手机格式不正确");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.with(CheckPhoneNumberActivity.this).show("请输入验证码");
                } else {
                    submitPhoneChange();
                }
            }
        });
    }

    @OnClick(R.id.tv_get_code)
    void onClicks(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.tv_get_code:
                // Both numbers must be valid before a code is requested, although only the new
                // number is sent to the server.
                if (!ValidateUtils.isMobile(et_original_cell_phone.getText().toString())) {
                    ToastUtils.with(CheckPhoneNumberActivity.this).show("原手机格式不正确");
                } else if (!ValidateUtils.isMobile(et_new_phone.getText().toString())) {
                    ToastUtils.with(CheckPhoneNumberActivity.this).show("新手机号格式不正确");
                } else {
                    // The view is disabled and the countdown started without waiting for the
                    // response, so a failed request still blocks a retry until the countdown ends.
                    requestVerificationCode();
                    tv_get_code.setClickable(false);
                    countdown = 60;
                    countDownTimer.start();
                }
                break;
        }
    }

    //请求验证码
    private void requestVerificationCode() {
        BikeApi.sendVerificationCode(et_new_phone.getText().toString().trim(), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                ToastUtils.with(CheckPhoneNumberActivity.this).show(resultData.getMessage());
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                ToastUtils.with(CheckPhoneNumberActivity.this).show(message);
            }
        });
    }

    //提交手机号的修改
    private void submitPhoneChange(){
        int userid=SharedPreferencesUtils.getInt("user_id");
        String originalPhone=et_original_cell_phone.getText().toString().trim();
        // Final because the success callback stores it after the request completes.
        final String newPhone=et_new_phone.getText().toString().trim();
        String code=et_code.getText().toString().trim();
        showLoading();
        // The loading view shown just before is closed in onFinish rather than in the success or
        // error branch.
        BikeApi.modifyPhone(userid, originalPhone, newPhone, code, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                //修改成功  1.将本地保存的用户押金状态改为1   2.保存手机号
                SharedPreferencesUtils.putInt("user_deposit_status",1);
                SharedPreferencesUtils.putString("user_phone",newPhone);
                ToastUtils.with(CheckPhoneNumberActivity.this).show(resultData.getMessage());
                Intent intent=new Intent();
                intent.putExtra("",et_new_phone.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                ToastUtils.with(CheckPhoneNumberActivity.this).show(message);
            }
        });
    }

    //更改获取验证码按钮的文字及可点击状态
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs both when the timer ends and when onPause calls it directly, restoring the
            // label and letting the user request a new code.
            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick lowers the shared counter and shows it with an S suffix; clickability is
            // turned off again on every tick.
            countdown--;
            tv_get_code.setText(countdown + "S");
            tv_get_code.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null){
            // Cancelled and cleared before unbinding so no later tick writes to released views.
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // onFinish is called by hand to reset the label and re-enable the view, and cancel
            // stops further ticks, so leaving the screen ends any running countdown.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }
}

/*
 * Lets a rider report a bike they could not unlock. The screen collects the bike number, either
 * passed in through the intent or read back from the QR scanner, plus an optional description, and
 * sends both with the stored user id to the server. ButterKnife binding in initContentViews has to
 * come before any view access, and the same unbinder is released in onDestroy. The number field is
 * shared by the intent extras, the scan result and submitReport, which refuses to send while it is
 * empty.
 */
package com.lantavex.bike.home.activity;

import net.RequestCall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import rx.functions.Action1;

import com.jakewharton.rxbinding.view.RxView;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class UnableToUnlockActivity extends TitleBarActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_unable_to_unlock2;
    }

    @BindView(R.id.tv_go_scan_qr_code)
    TextView tvGoScanQrCode;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.tv_edit_lenght)
    TextView tvEditLenght;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    private Unbinder unbinder;
    /**
     * Length of the description as typed, refreshed on every text change.
     */
    private int describeLength;

    /**
     * True when the caller passed isOther; only then is number taken from the intent and shown
     * with a rescan hint.
     */
    private boolean isOther;
    private String number;

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        isOther = getIntent().getBooleanExtra("isOther",false);
        if (isOther) {
            number = getIntent().getStringExtra("number");
            String scanHint = number + "\n重新扫描或输入";
            // Colors the last seven characters, which are the rescan hint after the line break,
            // and leaves the number in the default color.
            tvGoScanQrCode.setText(StringUtils.getColoredText(UnableToUnlockActivity.this, scanHint, scanHint.length() - 7, scanHint.length(), R.color.red_19));
        }
        //拦截2秒内的快速重复点击
        RxView.clicks(btConfirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                submitReport();
            }
        });

    }


    /**
     * The screen closes only on success; on error the message is shown and the form stays open.
     */
    private void submitReport() {
        if (TextUtils.isEmpty(number)){
            ToastUtils.with(UnableToUnlockActivity.this).show("请获取车辆编码");
            return;
        }
        String describe = etDescribe.getText().toString().trim();
        // The user id is read at each submission from shared preferences, so it reflects what is
        // stored at send time.
        int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        // The loading dialog shown above is dismissed in onFinish, not in onSuccess or onError.
        BikeApi.canNotOpenTheLock(userId, number, describe, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                String message = resultData.getMessage();
                ToastUtils.with(UnableToUnlockActivity.this).show(message);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall e, String s) {
                super.onError(e, s);
                ToastUtils.with(UnableToUnlockActivity.this).show(s);
            }
        });
    }

    @OnTextChanged(value = R.id.et_describe, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChange() {
        describeLength = etDescribe.getText().toString().length();
        // Rebuilds the counter from the current text, so 15 typed characters show "15/120";
        // Locale.CHINA only fixes how the digits are formatted.
        tvEditLenght.setText(String.format(Locale.CHINA, "%d/120", describeLength));
    }

    @OnClick({R.id.tv_go_scan_qr_code})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_scan_qr_code:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCustom",true);
                // Request code 2 is what onActivityResult matches before it accepts the scanned
                // number; isCustom is passed to the scanner screen.
                jumpToForResult(ScanQRCodeActivity.class,bundle,2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (data != null && requestCode == 2){
                // Overwrites any number that came from the intent, and the plain text replaces the
                // colored hint.
                number = data.getStringExtra("result");
                tvGoScanQrCode.setText(number);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unbinding when initContentViews never bound the views.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}

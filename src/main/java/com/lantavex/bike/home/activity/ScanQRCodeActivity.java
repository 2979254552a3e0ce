/*
 * Shows a full-screen QR scanner and turns a scanned bike code into either an unlock screen or a
 * result for the caller. A CaptureFragment fills the container and reports to scanCallback. Codes
 * must start with ApiUrls.DOWNLOAD_URL, and the part after it is the bike code. With the isCustom
 * extra, the code is returned to the caller, and a hand-typed code comes through
 * EditCodingActivity under request code 2, whose result onActivityResult passes on. Without the
 * extra, the code opens UnlLockActivity. The flashlight checkbox switches the torch through
 * CodeUtils.
 */
package com.lantavex.bike.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;

import org.json.JSONException;

/**
 * 扫码
 */

public class ScanQRCodeActivity extends TitleBarActivity {

    private static final String TAG = "ScanQRCodeActivity";

    @BindView(R.id.cb_flashlight)
    CheckBox cb_flashlight;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.tv_help)
    TextView tv_help;

    private CaptureFragment captureFragment;
    private Unbinder unbinder;
    private boolean customMode = false;//自定义模式（编辑编号）
    private Bundle bundle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setNavigationBarHidden(true);
        unbinder = ButterKnife.bind(this);
        captureFragment = new CaptureFragment();
        // Gives the scanner fragment the custom camera layout before the fragment is added.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_qr_code_camera);
        // put the scanner fragment into its container
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        // scanCallback is a field initialized with the instance, so it already exists when it is
        // attached here.
        captureFragment.setAnalyzeCallback(scanCallback);

        // customMode is read only when a scan completes or a button is tapped, so setting it after
        // the fragment is attached is enough.
        customMode = getIntent().getBooleanExtra("isCustom", false);
        if (customMode) {
            tv_instructions.setText("输入单车编号");
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_prompt.getLayoutParams();
        // Moves the prompt 360 dp down from the top, converted to pixels for this display.
        layoutParams.setMargins(0, DensityUtil.dpToPx(this, 360.0F), 0, 0);
        tv_prompt.setLayoutParams(layoutParams);
    }

    @OnCheckedChanged(R.id.cb_flashlight)
    void checkChanged() {
        if (cb_flashlight.isChecked()) {
            CodeUtils.isLightEnable(true);
        } else {
            CodeUtils.isLightEnable(false);
        }
    }

    CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Example: DOWNLOAD_URL followed by 1001 yields the bike code 1001. A code with any
            // other prefix only shows a toast; the screen still finishes without a result set, so
            // a caller receives RESULT_CANCELED.
            if (result.startsWith(ApiUrls.DOWNLOAD_URL)) {
                if (customMode) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result.substring(ApiUrls.DOWNLOAD_URL.length(), result.length()));
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_number", result.substring(ApiUrls.DOWNLOAD_URL.length(), result.length()));
                    jumpTo(UnlLockActivity.class, bundle);
                }
            } else {
                ToastUtils.with(ScanQRCodeActivity.this).show("请扫描蓝鹿出行车身二维码！");
            }
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.with(ScanQRCodeActivity.this).show("二维码扫描出错，请稍后再试");
        }
    };

    @OnClick({R.id.tv_help, R.id.tv_back, R.id.tv_instructions})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_15);
                bundle.putString("title", "扫码使用帮助");
                jumpTo(WebViewActivity.class, bundle);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_instructions:
                bundle = new Bundle();
                bundle.putBoolean("isCustom", customMode);
                // In custom mode the screen stays open so onActivityResult can pass the typed code
                // on to its own caller. Otherwise it closes right after starting the code entry
                // screen.
                jumpToForResult(EditCodingActivity.class, bundle, 2);
                if (!customMode) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies only the "result" string into a new intent, so ReportIllegalStopActivity gets the
        // same extra whether the code was scanned or typed.
        if (resultCode == RESULT_OK && data != null && requestCode == 2) {
            Intent intent = new Intent();
            intent.putExtra("result", data.getStringExtra("result"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // unbinder is null if initContentViews never ran.
            unbinder.unbind();
        }
    }
}

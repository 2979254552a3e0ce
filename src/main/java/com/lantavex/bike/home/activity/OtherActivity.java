/*
 * Sends a report made of a bike number, a required note and an optional photo through
 * BikeApi.otherPro. The bike number comes either from the "number" extra when "isOther" is true,
 * or from ScanQRCodeActivity under request code 2. The photo path comes from SelectPhotoDialog
 * under REQUEST_PHOTO. Both arrive in onActivityResult and are held in fields until submitReport
 * reads them. A successful submit shows the server's message and closes the screen.
 */
package com.lantavex.bike.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import com.jakewharton.rxbinding.view.RxView;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.ImageCompressUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import net.RequestCall;

/**
 * 其他界面
 */
public class OtherActivity extends TitleBarActivity {

    private static final int REQUEST_PHOTO = 16;
    @BindView(R.id.tv_go_scan_qr_code)
    TextView tv_go_scan_qr_code;
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    private int describeLength;
    private String qrCode;
    private Bundle extras;
    private boolean isOther;
    private Unbinder unbinder;
    /**
     * Set by compressPhoto's listener. When no photo path is set, submitReport sends it as it
     * stands, which may be null or a file from an earlier submit.
     */
    private File photoFile;
    /**
     * Starts empty rather than null; the code treats both the same through TextUtils.isEmpty.
     */
    private String photoPath = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        isOther = getIntent().getBooleanExtra("isOther", false);
        // Without isOther, qrCode stays null until a scan result arrives.
        if (isOther) {
            qrCode = getIntent().getStringExtra("number");
            String scanHint = qrCode + "\n重新扫描或输入";
            // The positions passed cover the last seven characters, the hint after the line break.
            // For qrCode "B12" the text is 11 characters long, so positions 4 and 11 are given.
            tv_go_scan_qr_code.setText(StringUtils.getColoredText(this, scanHint, scanHint.length() - 7, scanHint.length(), R.color.red_19));
        }
        // Each tap that passes this chain submits. The empty-description check lives in
        // submitReport.
        RxView.clicks(bt_confirm)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submitReport();
                    }
                });
    }

    @OnClick({R.id.tv_go_scan_qr_code, R.id.iv_camera_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_scan_qr_code://扫描车身号二维码
                extras = new Bundle();
                extras.putBoolean("isCustom", true);
                // Request code 2 is matched in onActivityResult, where the scan result replaces
                // qrCode.
                jumpToForResult(ScanQRCodeActivity.class, extras, 2);
                break;
            case R.id.iv_camera_photo://选取照片
                jumpToForResult(SelectPhotoDialog.class, REQUEST_PHOTO);
                break;
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        describeLength = et_describe.getText().toString().length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", describeLength));
    }

    /**
     * 提交数据
     */
    private void submitReport() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        // Trimmed, so a note made only of spaces is rejected before any loading indicator appears.
        final String describe = et_describe.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.with(this).show("请填写备注");
            return;
        }
        showLoading();
        // With no scheduler, the map and subscribe run at once on the calling thread, so
        // compressPhoto runs on the UI thread.
        Observable.just(photoPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return TextUtils.isEmpty(photoPath) ? photoFile : compressPhoto(s);
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // qrCode may still be null here if no number was passed or scanned.
                        BikeApi.otherPro(userId, qrCode, describe, "file", file, new HttpUtils.ResultCallback<ResultData>() {
                            @Override
                            public void onSuccess(ResultData resultData) {
                                String desc = resultData.getMessage();
                                ToastUtils.with(OtherActivity.this).show(desc);
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the loading indicator shown before the Observable chain.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(RequestCall e, String msg) {
                                super.onError(e, msg);
                                ToastUtils.with(OtherActivity.this).show(msg);
                            }
                        });
                    }
                });
    }

    //压缩图片
    private File compressPhoto(String photoPath) {
        // Reset so that a file from an earlier call cannot be returned for this one.
        photoFile = null;
        //压缩图片
        ImageCompressUtils.compress(this, new File(photoPath), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(File file) {
                photoFile = file;
            }
        });
        // photoFile is non-null here only if onSuccess ran before compress returned. Otherwise the
        // original file at the photoPath field is sent, which is the same path the parameter holds
        // when called from submitReport.
        return photoFile == null ? new File(this.photoPath) : photoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 2:
                    qrCode = data.getStringExtra("result");
                    // The plain scanned text replaces the coloured hint set in initContentViews.
                    tv_go_scan_qr_code.setText(qrCode);
                    break;
                case REQUEST_PHOTO:
                    // A null or empty path is stored as it is and leaves the old preview in place.
                    photoPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(photoPath)) {
                        com.bumptech.glide.Glide.with(this).load(new File(photoPath)).asBitmap().into(iv_camera_photo);
                    }
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

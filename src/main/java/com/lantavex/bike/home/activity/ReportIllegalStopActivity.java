/*
 * Lets a rider report an illegally parked bike by collecting a bike code, a photo and an optional
 * description and uploading them. The code comes back from ScanQRCodeActivity under request code 2
 * and the photo path from SelectPhotoDialog under REQUEST_PHOTO. Both arrive through
 * onActivityResult and are kept in fields. The confirm button, throttled to one click every two
 * seconds, runs submitReport, which checks that both values are present, compresses the photo and
 * sends the report through BikeApi. A text listener keeps the length counter under the description
 * box current.
 */
package com.lantavex.bike.home.activity;

import net.RequestCall;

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

import com.jakewharton.rxbinding.view.RxView;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.ImageCompressUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 举报乱停
 */

public class ReportIllegalStopActivity extends TitleBarActivity {

    /**
     * Request code for the photo picker, 16. It differs from the literal 2 used for the scan
     * screen, so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_PHOTO = 0x10;
    /**
     * Written by compressPhoto's listener and read right after compress returns.
     */
    private File compressedPhoto;
    private String photoPath;
    /**
     * Character count of the description, updated on every edit.
     */
    private int descriptionLength;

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

    private Unbinder unbinder;
    private Bundle bundle;
    private String stopCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_report_illegal_stop;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // throttleFirst passes the first click and ignores others for two seconds after it; taps
        // at 0 s, 1 s and 2.5 s call submitReport at 0 s and 2.5 s. The subscription is set up
        // after binding because bt_confirm is null before that.
        RxView.clicks(bt_confirm)
                .throttleFirst(2L, TimeUnit.SECONDS)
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
            case R.id.tv_go_scan_qr_code:
                bundle = new Bundle();
                // With isCustom set, the scanner returns the code as a result instead of opening
                // the unlock screen.
                bundle.putBoolean("isCustom", true);
                jumpToForResult(ScanQRCodeActivity.class, bundle, 2);
                break;
            case R.id.iv_camera_photo:
                jumpToForResult(SelectPhotoDialog.class, REQUEST_PHOTO);
                break;
        }
    }

    private void submitReport() {
        // The code is checked before the photo, so when both are missing only the code prompt is
        // shown. Either toast returns before the loading indicator appears.
        if (TextUtils.isEmpty(stopCode)) {
            ToastUtils.with(this).show("请获取车辆编码");
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.with(this).show("请拍摄违章停车照片");
            return;
        }
        // The description is trimmed, so one made only of spaces is sent as an empty string; it is
        // not required.
        final String description = et_describe.getText().toString().trim();
        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        // No scheduler is given, so map and subscribe run synchronously on the calling thread and
        // compression finishes before the upload call is made.
        Observable.just(photoPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return compressPhoto(s);
                    }
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // On success the server's message is shown and the screen closes; onError shows
                // the error text, and onFinish removes the loading indicator.
                BikeApi.reportIllegalStop(userId, stopCode, description, "file", file, new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData result) {
                        String message = result.getMessage();
                        ToastUtils.with(ReportIllegalStopActivity.this).show(message);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(RequestCall e, String errorMsg) {
                        super.onError(e, errorMsg);
                        ToastUtils.with(ReportIllegalStopActivity.this).show(errorMsg);
                    }
                });

            }
        });
    }

    /**
     * Returns the compressed file only if the listener's onSuccess has run by the time compress
     * returns. The fallback file is built from the photoPath field rather than from the parameter;
     * the two hold the same value when called from submitReport.
     */
    private File compressPhoto(String photoPath) {
        // Reset first, so a file from an earlier submission is never returned for this one.
        compressedPhoto = null;
        ImageCompressUtils.compress(this, new File(photoPath), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressedPhoto = file;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // fall back to the original photo when no compressed file is available
        return compressedPhoto == null ? new File(this.photoPath) : compressedPhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which leaves any earlier code or photo in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The scanner returns the bike code under "result", and the code is then shown
                    // in place of the scan prompt.
                    stopCode = data.getStringExtra("result");
                    tv_go_scan_qr_code.setText(stopCode);
                    break;
                case REQUEST_PHOTO:
                    photoPath = data.getStringExtra("path");
                    // An empty path keeps the previous preview; otherwise Glide decodes the file
                    // as a bitmap into the camera image view.
                    if (!TextUtils.isEmpty(photoPath)) {
                        com.bumptech.glide.Glide.with(this).load(new File(photoPath)).asBitmap().into(iv_camera_photo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        // Counts the untrimmed text, so spaces count toward the 120. For example, 35 characters
        // shows "35/120".
        descriptionLength = et_describe.getText().toString().length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", descriptionLength));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if initContentViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

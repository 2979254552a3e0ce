/*
 * Lets the user file an appeal about a bike with a required description and an optional photo
 * picked through SelectPhotoDialog. On confirm, the text is either sent alone or the photo is
 * first compressed and the compressed file is sent with it. Each request carries the stored user
 * id and the bicId extra read at startup. A loading view is opened before the request and closed
 * in the request callback's onFinish, or on a compression error. A successful submit returns
 * RESULT_OK to the caller and finishes.
 */
package com.lantavex.bike.menu.activity;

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
import butterknife.Unbinder;

import rx.functions.Action1;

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
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class AppealActivity extends TitleBarActivity {
    /**
     * Request code sent with jumpToForResult and matched in onActivityResult, so only the photo
     * picker's result updates photoPath.
     */
    private static final int REQUEST_PHOTO = 0x10;


    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;

    private Unbinder unbinder;
    private int bicId;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    /**
     * Null until the picker returns a path; whether it is empty decides if confirm compresses a
     * photo or submits text only.
     */
    private String photoPath;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("我要申诉");
        // Binding has to happen before the RxView subscription below, since bt_confirm is null
        // until then.
        unbinder = ButterKnife.bind(this);
        // throttleFirst passes the first click and drops any others for 2 seconds, so a double tap
        // sends one appeal.
        RxView.clicks(bt_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (TextUtils.isEmpty(et_describe.getText().toString())) {
                    ToastUtils.with(AppealActivity.this).show("备注不能为空");
                } else {
                    if (TextUtils.isEmpty(photoPath)) {
                        // The text-only path opens its own loading view here, while the photo path
                        // opens one from the compressor's onStart.
                        showLoading();
                        submitAppeal(null);
                    } else {
                        uploadPhoto();
                    }
                }
            }
        });
        // A missing extra gives 0, which is sent unchanged.
        bicId = getIntent().getIntExtra("bicId", 0);
    }

    /**
     * Compresses the chosen file first and submits only the compressed copy; if compression fails,
     * no request is sent and the dialog is closed.
     */
    private void uploadPhoto() {
        ImageCompressUtils.compress(AppealActivity.this, new File(photoPath), new OnCompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog("上传中...");
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoadingDialog();
                ToastUtils.with(AppealActivity.this).show("压缩图片失败");
            }

            @Override
            public void onSuccess(File file) {
                submitAppeal(file);
            }
        });
    }

    private void submitAppeal(File file) {
        // file is null on the text-only path; the loading view opened by either path is closed in
        // onFinish rather than in the success or error branch.
        BikeApi.appeal(SharedPreferencesUtils.getInt("user_id"), bicId, et_describe.getText().toString(), file, "file", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                ToastUtils.with(AppealActivity.this).show("申诉成功");
                setResult(RESULT_OK, new Intent());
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
                // Concatenating with an empty string shows the text null instead of passing a null
                // message to the toast.
                ToastUtils.with(AppealActivity.this).show(message + "");
            }
        });
    }

    @OnClick({R.id.iv_photo})
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                jumpToForResult(SelectPhotoDialog.class, new Bundle(), REQUEST_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous photoPath and preview in place.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // If the extra is absent, photoPath becomes null and the old preview stays on
                    // screen, yet the next confirm submits without a photo.
                    photoPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(photoPath)) {
                        com.bumptech.glide.Glide.with(AppealActivity.this).load(new File(photoPath)).asBitmap().into(iv_photo);
                    }
                    break;
            }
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

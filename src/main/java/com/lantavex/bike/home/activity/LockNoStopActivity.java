/*
 * Collects a description and an optional photo and sends them for the bike number given by the
 * launching intent. The photo path comes back from SelectPhotoDialog into photoPath. Once the
 * description is non-empty, the confirm button calls checkLockState. Its onError path compresses
 * the photo if there is one and passes the result to uploadPhoto. A successful upload returns
 * RESULT_OK with the bike number under "order_number" and closes the screen.
 */
package com.lantavex.bike.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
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
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import net.RequestCall;

/**
 * 不能上锁界面
 */
public class LockNoStopActivity extends TitleBarActivity {

    /**
     * Request code that ties SelectPhotoDialog's result back to the photo case in
     * onActivityResult.
     */
    private static final int REQUEST_PHOTO = 16;
    private static final String TAG = "LockNoStopActivity";
    @BindView(R.id.tv_bicycle_number)
    TextView tv_bicycle_number;
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    private String bicycleNumber;
    private String photoPath;
    private int describeLength;
    private Unbinder unbinder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_unable_to_unlock;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        bicycleNumber = getIntent().getStringExtra("bicycleNumber");
        tv_bicycle_number.setText("单车编号: " + bicycleNumber);
        iv_camera_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToForResult(SelectPhotoDialog.class, REQUEST_PHOTO);
            }
        });
        // throttleFirst passes the first tap and drops any other tap within the next 2 seconds.
        // Taps at 0 s and 1.5 s give one check, and a third tap at 2.5 s gives another.
        RxView.clicks(bt_confirm)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String describe = et_describe.getText().toString();
                        // The text is not trimmed here, so a description made only of spaces
                        // passes.
                        if (TextUtils.isEmpty(describe)) {
                            ToastUtils.with(LockNoStopActivity.this).show("请说明下停车的位置！");
                        } else {
                            // The lock-state check leads to the upload.
                            checkLockState();
                        }
                    }
                });
    }

    //检查车辆关锁状态
    private void checkLockState() {
        // onSuccess only logs the server message; the upload continues only from onError.
        BikeApi.checkUnlockSuccess(SharedPreferencesUtils.getInt("user_id"), bicycleNumber, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                Log.d(TAG, "onResponse: ---------->" + resultData.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall e, String msg) {
                super.onError(e, msg);
                // These two messages end the flow with no upload and no loading indicator shown.
                if (TextUtils.equals("数据解析错误！", msg) || TextUtils.equals("数据异常！", msg))
                    return;
                // With no photo chosen, the request goes out with a null file.
                if (TextUtils.isEmpty(photoPath)) {
                    showLoading();
                    uploadPhoto(null);
                } else {
                    ImageCompressUtils.compress(LockNoStopActivity.this, new File(photoPath), new OnCompressListener() {
                        @Override
                        public void onStart() {
                            ToastUtils.with(LockNoStopActivity.this).show("图片压缩中...");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed compression sends the photo as it was taken.
                            showLoadingDialog("上传中...");
                            uploadPhoto(new File(photoPath));
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed copy from the listener, not the file at photoPath, is
                            // what gets uploaded here.
                            showLoadingDialog("上传中...");
                            uploadPhoto(file);
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(File file) {
        // Sends the user id from preferences, the bike number, the current description text and
        // the file under the key "file". The file may be null.
        BikeApi.closingTheLock(SharedPreferencesUtils.getInt("user_id"), bicycleNumber, et_describe.getText().toString(), "file", file, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                ToastUtils.with(LockNoStopActivity.this).show("提交成功");
                Intent intent = new Intent();
                intent.putExtra("order_number", bicycleNumber);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(RequestCall e, String msg) {
                super.onError(e, msg);
                ToastUtils.with(LockNoStopActivity.this).show(msg + "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading indicator opened before uploadPhoto was called.
                dismissLoadingDialog();
            }
        });
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        // Counts the characters of the whole text on every change. Typing 15 characters shows
        // "15/120".
        describeLength = et_describe.getText().toString().length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", describeLength));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves photoPath and the preview as they were.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // A null or empty path is still stored, so the next submit takes the no-photo
                    // branch, but the old preview image stays.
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
        // unbinder is null only if initContentViews never reached bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

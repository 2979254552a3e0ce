/*
 * Collects a parking photo and a short note for an order and uploads both through
 * BikeApi.bicycleParkingPlan. The order number comes from the launching intent. Tapping the add
 * view opens SelectPhotoDialog for a result, and onActivityResult stores the returned path and
 * previews it. The right title button submits only when an order number is present, a photo has
 * been picked and the note is not empty. uploadPhoto turns the path into a file through
 * compressPhoto and sends it with the stored user id, closing the screen on success.
 */
package com.lantavex.bike.home.activity;

import net.RequestCall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.ImageCompressUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;

public class TravelPhotosActivity extends TitleBarActivity {

    /**
     * Request code for the photo picker; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_PICK_PHOTO = 11;
    @BindView(R.id.iv_stop_img)
    ImageView iv_stop_img;
    @BindView(R.id.et_ps)
    EditText et_ps;
    @BindView(R.id.tv_ps_lenght)
    TextView tv_ps_lenght;
    @BindView(R.id.tv_add_img)
    TextView tv_add_img;
    private Unbinder unbinder;
    private String orderNumber;
    private String photoPath;
    private File photoFile;//压缩后的图片
    private String pendingText;
    /**
     * Limit shown in the counter; the literal 60 in textChanged's format string has to match it.
     */
    private final int maxLength = 60;
    private int remainingLength;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_travel_photos;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("上传停车图");
        unbinder = ButterKnife.bind(this);
        orderNumber = getIntent().getStringExtra("orderNumber");
        setRightButton("提交", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no order number the button does nothing, and no message is shown.
                if (!TextUtils.isEmpty(orderNumber)) {
                    if (TextUtils.isEmpty(photoPath)) {
                        ToastUtils.with(TravelPhotosActivity.this).show("请上传停车照");
                    } else if (TextUtils.isEmpty(et_ps.getText().toString())) {
                        ToastUtils.with(TravelPhotosActivity.this).show("请说明停车信息");
                    } else {
                        // Both inputs have been checked; uploadPhoto performs the upload.
                        uploadPhoto();
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_add_img)
    void onClicks() {
        jumpToForResult(SelectPhotoDialog.class, REQUEST_PICK_PHOTO);
    }

    @OnTextChanged(R.id.et_ps)
    void textChanged() {
        // Counts the characters left: for example, 12 typed characters give 60 - 12 = 48, and the
        // label reads 48/60.
        remainingLength = maxLength - et_ps.getText().toString().length();
        tv_ps_lenght.setText(String.format(Locale.CHINA, "%d/60", remainingLength));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void uploadPhoto() {
        showLoading();
        // There is no subscribeOn, so map and subscribe run synchronously on the calling thread,
        // and compressPhoto returns before the request is built.
        Observable.just(photoPath).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                // photoPath is checked as non-empty before submission, so this normally compresses
                // s, which is the same path.
                return TextUtils.isEmpty(photoPath) ? photoFile : compressPhoto(s);
            }
        }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // The user id is read from shared preferences under "user_id", and the file is
                // sent under the form field name "file".
                BikeApi.bicycleParkingPlan(SharedPreferencesUtils.getInt("user_id"), orderNumber, et_ps.getText().toString(),
                        file, "file", new HttpUtils.ResultCallback<ResultData>() {
                            @Override
                            public void onSuccess(ResultData resultData) {
                                finish();
                            }

                            @Override
                            public void onError(RequestCall e, String message) {
                                super.onError(e, message);
                                // Concatenating with an empty string turns a null message into the
                                // text "null" instead of passing null to show.
                                ToastUtils.with(TravelPhotosActivity.this).show("" + message);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        });

    }

    /**
     * Starts compression of the file at path. The listener stores the result in photoFile when
     * onSuccess fires and does nothing on start or error.
     */
    private File compressPhoto(String path) {
        ImageCompressUtils.compress(this, new File(path), new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(File file) {
                photoFile = file;
            }
        });
        // Returns whatever photoFile holds when this line runs, falling back to the original file
        // at photoPath when it is null.
        return photoFile == null ? new File(photoPath) : photoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // The picker returns the chosen file's path in the "path" extra; an empty path
                    // skips the preview.
                    photoPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(photoPath)) {
                        com.bumptech.glide.Glide.with(this).load(new File(photoPath)).asBitmap().into(iv_stop_img);
                    }
                    break;
            }
        }
    }
}

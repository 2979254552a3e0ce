/*
 * Lets the user report a fault on a bike by ticking fault types in a grid, optionally describing
 * it and attaching a photo, then submitting. The bike code comes from the intent when the screen
 * is opened with isOther set, or from a scan that returns through onActivityResult with request
 * code 2. The chosen photo path also arrives there. The confirm button is throttled through RxView
 * and calls submitReport, which checks the code, the ticked items and the note, then sends the
 * report and closes the screen on success.
 */
package com.lantavex.bike.home.activity;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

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
import com.lantavex.bike.home.adapter.FaultFindingAdapter;
import com.lantavex.bike.home.model.FaultFindingModel;
import com.lantavex.bike.view.GridForScoroller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import net.RequestCall;

public class FaultFindingActivity extends TitleBarActivity {

    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.et_describe)
    EditText et_describe;
    @BindView(R.id.gridForScorller)
    GridForScoroller gridForScorller;
    @BindView(R.id.iv_camera_photo)
    ImageView iv_camera_photo;
    @BindView(R.id.tv_edit_lenght)
    TextView tv_edit_lenght;
    @BindView(R.id.tv_go_scan_qr_code)
    TextView tv_go_scan_qr_code;

    private int contentLength;

    /**
     * Set by compressPhoto's success callback; it stays null when no photo was picked, and that
     * null is what submitReport then sends as the file.
     */
    private File photoFile;

    //车辆编码
    private String bicycleNumber;

    /**
     * 0x10 is 16; the scan request uses the literal 2, so the two request codes must stay
     * distinct.
     */
    private static final int REQUEST_PHOTO = 0x10;
    /**
     * Empty means no photo was picked; onActivityResult replaces it with the returned path.
     */
    private String photoPath = "";
    private List<FaultFindingModel> faultItems;
    private Unbinder unbinder;
    private boolean isOther;
    private Bundle customBundle;

    private static final String TAG = "FaultFindingActivity";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fault_finding;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");//设置title Text

        unbinder = ButterKnife.bind(this);
        //是否是账单中的报修
        isOther = getIntent().getBooleanExtra("isOther", false);
        // Only in this mode is the bike code known up front; otherwise it stays null until a scan
        // result arrives.
        if (isOther) {
            bicycleNumber = getIntent().getStringExtra("number");
            //指定需要改变颜色的字体的字符索引， 包含第一个，不包含第二个
            String textStr = bicycleNumber + "\n重新扫描或输入";
            //改变指定字体的颜色
            tv_go_scan_qr_code.setText(StringUtils.getColoredText(this, textStr, textStr.length() - 7, textStr.length(), R.color.red_19));
        }
        //初始化item
        faultItems = new ArrayList<>();
        // Order matters: the note check in submitReport treats the last entry, "其他", as the one
        // that needs a note.
        faultItems.add(new FaultFindingModel("车太重,骑不动", false));
        faultItems.add(new FaultFindingModel("二维码脱落", false));
        faultItems.add(new FaultFindingModel("坐垫坏了", false));
        faultItems.add(new FaultFindingModel("车轮坏了", false));
        faultItems.add(new FaultFindingModel("踏板坏了", false));
        faultItems.add(new FaultFindingModel("龙头歪斜", false));
        faultItems.add(new FaultFindingModel("刹车失灵", false));
        faultItems.add(new FaultFindingModel("其他", false));

        // The adapter gets the same list instance that submitReport reads the checked flags from.
        FaultFindingAdapter mAdapter = new FaultFindingAdapter(FaultFindingActivity.this, faultItems);
        gridForScorller.setAdapter(mAdapter);

        // throttleFirst lets through the first tap in each 2-second window and drops the rest, so
        // a double tap does not send two reports.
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
            case R.id.tv_go_scan_qr_code:
                //跳转扫描二维码
                customBundle = new Bundle();
                customBundle.putBoolean("isCustom", true);
                // Request code 2 is matched in onActivityResult, which takes the scanned code from
                // the "result" extra.
                jumpToForResult(ScanQRCodeActivity.class, customBundle, 2);
                break;
            case R.id.iv_camera_photo:
                //选择照片
                jumpToForResult(SelectPhotoDialog.class, REQUEST_PHOTO);
                break;
        }
    }

    @OnTextChanged(R.id.et_describe)
    void onTextChange() {
        // Recomputed on every text change, for example 35 characters show "35/120".
        contentLength = et_describe.getText().toString().length();
        tv_edit_lenght.setText(String.format(Locale.CHINA, "%d/120", contentLength));
    }

    /**
     * Runs only from the throttled confirm button. Each failed check shows a toast and returns
     * before the loading indicator appears.
     */
    private void submitReport() {
        if (TextUtils.isEmpty(bicycleNumber)) {
            ToastUtils.with(this).show("请获取车辆编码");
            return;
        }

        // Joins the ticked items with a trailing comma kept, for example ticking "坐垫坏了" and "其他"
        // gives "坐垫坏了,其他,".
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < faultItems.size(); i++) {
            FaultFindingModel fault = faultItems.get(i);
            if (fault.isChecked()) {
                content.append(fault.getContent());
                content.append(",");
            }
        }

        // An empty builder means no item is ticked, since each ticked item adds at least one
        // character.
        if (content.length() == 0) {
            ToastUtils.with(this).show("请选择故障问题");
            return;
        }

        final String desc = et_describe.getText().toString().trim();
        // The last list entry is "其他", so choosing it requires a non-blank note; trim makes a note
        // of spaces count as empty.
        if (faultItems.get(faultItems.size() - 1).isChecked() && TextUtils.isEmpty(desc)) {
            ToastUtils.with(this).show("请填写备注");
            return;
        }

        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();

        // No scheduler is set, so the map and the subscriber both run synchronously on the calling
        // thread before submitReport returns.
        Observable.just(photoPath)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        // No picked path sends photoFile as it stands, otherwise the path goes
                        // through compressPhoto first.
                        return TextUtils.isEmpty(photoPath) ? photoFile : compressPhoto(s);
                    }
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                BikeApi.bicycleFault(userId, bicycleNumber, desc, content.toString(), "file", file, new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData result) {
                        String message = result.getMessage();
                        ToastUtils.with(FaultFindingActivity.this).show(message);
                        // The screen closes only after a successful submission; on error it stays
                        // open with the inputs intact so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(RequestCall e, String message) {
                        super.onError(e, message);
                        ToastUtils.with(FaultFindingActivity.this).show(message);
                    }
                });
            }
        });
    }

    /**
     * Clears photoFile and starts compressing the image at path; if the success callback has set
     * photoFile by the time compress returns, that file is used, otherwise a File for the original
     * photoPath.
     */
    private File compressPhoto(String path) {
        File imgFile = new File(path);
        photoFile = null;
        //压缩图片
        ImageCompressUtils.compress(FaultFindingActivity.this, imgFile, new OnCompressListener() {
            @Override
            public void onSuccess(File imgfile) {
                photoFile = imgfile;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        return photoFile == null ? new File(photoPath) : photoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which keeps the earlier photo and bike code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    photoPath = data.getStringExtra("path");
                    // An empty returned path leaves the preview unchanged, and submitReport then
                    // treats the report as having no photo.
                    if (!TextUtils.isEmpty(photoPath))
                        Glide.with(FaultFindingActivity.this).load(new File(photoPath)).asBitmap().into(iv_camera_photo);
                    break;
                case 2:
                    // The scanned code replaces the label as plain text, without the coloured hint
                    // that the isOther mode shows.
                    bicycleNumber = data.getStringExtra("result");
                    tv_go_scan_qr_code.setText(bicycleNumber);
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

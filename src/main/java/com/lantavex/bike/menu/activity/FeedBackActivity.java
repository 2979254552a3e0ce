/*
 * Collects feedback text and up to MAX_PHOTO_COUNT photos, then submits them. photoList backs a
 * horizontal RecyclerView and, while below the limit, ends with an entry whose path is "default".
 * Tapping that entry configures GalleryFinal and offers camera or gallery, and photoCallback
 * merges the picked photos back into the list; tapping any other entry opens a preview. The title
 * bar's submit button checks the text, then either submits at once with no files or compresses
 * each real photo asynchronously into photoFiles. compressedCount and selectedPhotos are shared
 * between those callbacks so the upload starts when the last compression finishes.
 */
package com.lantavex.bike.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.DialogBuilder;
import com.dralalia.xldutils.utils.ImageCompressUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.gallery.GalleryImageLoader;
import com.lantavex.bike.gallery.GalleryPauseOnScrollListener;
import com.lantavex.bike.menu.adapter.FeedbackPhotoAdapter;

import net.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class FeedBackActivity extends TitleBarActivity {
    private static final String TAG = "FeedBackActivity";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;
    private Unbinder unbinder;
    /**
     * The "default" entry counts in this list's size, so size > 1 means at least one real photo; a
     * full list of MAX_PHOTO_COUNT photos carries no "default" entry.
     */
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Rebuilt by initPhotoPicker on each tap of the "default" entry and passed to the camera and
     * gallery calls in showSelectPhotoDialog.
     */
    private FunctionConfig photoConfig;
    private FeedbackPhotoAdapter photoAdapter;
    private static final int MAX_PHOTO_COUNT = 5;//图片最大个数

    /**
     * Request codes handed to GalleryFinal; photoCallback ignores them, so photos from both
     * sources are merged the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("意见反馈");
        unbinder = ButterKnife.bind(this);
        setRightButton("提交", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.with(FeedBackActivity.this).show("请输入内容信息");
                } else { // 上传内容
                    showLoading();
                    // Any entry beyond the first means a real photo was picked; with only the
                    // "default" entry the feedback is sent without files and with an empty name
                    // array.
                    if (photoList.size() > 1) { // 先压缩图片
                        // Resetting the counter and the selected list here makes a repeated submit
                        // start fresh instead of counting earlier compressions.
                        compressedCount = 0;
                        selectedPhotos.clear();
                        for (int i = 0; i < photoList.size(); i++) {
                            if (!TextUtils.equals("default", photoList.get(i).getPhotoPath())) {
                                selectedPhotos.add(photoList.get(i));
                            }
                        }
                        // One slot per real photo, filled by index as compressions finish, so
                        // completion order does not change the upload order.
                        photoFiles = new File[selectedPhotos.size()];
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (!TextUtils.equals("default", selectedPhotos.get(i).getPhotoPath())) {
                                compressPhoto(selectedPhotos.get(i).getPhotoPath(), i);
                            }
                        }
                    } else { // 没有上传图片
                        submitFeedback(null, new String[]{});
                    }

                }
            }
        });
        initPhotoList();
    }

    private File[] photoFiles;
    private int compressedCount; // 已完成压缩的张数
    private List<PhotoInfo> selectedPhotos = new ArrayList<>(); // 选中的需要上传的图片信息对象

    private void compressPhoto(String fileLink, final int pos) {
        ImageCompressUtils.compress(this, new File(fileLink), new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // Compressions finish asynchronously: each file goes to its own index, and only
                // the last success triggers the upload. For example, with 3 photos the third
                // success, whichever photo it is, calls submitFeedback.
                photoFiles[pos] = file;
                compressedCount++;
                if (compressedCount == selectedPhotos.size()) {
                    Log.d(TAG, "onSuccess: ----->" + compressedCount);
                    String[] photoNames = new String[compressedCount];
                    for (int i = 0; i < photoNames.length; i++) {
                        // Every file is sent under the same parameter name "file", one name per
                        // file.
                        photoNames[i] = "file";
                    }
                    submitFeedback(photoFiles, photoNames);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression ends the attempt: the counter can no longer reach the
                // total, so nothing is submitted until the user presses submit again.
                dismissLoadingDialog();
                ToastUtils.with(FeedBackActivity.this).show("压缩图片失败");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * photoFiles is null and paramNames empty when no photos were picked. onFinish dismisses the
     * loading dialog from the submit button whatever the outcome, and only success closes the
     * screen.
     */
    private void submitFeedback(File[] photoFiles, String[] paramNames) {
        BikeApi.feedBack(SharedPreferencesUtils.getInt("user_id"),
                et_content.getText().toString(),
                photoFiles, paramNames, new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData data) {
                        ToastUtils.with(FeedBackActivity.this).show("意见反馈成功");
                        FeedBackActivity.this.finish();
                    }

                    @Override
                    public void onError(RequestCall call, String msg) {
                        super.onError(call, msg);
                        ToastUtils.with(FeedBackActivity.this).show("" + msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    @OnTextChanged(R.id.et_content)
    void TextChanged() {
        // Shows how many of 200 characters remain; for example, 15 typed characters give 还可输入185字.
        tv_content_num.setText("还可输入" + (200 - et_content.getText().toString().length()) + "字");
    }

    private void initPhotoList() {
        // The list starts with only the "default" entry, so the adapter always has an item to tap
        // for adding photos.
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath("default");
        photoList.add(photoInfo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter = new FeedbackPhotoAdapter(photoList, this);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The picker is configured before the dialog opens so its selection limit reflects
                // the photos already in the list.
                if (TextUtils.equals("default", photoList.get(position).getPhotoPath())) {
                    initPhotoPicker();
                    showSelectPhotoDialog();
                } else {
                    Intent intent = new Intent(FeedBackActivity.this, PhotoPreviewActivity.class); //图片预览
                    Bundle bundle = new Bundle();
                    // The whole photoList is passed, including a "default" entry if present,
                    // together with the tapped position.
                    bundle.putSerializable("photo_list", photoList);
                    bundle.putInt("photo_position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void initPhotoPicker() {
        final ThemeConfig galleryTheme = ThemeConfig.ORANGE;
        GalleryImageLoader imageLoader = new GalleryImageLoader();
        FunctionConfig.Builder configBuilder = new FunctionConfig.Builder();
        GalleryPauseOnScrollListener pauseOnScrollListener = new GalleryPauseOnScrollListener(false, true);
        // The selection limit is the room left. With only the "default" entry it is
        // MAX_PHOTO_COUNT; otherwise size includes that entry, so 3 photos plus it (size 4) allow
        // 5 - 4 + 1 = 2 more.
        if (photoList.size() <= 1) {
            configBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT);
        } else {
            configBuilder.setMutiSelectMaxSize(MAX_PHOTO_COUNT - photoList.size() + 1);
        }
        configBuilder.setEnableCamera(true);
        configBuilder.setEnablePreview(true);
        //配置功能
        configBuilder.setEnableEdit(true)
                .setEnableCrop(true)
                .setCropSquare(true);

        photoConfig = configBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, galleryTheme).setFunctionConfig(photoConfig)
                .setPauseOnScrollListener(pauseOnScrollListener).setDebug(false).build();
        // GalleryFinal is initialised on every call so the new limit and config apply to the next
        // camera or gallery request.
        GalleryFinal.init(coreConfig);
    }

    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // A pick of MAX_PHOTO_COUNT or more replaces the whole list, dropping earlier
                // photos and leaving no "default" entry, so no further adds are offered.
                if (resultList.size() >= MAX_PHOTO_COUNT) {
                    photoList.clear();
                    photoList.addAll(resultList);
                } else {
                    // Otherwise the "default" entry is taken out, the new photos are appended, and
                    // it returns at the end only while the list is below the limit. For example, 2
                    // photos plus 2 new give 4, so it comes back; 2 plus 3 give 5, so it does not.
                    for (int i = 0; i < photoList.size(); i++) {
                        if (TextUtils.equals("default", photoList.get(i).getPhotoPath())) {
                            photoList.remove(i);
                        }
                    }
                    photoList.addAll(resultList);
                    if (photoList.size() < MAX_PHOTO_COUNT) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath("default");
                        photoList.add(photoInfo);
                    }
                }
                if (photoAdapter != null) {
                    photoAdapter.notifyDataChanged();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.with(FeedBackActivity.this).show(errorMsg);
        }
    };

    /**
     * 展示选择
     */
    private void showSelectPhotoDialog() {
        // Each dialog button dismisses it first; the camera and gallery paths both use the current
        // photoConfig and report to photoCallback.
        View dialogView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.dialog_select_photo, null);
        final DialogBuilder dialog = new DialogBuilder(this).setContentView(dialogView).create().setGravity(Gravity.CENTER).show();
        TextView tv_open_camrea = dialogView.findViewById(R.id.tv_open_camrea);
        TextView tv_select_photo = dialogView.findViewById(R.id.tv_select_photo);
        TextView tv_cancle = dialogView.findViewById(R.id.tv_cancle);

        tv_open_camrea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, photoConfig, photoCallback);
            }
        });

        tv_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, photoConfig, photoCallback);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind detaches the text watcher and clears the bound fields; the null check covers a
        // destroy before binding took place.
        if (null != unbinder)
            unbinder.unbind();
    }
}

/*
 * Shows the signed-in user's profile from values kept in SharedPreferences and lets the user
 * change the avatar and nickname, which are then sent to the server in one request. Clicks on the
 * four rows start other screens for a result. onActivityResult updates the views and calls
 * uploadProfile, which reads the nickname from tv_nickname and the image from photoPath. The
 * upload flow and compressImage share compressedFile and photoPath as fields, so their values
 * carry over between uploads. On success the returned avatar URL and nickname are written back to
 * SharedPreferences, and the phone number is re-read from there on every resume.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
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
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.menu.other.activity.NickNameActivity;
import com.lantavex.bike.menu.other.activity.PhoneNumberActivity;
import com.lantavex.bike.view.EncryptTextView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 个人信息
 */
public class PersonalInformationActivity extends TitleBarActivity {

    /**
     * Request codes passed to jumpToForResult; onActivityResult switches on the photo and nickname
     * codes.
     */
    private static final int REQUEST_PHOTO=16;
    private static final int REQUEST_NICK_NAME=17;
    private static final int REQUEST_PHONE=18;
    @BindView(R.id.layout_head_img)
    RelativeLayout layout_head_img;
    @BindView(R.id.layout_nick_name)
    LinearLayout layout_nick_name;
    @BindView(R.id.layout_authentication)
    RelativeLayout layout_authentication;
    @BindView(R.id.layout_phone)
    LinearLayout layout_phone;
    @BindView(R.id.iv_head_img)
    CircularImageView iv_head_img;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_authentication)
    TextView tv_authentication;
    @BindView(R.id.tv_phone_number)
    EncryptTextView tv_phone_number;
    private Unbinder unbinder;
    /**
     * Real-name verification state read from user_real_name_auth_status. initUserInfo maps 1, 2
     * and 3 to three labels, and any other value leaves the label as the layout set it.
     */
    private int authStatus;
    private String headUrl;
    private String nickName;
    private String phoneNumber;
    private Bundle bundle;
    /**
     * Written by the compression listener and read by uploadProfile; it keeps the last compressed
     * avatar between uploads.
     */
    private File compressedFile;
    /**
     * Path of the last picked avatar. It is only ever assigned from a photo result, so a later
     * nickname-only upload compresses and sends the same photo again.
     */
    private String photoPath;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("个人信息");
        unbinder = ButterKnife.bind(this);
        initUserInfo();
    }

    @OnClick({R.id.layout_head_img, R.id.layout_nick_name, R.id.layout_authentication,R.id.layout_phone})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layout_head_img:
                // 选择头像
                jumpToForResult(SelectPhotoDialog.class,REQUEST_PHOTO);
                break;
            case R.id.layout_nick_name:
                bundle=new Bundle();
                bundle.putString("nickName",tv_nickname.getText().toString());
                jumpToForResult(NickNameActivity.class, bundle,REQUEST_NICK_NAME);
                break;
            case R.id.layout_authentication:
                // Only status 1, the value initUserInfo labels as unverified, opens the
                // verification screen; other states ignore the tap.
                if(authStatus==1){
                    jumpTo(AuthenTicationActivity.class);
                }
                break;
            case R.id.layout_phone:
                bundle=new Bundle();
                bundle.putString("phone_number",tv_phone_number.getText().toString());
                jumpToForResult(PhoneNumberActivity.class,bundle,REQUEST_PHONE);
                break;
        }
    }

    private void initUserInfo() {
        headUrl = SharedPreferencesUtils.getString("user_head_url");
        nickName = SharedPreferencesUtils.getString("user_nickname");
        String realName=SharedPreferencesUtils.getString("user_name");
        phoneNumber = SharedPreferencesUtils.getString("user_phone");
        authStatus = SharedPreferencesUtils.getInt("user_real_name_auth_status");
        // Falls back to the default head icon when headUrl fails to load.
        Glide.with(this).load(headUrl).asBitmap().error(R.mipmap.icon_head_img_default).into(iv_head_img);
        tv_nickname.setText(nickName);
        tv_name.setText(realName);
        tv_phone_number.setText(phoneNumber);
        if (authStatus == 1) {
            tv_authentication.setText("未认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.red_2f));
        } else if (authStatus == 2) {
            tv_authentication.setText("待认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.red_2f));
        }else if (authStatus == 3) {
            tv_authentication.setText("已认证");
            tv_authentication.setTextColor(getResources().getColor(R.color.textColorHint));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK change nothing, and data is read only after that check.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case REQUEST_PHOTO:
                photoPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(photoPath)) {
                    Glide.with(this).load(new File(photoPath)).asBitmap().into(iv_head_img);
                }
                // This runs even when no path came back; uploadProfile then falls back to
                // compressedFile for the image.
                uploadProfile();
                break;
            case REQUEST_NICK_NAME:
                String newNickName=data.getStringExtra("data");
                if(!TextUtils.isEmpty(newNickName)){
                    // The nickname must be in tv_nickname before uploadProfile runs, because that
                    // method reads it from the view rather than from the result.
                    tv_nickname.setText(data.getStringExtra("data"));
                    uploadProfile();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume from preferences, so a number saved under user_phone elsewhere
        // appears when the user returns here.
        tv_phone_number.setText(SharedPreferencesUtils.getString("user_phone"));

    }

    private void uploadProfile() {
        final int userId=SharedPreferencesUtils.getInt("user_id");
        final String phone=SharedPreferencesUtils.getString("user_phone");
        final String nickName=tv_nickname.getText().toString();
        // Checked before showLoading, so an empty nickname neither shows the loading state nor
        // sends a request.
        if(TextUtils.isEmpty(nickName)){
            ToastUtils.with(this).show("昵称不能为空");
            return;
        }
        showLoading();
        // With no scheduler, this chain runs synchronously on the calling thread: map picks the
        // file and subscribe starts the request at once. Example: if photoPath holds a picked
        // image, the file is compressImage(photoPath). If photoPath is empty, it is the stored
        // compressedFile, which is null if nothing has been compressed yet.
        Observable.just(photoPath).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return TextUtils.isEmpty(photoPath) ? compressedFile : compressImage(s);
            }
        }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Sends the user id, the current nickname, the stored phone number and the
                // selected image in one call, with "file" passed alongside the image.
                BikeApi.modifyUserInfo(userId, nickName, phone, "file", file, new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        String des=resultData.getMessage();
                        JSONObject json=resultData.getJsonObject();
                        String headPortraitUrl=   json.optString("headPortraitUrl");
                        String newNickName=json.optString("nickName");
                        // Storing the server's values keeps the next initUserInfo in step with
                        // what was saved; the views on this screen are not changed here.
                        SharedPreferencesUtils.putString("user_head_url",headPortraitUrl);
                        SharedPreferencesUtils.putString("user_nickname",newNickName);
                        ToastUtils.with(PersonalInformationActivity.this).show(des);
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the loading state that showLoading started before the request.
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onError(RequestCall call, String msg) {
                        super.onError(call, msg);
                        ToastUtils.with(PersonalInformationActivity.this).show(msg);
                    }
                });
            }
        });
    }
    @NonNull
    private File compressImage(String path) {
        // Whatever compress reports through onSuccess is kept in compressedFile, which the return
        // below and later uploads without a new path read.
        ImageCompressUtils.compress(this, new File(path), new OnCompressListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(File compressedImage) {
                compressedFile = compressedImage;
            }
            @Override
            public void onError(Throwable e) {
            }
        });
        // 尚无压缩结果时使用原图
        return compressedFile == null ? new File(photoPath) : compressedFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field, so it comes last in the teardown.
        if (unbinder != null) unbinder.unbind();
    }
}

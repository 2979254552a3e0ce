/*
 * Shows a bottom sheet of share targets and shares a web link through the Umeng share API, with a
 * fixed title, description and icon thumbnail. Each target button calls shareTo with its platform
 * and then dismisses the sheet. shareTo loads the icon asynchronously with Glide, builds and sends
 * the link inside that callback, and reports the share to the server straight away using the
 * stored user id. shareListener shows the outcome in a toast and dismisses again. Only the
 * three-argument constructor sets the context, activity and URL that shareTo relies on.
 */
package com.lantavex.bike.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.animation.FlipEnter.FlipVerticalEnter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

/**
 * 描述: 分享弹窗
 */

public class ShareDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<ShareDialog> {
    private TextView wechatView;
    private TextView wechatCircleView;
    private TextView qqView;
    private TextView qzoneView;
    private TextView weiboView;
    private RelativeLayout dismissLayout;

    private Activity activity;
    private String shareUrl;

    /**
     * Shows a toast for each outcome. WEIXIN_FAVORITE is matched by enum name so it can be worded
     * as saved rather than shared. Each callback calls dismiss, which the button handlers also
     * call right after shareTo.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };
    /**
     * Separate from the base class's mContext. It is the context Glide uses in shareTo.
     */
    private Context context;

    public ShareDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public ShareDialog(Context context, Activity activity, String shareUrl) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public View onCreateView() {
        // The enter and exit animations are set before the view is built, so they apply when the
        // sheet shows and hides.
        showAnim(new FlipVerticalEnter());
        dismissAnim(new com.flyco.animation.FlipExit.FlipVerticalExit());

        View view = View.inflate(mContext, R.layout.dialog_share, null);
        wechatView = view.findViewById(R.id.tv_wx);
        wechatCircleView = view.findViewById(R.id.tv_wx_f);
        qzoneView = view.findViewById(R.id.tv_qq_z);
        weiboView = view.findViewById(R.id.tv_wb);
        qqView = view.findViewById(R.id.tv_qq);
        dismissLayout = view.findViewById(R.id.layout_dismiss);

        return view;
    }

    /**
     * The listeners are attached here because the views looked up in onCreateView exist by now.
     */
    @Override
    public void setUiBeforShow() {
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN);
                // The sheet closes at once, before any share result arrives.
                dismiss();
            }
        });
        wechatCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        });
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QQ);
                dismiss();
            }
        });
        qzoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.QZONE);
                dismiss();
            }
        });
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.SINA);
                dismiss();
            }
        });
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this area neither shares nor reports anything.
                dismiss();
            }
        });
    }

    /**
     * 分享
     */
    private void shareTo(final SHARE_MEDIA platform) {
        // The share is sent only from inside the callback that receives the icon bitmap, so it
        // waits for the bitmap while reportShare below runs straight away.
        Glide.with(context).load(R.mipmap.icon_share).asBitmap().override(200, 200)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap icon, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                        //网页形式
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle("不想挤地铁和堵在路上？那就骑青舟单车！");
                        // The thumbnail comes from the bitmap Glide delivered. override(200, 200)
                        // sets the requested decode size in pixels.
                        web.setThumb(new UMImage(getContext(), icon));
                        web.setDescription("扫码即可开锁，路边白线还车");
                        // ShareAction is built from the Activity passed to the constructor, and
                        // the platform's result comes back through shareListener.
                        new ShareAction(activity).setPlatform(platform).withMedia(web)
                                .setCallback(shareListener).share();
                    }
                });

        reportShare();
    }

    /**
     * 分享
     */
    private void reportShare() {
        // Sends the user id read from the "user_id" preference. The success callback is empty, so
        // the response is ignored. It runs once for each tapped platform, whatever the share's
        // outcome.
        BikeApi.share(SharedPreferencesUtils.getInt("user_id"),
                new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData result) {

                    }
                });
    }
}

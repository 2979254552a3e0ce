/*
 * Stand-in for the Umeng share SDK's ShareAction (a share service that no registry serves). There
 * is no platform app behind it: share() records what was shared (see getShareHistory) and answers
 * the listener, on the main thread, as a platform that took the share: onStart, then onResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> history = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /**
     * No platform app is opened, and onError or onCancel never come, whatever the platform or
     * media; a real share can fail or be cancelled and keeps no history.
     */
    public void share() {
        synchronized (history) {
            history.add(this);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                callback.onResult(platform);
            }
        });
    }

    /**
     * Every share made in this process, oldest first (a copy).
     */
    public static List<ShareAction> getShareHistory() {
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }

    /**
     * Forgets the recorded shares.
     */
    public static void clearShareHistory() {
        synchronized (history) {
            history.clear();
        }
    }
}

/*
 * Sets up the process-wide application object. It publishes itself through a static accessor,
 * starts the Baidu map SDK, JPush and the Umeng share SDK in onCreate, and registers each share
 * platform's keys. attachBaseContext runs before onCreate.
 */
package com.lantavex.bike.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.dralalia.xldutils.BaseApplication;

public class BApplication extends BaseApplication {

    public static final String PACKAGE_NAME = "com.whgssh.gsdc";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static BApplication instance;


    @Override
    protected String getAppPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any SDK setup, so getInstance returns null only until onCreate reaches this
        // line.
        instance = this;

        SDKInitializer.initialize(getApplicationContext());

        // 设置开启日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);

        //注册友盟分享sdk
        UMShareAPI.get(this);
        //注册微信
        PlatformConfig.setWeixin(WX_APP_ID, "YOUR_WX_APP_SECRET");
        //新浪微博 第三个参数为回调地址
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        // QQ 和 Qzone
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, so classes in secondary
        // dex files can load before onCreate's SDK calls.
        MultiDex.install(base);
    }


    public static BApplication getInstance() {
        return instance;
    }
}

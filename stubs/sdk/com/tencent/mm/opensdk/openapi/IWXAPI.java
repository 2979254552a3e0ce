/*
 * Stand-in for the WeChat open SDK's IWXAPI: the app's line to the WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The real IWXAPI also has openWXApp, unregisterApp and getWXAppSupportAPI; only these four
 * methods are here.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns false when the request could not be sent (WeChat not installed). */
    boolean sendReq(BaseReq req);

    /**
     * Hands the answer carried by {@code intent} (the one WeChat started the app's entry
     * activity with) to {@code handler}; false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Receives WeChat's payment result. handleIntent parses the launching intent and calls onResp,
 * which posts 4112 for a paid order and then closes the screen in every case.
 */
package com.lantavex.bike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralalia.xldutils.event.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens after a payment (it must be <package>.wxapi.WXPayEntryActivity). A
 * successful payment is posted as event 4112, which the deposit and recharge screens wait for;
 * then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int EVENT_WECHAT_PAY_SUCCESS = 4112;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Passes the launching intent to the SDK, which reports the payment result to onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This runs when the existing screen is reused. setIntent makes getIntent return the
        // newest intent rather than the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 = paid; -1 failed, -2 cancelled.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Failure and cancel post nothing, so screens waiting for 4112 only notice that no success
        // event arrived.
        if (resp.errCode == 0) {
            EventBus.getInstance().post(EVENT_WECHAT_PAY_SUCCESS, 0, 0, null);
        }
        // The screen closes after every result, which returns the user to the screen that started
        // the payment.
        finish();
    }
}

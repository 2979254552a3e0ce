/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (the SDK talks to the WeChat app, which these
 * machines lack; it is a billing stand-in). By default WeChat is not installed: isWXAppInstalled()
 * is false and sendReq() sends nothing. Only a test's own call to setPaidForTest(true) makes
 * WeChat installed and every payment request paid: sendReq(PayReq) then starts the app's entry
 * activity <package>.wxapi.WXPayEntryActivity, as WeChat does after a payment, with an intent
 * that handleIntent turns into a PayResp with errCode 0.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_COMMAND = "wxapi_stand_in_command";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String EXTRA_PREPAY_ID = "wxapi_stand_in_prepay_id";
    private static final String EXTRA_EXT_DATA = "wxapi_stand_in_ext_data";

    private static volatile boolean paidForTest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    /**
     * For tests only: true makes WeChat installed and every payment paid; false (the default)
     * makes it not installed.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // This only stores the id and always returns true; nothing is registered with WeChat
            // as the real SDK does.
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return paidForTest;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request other than a PayReq is never sent and gives false, whereas the real SDK
            // passes other request types to WeChat; no PayReq field is checked either.
            if (!paidForTest || !(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            intent.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only intents built by sendReq above are understood, and onReq is never called, while
            // the real SDK reads what WeChat itself sends.
            if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}

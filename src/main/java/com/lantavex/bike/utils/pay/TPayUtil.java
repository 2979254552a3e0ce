/*
 * Starts payments with two providers and keeps WeChat's API object in a static field.
 * initWeChatPay must run before checkSupportWeChat and weChatPay, because both use that field.
 * Alipay needs no setup and reports through a Handler that the caller passes in. WeChat's outcome
 * never comes back here: it arrives through WXPayEntryActivity and the EventBus.
 */
package com.lantavex.bike.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * WeChat Pay and Alipay. A WeChat payment's result arrives in wxapi.WXPayEntryActivity, which
 * posts event 4112 on success; an Alipay result is sent to the caller's Handler as a message with
 * what == 1 and the result map as obj.
 */
public class TPayUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final int MSG_ALIPAY_RESULT = 1;
    /**
     * This is null until initWeChatPay runs, and each later call replaces it.
     */
    private static IWXAPI wxApi;

    /**
     * Registers the app with WeChat under the given app id.
     */
    public static void initWeChatPay(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
    }

    /**
     * True when WeChat is installed. Call initWeChatPay first.
     */
    public static boolean checkSupportWeChat(Context context) {
        return wxApi.isWXAppInstalled();
    }

    /**
     * True when the Alipay app (package com.eg.android.AlipayGphone) is installed.
     */
    public static boolean checkAliPayState(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false branch. Flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a WeChat pay request built from the server's wxPayCreateOrder result (keys appid,
     * partnerid, prepayid, package, noncestr, timestamp, sign).
     */
    public static void weChatPay(Activity activity, JSONObject order) {
        PayReq req = new PayReq();
        // optString gives "" for any missing key, so an incomplete order is still sent, with empty
        // fields.
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        // This opens WeChat, and the result arrives later in WXPayEntryActivity.
        wxApi.sendReq(req);
    }

    /**
     * Pays the signed order string with Alipay on a worker thread and sends the result to handler.
     */
    public static void aliPay(final Activity activity, final String payInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns only once the payment is finished or abandoned, which is why it
                // runs here off the main thread.
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                // The Handler delivers the message on its own looper thread, so a Handler created
                // on the main thread can update views. Wrap msg.obj in PayResult to read the
                // status.
                handler.sendMessage(msg);
            }
        }).start();
    }
}

/*
 * Lets the user pay a deposit whose amount arrives as the "payment" string extra, using WeChat or
 * Alipay. A tap on the recharge button checks the chosen method and the amount, and checks that
 * the payment app is usable. createOrder then gets an order number from the server and hands it to
 * payWithWeChat or payWithAlipay, which fetch the platform's payment data and launch the payment.
 * The Alipay result returns through handler to handleMessage, while the WeChat result arrives as
 * EventBus event 4112 on payResultListener. Both store "user_deposit_status" as 2 on success, and
 * the listener registered in initContentViews is unregistered in onDestroy.
 */
package com.lantavex.bike.menu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.utils.pay.PayResult;
import com.lantavex.bike.utils.pay.TPayUtil;

import net.RequestCall;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴纳押金
 */
public class DepositPaymentActivity extends TitleBarActivity implements Handler.Callback {
    private static final String TAG = "DepositPaymentActivity";

    private Unbinder unbinder;
    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;// 微信支付布局
    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;// 支付宝支付布局
    @BindView(R.id.iv_wechat_check)
    ImageView iv_wechat_check; // 微信选择框
    @BindView(R.id.iv_alipay_check)
    ImageView iv_alipay_check; // 支付宝选择框

    /**
     * Holds "1" for WeChat or "2" for Alipay once a layout is tapped, and is null until then,
     * which the recharge branch rejects. createOrder's callback reads it again to pick the payment
     * path.
     */
    private String payType; // 支付方式
    /**
     * Amount in yuan as the raw extra string. It is shown with "元" and sent unchanged to the order
     * and Alipay calls, but parsed as a double for WeChat, so it must be numeric there.
     */
    private String money; // 金额

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_deposit_payment;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("缴纳押金");
        money = getIntent().getStringExtra("payment");
        // Binding must come before tv_money_number is used on the next line, since the field is
        // null until then.
        unbinder = ButterKnife.bind(this);
        tv_money_number.setText(money + "元");
        // 注册一个支付结果回调的监听
        EventBus.getInstance().register(4112, payResultListener);
    }

    @OnClick({R.id.bt_deposit_recharge, R.id.layout_wechat_pay, R.id.layout_alipay})
    void onClicks(View view) {
        // The two layout cases only record the choice and swap the check icons so exactly one
        // shows as selected; nothing is paid until the recharge button is pressed.
        switch (view.getId()) {
            case R.id.layout_wechat_pay: // 微信支付
                payType = "1";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                break;
            case R.id.layout_alipay: // 支付宝
                payType = "2";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                break;
            case R.id.bt_deposit_recharge: // 充值
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.with(this).show("请选择充值方式");
                    return;
                }
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.with(this).show("押金金额不能为空");
                    return;
                }
                // Any payType other than "1" takes the Alipay branch. Each branch places the order
                // only when TPayUtil reports the platform usable; otherwise the user is asked to
                // install it or pick another method.
                if (TextUtils.equals("1", payType)) {
                    TPayUtil.initWeChatPay(this, "YOUR_WECHAT_APP_ID");
                    if (TPayUtil.checkSupportWeChat(this)){
                        createOrder();
                    }else {
                        ToastUtils.with(this).show("请先安装微信！或选择其他支付方式！");
                    }
                } else {
                    if (TPayUtil.checkAliPayState(this)){
                        createOrder();
                    }else {
                        ToastUtils.with(this).show("请先安装支付宝！或选择其他支付方式！");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * The loading dialog shown here stays up across both requests. It is dismissed on error in
     * this callback or in the onFinish of the follow-up payWithWeChat or payWithAlipay call, so
     * this onFinish does not dismiss it.
     */
    private void createOrder() {
        showLoading();
        // 调用缴纳押金接口获得订单号，随后发起对应平台的支付
        BikeApi.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "1", payType, money, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                JSONObject jsonObject = data.getJsonObject();
                if (TextUtils.equals("1", payType)) {
                    payWithWeChat(jsonObject.optString("number")); // 微信支付
                } else {
                    payWithAlipay(jsonObject.optString("number")); // 支付宝支付
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall call, String msg) {
                super.onError(call, msg);
                ToastUtils.with(DepositPaymentActivity.this).show("" + msg);
                dismissLoadingDialog();
            }
        });
    }

    private void payWithWeChat(final String orderNumber) {
        // WeChat takes the amount in whole hundredths: money is parsed, multiplied by 100 and
        // rounded to absorb floating error. For example "0.01" gives 1 and "299.9" gives 29990,
        // and a non-numeric string throws NumberFormatException here.
        BikeApi.wxPayCreateOrder(orderNumber, "示例出行app应用支付", (int) Math.round(Double.parseDouble(money) * 100), "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                JSONObject jsonObject = data.getJsonObject();
                // The whole reply JSON goes to TPayUtil.weChatPay; this callback never sees the
                // payment's outcome, which reaches payResultListener instead.
                TPayUtil.weChatPay(DepositPaymentActivity.this, jsonObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String msg) {
                super.onError(call, msg);
                ToastUtils.with(DepositPaymentActivity.this).show("" + msg);
            }
        });
    }

    private void payWithAlipay(final String orderNumber) {
        BikeApi.payDemoActivity("示例出行app应用支付", "描述", money, orderNumber, "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                // Launches Alipay with the server's "payInfo" string and handler, through which
                // the result later reaches handleMessage.
                TPayUtil.aliPay(DepositPaymentActivity.this, data.getJsonObject().optString("payInfo"), handler);
            }

            @Override
            public void onError(RequestCall call, String msg) {
                super.onError(call, msg);
                ToastUtils.with(DepositPaymentActivity.this).show("" + msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Built with this activity as its Callback on the thread that constructs the activity, so
     * Alipay results are handled on the main thread in handleMessage.
     */
    private Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 1 is processed, with msg.obj read as a String map of the Alipay result;
        // every message is still reported as handled by returning true.
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResultStatus();

                // Only status "9000" records the deposit as paid locally. "8000" just informs the
                // user, and any other status counts as a failure with no state change.
                if (TextUtils.equals(resultInfo, "9000")) { // 结果成功
                    ToastUtils.with(this).show("支付成功");
                    SharedPreferencesUtils.put("user_deposit_status", 2);
                } else if (TextUtils.equals(resultInfo, "8000")) { // 结果确认中
                    ToastUtils.with(this).show("支付结果确认中");
                } else {
                    ToastUtils.with(this).show("支付失败");
                }
                break;
        }
        return true;
    }

    /**
     * Receives event 4112 once initContentViews registers it. The switch checks the id again and
     * then stores the same paid status as the Alipay success path.
     */
    EventCallback payResultListener = new EventCallback() {
        @Override
        public void onEvent(int what, int status, int cid, Object obj) {
            switch (what) {
                case 4112: // 支付成功回调
                    SharedPreferencesUtils.put("user_deposit_status", 2);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the views were bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // 注销一个支付结果回调的监听
        EventBus.getInstance().unregister(4112, payResultListener);
    }
}

/*
 * Runs the deposit payment flow. On start it loads the deposit amount, then the user picks WeChat
 * ("1") or Alipay ("2") and taps recharge. The recharge check confirms the chosen client is
 * available, then submitPayment places an order. The returned order number goes to startWeChatPay
 * or startAliPay, which fetch the client's pay parameters and hand off to TPayUtil. WeChat results
 * come back as EventBus event 4112 and Alipay results as Handler message 1. Both paths mark
 * user_deposit_status as 2 and report "2" to the static AuthStatusListener. Progress opens in
 * submitPayment and closes only in whichever later callback finishes the chain.
 */
package com.lantavex.bike.home.fragment;

import net.RequestCall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.fragment.BaseFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.utils.pay.PayResult;
import com.lantavex.bike.utils.pay.TPayUtil;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 押金支付
 */

public class DepositPaymentFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {
    private static final String TAG = "DepositPaymentFragment";
    private View rootView;
    /**
     * 押金金额
     */
    @BindView(R.id.tv_money_number)
    TextView tv_money_number;

    /**
     * 微信支付
     */
    @BindView(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;

    /**
     * 支付宝支付
     */
    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;

    /**
     * 微信支付选择
     */
    @BindView(R.id.iv_wechat_check)
    ImageView iv_wechat_check;

    /**
     * 支付宝支付选择
     */
    @BindView(R.id.iv_alipay_check)
    ImageView iv_alipay_check;

    /**
     * 押金充值
     */
    @BindView(R.id.bt_deposit_recharge)
    Button bt_deposit_recharge;
    /**
     * Holds the amount exactly as the server sent it. It is empty until loadDepositAmount
     * succeeds, and startWeChatPay needs it to parse as a decimal.
     */
    private String depositAmount;
    /**
     * Static and shared by all instances, like the listener in CertificationFragment; newInstance
     * sets it and onDestroy clears it.
     */
    private static AuthStatusListener listener;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, normally the
     * main thread, so handleMessage can touch views and show toasts.
     */
    private Handler handler = new Handler(this);
    /**
     * 1:微信  2:支付宝
     */
    private String payType;

    public static Fragment newInstance(AuthStatusListener listener) {
        DepositPaymentFragment fragment = new DepositPaymentFragment();
        DepositPaymentFragment.listener = listener;
        return fragment;
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deposit_payment, null, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each view creation; listeners are set again on the same views, which is harmless
        // because setOnClickListener replaces the old one.
        setupClicks();
        loadDepositAmount();
        // Registered here and unregistered in onDestroyView, so each view creation adds exactly
        // one registration and removes it again.
        EventBus.getInstance().register(4112, payEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(4112, payEventListener);
    }

    /**
     * 加载充值金额
     */
    private void loadDepositAmount() {
        showProgress();
        BikeApi.getPaymentDeposit(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                depositAmount = jsonObject.optString("paymentDeposit");
                // For example, "99" is shown as "99元"; the string is not parsed, so any text from
                // the server appears as is.
                String amount = String.format(Locale.CHINA, "%s元", depositAmount);
                tv_money_number.setText(amount);
            }

            @Override
            public void onError(RequestCall e, String errorMsg) {
                super.onError(e, errorMsg);
                if (getActivity() != null){
                    ToastUtils.with(getActivity()).show(errorMsg+"");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    private void setupClicks() {

        /**
         * 充值
         */
        bt_deposit_recharge.setOnClickListener(this);

        /**
         * 微信支付
         */
        layout_wechat_pay.setOnClickListener(this);

        /**
         * 支付宝充值
         */
        layout_alipay.setOnClickListener(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_deposit_recharge:

                // Blocks payment while the amount has not loaded or came back empty.
                if (TextUtils.isEmpty(depositAmount)) {
                    ToastUtils.with(getActivity()).show("押金金额不能为空");
                    return;
                }

                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.with(getActivity()).show("请选择充值方式");
                    return;
                }


                if (TextUtils.isEmpty(depositAmount)) {
                    ToastUtils.with(getActivity()).show("押金金额不能为空");
                } else {
                    if (TextUtils.equals("1", payType)) {  //微信支付
                        TPayUtil.initWeChatPay(getActivity(), "YOUR_WECHAT_APP_ID");  //使用注册好的appid注册到微信
                        boolean b = TPayUtil.checkSupportWeChat(getActivity());
                        // Order placement starts only once the WeChat client is confirmed;
                        // otherwise the user is asked to install it or pick another method.
                        if (b) {
                            submitPayment();
                        } else {
                            ToastUtils.with(getActivity()).show("请先安装微信！或选择其他支付方式！");
                        }
                    } else {
                        // Any payType other than "1" takes this Alipay branch.
                        boolean b = TPayUtil.checkAliPayState(getActivity());
                        if (b) {
                            submitPayment();
                        } else {
                            ToastUtils.with(getActivity()).show("请先安装支付宝！或选择其他支付方式！");
                        }
                    }
                }
                break;
            case R.id.layout_wechat_pay:
                payType = "1";
                // The two check icons are always set as a pair, so exactly one shows as selected
                // after either tap.
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));

                break;
            case R.id.layout_alipay:
                payType = "2";
                iv_wechat_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_false));
                iv_alipay_check.setImageDrawable(getResources().getDrawable(R.mipmap.icon_check_pay_true));
                break;
        }
    }

    /**
     * 提交支付
     */
    private void submitPayment() {
        showProgress();
        // Progress opened here stays visible across the follow-up request. onFinish deliberately
        // leaves it alone, and only the error path or the next call's onFinish hides it.
        BikeApi.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "1", payType, depositAmount, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                if (TextUtils.equals("1", payType)) {
                    // The order number from this reply is what both payment calls send on to the
                    // server.
                    startWeChatPay(jsonObject.optString("number"));
                } else {
                    startAliPay(jsonObject.optString("number"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall e, String errorMsg) {
                super.onError(e, errorMsg);
                if (getActivity() != null){
                    ToastUtils.with(getActivity()).show(errorMsg+"");
                }
                hideProgress();
            }
        });

    }

    /**
     * 微信支付
     *
     * @param orderNumber 订单号
     */
    private void startWeChatPay(String orderNumber) {
        //微信支付，金额以分为单位
        BikeApi.wxPayCreateOrder(orderNumber, "示例出行app应用支付", (int) Math.round(Double.parseDouble(depositAmount) * 100), "1", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                // TPayUtil gets the whole reply object; WeChat's answer comes back later as
                // EventBus event 4112, not through this callback.
                TPayUtil.weChatPay(getActivity(), jsonObject);//微信支付
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onError(RequestCall e, String errorMsg) {
                super.onError(e, errorMsg);
                ToastUtils.with(getActivity()).show(errorMsg+"");
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param orderNumber
     */

    private void startAliPay(String orderNumber) {
        BikeApi.payDemoActivity("示例出行缴纳押金", "描述",
                depositAmount, orderNumber, "1", new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        JSONObject jsonObject = resultData.getJsonObject();
                        // The handler passed here receives the Alipay outcome as message 1, which
                        // handleMessage decodes.
                        TPayUtil.aliPay(getActivity(), jsonObject.optString("payInfo"), handler);
                    }

                    @Override
                    public void onError(RequestCall e, String errorMsg) {
                        super.onError(e, errorMsg);
                        if (getActivity() != null){
                            ToastUtils.with(getActivity()).show(errorMsg+"");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
    }


    /**
     * 支付结果监听
     */
    EventCallback payEventListener = new EventCallback() {
        @Override
        public void onEvent(int eventFlag, int arg1, int arg2, Object data) {
            switch (eventFlag) {
                case 4112:
                    // Same effect as a "9000" Alipay result in handleMessage: deposit status 2 is
                    // saved and "2" is reported to the host.
                    SharedPreferencesUtils.put("user_deposit_status", 2);
                    if (listener != null) {
                        listener.onStatusChanged("2");
                    }
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be a Map<String, String> of result fields; PayResult reads the
                // result status from it.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 同步返回需要验证的信息
                String resultInfo = payResult.getResultStatus();

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */

                if (TextUtils.equals("9000", resultInfo)) {
                    ToastUtils.with(getActivity()).show("支付成功");
                    SharedPreferencesUtils.put("user_deposit_status", 2);
                    if (listener != null) {
                        listener.onStatusChanged("2");
                    }

                } else {
                    if (TextUtils.equals("8000", resultInfo)) {
                        ToastUtils.with(getActivity()).show("支付结果确认中");
                    } else {
                        ToastUtils.with(getActivity()).show("支付失败");
                    }
                }
                break;

        }
        // Returning true marks every message as handled here, so the Handler does no further
        // processing of its own.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Clearing the static listener stops late payment callbacks from reaching a host that no
        // longer exists.
        listener = null;

    }

}

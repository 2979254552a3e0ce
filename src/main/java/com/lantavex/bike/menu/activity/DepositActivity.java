/*
 * Tops up the user's balance by WeChat Pay or Alipay. The amount comes from a preset grid or the
 * text field, whose watcher clears a lone 0 and caps values above 100; tapping a payment row sets
 * payType. On confirm it checks the amount, the payment type and that the chosen app is available.
 * It then creates an order on the server and passes its number to a second request that returns
 * the payment parameters handed to TPayUtil. Alipay reports back through the Handler and WeChat
 * through an EventBus callback; on success each adds the entered amount to the stored balance and
 * finishes.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import rx.functions.Action1;

import com.jakewharton.rxbinding.view.RxView;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.DepositAdapter;
import com.lantavex.bike.menu.model.SingleSelectionModel;
import com.lantavex.bike.utils.pay.PayResult;
import com.lantavex.bike.utils.pay.TPayUtil;
import com.lantavex.bike.view.GridForScoroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class DepositActivity extends TitleBarActivity implements Handler.Callback {
    @BindView(R.id.et_money_number)
    EditText et_money_number;
    @BindView(R.id.grid_list)
    GridForScoroller grid_list;
    @BindView(R.id.iv_wechat_check)
    ImageView iv_wechat_check;
    @BindView(R.id.iv_alipay_check)
    ImageView iv_alipay_check;
    @BindView(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;
    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;
    @BindView(R.id.bt_deposit)
    Button bt_deposit;

    private Unbinder unbinder;
    /**
     * Holds the preset amounts shown in grid_list; onItemClick reads each amount back from it.
     */
    private DepositAdapter adapter;

    //支付的类型
    private String payType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("充值");
        unbinder = ButterKnife.bind(this);
        // The four preset amounts; picking one copies its text into the field, which then passes
        // through moneyInputWatcher.
        List<SingleSelectionModel> list = new ArrayList<>();
        list.add(new SingleSelectionModel("10", false));
        list.add(new SingleSelectionModel("20", false));
        list.add(new SingleSelectionModel("50", false));
        list.add(new SingleSelectionModel("100", false));
        adapter = new DepositAdapter(DepositActivity.this, list);
        grid_list.setAdapter(adapter);
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_money_number.setText(adapter.getItem(position).getAmount());
            }
        });
        et_money_number.addTextChangedListener(moneyInputWatcher);
        // Registered with the same code and callback that onDestroy unregisters.
        EventBus.getInstance().register(0x1010, payCallback);

        RxView.clicks(bt_deposit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Rejects an empty field and the exact text 0 before looking at the payment type.
                if (!TextUtils.isEmpty(et_money_number.getText().toString()) && !TextUtils.equals("0", et_money_number.getText().toString())) {
                    if (TextUtils.isEmpty(payType)) {
                        ToastUtils.with(DepositActivity.this).show("请选择微信或支付宝支付");
                    } else {
                        if (!TextUtils.isEmpty(et_money_number.getText().toString())) {
                            if (TextUtils.equals("1", payType)) {
                                // WeChat is initialised before the support check, and the order is
                                // created only if that check passes.
                                TPayUtil.initWeChatPay(DepositActivity.this, "YOUR_WECHAT_APP_ID");
                                if (TPayUtil.checkSupportWeChat(DepositActivity.this)) {
                                    createOrder();
                                } else {
                                    ToastUtils.with(DepositActivity.this).show("请先安装微信！或选择其他支付方式！");
                                }
                            } else {
                                if (TPayUtil.checkAliPayState(DepositActivity.this)) {
                                    createOrder();
                                } else {
                                    ToastUtils.with(DepositActivity.this).show("请先安装支付宝！或选择其他支付方式！");
                                }
                            }
                        } else {
                            ToastUtils.with(DepositActivity.this).show("押金金额不能为空");
                        }
                    }
                } else {
                    ToastUtils.with(DepositActivity.this).show("请输入金额");
                }
            }
        });
    }

    private void createOrder() {
        // The loading view stays open across both requests: this callback's onFinish leaves it
        // open, onError closes it, and on success the payment request's onFinish closes it.
        showLoading();
        BikeApi.placeAnOrder(SharedPreferencesUtils.getInt("user_id"), "2", payType, et_money_number.getText().toString(), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                if (TextUtils.equals("1", payType)) {
                    // The order number from the response becomes the trade number for the payment
                    // request.
                    payWithWeChat(jsonObject.optString("number"));
                } else {
                    payWithAlipay(jsonObject.optString("number"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                ToastUtils.with(DepositActivity.this).show(message);
                dismissLoadingDialog();
            }
        });
    }

    @OnClick({R.id.layout_wechat_pay, R.id.layout_alipay})
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.layout_wechat_pay:
                payType = "1";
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

    //微信支付
    private void payWithWeChat(String outTradeNo) {
        // The amount goes to WeChat in cents: 20 becomes 20.0 × 100 = 2000, and the int cast drops
        // any fraction.
        BikeApi.wxPayCreateOrder(outTradeNo, "示例出行app应用支付", (int) (Double.parseDouble(et_money_number.getText().toString()) * 100), "2", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject = resultData.getJsonObject();
                TPayUtil.weChatPay(DepositActivity.this, jsonObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                ToastUtils.with(DepositActivity.this).show(message + "");
            }
        });
    }

    //支付宝支付
    private void payWithAlipay(String out_trade_no) {
        BikeApi.payDemoActivity("示例出行充值", "描述", et_money_number.getText().toString(), out_trade_no, "2", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                // payInfo is handed to TPayUtil together with the handler, whose messages come
                // back to handleMessage.
                TPayUtil.aliPay(DepositActivity.this, resultData.getJsonObject().optString("payInfo"), handler);
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                ToastUtils.with(DepositActivity.this).show(message + "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 接收支付宝支付结果
     */
    private Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is handled; any other message is ignored but still reported as consumed by
        // returning true.
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 adds the amount to the stored balance and closes the screen, 8000 only
                // shows a pending toast and keeps the screen open, and any other status shows
                // failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.with(DepositActivity.this).show("支付成功");
                    // The amount is read again from the field and added to the parsed stored
                    // balance; for example a stored 30 plus an entered 20 gives 50.0, which
                    // formatMoney turns back into text for storage.
                    SharedPreferencesUtils.putString("user_money", StringUtils.formatMoney(Double.parseDouble(SharedPreferencesUtils.getString("user_money")) + Double.parseDouble(et_money_number.getText().toString())));
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.with(DepositActivity.this).show("支付结果确认中");
                } else {
                    ToastUtils.with(DepositActivity.this).show("支付失败");
                }
                break;
            }
        }
        return true;
    }


    //微信支付回调
    EventCallback payCallback = new EventCallback() {
        @Override
        public void onEvent(int code, int arg1, int arg2, Object arg3) {
            // Only the code registered in initContentViews is acted on; arg1, arg2 and arg3 are
            // unused, and the success steps match the Alipay ones.
            switch (code) {
                case 0x1010:
                    ToastUtils.with(DepositActivity.this).show("支付成功");
                    SharedPreferencesUtils.putString("user_money", StringUtils.formatMoney(Double.parseDouble(SharedPreferencesUtils.getString("user_money")) + Double.parseDouble(et_money_number.getText().toString())));
                    finish();
                    break;
            }

        }
    };


    TextWatcher moneyInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone 0 is cleared, so the field never holds just zero; longer text starting with
            // 0, such as 05, passes through.
            if (s.length() == 1 && TextUtils.equals("0", s.toString())) {
                et_money_number.setText("");
            } else {
                // Values above 100 are replaced with 100, e.g. 150 becomes 100; setText fires this
                // watcher again, and 100 is not above the cap, so it stops there.
                if (!TextUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) > 100) {
                    et_money_number.setText("100");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregistering stops WeChat results from reaching a destroyed activity.
        EventBus.getInstance().unregister(0x1010, payCallback);
    }
}

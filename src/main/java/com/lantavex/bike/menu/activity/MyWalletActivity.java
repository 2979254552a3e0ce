/*
 * Shows the user's balance and deposit state, and sends taps on the wallet rows to other screens
 * or to a deposit refund. Each onResume runs loadDepositInfo. Its success stores depositAmount and
 * then calls loadUserInfo, which fills the balance text and sets depositPaid, so the deposit row
 * depends on values written by both callbacks. Tapping the deposit row while depositPaid is false
 * opens payment with the stored amount. While it is true, the tap asks for confirmation and calls
 * applyDepositRefund, whose success reloads both requests through loadDepositInfo.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.model.UserInfo;
import com.lantavex.bike.utils.UserInfoCache;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends TitleBarActivity{

    /**
     * Set by ButterKnife.bind in initContentViews and released in onDestroy; it stays null if
     * binding never happened.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.tv_deposit_money_number)
    TextView tv_deposit_money_number;
    @BindView(R.id.bt_deposit)
    Button bt_deposit;
    @BindView(R.id.layout_transaction_details)
    RelativeLayout layout_transaction_details;
    @BindView(R.id.layout_ride_tickets)
    RelativeLayout layout_ride_tickets;
    @BindView(R.id.layout_deposit)
    LinearLayout layout_deposit;

    /**
     * Deposit amount as text, taken from the latest getPaymentDeposit reply. It is null until that
     * reply arrives and empty when the key is absent. The deposit label and the payment jump are
     * both skipped while it is empty.
     */
    private String depositAmount;

    /**
     * Becomes true only when loadUserInfo sees depositStatus 2, and it decides whether a
     * deposit-row tap pays or refunds. It starts false, so a tap before the first reply takes the
     * payment path.
     */
    private boolean depositPaid = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {

        setTitle("我的钱包");

        // Fills the @BindView fields and attaches onClicks. The request callbacks in loadUserInfo
        // write to these fields later.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows fresh balance and deposit state after the user returns
        // from the deposit, payment or refund screens.
        loadDepositInfo();
    }

    @OnClick({R.id.bt_deposit, R.id.layout_transaction_details, R.id.layout_ride_tickets, R.id.layout_deposit})
    void onClicks(View view) {

        switch (view.getId()) {

            case R.id.bt_deposit:
                jumpTo(DepositActivity.class);
                break;

            case R.id.layout_transaction_details:
                jumpTo(TransactionDetailsActivity.class);
                break;

            case R.id.layout_ride_tickets:
                jumpTo(RideTicketsActivity.class);
                break;

            case R.id.layout_deposit:

                // Unpaid case: payment opens only when an amount is known, and with no amount yet
                // the tap does nothing. The return keeps the refund path below from running.
                if (!depositPaid) {
                    if (!TextUtils.isEmpty(depositAmount)) {
                        Bundle b = new Bundle();
                        b.putString("payment", depositAmount);
                        jumpTo(DepositPaymentActivity.class, b);
                    }
                    return;
                }

                // Reads the balance cached under user_money. Only a negative balance blocks the
                // refund, with a toast asking the user to top up; zero passes.
                double userMoney = Double.parseDouble(SharedPreferencesUtils.getString("user_money"));
                if (userMoney < 0) {
                    ToastUtils.with(this)
                            .show("您的余额不足，请先充值");

                    return;
                }

                // Two-button confirm dialog. The listener array is matched to the buttons by
                // index, so entry one (cancel) only dismisses, and entry two (confirm) dismisses
                // and then starts the refund.
                final NormalDialog dialog = new NormalDialog(this);

                dialog
                        .content("是否退回已缴纳的押金？")
                        .titleLineHeight(48f)
                        .titleLineColor(R.color.white)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextColor(getResources().getColor(R.color.orange_c6))
                        .titleTextSize(16f)
                        .btnNum(2)
                        .btnText(new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.confirm)})
                        .btnTextColor(new int[]{getResources().getColor(R.color.text_color), getResources().getColor(R.color.orange_c6)})
                        .showAnim(null)
                        .dismissAnim(null)
                        .show();
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {

                                dialog.dismiss();

                            }
                        },
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {

                                dialog.dismiss();
                                applyDepositRefund();
                            }
                        }
                });

                break;
        }

    }

    /**
     * Fetches the user record, caches it with UserInfoCache, and updates the balance and the
     * deposit row. It is called only from loadDepositInfo's success, so depositAmount is already
     * set when the deposit label is built. The loading indicator shown here is dismissed in
     * onFinish, after success or error.
     */
    private void loadUserInfo() {

        showLoading();

        BikeApi.getUserInfo(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {

            @Override
            public void onSuccess(ResultData data) {

                JSONObject resultObject = data.getJsonObject();

                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(resultObject.toString(), new TypeToken<UserInfo>() {}.getType());
                UserInfoCache.saveUserInfo(userInfo);

                // Balance to two decimals: 12.5 becomes "12.50". Locale.CHINA fixes the decimal
                // separator as a point.
                tv_money_number.setText(String.format(Locale.CHINA, "%.2f", userInfo.getBalance()));

                // Only status 2 counts as paid; every other value resets the row to "0元" and
                // depositPaid to false. When paid but depositAmount is empty, the label keeps its
                // earlier text, yet depositPaid still becomes true.
                if (userInfo.getDepositStatus() == 2) {

                    if (! TextUtils.isEmpty(depositAmount)) {
                        // An amount of "299" gives "299元，押金退款", shown in the orange accent colour.
                        tv_deposit_money_number.setText(String.format(Locale.CHINA, "%s元，押金退款", depositAmount));
                        tv_deposit_money_number.setTextColor(getResources().getColor(R.color.orange_c6));
                    }
                    depositPaid = true;
                } else {

                    tv_deposit_money_number.setText("0元");
                    tv_deposit_money_number.setTextColor(getResources().getColor(R.color.textColorHint));
                    depositPaid = false;
                }

            }

            @Override
            public void onError(RequestCall call, String errMsg) {
                super.onError(call, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the deposit amount, then chains to loadUserInfo so the deposit row can show it. No
     * loading indicator is shown here; the chained call shows one.
     */
    private void loadDepositInfo() {

        BikeApi.getPaymentDeposit(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {

                JSONObject jsonObject = data.getJsonObject();

                // optString returns "" when the key is missing, which the click handler treats as
                // no known amount.
                depositAmount = jsonObject.optString("paymentDeposit");

                // Chained here instead of running in parallel, so loadUserInfo reads the fresh
                // depositAmount. If this request fails, the user info is not reloaded either and
                // only the error toast appears.
                loadUserInfo();
            }

            @Override
            public void onError(RequestCall call, String errMsg) {
                super.onError(call, errMsg);

                ToastUtils.with(MyWalletActivity.this).show(errMsg);
            }
        });
    }

    /**
     * Sends the refund request for the stored user id. On success it reloads deposit and user
     * data, stores 1 under user_deposit_status, and shows a one-button notice. On failure it
     * toasts the server message. Either way, onFinish dismisses the loading indicator.
     */
    private void applyDepositRefund() {

        int userId = SharedPreferencesUtils.getInt("user_id");

        showLoading();

        BikeApi.retreatDeposit(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {

                // The reload runs while the notice is open, so depositPaid and the deposit row
                // update behind the dialog.
                loadDepositInfo();
                SharedPreferencesUtils.save("user_deposit_status", 1);
                final NormalDialog dialog = new NormalDialog(MyWalletActivity.this);

                dialog
                        .content("退押金申请成功,押金将在2-7个工作日内退回你支付的账户中！")
                        .titleLineHeight(48f)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextColor(getResources().getColor(R.color.orange_c6))
                        .titleTextSize(16f)
                        .btnNum(1)
                        .btnText(new String[]{getResources().getString(R.string.confirm)})
                        .btnTextColor(new int[]{getResources().getColor(R.color.text_color)})
                        .showAnim(null)
                        .dismissAnim(null)
                        .show();
                // A single listener for the single button; it only closes the notice.
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {

                                dialog.dismiss();

                            }
                        }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String errMsg) {
                super.onError(call, errMsg);

                ToastUtils.with(MyWalletActivity.this).show(errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if initContentViews never ran. A second unbind would throw, so this
        // runs once per activity.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

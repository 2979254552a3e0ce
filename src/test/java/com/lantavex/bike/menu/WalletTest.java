/*
 * Tests the wallet screens against BikeServer and the payment libraries' test switches. Each
 * payment path is tried in order: missing amount or method, the payment app not installed, a
 * failed payment, then a paid one after setPaidForTest. The results are checked in the preferences
 * user_money and user_deposit_status, and on the server's User or pay orders. Deposit refunds go
 * through a confirm dialog guarded by the balance. Transactions and tickets are read as lists
 * filled from the server's User, newest first, and paging recovery is checked through
 * nextPageAfterAFailure.
 */
package com.lantavex.bike.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.AccountTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.activity.DepositActivity;
import com.lantavex.bike.menu.activity.DepositPaymentActivity;
import com.lantavex.bike.menu.activity.MyWalletActivity;
import com.lantavex.bike.menu.activity.RideTicketsActivity;
import com.lantavex.bike.menu.activity.TransactionDetailsActivity;
import com.lantavex.bike.server.BikeServer;
import com.lantavex.bike.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The wallet: recharge, deposit payment and refund, transactions, ride tickets. */
public class WalletTest extends AccountTestBase {

    @Test
    public void walletShowsBalanceAndPaidDeposit() {
        BikeServer.User user = signIn();
        // A balance of 23.5 is shown with two decimals, as "23.50"; signIn's default account shows
        // a paid deposit of 99 with a refund link.
        user.balance = 23.5;
        MainActivity home = start(MainActivity.class);
        tapDrawerRow(home, R.id.layout_my_wallet);
        MyWalletActivity wallet = nextScreen(home, MyWalletActivity.class);
        assertEquals("我的钱包", title(wallet));
        waitUntil(() -> text(wallet, R.id.tv_money_number).equals("23.50"));
        assertEquals("99元，押金退款", text(wallet, R.id.tv_deposit_money_number));

        // Signing in again with (1, 1) gives an account whose wallet shows "0元" for the deposit
        // and "0.00" for the balance.
        signIn(1, 1);
        MyWalletActivity other = start(MyWalletActivity.class);
        waitUntil(() -> text(other, R.id.tv_deposit_money_number).equals("0元"));
        assertEquals("0.00", text(other, R.id.tv_money_number));
    }

    @Test
    public void rechargeWithAlipayAddsToTheBalanceOnlyWhenPaid() {
        BikeServer.User user = signIn();
        // A controller is kept so that pause and resume can make the wallet read its balance again
        // at the end.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        tap(wallet, R.id.bt_deposit);
        DepositActivity recharge = nextScreen(wallet, DepositActivity.class);
        assertEquals("充值", title(recharge));
        tap(recharge, R.id.bt_deposit);
        assertToast("请输入金额");
        type(recharge, R.id.et_money_number, "250");
        // Typed amounts are limited: "250" becomes "100", and "0" clears the field.
        assertEquals("100", text(recharge, R.id.et_money_number));
        type(recharge, R.id.et_money_number, "0");
        assertEquals("", text(recharge, R.id.et_money_number));
        GridView presets = (GridView) recharge.findViewById(R.id.grid_list);
        // Clicking grid item 1 fills the amount field with the preset "20".
        presets.performItemClick(null, 1, 1);
        assertEquals("20", text(recharge, R.id.et_money_number));
        tap(recharge, R.id.bt_deposit);
        assertToast("请选择微信或支付宝支付");
        tap(recharge, R.id.layout_alipay);
        tap(recharge, R.id.bt_deposit);
        assertToast("请先安装支付宝！或选择其他支付方式！");

        // With Alipay installed but the payment not yet marked paid, the payment fails: the screen
        // stays open and user_money keeps "0.0".
        installAlipay();
        tap(recharge, R.id.bt_deposit);
        waitUntil(() -> "支付失败".equals(toast()));
        assertFalse(recharge.isFinishing());
        assertEquals("0.0", SharedPreferencesUtils.getString("user_money"));

        PayTask.setPaidForTest(true);
        tap(recharge, R.id.bt_deposit);
        waitUntil(recharge::isFinishing);
        assertToast("支付成功");
        // A successful payment stores user_money with two decimals, moving it from "0.0" to
        // "20.00".
        assertEquals("20.00", SharedPreferencesUtils.getString("user_money"));
        // The wallet shows 20.00 only after the server's pay order is marked paid and the screen
        // resumes.
        SERVER.payOrder(SERVER.lastPayOrder(user.phone));
        controller.pause().resume();
        waitUntil(() -> text(wallet, R.id.tv_money_number).equals("20.00"));
    }

    @Test
    public void rechargeWithWeChatEndsOnItsResultScreen() {
        signIn();
        DepositActivity recharge = start(DepositActivity.class);
        type(recharge, R.id.et_money_number, "50");
        tap(recharge, R.id.layout_wechat_pay);
        tap(recharge, R.id.bt_deposit);
        assertToast("请先安装微信！或选择其他支付方式！");

        // Once WeChat pays, the flow leads to WXPayEntryActivity; idle lets it run, after which
        // the recharge screen has finished and the money is stored.
        WXAPIFactory.setPaidForTest(true);
        tap(recharge, R.id.bt_deposit);
        nextScreen(recharge, WXPayEntryActivity.class);
        idle();
        assertTrue(recharge.isFinishing());
        assertToast("支付成功");
        assertEquals("50.00", SharedPreferencesUtils.getString("user_money"));
    }

    @Test
    public void unpaidDepositIsPaidFromTheWallet() {
        // The (1, 3) account shows a "0元" deposit, so tapping the deposit row opens the payment
        // screen rather than the refund dialog; settle lets the loaded status apply first.
        BikeServer.User user = signIn(1, 3);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_deposit_money_number).equals("0元"));
        settle();
        tap(wallet, R.id.layout_deposit);
        DepositPaymentActivity deposit = nextScreen(wallet, DepositPaymentActivity.class);
        assertEquals("99元", text(deposit, R.id.tv_money_number));
        tap(deposit, R.id.bt_deposit_recharge);
        assertToast("请选择充值方式");
        tap(deposit, R.id.layout_alipay);
        installAlipay();
        tap(deposit, R.id.bt_deposit_recharge);
        waitUntil(() -> "支付失败".equals(toast()));
        // A failed payment leaves the deposit status at 1; a paid one moves it to 2 and leaves a
        // pay order on the server.
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));

        PayTask.setPaidForTest(true);
        tap(deposit, R.id.bt_deposit_recharge);
        waitUntil(() -> "支付成功".equals(toast()));
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertNotNull(SERVER.lastPayOrder(user.phone));
    }

    @Test
    public void depositPaidWithWeChatIsSavedAsPaid() {
        signIn(1, 3);
        DepositPaymentActivity deposit = start(DepositPaymentActivity.class,
                new Intent(app, DepositPaymentActivity.class).putExtra("payment", "99"));
        tap(deposit, R.id.layout_wechat_pay);
        tap(deposit, R.id.bt_deposit_recharge);
        assertToast("请先安装微信！或选择其他支付方式！");
        WXAPIFactory.setPaidForTest(true);
        tap(deposit, R.id.bt_deposit_recharge);
        nextScreen(deposit, WXPayEntryActivity.class);
        idle();
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
    }

    @Test
    public void paidDepositIsRefundedAfterConfirming() {
        BikeServer.User user = signIn();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_deposit_money_number).equals("99元，押金退款"));
        tap(wallet, R.id.layout_deposit);
        assertNotNull(dialogShowing("是否退回已缴纳的押金？"));
        // Confirming the dialog sets the status to 1 both locally and on the server; the wallet
        // then refreshes to "0元".
        tapDialogButton("确定");
        waitUntil(() -> dialogShowing("退押金申请成功,押金将在2-7个工作日内退回你支付的账户中！") != null);
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals(1, user.depositStatus);
        waitUntil(() -> text(wallet, R.id.tv_deposit_money_number).equals("0元"));
    }

    @Test
    public void refundIsRefusedWhileTheBalanceIsNegative() {
        BikeServer.User user = signIn();
        // A negative balance is set on both the server and the preference, so the refund is
        // refused before any dialog and the server status stays 2.
        user.balance = -3;
        SharedPreferencesUtils.putString("user_money", "-3.0");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_deposit_money_number).equals("99元，押金退款"));
        tap(wallet, R.id.layout_deposit);
        assertToast("您的余额不足，请先充值");
        assertNull(dialogShowing("是否退回已缴纳的押金？"));
        assertEquals(2, user.depositStatus);
    }

    @Test
    public void transactionDetailsListTheUsersPayments() throws Exception {
        BikeServer.User user = signIn();
        // add(0, ...) puts each transaction at the front, so the later one leads. Amounts show
        // with two decimals and their sign: 20 as "20.00元" and -1 as "-1.00元".
        user.transactions.add(0, new JSONObject().put("title", "余额充值").put("money", 20).put("date", "2024-05-01 10:00:00").put("payType", "支付宝"));
        user.transactions.add(0, new JSONObject().put("title", "骑行消费").put("money", -1).put("date", "2024-05-02 08:30:00").put("payType", "余额"));
        MyWalletActivity wallet = start(MyWalletActivity.class);
        tap(wallet, R.id.layout_transaction_details);
        TransactionDetailsActivity details = nextScreen(wallet, TransactionDetailsActivity.class);
        assertEquals("交易明细", title(details));
        waitUntil(() -> rows(details, R.id.tv_name).size() == 2);
        assertTrue(shows(details, "余额充值"));
        assertTrue(shows(details, "20.00元"));
        assertTrue(shows(details, "-1.00元"));
        assertTrue(shows(details, "2024-05-02 08:30:00"));
    }

    /** A failed next page of transactions or of tickets comes on the next scroll. */
    @Test
    public void failedNextPageComesOnTheNextScroll() throws Exception {
        BikeServer.User user = signIn();
        // Sixteen transactions and sixteen tickets, so each list is expected to need a second
        // page.
        for (int i = 1; i <= 16; i++) {
            user.transactions.add(new JSONObject().put("title", "骑行消费").put("money", -1).put("date", "2024-05-02 08:30:00").put("payType", "余额"));
            SERVER.addRideTicket(user.phone, "新用户骑行券", 1.5);
        }
        nextPageAfterAFailure(start(TransactionDetailsActivity.class));
        nextPageAfterAFailure(start(RideTicketsActivity.class));
    }

    @Test
    public void rideTicketsShowUnusedAndUsedTickets() throws Exception {
        BikeServer.User user = signIn();
        SERVER.addRideTicket(user.phone, "新用户骑行券", 1.5);
        SERVER.addRideTicket(user.phone, "邀请好友奖励", 2);
        // The second ticket is marked used. Being added last, it is listed first. The state icon
        // is shown only on the other row, which also shows an expiry line.
        user.rideTickets.get(1).put("status", "已使用");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        tap(wallet, R.id.layout_ride_tickets);
        RideTicketsActivity tickets = nextScreen(wallet, RideTicketsActivity.class);
        assertEquals("我的骑行劵", title(tickets));
        waitUntil(() -> rows(tickets, R.id.tv_name).size() == 2);
        RecyclerView list = (RecyclerView) tickets.findViewById(R.id.mRecyclerView);
        assertEquals("邀请好友奖励", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("2.00", text(list.getChildAt(0), R.id.tv_price));
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_state).isShown());
        assertEquals("1.50", text(list.getChildAt(1), R.id.tv_price));
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_state).isShown());
        assertTrue(text(list.getChildAt(1), R.id.tv_time).startsWith("有效期至："));
    }
}

/*
 * Shows the customer-service menu for a rider. On start it asks the server for the user's last
 * order and, when one exists, fills the last-trip card with its bike number, start time and end
 * time. Those three values are kept in fields and passed to the help screen when tv_help is
 * tapped, so they stay null until the request succeeds with an order. The other rows open the trip
 * history, the fault screen, the unlock screen, or a web page with a fixed URL and title. Views
 * are bound in initContentViews and released in onDestroy through the stored Unbinder.
 */
package com.lantavex.bike.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.activity.MyTripsActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它问题
 */

public class OtherQuestionsActivity extends TitleBarActivity {

    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_bicycle_number)
    TextView tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.last_stroke)
    RelativeLayout lastStroke;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_cannot_lock)
    RelativeLayout rlCannotLock;
    @BindView(R.id.rl_register_login)
    RelativeLayout rlRegisterLogin;
    @BindView(R.id.rl_deposit)
    RelativeLayout rlDeposit;
    @BindView(R.id.rl_credit)
    RelativeLayout rlCredit;
    @BindView(R.id.rl_return)
    RelativeLayout rlReturn;

    private Unbinder unbinder;
    private Bundle bundle;
    /**
     * Last-order values are written by the loadLastOrder success callback and read by onClick.
     * They are null until then, and an empty string when the order lacks a key, since optString
     * returns "" for a missing name.
     */
    private String bicycleNumber;
    private String createDate;
    private String endDate;

    @Override
    protected int getContentLayoutId() {
        return R.layout.acitivity_other_questions;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        // Bind before loadLastOrder. Its success callback writes into lastStroke and the text
        // views, which are null until bound.
        unbinder = ButterKnife.bind(this);
        loadLastOrder();
    }


    @OnClick({R.id.tv_help, R.id.rl_history, R.id.rl_fault, R.id.rl_cannot_lock, R.id.rl_register_login,
            R.id.rl_deposit, R.id.rl_credit, R.id.rl_return})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                // Passes the last-order values as they are at the moment of the tap. If the tap
                // comes before the request returns, or the user has no order, all three are null.
                bundle = new Bundle();
                bundle.putString("bicycleNumber", bicycleNumber);
                bundle.putString("createDate", createDate);
                bundle.putString("endDate", endDate);
                jumpTo(HelpActivity.class, bundle);
                break;
            case R.id.rl_history:
                bundle = new Bundle();
                bundle.putBoolean("isCustomer", true);
                jumpTo(MyTripsActivity.class, bundle);
                break;
            case R.id.rl_fault:
                jumpTo(FaultFindingActivity.class);
                break;
            case R.id.rl_cannot_lock:
                jumpTo(UnableToUnlockActivity.class);
                break;
            // The four web rows differ only in the ApiUrls constant and the title handed to
            // WebViewActivity.
            case R.id.rl_register_login:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_10);
                bundle.putString("title", "注册与登录");
                jumpTo(WebViewActivity.class, bundle);
                break;
            case R.id.rl_deposit:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_11);
                bundle.putString("title", "车费与押金");
                jumpTo(WebViewActivity.class, bundle);
                break;
            case R.id.rl_credit:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_12);
                bundle.putString("title", "信用问题");
                jumpTo(WebViewActivity.class, bundle);
                break;
            case R.id.rl_return:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_13);
                bundle.putString("title", "还车相关");
                jumpTo(WebViewActivity.class, bundle);
                break;
        }
    }

    private void loadLastOrder() {
        // The id is read from shared preferences each time the request is made.
        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.lastOrder(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
                JSONObject jsonObject = result.getJsonObject();
                // The presence of "id" marks that a last order exists. Without it the card keeps
                // the visibility the layout gave it and the fields stay null. Example: a
                // bicycleNumber of "A123" becomes the text "单车编号 A123".
                if (jsonObject.has("id")) {
                    bicycleNumber = jsonObject.optString("bicycleNumber");
                    createDate = jsonObject.optString("createDate");
                    endDate = jsonObject.optString("endDate");
                    lastStroke.setVisibility(View.VISIBLE);
                    tvBicycleNumber.setText(String.format(Locale.CHINA, "单车编号 %s", bicycleNumber));
                    tvStartTime.setText(String.format(Locale.CHINA, "开始时间 %s", createDate));
                    tvEndTime.setText(String.format(Locale.CHINA, "结束时间 %s", endDate));
                }
            }

            @Override
            public void onFinish() {
                // The loading indicator shown before the call is dismissed here, when the request
                // ends, and not in onSuccess.
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null when initContentViews never ran, so unbind is only called for a binding
        // that was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

/*
 * Invite-friends screen that binds its views with ButterKnife, then requests the user's invitation
 * stats and fills the ticket and invitation texts from the reply. The share button opens a share
 * dialog whose URL carries the stored user_phone as a query parameter. The rules text opens a web
 * page titled 奖励规则. The Unbinder obtained in initContentViews is released in onDestroy.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.dialog.ShareDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 邀请好友
 */

public class InviteFriendsActivity extends TitleBarActivity{
    @BindView(R.id.bt_deposit_recharge)
    Button bt_deposit_recharge;
    @BindView(R.id.tv_ticket)
    TextView tv_ticket;
    @BindView(R.id.tv_reward_rules)
    TextView tv_reward_rules;
    @BindView(R.id.tv_people_num)
    TextView tv_people_num;


    private Unbinder unbinder;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("推荐好友");
        // Must run before loadInviteInfo, whose callback writes to tv_ticket and tv_people_num.
        unbinder = ButterKnife.bind(this);

        loadInviteInfo();
    }


    @OnClick({R.id.bt_deposit_recharge,R.id.tv_reward_rules})
    void onClicks(View v){
        switch (v.getId()){
            case R.id.bt_deposit_recharge: //分享
                // The link is SHARE_INDEX_URL plus "?phone=" and the stored user_phone, appended
                // as stored.
                new ShareDialog(this,InviteFriendsActivity.this, ApiUrls.SHARE_INDEX_URL + "?phone="+SharedPreferencesUtils.getString("user_phone")).show();//分享功能
                break;
            case R.id.tv_reward_rules://奖励规则
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrls.PAGE_URL_TYPE_8);
                bundle.putString("title", "奖励规则");
                jumpTo(WebViewActivity.class, bundle);
                break;
        }
    }

    private void loadInviteInfo() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.recommendedFriends(userId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                JSONObject jsonObject = data.getJsonObject();
                // optString yields an empty string for a missing key, so a missing value leaves a
                // gap in the formatted text instead of throwing.
                String totalTicket = jsonObject.optString("invitationCodeGaveRideTickets");
                String totalProfit = jsonObject.optString("profitCount");
                String totalPeopleNum = jsonObject.optString("invCount");
                // Example: a value of "5" gives "你将获得5元骑行劵奖励".
                tv_ticket.setText(String.format(Locale.CHINA, "你将获得%s元骑行劵奖励", totalTicket));
                // The invitation count fills the first %s and the profit the second; swapping the
                // arguments would swap them on screen.
                tv_people_num.setText(String.format(Locale.CHINA, "已成功邀请%s人,累计获取收益%s元", totalPeopleNum,totalProfit));

            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                // The request's message is shown as a toast, and both text views keep their layout
                // defaults.
                ToastUtils.with(InviteFriendsActivity.this).show(message);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initContentViews has bound the
        // views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}

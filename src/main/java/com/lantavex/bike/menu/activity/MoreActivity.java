/*
 * Settings-style screen that shows the app version and cache size and routes taps on its rows to
 * feedback, web pages, a phone call, cache clearing or logout. The web-page rows reuse one Bundle
 * field, rebuilt on each tap with a url and a title for WebViewActivity. The cache size is read
 * once at setup and again whenever event 4103 arrives on the shared EventBus. The listener is
 * registered in initContentViews and unregistered in onDestroy. Logout asks for confirmation, then
 * clears all shared preferences, posts event 4104 and closes the screen.
 */
package com.lantavex.bike.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.dialog.widget.NormalDialog;
import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.utils.AppUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.utils.CacheManager;

import org.json.JSONException;

/**
 * Description : 更多
 */

public class MoreActivity extends TitleBarActivity {
    @BindView(R.id.layout_user_agreement)//用户协议
            LinearLayout layout_user_agreement;
    @BindView(R.id.layout_deposit_note)//押金说明
            LinearLayout layout_deposit_note;
    @BindView(R.id.layout_charge_agreement)//充值协议
            LinearLayout layout_charge_agreement;
    @BindView(R.id.layout_about_us)//关于我们
            LinearLayout layout_about_us;
    @BindView(R.id.layout_clear_cache)//清除缓存
            LinearLayout layout_clear_cache;
    @BindView(R.id.layout_current_version)//当前版本
            LinearLayout layout_current_version;
    @BindView(R.id.layout_feedback)//意见反馈
            LinearLayout layout_feedback;
    @BindView(R.id.layout_call_custom_service)//联系客服
            LinearLayout layout_call_custom_service;
    @BindView(R.id.tv_current_version)
    TextView tv_current_version;
    @BindView(R.id.bt_exit_login)//退出登录
            Button bt_exit_login;
    @BindView(R.id.tv_cache)
    TextView tv_cache;

    private Unbinder unbinder;
    /**
     * Shared by the web-page rows; each tap creates a fresh Bundle, so one row's extras never
     * carry over to another.
     */
    private Bundle extras;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("更多");
        unbinder = ButterKnife.bind(this);
        tv_current_version.setText(": " + AppUtils.getVersionInfo(this)[0]);
        // Overwrites the text set on the line above, so the label ends up as "V" followed by the
        // first entry of getVersionInfo.
        tv_current_version.setText("V"+ AppUtils.getVersionInfo(this)[0]);
        tv_cache.setText(CacheManager.getInstance().getCacheSize(this));
        // Subscribes this activity's listener to event 4103 so the cache label can refresh; it
        // must be paired with the unregister in onDestroy.
        EventBus.getInstance().register(4103,cacheListener);
    }

    @OnClick({R.id.layout_feedback,R.id.layout_user_agreement,R.id.layout_deposit_note,R.id.layout_charge_agreement,R.id.layout_about_us,
              R.id.layout_call_custom_service,R.id.layout_clear_cache,R.id.bt_exit_login,R.id.layout_current_version})
    void onClicks(View v){
        // layout_current_version is wired to this method but has no case, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.layout_feedback://意见反馈
                jumpTo(FeedBackActivity.class);
                break;
            case R.id.layout_user_agreement://用户协议
                extras = new Bundle();
                extras.putString("url", ApiUrls.PAGE_URL_TYPE_2);
                extras.putString("title", "用户协议");
                jumpTo(WebViewActivity.class, extras);
                break;
            case R.id.layout_deposit_note://押金说明
                extras = new Bundle();
                extras.putString("url", ApiUrls.PAGE_URL_TYPE_3);
                extras.putString("title", "押金说明");
                jumpTo(WebViewActivity.class, extras);
                break;
            case R.id.layout_charge_agreement://充值协议
                extras = new Bundle();
                extras.putString("url", ApiUrls.PAGE_URL_TYPE_4);
                extras.putString("title", "充值协议");
                jumpTo(WebViewActivity.class, extras);
                break;
            case R.id.layout_about_us://关于我们
                extras = new Bundle();
                extras.putString("url", ApiUrls.PAGE_URL_TYPE_5);
                extras.putString("title", "关于我们");
                jumpTo(WebViewActivity.class, extras);
                break;
            case R.id.layout_call_custom_service://联系客服
                callPhone("01000000000");
                break;
            case R.id.layout_clear_cache: //清除缓存
                // tv_cache is not updated here; the label changes only when the 4103 listener
                // runs.
                CacheManager.getInstance().clearDiskCache(this);
                break;
            case R.id.bt_exit_login: //退出登录
                // Two-button dialog; btnText puts cancel at index 0 and confirm at index 1.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("是否退出登录？")
                        .titleLineHeight(48.0f)
                        .titleLineColor(R.color.white)
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextColor(getResources().getColor(R.color.orange_c6))
                        .titleTextSize(16.0f)
                        .btnNum(2)
                        .btnText(new String[] {
                                getResources().getString(R.string.cancel), getResources().getString(R.string.confirm)
                        })
                        .btnTextColor(new int[] {
                                getResources().getColor(R.color.text_color),
                                getResources().getColor(R.color.text_color),
                        }).showAnim(null)
                        .dismissAnim(null).show();
                // Listener order matches button order: the first only dismisses, the second logs
                // out.
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[] {
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                        }},
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // Clears every stored preference, including the user_id that the
                                // other screens here send with their requests.
                                SharedPreferencesUtils.clear();
                                // Announces the logout as event 4104 with zero arguments and empty
                                // data before the screen closes.
                                EventBus.getInstance().post(4104,0,0,"");
                                finish();
                            }
                        }
                });
                break;
        }
    }
    /**
     * Created as a field, so it already exists when initContentViews registers it; it reacts only
     * to event 4103.
     */
    EventCallback cacheListener=new EventCallback() {
        @Override
        public void onEvent(int eventId, int arg1, int arg2, Object data) {
            switch (eventId) {
                case 4103: {
                    tv_cache.setText(CacheManager.getInstance().getCacheSize(MoreActivity.this));
                    break;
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
        // Removes the same instance that was registered, so EventBus no longer holds this activity
        // after it is destroyed.
        EventBus.getInstance().unregister(4103,cacheListener);
    }
}

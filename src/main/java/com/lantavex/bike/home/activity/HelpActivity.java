/*
 * Shows the bike number, start time and end time passed in the launching intent, and offers two
 * rows for reporting a problem. Each row opens its own screen with the bike number. The Butter
 * Knife binding made in initContentViews is released in onDestroy.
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
import com.lantavex.bike.R;

import java.util.Locale;

import org.json.JSONException;

/**
 * 求助界面
 */
public class HelpActivity extends TitleBarActivity {

    @BindView(R.id.tv_bicycle_number)
    TextView tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;

    private String bicycleNumber;
    private Unbinder unbinder;
    private Bundle extras;
    private String createDate;
    private String endDate;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        // Binding fills the @BindView fields, so it has to come before the setText calls below.
        unbinder = ButterKnife.bind(this);
        //获取intent传递过来的单车编号
        bicycleNumber = getIntent().getStringExtra("bicycleNumber");
        //创建时间
        createDate = getIntent().getStringExtra("createDate");
        //结束时间
        endDate = getIntent().getStringExtra("endDate");
        // A missing extra prints as the text null. For example, bicycleNumber "A12" gives "单车编号
        // A12".
        tvBicycleNumber.setText(String.format(Locale.CHINA, "单车编号 %s", bicycleNumber));
        tvStartTime.setText(String.format(Locale.CHINA, "开始时间 %s", createDate));
        tvEndTime.setText(String.format(Locale.CHINA, "结束时间 %s", endDate));
    }

    @OnClick({R.id.rl_fault, R.id.rl_other})
    void onClick(View view) {
        // Both branches send the same two extras in a fresh Bundle and differ only in the screen
        // they open.
        switch (view.getId()) {
            case R.id.rl_fault:
                // FaultFindingActivity and OtherActivity read "number" only when "isOther" is true.
                extras = new Bundle();
                extras.putBoolean("isOther", true);
                extras.putString("number", bicycleNumber);
                jumpTo(FaultFindingActivity.class, extras);
                break;
            case R.id.rl_other:
                extras = new Bundle();
                extras.putBoolean("isOther", true);
                extras.putString("number", bicycleNumber);
                jumpTo(OtherActivity.class, extras);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initContentViews never reached bind. The binding throws if it is
        // unbound twice, so this runs once per activity.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

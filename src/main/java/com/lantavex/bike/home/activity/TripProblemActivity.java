/*
 * Shows the bike number, start time and end time of a trip passed as the serializable "data"
 * extra. Two rows open a fault report screen or an other-problem screen. When no trip is passed,
 * the labels keep their layout text. Both rows still open their screens in that case, with isOther
 * false and a null number. The Unbinder from ButterKnife.bind is released in onDestroy.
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
import com.lantavex.bike.menu.model.TripsModel;

import java.util.Locale;

import org.json.JSONException;

public class TripProblemActivity extends TitleBarActivity {
    @BindView(R.id.tv_bicycle_number)
    TextView  tvBicycleNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_fault)
    RelativeLayout rlFault;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;
    private TripsModel trip;
    private Unbinder unbinder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_trip_problem;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("客户服务");
        unbinder = ButterKnife.bind(this);
        // A missing extra gives null here, which skips showTrip and leaves trip null for the click
        // handler.
        trip = (TripsModel) getIntent().getSerializableExtra("data");
        if (trip != null){
            showTrip();
        }
    }

    private void showTrip() {
        // Each label is a fixed prefix plus the model value through %s, so a null value shows as
        // "null".
        tvBicycleNumber.setText(String.format(Locale.CHINA,"单车编号 %s",trip.getBicycleNumber()));
        tvStartTime.setText(String.format(Locale.CHINA,"开始时间 %s",trip.getCreateDate()));
        tvEndTime.setText(String.format(Locale.CHINA,"结束时间 %s",trip.getDateTime()));
    }

    @OnClick({R.id.rl_fault, R.id.rl_other})
    void onClick(View view) {
        switch (view.getId()) {
            // Both branches pass the trip's bike number with isOther true, or, without a trip, let the
            // report scan it; only the target screen differs.
            case R.id.rl_fault:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isOther", trip != null);
                bundle1.putString("number", trip != null ? trip.getBicycleNumber() : null);
                jumpTo(FaultFindingActivity.class, bundle1);
                break;
            case R.id.rl_other:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOther", trip != null);
                bundle.putString("number", trip != null ? trip.getBicycleNumber() : null);
                jumpTo(OtherActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initContentViews did not run, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

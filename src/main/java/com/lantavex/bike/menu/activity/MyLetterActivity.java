/*
 * Shows the user's credit screen. A stored credit score drives a three-second progress-ring
 * animation, while a server request fills in the evaluation time, score text and ranking. Setup
 * runs in initContentViews after ButterKnife binds the views. The request callback and the
 * animator both touch bound views, so onDestroy unbinds and cancels the animator, and the callback
 * returns early once its views are null. Three links open the history, rule-explanation and
 * negative-record screens, each with its own extras.
 */
package com.lantavex.bike.menu.activity;

import net.RequestCall;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.lantavex.bike.view.RoundProgressBar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLetterActivity extends TitleBarActivity {
    @BindView(R.id.tv_letter_history)
    TextView tv_letter_history;
    @BindView(R.id.tv_rule_interpret)
    TextView tv_rule_interpret;
    @BindView(R.id.tv_negative_record)
    TextView tv_negative_record;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_letter_number)
    TextView tv_letter_number;
    @BindView(R.id.tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.rpb_score)
    RoundProgressBar rpb_score;

    /**
     * Read from shared preferences, not from the server reply; it is the animation's end value.
     */
    private int creditScore; //信用评分
    private ValueAnimator scoreAnimator;//进度条动画
    private Unbinder unbinder;
    /**
     * Replaced with a fresh Bundle on every click, so no keys carry over from one screen to the
     * next.
     */
    private Bundle extras; //携带参数

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_letter;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("我的信用");
        unbinder = ButterKnife.bind(this);
        creditScore = SharedPreferencesUtils.getInt("user_credit_score");
        // The request is asynchronous, so the animation below starts at once without waiting for
        // the reply.
        loadCredit();
        // Animates from 0 to the stored score. With the accelerate-decelerate curve, a score of
        // 600 shows about 300 at the 1.5-second midpoint. A stored 0 leaves the ring at 0.
        scoreAnimator = ValueAnimator.ofInt(0, creditScore);
        scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rpb_score.setProgress((int) animation.getAnimatedValue());
            }
        });
        scoreAnimator.setDuration(3000);
        scoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scoreAnimator.start();
    }

    @OnClick({R.id.tv_letter_history, R.id.tv_rule_interpret, R.id.tv_negative_record})
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.tv_letter_history:
                // The history and negative-record screens both receive an int "type" (0 here, 2
                // below). The rule page instead gets a url and a title for the web view.
                extras = new Bundle();
                extras.putInt("type", 0);
                jumpTo(HistoryLetterActivity.class, extras);
                break;
            case R.id.tv_rule_interpret:
                extras = new Bundle();
                extras.putString("url", ApiUrls.PAGE_URL_TYPE_7);
                extras.putString("title", "信用规则解读");
                jumpTo(WebViewActivity.class, extras);
                break;
            case R.id.tv_negative_record:
                extras = new Bundle();
                extras.putInt("type", 2);
                jumpTo(NegativeRecordActivity.class, extras);
                break;
        }
    }

    private void loadCredit() {
        BikeApi.myCredit(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                // unbind in onDestroy sets tv_time to null, so a reply that arrives after the
                // screen closes is dropped instead of touching released views.
                if (tv_time == null) return; // the screen is gone
                JSONObject jsonObject = resultData.getJsonObject();
                jsonObject.optInt("creditScore");
                boolean rankingList = jsonObject.optBoolean("rankingList");
                String evaluationTime = jsonObject.optString("evaluationTime");
                String credit = jsonObject.optString("credit");
                int number = jsonObject.optInt("number");
                tv_time.setText(String.format(Locale.CHINA, "评估时间:%s", evaluationTime));
                tv_letter_number.setText(String.format(Locale.CHINA, "信用分 %s", credit));
                // When rankingList is true and number is 5, the text congratulates the user on
                // rank 5. Otherwise a fixed message is shown and number is ignored.
                tv_ranking.setText(rankingList ? String.format(Locale.CHINA, "恭喜你，上月您的信用增长排%d名", number) : "很遗憾,上月你的信用没有进入排行榜");
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                // A failure only shows a toast; the labels keep their layout defaults.
                ToastUtils.with(MyLetterActivity.this).show(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancelling stops further frames from calling setProgress on rpb_score, which unbind has
        // just set to null.
        if (scoreAnimator != null) {
            scoreAnimator.cancel();
        }
    }
}

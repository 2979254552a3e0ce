/*
 * Shows a 20-second unlock progress screen for an order while the server opens the bike.
 * initContentViews binds the views, starts a one-second warm-up animation to 5% and calls
 * requestUnlock. When that request succeeds it stores the unlock record id and starts the
 * countdown, whose ticks move the label and the bar and, at the tick that reaches 1, call
 * queryUnlockStatus. Either that query or event 4099 from the event bus shows the success image
 * and closes the screen after 600 ms, while a request error shows the message and closes at once.
 */
package com.lantavex.bike.home.activity;

import net.RequestCall;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.model.CheckUnlockModel;
import com.lantavex.bike.view.MagicProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlLockActivity extends TitleBarActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_un_lock;
    }

    private Unbinder unbinder;

    @BindView(R.id.magic_progress)
    MagicProgressBar magic_progress;
    @BindView(R.id.iv_unlock_success)
    ImageView iv_unlock_success;
    @BindView(R.id.tv_unlocking_progress)
    TextView tv_unlocking_progress;

    @BindView(R.id.layout_unclock_view)
    LinearLayout layout_unclock_view;

    /**
     * Created once in initContentViews, but only started after the unlock request succeeds.
     */
    private UnlockCountDownTimer countdownTimer;
    private boolean animating;
    private String unlockRecordId;
    private String orderNumber;

    private static final String TAG = "UnlLockActivity";

    /**
     * Counts down from 20 once the timer starts; onTick turns it into the percent label and uses
     * it to decide when to query the server.
     */
    private int remainingTicks = 0;

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("正在开锁");
        unbinder = ButterKnife.bind(this);
        orderNumber = getIntent().getStringExtra("order_number");
        // Makes the bar half the screen width and 8 pixels high, overriding the layout's values.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) magic_progress.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(UnlLockActivity.this) / 2;
        layoutParams.height = 8;
        magic_progress.setLayoutParams(layoutParams);

        // 20000 ms in 1000 ms steps gives about 20 ticks, matching the 20 that requestUnlock puts
        // in remainingTicks.
        countdownTimer = new UnlockCountDownTimer(20000, 1000);
        startProgressAnimation();
        requestUnlock();
        //监听开锁成功事件
        EventBus.getInstance().register(4099, unlockSuccessListener);
    }

    private void requestUnlock() {

        BikeApi.unlock(SharedPreferencesUtils.getInt("user_id"), orderNumber, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
                // The response can arrive after the screen has closed; starting the timer then
                // would touch released views.
                if (destroyed) return;
                JSONObject jsonObject = result.getJsonObject();
                // optString returns an empty string when id is absent, and then onTick never
                // queries the status.
                unlockRecordId = jsonObject.optString("id");
                // Reset before start so each run counts the full 20 steps.
                remainingTicks = 20;
                countdownTimer.start();
            }

            @Override
            public void onError(RequestCall e, String s) {
                super.onError(e, s);
                ToastUtils.with(UnlLockActivity.this).show("" + s);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Has to use the same listener instance as register, or the event bus keeps this screen's
        // callback.
        EventBus.getInstance().unregister(4099, unlockSuccessListener);
    }

    /**
     * Drives the progress display once per second; onFinish is empty, so the countdown ending by
     * itself does nothing.
     */
    class UnlockCountDownTimer extends CountDownTimer {


        public UnlockCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The decrement comes first: the first tick gives 19 and a label of (20-19)*100/20 =
            // 5%, and the tick that reaches 1 shows 95%.
            remainingTicks--;
            tv_unlocking_progress.setText("开锁中" + (20 - remainingTicks) * 100 / 20 + "%");
            // Adds 0.05 on the ticks that reach 19 down to 2, which is 18 steps, so starting from
            // the 0.05 warm-up the bar tops out at 0.95; the null check skips a cleared binding.
            if (remainingTicks > 1 && magic_progress != null) {
                magic_progress.setSmoothPercent(magic_progress.getPercent() + 0.05f);
            }

            // At most one status query per run, at remainingTicks 1, and only when the unlock
            // request returned a record id.
            if (remainingTicks == 1 && !TextUtils.isEmpty(unlockRecordId)) {
                queryUnlockStatus();
            }
        }
    }

    private void startProgressAnimation() {

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator percentAnimator;
        // Animates the bar's percent property from 0 to 0.05 over one second, the same step each
        // timer tick adds later.
        percentAnimator = ObjectAnimator.ofFloat(magic_progress, "percent", 0f, 0.05f);
        set.playTogether(percentAnimator);

        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.setInterpolator(new AccelerateInterpolator());
        set.start();

    }

    /**
     * Handles event 4099, an unlock confirmation that arrives through the event bus instead of the
     * status query. It cancels the countdown so no query follows, shows the success image, and
     * after 600 ms returns RESULT_OK and closes.
     */
    EventCallback unlockSuccessListener = new EventCallback() {
        @Override
        public void onEvent(int what, int arg1, int arg0, Object object) {
            switch (what) {
                case 4099:
                    if (countdownTimer != null) {
                        countdownTimer.onFinish();
                        countdownTimer.cancel();
                    }
                    layout_unclock_view.setVisibility(View.GONE);
                    iv_unlock_success.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    }, 600);


                    try {
                        // A payload that is not valid JSON is caught and printed, after the close
                        // has already been scheduled.
                        JSONObject jsonObject = new JSONObject(object.toString());
                        CheckUnlockModel model = new CheckUnlockModel();
                        model.setBicycleNumber(jsonObject.optString("bicycleNumber"));
                        model.setConsumeCalorie(jsonObject.optInt("consumeCalorie"));
                        model.setId(jsonObject.optInt("id"));
                        model.setPrice(jsonObject.optDouble("price"));
                        model.setRidingTime(jsonObject.optInt("ridingTime"));
                        model.setCyclingDistanceLong(jsonObject.optInt("cyclingDistanceLong"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Asks the server whether the bike unlocked. On success it shows the success image (while the
     * screen is there), posts event 4101 with the response, stores is_start_cycling = 2 and closes
     * after 600 ms. On error it shows the message and closes.
     */
    private void queryUnlockStatus() {
        BikeApi.checkUnlockSuccess(SharedPreferencesUtils.getInt("user_id"), unlockRecordId, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
                JSONObject jsonObject = result.getJsonObject();
                CheckUnlockModel model = new CheckUnlockModel();
                model.setBicycleNumber(jsonObject.optString("bicycleNumber"));
                model.setConsumeCalorie(jsonObject.optInt("consumeCalorie"));
                model.setId(jsonObject.optInt("id"));
                model.setPrice(jsonObject.optDouble("price"));
                model.setRidingTime(jsonObject.optInt("ridingTime"));
                model.setCyclingDistanceLong(jsonObject.optInt("cyclingDistanceLong"));
                // Once the screen is destroyed the view changes are skipped, but the event post
                // and the stored flag below still happen.
                if (!destroyed) {
                    layout_unclock_view.setVisibility(View.GONE);
                    iv_unlock_success.setVisibility(View.VISIBLE);
                }
                // Event 4101 carries the raw response to its subscribers, and is_start_cycling is
                // then stored as 2 in shared preferences.
                EventBus.getInstance().post(4101, 0, 0, result.getJsonObject());
                SharedPreferencesUtils.putInt("is_start_cycling", 2);
                // The 600 ms delay lets the success image show before finish; unlike the 4099
                // path, no result code is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 600);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(RequestCall e, String s) {
                super.onError(e, s);
                ToastUtils.with(UnlLockActivity.this).show("" + s);
                // Any error closes the screen; no retry is made here.
                finish();
            }
        });
    }
}

/*
 * Base activity that locks screens to portrait, records display metrics, and joins each screen to
 * an app-wide close broadcast and the EventCenter listener list. onCreate sets up the receiver,
 * optional bus registration, metrics, the ViewFinder and an EventListener that forwards to the
 * overridable onEvent and onRefresh hooks. onDestroy undoes the same steps, guarded by viewHelper
 * so that an early-finished launch skips them. Subclasses choose features by overriding
 * needCloseReceiver and needEventBus, and get shared helpers for view lookup, navigation, dialing
 * and one reusable loading dialog.
 */
package com.dralalia.xldutils.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.dialog.ProgressDialog;
import com.dralalia.xldutils.event.Event;
import com.dralalia.xldutils.event.EventCenter;
import com.dralalia.xldutils.event.EventListener;
import com.dralalia.xldutils.inject.ViewInjector;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.view.helper.ViewFinder;

/**
 * Activity基类，主要是处理一些公共的方法
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected float density;

    protected int densityDpi;

    protected int screenHeight;

    protected int screenWidth;

    protected Context activity;

    protected boolean destroyed = false;

    public String closeAction;

    protected ViewFinder viewHelper;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // When the app already has a task and the launcher starts this activity again with
        // MAIN/LAUNCHER, the new instance closes itself so the existing task is shown instead of a
        // duplicate; the early return leaves viewHelper null, which onDestroy checks.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // The action embeds the package name, so sendCloseBroadcast reaches the closeReceiver of
        // activities that built the same string from the same package.
        closeAction = String.format("cn.sinata.ba " +
                "se.%s.all.close", getPackageName());
        // needCloseReceiver must give the same answer here and in onDestroy, or the receiver is
        // left registered or unregistered without having been registered.
        if (needCloseReceiver()) {
            registerReceiver(closeReceiver, new IntentFilter(closeAction));
        }

        if (needEventBus()) {
            EventCenter.register(this);
        }
        //获取分辨率及像素信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;// 屏幕密度 0.75 / 1.0 / 1.5 / 2.0
        densityDpi = dm.densityDpi;// 屏幕密度dpi 120 / 160 / 213 / 320
        screenHeight = DensityUtil.getScreenHeight(this);
        screenWidth = DensityUtil.getScreenWidth(this);
        activity = this;
        destroyed = false;
        viewHelper = new ViewFinder(this);
        // The listener relays EventCenter callbacks to this activity's hooks and is removed in
        // onDestroy, so a finished activity stops receiving them.
        eventListener = new EventListener() {
            @Override
            public void onEvent(Event.Message event) {
                super.onEvent(event);
                BaseActivity.this.onEvent(event);
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                BaseActivity.this.onRefresh();
            }
        };
        EventCenter.addListener(eventListener);
    }

    //多个页面进行整个程序的关闭受用
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only an intent carrying this activity's close action finishes it; a null intent
                // or any other action is ignored.
                if (TextUtils.equals(intent.getAction(), closeAction)) {
                    finish();
                }
            }
        }
    };

    /**
     * Null until onCreate assigns it; closeReceiver, by contrast, is built at construction and so
     * already exists when onCreate registers it.
     */
    protected EventListener eventListener = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewInjector.unbind(this);
        // onCreate finished early (a second launcher start): nothing below was set up.
        if (viewHelper == null) {
            return;
        }

        if (needEventBus()) {
            EventCenter.unregister(this);
        }

        if (needCloseReceiver()) {
            unregisterReceiver(closeReceiver);
        }

        // Glide's memory cache is cleared only when onDestroy runs on the main thread; otherwise
        // that step is skipped.
        if (Util.isOnMainThread()) {
            Glide.get(this).clearMemory();
        }
        viewHelper.clear();
        // After this, showLoadingDialog neither creates nor shows a dialog, and late async
        // callbacks can check the flag.
        destroyed = true;
        EventCenter.removeListener(eventListener);
        dismissLoadingDialog();
    }

    /**
     * Hook with default true: every subclass joins the close broadcast unless it overrides this.
     */
    protected boolean needCloseReceiver() {
        return true;
    }

    /**
     * Hook with default false: return true to register with EventCenter in onCreate and unregister
     * in onDestroy.
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * Finishes each live activity that registered closeReceiver for this action, this one
     * included.
     */
    protected void sendCloseBroadcast() {
        sendBroadcast(new Intent(closeAction));
    }

    /**
     * Called through eventListener for each EventCenter message; empty by default.
     */
    protected void onEvent(Event.Message event) {
    }

    /**
     * 更新显示
     */
    protected void onRefresh() {
    }

    /**
     * 获取控件
     */
    protected <T extends View> T findView(int id) {
        // Delegates to ViewFinder, so it needs onCreate to have created viewHelper.
        return viewHelper.find(id);
    }

    /**
     * 页面跳转
     */
    protected void jumpTo(Class<?> activityClass) {
        jumpTo(activityClass, null);
    }

    /**
     * 页面跳转
     */
    protected void jumpTo(Class<?> activityClass, Bundle args) {
        Intent intent = new Intent(this, activityClass);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    /**
     * 拨打电话
     */
    protected void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A null number or one of 10 characters or fewer opens the dialer with nothing filled in;
        // an 11-character number is passed as a tel: URI.
        if (phone != null && phone.length() > 10) {
            intent.setData(Uri.parse("tel:" + phone));
        }
        startActivity(intent);
    }

    /**
     * 带返回的跳转
     */
    protected void jumpToForResult(Class<?> activityClass, int requestCode) {
        jumpToForResult(activityClass, null, requestCode);
    }

    protected void jumpToForResult(Class<?> activityClass, Bundle args, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showLoading() {
        showLoadingDialog("");
    }

    protected void showLoadingDialog(CharSequence msg) {
        showLoadingDialog(msg, false);
    }

    /**
     * One dialog is created lazily and reused: each call updates its message and outside-touch
     * cancel flag, and show is skipped while it is already visible.
     */
    protected void showLoadingDialog(CharSequence msg, boolean cancel) {
        if (!destroyed) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.Theme_ProgressDialog);
            }
            progressDialog.setCanceledOnTouchOutside(cancel);
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden; onDestroy calls it so
     * the dialog goes with the activity.
     */
    protected void dismissLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching the activity while a view holds focus hides the soft keyboard and
        // returns that result instead of passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reads the status bar dimension id from the platform's internal R$dimen class by reflection;
     * any failure prints the stack trace and returns 0.
     */
    protected int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenObject = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height")
                    .get(dimenObject).toString());
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}

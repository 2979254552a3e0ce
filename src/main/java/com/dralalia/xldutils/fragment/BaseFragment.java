/*
 * Base support-library fragment that records the host activity as its context and the screen width
 * on attach. It gives subclasses helpers: lazily opened shared preferences, typed view lookup, a
 * reused progress dialog and toast, and shortcuts for starting activities with optional extras or
 * for a result. The helpers that use context need onAttach to have run first.
 */
package com.dralalia.xldutils.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnpersano.supertoasts.SuperToast;
import com.dralalia.xldutils.AppConfig;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.StringUtils;
import com.dralalia.xldutils.dialog.ProgressDialog;

public class BaseFragment extends Fragment {
    protected Context context;
    protected int screenWidth;
    protected SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private SuperToast toast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the activity itself, so the dialogs and toasts built from it get an activity
        // context.
        this.context = activity;
        this.screenWidth = DensityUtil.getScreenWidth(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Opens the preferences file once and caches it. The file name is AppConfig.prefsName, or the
     * app's package name when that is empty. Needs context, so it must be called after onAttach.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            String prefsName = StringUtils.isEmpty(AppConfig.prefsName) ? context.getPackageName() : AppConfig.prefsName;
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Unchecked cast to the type the caller expects, so a mismatch fails with ClassCastException
     * at the call site. getView is null before onCreateView returns a view and after the view is
     * destroyed.
     */
    public final <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    /**
     * A missing key reads as an empty string.
     */
    protected String getPrefString(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * A missing key reads as false.
     */
    protected boolean getPrefBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    /**
     * Removes every key in the file; apply writes the change asynchronously.
     */
    protected void clearPrefs(){
        getPrefs().edit().clear().apply();
    }

    protected void showProgress() {
        showProgressMessage("");
    }

    protected void showProgressMessage(CharSequence msg) {
        showProgressDialog(msg, false);
    }

    /**
     * Reuses a single dialog. The first call creates it with the progress theme; later calls only
     * update the message and the outside-touch flag. show is skipped while the dialog is visible,
     * so repeated calls never stack dialogs. Does nothing before attach.
     */
    protected void showProgressDialog(CharSequence msg, boolean cancelable) {
        if (context != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.Theme_ProgressDialog);
            }
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) progressDialog.show();

        }
    }

    protected void hideProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * The toast is created once, with a 1000 ms duration and text size 14. A call while it is
     * still showing replaces the text but does not show it again.
     */
    public void showToast(String msg){
        if(context != null) {
            if(toast == null){
                toast = new SuperToast(context);
                toast.setDuration(1000);
                toast.setTextSize(14);
            }
            toast.setText(msg);

            if (!toast.isShowing()) {
                toast.show();
            }
        }
    }

    protected void openActivity(Class<?> targetActivity) {
        openActivityWithBundle(targetActivity, null);
    }

    /**
     * A null bundle adds no extras to the intent.
     */
    protected void openActivityWithBundle(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(context, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> targetActivity, int requestCode) {
        openActivityForResultWithBundle(targetActivity, null, requestCode);
    }

    /**
     * Started through the fragment, so the result arrives in this fragment's onActivityResult with
     * requestCode.
     */
    protected void openActivityForResultWithBundle(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


}

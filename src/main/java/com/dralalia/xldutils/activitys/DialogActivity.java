/*
 * Dialog-style base activity: the window spans the full width with content height, closes on
 * outside touch by default, and plays an exit animation on finish.
 */
package com.dralalia.xldutils.activitys;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.dralalia.xldutils.R;

/**
 * 封装一些统一的特性
 */
public abstract class DialogActivity extends BaseActivity {

	/**
	 * 子类弹出时的动画
	 * */
	protected int getExitAnimation() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// setFinishOnTouchOutside exists from API 11, so older versions keep the default.
		if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(true);
		}
	}

	protected void enableFinishOnTouchOutside(boolean enable) {
		if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(enable);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// A zero from getExitAnimation falls back to R.anim.popup_out; any other value is used as
		// the exit animation.
		int exitAnimation = getExitAnimation();
		System.err.println("-------" + exitAnimation);
		overridePendingTransition(0, exitAnimation == 0 ? R.anim.popup_out : exitAnimation);
	}
	
}

/*
 * Lays out each screen as a navigation bar, a divider line and a content area. onCreate sets the
 * shared layout, runs ActivitySetup, then initTitleBar, which measures the bar, inflates the
 * subclass layout from getContentLayoutId into the root linear layout, and only then calls
 * initContentViews, so subclasses can look up their views there. The remaining methods forward to
 * the NavigationBar or the content layout and need onCreate to have run first. A JSONException or
 * IllegalAccessException from setup is printed and swallowed, so the screen can be left partly set
 * up.
 */
package com.dralalia.xldutils.activitys;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.view.NavigationBar;

import org.json.JSONException;

/**
 * 标题栏布局
 */

public abstract class TitleBarActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private LinearLayout contentLayout;
    private View dividerLine;
    private boolean dividerVisible = false;
    /**
     * Taken from a measure pass before layout, so it is the bar's natural height.
     */
    private int navBarHeight = 0;
    /**
     * Stays zero until the first global layout pass has finished.
     */
    protected int measuredNavBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar);
        com.dralalia.xldutils.support.ActivitySetup.apply(this);
        try {
            initTitleBar();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() throws JSONException, IllegalAccessException {
        navigationBar = findView(R.id.navigationBar);
        // An UNSPECIFIED spec with size 0 lets the bar report its natural size before it has been
        // laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        navigationBar.measure(spec, spec);
        navBarHeight = navigationBar.getMeasuredHeight();
        navigationBar.getMeasuredWidth();

        navigationBar.setUp();
        contentLayout = findView(R.id.rootView);
        dividerLine = findView(R.id.line);

        View contentView = View.inflate(this, getContentLayoutId(), null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // Index 2 places the content after the layout's first two children, and weight 1 lets it
        // take the space they leave.
        contentLayout.addView(contentView, 2, params);
        // Must run after addView, or findView would not find the subclass's views.
        initContentViews();

        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the height is recorded once, after the first
                // layout.
                navigationBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                measuredNavBarHeight = navigationBar.getMeasuredHeight();
            }
        });
        // The divider line starts hidden, and setLineVisible(true) shows it.
        setLineVisible(false);
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContentViews() throws JSONException, IllegalAccessException;

    protected void addContentView(View view) {
        contentLayout.addView(view);
    }

    protected void addContentView(int index, View view) {
        contentLayout.addView(view, index);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    protected void addContentView(int index, View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, index, params);
    }

    protected void setTipVisible(boolean visible) {
        // GONE also frees the tip's space in the layout.
        viewHelper.getView(R.id.tv_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // true hides the navigation bar, false shows it
    protected void setNavigationBarHidden(boolean hidden) {
        // Changes the bar's visibility directly, unlike showNavigationBar and hideNavigationBar,
        // which go through the bar's own methods.
        navigationBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    //get navigation bar height
    protected int getNavigationBarHeight() {
        // Returns the pre-layout measurement, which does not change when the bar is hidden.
        return navBarHeight;
    }

    @Override
    public void setTitle(CharSequence text) {
        navigationBar.setTitle(text);
    }

    //set navigation bar background color
    public void setNavigationBarColor(int color) {
        navigationBar.setBackgroundColor(color);
    }

    //displays the navigation bar
    protected void showNavigationBar() {
        navigationBar.show();
    }

    //hide the navigation bar
    protected void hideNavigationBar() {
        navigationBar.hide();
    }

    //Remove the navigation bar
    protected void clearNavigationBar() {
        navigationBar.remove();
    }

    public void setLineVisible(boolean visible) {
        dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * set Shadow
     *
     * @param show show
     */
    protected void setNavigationBarShadowVisible(boolean show) {
        navigationBar.setShadowVisible(show);
    }

    protected void setViewClickListener(int viewId, View.OnClickListener listener) {
        viewHelper.setOnClickListener(viewId, listener);
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        navigationBar.setOnLeftClick(listener);
    }

    //sets the left navigation button and its click listener
    protected void setLeftButton(String text, Drawable image, View.OnClickListener listener) {
        navigationBar.setLeftButton(text, listener, image);
    }

    //left navigation button to set the style
    protected void setLeftIcon(Drawable icon, View.OnClickListener listener) {
        navigationBar.setLeftButtonDrawable(icon);
        navigationBar.setOnLeftClick(listener);
    }

    //sets the right navigation button and its click listener
    protected void setRightButton(String text, Drawable background, View.OnClickListener listener) {
        // Only the text, background and listener are passed; the bar's other right-button slots
        // get null.
        navigationBar.setRightButton(text, null, background, null, null, listener);
    }

    //right navigation button image style
    protected void setRightImage(Drawable image) {
        navigationBar.setRightButtonImageView(image);
    }

    /**
     * 右侧显示文字
     * <p>
     * TextView
     *
     * @param text text
     */
    protected void setRightText(String text) {
        navigationBar.setRightButtonText(text);
    }

    //right navigation button to set the style
    protected void setRightIcon(Drawable icon) {
        navigationBar.setRightButtonImageView(icon);
    }

    //set the title bar clickable
    protected void setTitleBarClickable(boolean clickable) {
        navigationBar.setClickable(clickable);
    }

    /**
     * 软键盘失去焦点
     *
     * @param token View
     */
    protected void hideKeyboard(View token) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any attached view in the window serves as the token; flags 0 request no special hide
        // behaviour.
        inputMethodManager.hideSoftInputFromWindow(token.getWindowToken(), 0);
    }
}

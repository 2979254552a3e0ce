/*
 * Stand-in for Flyco Dialog's BaseAlertDialog: an alert dialog's title, content and one to three
 * buttons, set by chained calls. Buttons, their labels, colours and listeners go by position,
 * left to right; a button without a listener closes the dialog. With no title set a default
 * title shows.
 */
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    private static final String DEFAULT_TITLE = "提示";
    private static final String[] DEFAULT_BUTTON_TEXTS = {"取消", "确定", "继续"};
    private static final int DEFAULT_BUTTON_TEXT_COLOR = 0xFF468ED0;
    private static final float WIDTH_SCALE = 0.85f;

    protected String title = DEFAULT_TITLE;
    protected int titleTextColor = 0xFF333333;
    protected float titleTextSize = 17.5f;
    protected String content;
    protected int contentTextColor = 0xFF383838;
    protected float contentTextSize = 15f;
    protected int btnNum = 2;
    private String[] btnTexts = new String[0];
    private int[] btnTextColors = new int[0];
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private LinearLayout buttonRow;

    public BaseAlertDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T title(String title) {
        this.title = title;
        return self();
    }

    public T titleTextColor(int color) {
        titleTextColor = color;
        return self();
    }

    /** In sp. */
    public T titleTextSize(float size) {
        titleTextSize = size;
        return self();
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    /** 1 to 3 buttons. */
    public T btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalArgumentException("btnNum is [1,3]");
        }
        this.btnNum = btnNum;
        return self();
    }

    public T btnText(String... texts) {
        btnTexts = texts;
        return self();
    }

    public T btnTextColor(int... colors) {
        btnTextColors = colors;
        return self();
    }

    /**
     * One listener per button, by position. May be set after show().
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The row of buttons, filled before every show.
     */
    protected View createButtonRow() {
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        return buttonRow;
    }

    /**
     * Labels the buttons and binds their taps.
     */
    protected void bindButtons() {
        buttonRow.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE3E3E3);
                buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setText(i < btnTexts.length ? btnTexts[i] : DEFAULT_BUTTON_TEXTS[i]);
            button.setTextColor(i < btnTextColors.length ? btnTextColors[i] : DEFAULT_BUTTON_TEXT_COLOR);
            final int position = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < listeners.length && listeners[position] != null) {
                        listeners[position].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1f));
        }
    }

    /**
     * Centred, 85% of the screen width, on a transparent window (the content has its own
     * background).
     */
    @Override
    protected void setUpWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_SCALE);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

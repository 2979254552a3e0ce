/*
 * Stand-in for Flyco Dialog's NormalDialog (the library is not served by any registry): a white
 * rounded alert with a title, a line under it, the content and a row of buttons. STYLE_ONE shows
 * the title left-aligned over its line; STYLE_TWO centres title and content and hides the line.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

/**
 * Builds the alert's views once in onCreateView (title, the line under it, content, a grey divider
 * and the button row) and fills them in setUiBeforShow before every show, so changes to style,
 * line or texts made between shows take effect at the next show; a line height that converts to
 * less than one pixel still draws one pixel.
 */
public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private int style = STYLE_ONE;
    private float titleLineHeight = 1f;
    private int titleLineColor = 0xFF61AEDC;
    private TextView titleView;
    private View titleLine;
    private TextView contentView;

    public NormalDialog(Context context) {
        super(context);
    }

    /** STYLE_ONE or STYLE_TWO. */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    /** Height of the line under the title, in dp. */
    public NormalDialog titleLineHeight(float height) {
        titleLineHeight = height;
        return this;
    }

    /** Colour of the line under the title (a colour value). */
    public NormalDialog titleLineColor(int color) {
        titleLineColor = color;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(5));
        root.setBackground(background);

        titleView = new TextView(getContext());
        titleView.setPadding(dp(15), dp(15), dp(15), dp(10));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLine = new View(getContext());
        root.addView(titleLine);

        contentView = new TextView(getContext());
        contentView.setPadding(dp(15), dp(10), dp(15), dp(15));
        contentView.setMinHeight(dp(68));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFE3E3E3);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(createButtonRow(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        boolean centred = style == STYLE_TWO;
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(centred ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);

        titleLine.setVisibility(centred ? View.GONE : View.VISIBLE);
        titleLine.setBackgroundColor(titleLineColor);
        titleLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, dp(titleLineHeight))));

        contentView.setText(content);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        contentView.setGravity(centred ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);

        bindButtons();
    }
}

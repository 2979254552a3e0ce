/*
 * Builds a title bar entirely in code. A frame holds a left text button, a centred single-line
 * title, two right-hand slots (a text button and an image) and a thin divider along the bottom.
 * Callers usually run setUp for a back arrow, then setTitle and one of the right-button setters.
 * Each right setter hides the other slot, so whichever was set last is the one visible. show, hide
 * and remove act on the whole bar.
 */
package com.dralalia.xldutils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.DensityUtil;

/**
 * Title bar: back button on the left, centred title, text or image button on the right and an
 * optional shadow under it. Its child views have no ids, so they never clash with the ids of the
 * screen's own layout.
 */
public class NavigationBar extends FrameLayout {

    /**
     * Spans the bar's full height on the left side and carries the back text and icon.
     */
    private final TextView leftButton;
    private final TextView titleView;
    private final TextView rightButton;
    private final ImageView rightImage;
    /**
     * A 2dp strip along the bottom edge, hidden until setShadowVisible(true).
     */
    private final View shadow;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12dp horizontal padding is converted once and shared by the left button, the right
        // button and the right image, so all three match.
        int padding = DensityUtil.dpToPx(context, 12);
        // This is only a minimum, so the bar can grow taller if a child needs more.
        setMinimumHeight(DensityUtil.dpToPx(context, 48));
        setBackgroundColor(Color.WHITE);

        leftButton = new TextView(context);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(padding, 0, padding, 0);
        leftButton.setTextColor(getResources().getColor(R.color.textColor));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // MATCH_PARENT height makes the whole bar height the tap target. The text starts empty, so
        // the button shows nothing until setUp or setLeftButton.
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.textColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // FrameLayout lays its children on top of each other, so the title is centred on the whole
        // bar regardless of the buttons' widths.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        rightButton.setPadding(padding, 0, padding, 0);
        rightButton.setTextColor(getResources().getColor(R.color.textColor));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Hidden until a right setter shows it. Both right slots use end gravity and would sit on
        // top of each other if both were visible.
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        rightImage = new ImageView(context);
        rightImage.setPadding(padding, 0, padding, 0);
        rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImage.setVisibility(GONE);
        // CENTER_INSIDE shrinks a large icon to fit the bar height and leaves a small one at its
        // own size.
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        shadow = new View(context);
        shadow.setBackgroundColor(getResources().getColor(R.color.dividing_line_color));
        shadow.setVisibility(GONE);
        // Added last, so it is drawn above the other children at the bottom edge.
        addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 2), Gravity.BOTTOM));
    }

    /**
     * Default set-up: a back arrow on the left that finishes the host activity.
     */
    public void setUp() {
        // Takes appcompat's back-arrow drawable as the left icon and leaves any left text in
        // place.
        setLeftButtonDrawable(AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        setOnLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is an Activity only when the bar was built with one. With any other
                // context, such as a wrapper, the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Takes the bar out of its parent.
     */
    public void remove() {
        // A bar with no parent makes this a no-op, so calling remove twice is harmless.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void setShadowVisible(boolean visible) {
        shadow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLeftClick(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Sets the left button's text; a null icon keeps the current one, a null listener the current action.
     */
    public void setLeftButton(String text, OnClickListener listener, Drawable icon) {
        // The text is always set, so passing null clears it even when the icon and listener are
        // kept.
        leftButton.setText(text);
        if (icon != null) {
            setLeftButtonDrawable(icon);
        }
        if (listener != null) {
            setOnLeftClick(listener);
        }
    }

    public void setLeftButtonDrawable(Drawable icon) {
        // Places the icon to the left of the text at its own intrinsic size; null removes it.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Shows the right text button; null arguments leave that part as it is.
     */
    public void setRightButton(String text, Drawable icon, Drawable background, Integer textColor, Float textSize,
                               OnClickListener listener) {
        // Unlike the other arguments, text and listener are always applied. Null text empties the
        // button, and a null listener drops the previous one.
        rightButton.setText(text);
        if (icon != null) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        if (background != null) {
            rightButton.setBackgroundDrawable(background);
        }
        if (textColor != null) {
            rightButton.setTextColor(textColor);
        }
        if (textSize != null) {
            // textSize is in sp, the same unit the constructor used for the default 15.
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        rightButton.setOnClickListener(listener);
        // Hiding the image keeps only one right slot visible. setRightButtonImageView does the
        // same swap the other way.
        rightImage.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * Shows an image on the right instead of the text button.
     */
    public void setRightButtonImageView(Drawable drawable) {
        // The text button keeps its text and listener while hidden, and setRightButtonText brings
        // it back with them.
        rightImage.setImageDrawable(drawable);
        rightButton.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
    }

    /**
     * Shows a text on the right instead of the image.
     */
    public void setRightButtonText(String text) {
        // Only the text and visibility change. Icon, background, colour, size and listener stay
        // from the last setRightButton.
        rightButton.setText(text);
        rightImage.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
    }
}

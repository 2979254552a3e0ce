/*
 * Builds a loading dialog in code: a vertical box holding a spinner and a hidden message TextView,
 * on a rounded fill, set as the dialog's content. setMessage shows the text only when it is
 * non-empty.
 */
package com.dralalia.xldutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralalia.xldutils.utils.DensityUtil;

/**
 * Modal loading dialog: a spinner over a dark rounded box, with a message under it when one is set.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    public ProgressDialog(Context context, int themeResId) {
        // The theme passed in decides the window style; the box only sets its own background.
        super(context, themeResId);
        // Example: 16dp is 48px at density 3, and the message sits half that, 24px, below the
        // spinner.
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dpToPx(context, 8));
        box.setBackgroundDrawable(background);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, padding / 2, 0, 0);
        // Hidden at first, so without setMessage only the spinner shows.
        messageView.setVisibility(View.GONE);
        box.addView(messageView);
        setContentView(box);
    }

    /**
     * An empty message hides the text.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // TextUtils.isEmpty treats null as empty too.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Masks the middle of a phone number before a TextView shows it. The String overload of setText
 * hands the work to mask.
 */
package com.lantavex.bike.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows a phone number with its middle digits hidden: "13812345678" becomes "138****5678".
 * The first 3 and the last 4 characters stay; shorter text is shown as it is.
 */
public class EncryptTextView extends AppCompatTextView {

    public EncryptTextView(Context context) {
        super(context);
    }

    public EncryptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EncryptTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the number masked. A null number shows nothing.
     */
    public void setText(String phone) {
        // The cast selects TextView's setText(CharSequence). Without it, the call would resolve
        // back to this overload and recurse without end.
        setText((CharSequence) mask(phone));
    }

    /**
     * Replaces every character between the first 3 and the last 4 with '*'.
     */
    static String mask(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder masked = new StringBuilder(phone);
        // The bound is length − 4. For 11 characters, i runs from 3 to 6 and gives four stars. For
        // 7 characters or fewer the loop never runs, so "1234567" stays as it is.
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }
}

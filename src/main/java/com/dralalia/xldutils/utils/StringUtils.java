/*
 * Small text helpers: an emptiness check that accepts null, a formatter for amounts with two
 * decimals, and a way to colour part of a string.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Null and zero-length text both count as empty.
        return TextUtils.isEmpty(text);
    }

    /**
     * Two decimals with a dot, no currency sign, e.g. 12.5 gives "12.50" (Double.parseDouble reads it back).
     */
    public static String formatMoney(double money) {
        // Locale.US keeps a dot where the device locale might write a comma, and adds no grouping;
        // for example, 1234.5 gives "1234.50".
        return String.format(Locale.US, "%.2f", money);
    }

    /**
     * The text with the characters [start, end) in the given colour resource.
     */
    public static CharSequence getColoredText(Context context, String text, int start, int end, int colorResId) {
        SpannableString spannable = new SpannableString(text);
        // start and end are character offsets into text, and values outside it make setSpan throw.
        // For example, ("Total 5", 6, 7) colours only the 5.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

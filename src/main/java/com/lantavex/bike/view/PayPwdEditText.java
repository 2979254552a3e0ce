/*
 * Turns an EditText into a row of character boxes. Input comes from a number keypad and a length
 * filter that caps the text at the box count. Each change triggers a redraw and, once the count is
 * reached, the finish callback. onDraw replaces the normal text rendering with split lines and one
 * centred glyph per box. initStyle can change the box count, so it rebuilds the filter along with
 * the paints.
 */
package com.lantavex.bike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

/**
 * A code input drawn as a row of boxes, one character per box (digits, or dots when the code is
 * hidden). When every box is filled the OnTextFinishListener gets the whole code.
 */
public class PayPwdEditText extends AppCompatEditText {

    private static final String DOT = "●";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number of boxes, which is also the maximum length. It must be positive, because onDraw
     * divides the width by it.
     */
    private int length = 6;
    /**
     * The default shows dots until setShowPwd(false) is called.
     */
    private boolean showPwd = true;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        super(context);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        // The filter rejects input past length, so the text never holds more characters than there
        // are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The redraw is needed because onDraw reads getText directly.
                invalidate();
                // This fires every time the text reaches full length: deleting the last digit and
                // typing it again reports the code a second time. The empty text from clearText
                // never fires it.
                if (s.length() == length && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgDrawableRes     background of the row of boxes
     * @param length            number of boxes (characters)
     * @param splitLineWidth    width of the lines between the boxes, in px
     * @param splitLineColorRes colour resource of those lines
     * @param textColorRes      colour resource of the characters
     * @param textSizeSp        text size in sp
     */
    public void initStyle(int bgDrawableRes, int length, float splitLineWidth, int splitLineColorRes, int textColorRes, int textSizeSp) {
        setBackgroundResource(bgDrawableRes);
        this.length = length;
        // Replaces the filter built in init, so the new length caps further input.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        linePaint.setStrokeWidth(splitLineWidth);
        linePaint.setColor(getResources().getColor(splitLineColorRes));
        textPaint.setColor(getResources().getColor(textColorRes));
        // The size is converted from sp to px, because Paint takes pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * true shows a dot for each character, false the characters themselves.
     */
    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
        invalidate();
    }

    /**
     * Takes the focus and opens the soft keyboard.
     */
    public void setFocus() {
        // The view is made focusable first, because requestFocus fails on a view that cannot take
        // focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public String getPwdText() {
        return getText().toString();
    }

    public void clearText() {
        setText("");
    }

    /**
     * Draws the split lines and one character centred in each box instead of the usual text and
     * cursor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is skipped, so TextView's own text and cursor are not drawn, but the
        // background is still painted by View.draw. For example, a width of 600 and length 6 give
        // 100 px boxes, with lines at 100 to 500 and character i centred at 100i + 50.
        float boxWidth = (float) getWidth() / length;
        for (int i = 1; i < length; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, getHeight(), linePaint);
        }
        String text = getText().toString();
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs.
        // For example, ascent −30 and descent 8 give a baseline at h/2 + 11.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < text.length(); i++) {
            String c = showPwd ? DOT : String.valueOf(text.charAt(i));
            canvas.drawText(c, boxWidth * i + boxWidth / 2f, baseline, textPaint);
        }
    }

    /**
     * Told the whole code once every box is filled.
     */
    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }
}

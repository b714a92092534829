package com.android.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.gardelix.easytelugu.keyboard.utils.SessionManager;

/**
 * Draws the key labels in the theme's foreground colour from SessionManager, read on each draw,
 * so invalidateAllKeys() shows a newly saved theme. The layouts give the view a transparent
 * keyTextColor, so the labels of the base class don't show under these.
 */
public class LatinKeyboardView extends KeyboardView {

    /**
     * Reused across draws; only colour and text size change per key.
     */
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a stored colour it cannot parse,
        // which ends this draw.
        mLabelPaint.setColor(Color.parseColor(new SessionManager(getContext()).getForegroundColor()));
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.label == null) {
                continue;
            }
            String label = key.label.toString();
            // Single letters show in upper case while shifted, as in the base class.
            if (isShifted() && label.length() < 3 && Character.isLowerCase(label.charAt(0))) {
                label = label.toUpperCase();
            }
            // Sizes are in sp: one-character labels at 22, longer ones at 14. At scaledDensity 2
            // that is 44 and 28 px.
            mLabelPaint.setTextSize((label.length() > 1 ? 14 : 22) * scaledDensity);
            // Centres the text vertically. Ascent is negative, so height 100, ascent -30 and
            // descent 8 give key.y + 61.
            float baseline = key.y + (key.height - mLabelPaint.ascent() - mLabelPaint.descent()) / 2f;
            // Key coordinates leave out the view's padding, so it is added back.
            canvas.drawText(label, getPaddingLeft() + key.x + key.width / 2f, getPaddingTop() + baseline, mLabelPaint);
        }
    }
}

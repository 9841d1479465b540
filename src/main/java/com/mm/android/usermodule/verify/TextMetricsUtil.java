package com.mm.android.usermodule.verify;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * These helpers use FontMetrics top and bottom, not ascent and descent. Methods that take a size
 * set it on the paint, and it stays set for later drawing with that paint.
 */
public class TextMetricsUtil {

    /**
     * Returns "y" moved up by the font's bottom metric at the given text size.
     */
    public static float offsetByDescent(float y, TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return y - fm.bottom;
    }
    /**
     * To display text centered at a given point you need to add the height excluding descent and divide by 2,
     * then offset that by the "descent"
     */
    public static float centerTextVertically(float y, TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With a top of -20 and a bottom of 5, the height is 25 and the baseline is y + 12.5 - 5 =
        // y + 7.5.
        return y + (fm.bottom - fm.top)/2f - fm.bottom;
    }

    /**
     * To display text centered at a given point you need to add the height excluding descent and divide by 2,
     * then offset that by the "descent"
     */
    public static float centerTextVerticallyAtSize(float y, TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return y + (fm.bottom - fm.top)/2f - fm.bottom;
    }
    /**
     * To display text with top aligned with "y" you need to subtract the "ascent".
     */
    public static float offsetByAscent(float y, TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The top value is negative, so this moves the baseline below y.
        return y - fm.top;
    }

    public static float getDescent(TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom;
    }

    public static float getTextHeight(TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    public static float measureTextWidth(String text, TextPaint paint, int textSize) {
        // Null or empty text returns 0 and leaves the paint's size unchanged.
        if (text == null || text.isEmpty()) {
            return 0;
        }
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}

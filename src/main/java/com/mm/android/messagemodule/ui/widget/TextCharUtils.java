/*
 * Static helpers for classifying and normalising characters in mixed CJK and ASCII text, and for
 * measuring its drawn width with a Paint. Each classifier tests one char against fixed ranges or
 * Unicode blocks and holds no state, so the helpers can be called in any order.
 */
package com.mm.android.messagemodule.ui.widget;

import android.graphics.Paint;

public class TextCharUtils {
    public TextCharUtils() {
    }

    /**
     * Maps the ideographic space U+3000 to ' ', and full-width forms U+FF01 to U+FF5E to ASCII by
     * subtracting 0xFEE0. For example, U+FF21 becomes 'A'. Throws on a null text.
     */
    public static String toHalfWidth(String text) {
        char[] c = text.toCharArray();

        for(int i = 0; i < c.length; ++i) {
            // The block check admits U+3000 and all of U+FF01 to U+FF5E, so it only skips
            // characters that neither branch would change.
            if (isCjkPunctuation(c[i])) {
                if (c[i] == 12288) {
                    c[i] = 32;
                } else if (c[i] > '\uff00' && c[i] < '｟') {
                    c[i] -= '\ufee0';
                }
            }
        }

        return new String(c);
    }

    /**
     * Returns 0 for null or empty text or a null paint. Otherwise it returns the sum of the
     * per-character widths from Paint.getTextWidths.
     */
    public static int measureTextWidth(String text, Paint paint) {
        int w = 0;
        if (text != null && !text.equals("") && paint != null) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            float sum = 0;
            for (float width : widths) {
                // Summed as float and truncated to int once at the end. For example, three
                // widths of 7.6 sum to 22.
                sum += width;
            }
            w = (int) sum;
        }
        return w;
    }

    /**
     * True for the printable ASCII characters that are not letters, digits or space, which fall in
     * four ranges. For example, '@' (64) is true and '0' (48) is false.
     */
    public static boolean isAsciiPunctuation(char ch) {
        if (ch >= 33 && ch <= 47) {
            return true;
        } else if (ch >= 58 && ch <= 64) {
            return true;
        } else if (ch >= 91 && ch <= 96) {
            return true;
        } else {
            return ch >= 123 && ch <= 126;
        }
    }

    public static boolean isOpenBracket(char ch) {
        return ch == '“' || ch == '《' || ch == '（' || ch == '【' || ch == '(' || ch == '<' || ch == '[' || ch == '{';
    }

    public static boolean isAlphanumeric(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            return true;
        } else if (ch >= 'a' && ch <= 'z') {
            return true;
        } else {
            return ch >= '0' && ch <= '9';
        }
    }

    public static boolean isCjkPunctuation(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        // Tests whole Unicode blocks, so every character in them counts, including U+3000 and
        // full-width letters and digits.
        return ub == Character.UnicodeBlock.GENERAL_PUNCTUATION || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public static boolean isCloseBracket(char ch) {
        return ch == '”' || ch == '》' || ch == '）' || ch == '】' || ch == ')' || ch == '>' || ch == ']' || ch == '}';
    }

    public static String removeNewlines(String text) {
        // The pattern is a regex that matches only line feeds, so carriage returns stay in the
        // text.
        return text.replaceAll("\n", " ");
    }

    public static String normalizeSpaces(String text) {
        return text.replaceAll(" ", " ");
    }
}

package app.util;

import com.mm.android.mobilecommon.utils.TextSecurityUtils;

/**
 * Checks for names typed by the user (device and channel names): allowed characters and a width
 * where ASCII counts one and any other character two.
 */
public class StringUtils {

    /** The widest name the screens accept. */
    private static final int MAX_NAME_WIDTH = 20;

    /**
     * Keeps letters, digits, '-', '_', '@' and CJK characters; drops everything else.
     */
    public static String removeSpecialChars(String text) {
        return TextSecurityUtils.stripUnsafeChars(text);
    }

    /**
     * Width of the text: one per ASCII character, two per other character.
     */
    public static int getByteLength(String text) {
        if (text == null) {
            return 0;
        }
        return TextSecurityUtils.getDisplayLength(text);
    }

    /**
     * The number of leading characters that fit in the name width, so that
     * text.subSequence(0, indexAtWidth(text)) is the longest prefix not wider than 20.
     */
    public static int indexAtWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            width += (c > 0 && c < 127) ? 1 : 2;
            if (width > MAX_NAME_WIDTH) {
                return i;
            }
        }
        return text.length();
    }
}

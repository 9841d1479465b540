/*
 * Overrides the shared static ThemeColors values from a view's XML attributes, matched by name, so
 * every later reader of those fields sees the new colours. A missing attribute, or a null
 * attribute set, keeps the current value.
 */
package com.lorreno.videoview;

import android.util.AttributeSet;

public class ViewAttributes {
    
    private static String readAttribute(AttributeSet attrs, String name, String defaultValue) {
        String value = ViewUtils.getAttributeValue(attrs, name);
        return value != null ? value : defaultValue;
    }
    
    public static void applyStyleAttributes(AttributeSet attrs) {
        if(attrs != null) {
            ThemeColors.colorDarkGray = readAttribute(attrs, "video_view_bg_color", ThemeColors.colorDarkGray);
            ThemeColors.colorBlack = readAttribute(attrs, "unselected_color", ThemeColors.colorBlack);
            ThemeColors.colorBlackSecondary = readAttribute(attrs, "maxed_color", ThemeColors.colorBlackSecondary);
            ThemeColors.colorWhite = readAttribute(attrs, "dragging_src_color", ThemeColors.colorWhite);
        }
    }
}

package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.utils.ByteCodecUtils;

/**
 * View helpers of the app screens.
 */
public class ViewUtils {

    /**
     * The view that holds the activity's content (what setContentView put in).
     */
    public static View getContentRoot(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Enables the views, or disables them and shows them faded.
     */
    public static void setEnabledAnimated(boolean enabled, View... views) {
        com.mm.android.mobilecommon.utils.ViewUtils.setEnabledWithFade(enabled, views);
    }

    /**
     * Sets the enabled state of the view and of every view inside it.
     */
    public static void setEnabledAll(boolean enabled, View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledAll(enabled, group.getChildAt(i));
            }
        }
    }

    /**
     * A zero-padded UTF-8 buffer (as the device SDK fills it) as a string, up to the first NUL.
     */
    public static String bytesToString(byte[] bytes) {
        return ByteCodecUtils.decodeUtf8Trimmed(bytes);
    }
}

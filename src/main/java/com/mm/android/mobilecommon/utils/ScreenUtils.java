/*
 * Reads display metrics for screen sizes and unit conversions, and drives the activity window for
 * the soft keyboard and full-screen mode. The size and conversion methods fall back to the system
 * resources when given a null context. The window methods return without effect for a null
 * activity. Several public methods are alternative names that delegate to one implementation.
 */
package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size and density, unit conversion, the soft keyboard and full-screen mode.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // With a null context the system resources' metrics are used instead of the app's own
        // resources.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Width for a dialog in portrait: the short side of the screen. */
    public static int getPortraitWidth(Context context) {
        DisplayMetrics m = metrics(context);
        // The short side is the same in either orientation: 1080 x 2340 gives 1080 whether the
        // device is held portrait or landscape.
        return Math.min(m.widthPixels, m.heightPixels);
    }

    /** Width for a dialog in landscape: the same short side, so it does not stretch. */
    public static int getLandscapeWidth(Context context) {
        return getPortraitWidth(context);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5, cast to 5.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** dp to px with the system density, for code without a context. */
    public static float dp2px(float dp) {
        // Unlike the context overload, this one is not rounded, so callers get the fractional
        // value.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        // scaledDensity includes the user's font size setting, so the same px gives fewer sp when
        // fonts are enlarged.
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // hideSoftInputFromWindow needs a window token; when nothing has focus, the decor view
            // supplies the activity window's token.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftKeyboard(activity);
    }

    /** A request is starting on this screen: the keyboard closes so the progress shows. */
    public static void showLoading(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void enterFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In sticky immersive mode a swipe from the edge shows the bars briefly, and they hide
        // again without these flags being cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setFullScreen(Activity activity) {
        enterFullScreen(activity);
    }

    public static void exitFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag on the decor view,
        // not only those set by enterFullScreen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            // Only the window flag changes here; the navigation bar and the decor view's system UI
            // flags are left as they are.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

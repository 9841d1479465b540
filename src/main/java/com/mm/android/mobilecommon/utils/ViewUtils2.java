/*
 * Static helpers for screens: dp and sp conversion, status bar height, a click guard, the visible
 * fragment, a foreground check, a Wi-Fi encryption code, and setters for visibility, enabled state
 * and margins that skip null views. The click guard's only state is lastClickTime, shared by every
 * caller in the process. As a result, a click on one view can make a click on another view within
 * the interval count as fast. Many methods are alternative names that delegate to one
 * implementation.
 */
package com.mm.android.mobilecommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * View helpers: unit conversion, visibility and enabled state of groups of views, and a guard
 * against repeated clicks.
 */
public class ViewUtils2 {

    private static final long FAST_CLICK_INTERVAL = 500L;
    /**
     * Zero means no click has been accepted yet; otherwise this holds the time of the last click
     * that was not reported as fast.
     */
    private static long lastClickTime;

    private ViewUtils2() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no dimension of that name, getIdentifier returns 0 and the height
        // reads 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** True when a click comes less than 500 ms after the one before; the guard then resets. */
    public static boolean isFastDoubleClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // A fast click returns without storing its time, so the interval keeps counting from the
        // last accepted click. With a 500 ms interval, clicks at t, t + 300 and t + 600 give
        // false, true, false. A time earlier than the stored one is not counted as fast.
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The fragment of the activity that is added and visible, the last one if several. */
    public static Fragment getVisibleFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walking from the end returns the match latest in the list; null entries are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name counts, and only at exactly
            // IMPORTANCE_FOREGROUND; other processes of the app and lower importances read false.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Encryption code of a Wi-Fi network from its authentication mode and cipher algorithm:
     * 0 when both are 0 (an open network), else 1 + the cipher when the mode is 0 or 1 (WEP, shared
     * key), else the mode and cipher packed as mode * 10 + cipher.
     */
    public static int getLayoutCode(int authMode, int encrAlgr) {
        if (authMode == 0 && encrAlgr == 0) {
            return 0;
        }
        // The test is <= 1, so negative modes take this branch too. Examples: mode 1 with cipher 2
        // gives 3, and mode 0 with cipher 1 gives 2.
        if (authMode <= 1) {
            return 1 + encrAlgr;
        }
        // For example, mode 3 with cipher 4 gives 34.
        return authMode * 10 + encrAlgr;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setAllViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            setViewVisibility(view, visibility);
        }
    }

    public static void setViewsVisibility(View[] views, int[] visibilities) {
        // The loop stops at the shorter array, so extra views or extra visibilities are ignored.
        for (int i = 0; i < views.length && i < visibilities.length; i++) {
            setViewVisibility(views[i], visibilities[i]);
        }
    }

    public static void setVisible(boolean visible, View... views) {
        setAllViewsVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            setViewEnabled(view, enabled);
        }
    }

    public static void setEnabledState(boolean enabled, View... views) {
        setViewsEnabled(enabled, views);
    }

    /** Enables or disables the group and every view inside it. */
    public static void setViewGroupEnabled(ViewGroup group, boolean enabled) {
        if (group == null) {
            return;
        }
        // The group itself is set first; nested groups recurse, so every descendant at any depth
        // gets the same state.
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setViewGroupEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /** Enables the views, or disables them shown half transparent. */
    public static void setViewsEnabledWithAnimation(boolean enabled, View... views) {
        ViewUtils.setEnabledWithFade(enabled, views);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params are null or carry no margins are left unchanged.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Changing the params in place does not by itself trigger a layout pass, so
            // requestLayout makes the new margins take effect.
            view.requestLayout();
        }
    }
}

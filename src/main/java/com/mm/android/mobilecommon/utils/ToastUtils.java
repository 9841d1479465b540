/*
 * Shows short toasts of text or string resources, always building them on the main thread.
 * showText posts to a main-looper handler when called from another thread, and showNow builds and
 * shows the toast there. Position and colours are static state read by every toast built
 * afterwards. Each new toast cancels the previous one held in current, so toasts replace one
 * another instead of queueing. Most public show methods are alternative names for showText or
 * showRes.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Shows short toasts from any thread. The position and colours set through setGravity,
 * setBgColor and setMsgColor apply to the toasts shown after them.
 */
public class ToastUtils {

    private static final int UNSET = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * UNSET leaves the system's default position; any other value is passed, with the two offsets,
     * to each toast's setGravity.
     */
    private static int gravity = UNSET;
    private static int xOffset;
    private static int yOffset;
    private static int bgColor;
    private static int msgColor;
    /**
     * Separate flags are needed because every int is a valid colour, including 0 for transparent.
     * Once set they stay set, since nothing here clears them.
     */
    private static boolean hasBgColor;
    private static boolean hasMsgColor;
    /**
     * The last toast shown; it is read and written only in showNow, which always runs on the main
     * thread.
     */
    private static Toast current;

    private ToastUtils() {
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void setBgColor(int color) {
        bgColor = color;
        hasBgColor = true;
    }

    public static void setBackgroundColor(int color) {
        setBgColor(color);
    }

    public static void setMsgColor(int color) {
        msgColor = color;
        hasMsgColor = true;
    }

    public static void setTextColor(int color) {
        setMsgColor(color);
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }

    public static void showToast(int resId) {
        showRes(resId);
    }

    public static void show(CharSequence text) {
        showText(text);
    }

    public static void show(int resId) {
        showRes(resId);
    }

    public static void showShort(CharSequence text) {
        showText(text);
    }

    public static void showShort(int resId) {
        showRes(resId);
    }

    public static void showShortRes(int resId) {
        showRes(resId);
    }

    public static void showResToast(int resId) {
        showRes(resId);
    }

    public static void showToastText(CharSequence text) {
        showText(text);
    }

    public static void showTextToast(CharSequence text) {
        showText(text);
    }

    public static void showToastMessage(CharSequence text) {
        showText(text);
    }

    public static void showRes(int resId) {
        // getText keeps any styling of the resource string; resolving it through the library's
        // application context lets this work without a caller context.
        showText(Utils.getApp().getText(resId));
    }

    /** Shows the text; empty text shows nothing. */
    public static void showText(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts need a thread with a looper, so calls from any thread other than the main one are
        // sent through MAIN and show slightly later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        Context context = Utils.getApp();
        if (current != null) {
            current.cancel();
        }
        Toast toast;
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The stock view is replaced only when a colour was set, so unstyled toasts keep the
        // system look.
        if (hasBgColor || hasMsgColor) {
            toast.setView(styledView(context, text));
        }
        if (gravity != UNSET) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        current = toast;
        toast.show();
    }

    private static TextView styledView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        int padH = dp(context, 16);
        int padV = dp(context, 10);
        // The custom view replaces the system background, so it pads itself: 16 dp at the sides
        // and 10 dp above and below.
        view.setPadding(padH, padV, padH, padV);
        if (hasMsgColor) {
            view.setTextColor(msgColor);
        }
        if (hasBgColor) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(bgColor);
            background.setCornerRadius(dp(context, 8));
            view.setBackground(background);
        }
        return view;
    }

    private static int dp(Context context, float value) {
        // applyDimension returns a float that the cast truncates: at density 2.75, 16 dp gives 44
        // px and 10 dp gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

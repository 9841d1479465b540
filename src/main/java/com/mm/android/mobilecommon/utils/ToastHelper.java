/*
 * Builds toasts centred on the screen and returns them wrapped in ToastHandle. A toast is either
 * the stock text toast or a custom vertical layout with an image above the text. Nothing appears
 * until show() is called on the handle, and the same handle can cancel the toast early.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts shown in the middle of the screen: plain text, or an image above the text.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static ToastHandle makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Gravity.CENTER with zero offsets overrides the default bottom position of the stock
        // toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new ToastHandle(toast);
    }

    public static ToastHandle makeImageText(Context context, CharSequence text, int imageId, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(imageId);
        layout.addView(image);
        TextView message = new TextView(context);
        message.setText(text);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        // A toast made with the constructor has no view of its own, so the layout must be set
        // before it is shown.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new ToastHandle(toast);
    }

    /** A toast made here, to show or to take away early. */
    public static class ToastHandle {
        /**
         * The handle only forwards to this toast; keeping the handle is what lets a caller cancel
         * the toast after showing it.
         */
        private final Toast toast;

        ToastHandle(Toast toast) {
            this.toast = toast;
        }

        public void show() {
            toast.show();
        }

        public void cancel() {
            toast.cancel();
        }
    }
}

package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat (not served): the served swipe-layout library
 * calls these two; the real app's build rewrites them to AndroidX. They hand over to the view.
 */
public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}

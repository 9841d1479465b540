package android.support.v4.view;

import android.view.Gravity;

/**
 * Stand-in for the old support library's GravityCompat (not served): the served swipe-layout
 * library calls it; the real app's build rewrites it to AndroidX. It hands over to Gravity.
 */
public class GravityCompat {
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}

/*
 * A ScrollView with no behaviour of its own: each constructor only forwards its arguments to the
 * matching ScrollView constructor, so it scrolls exactly as a plain ScrollView does.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view of the week plan page. */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Base popup that takes focus, closes on touches outside it and resizes for the soft keyboard.
 * Subclasses decide how to show it and how to lay it out for an activity and status-bar state.
 */
package com.mm.android.devicemodule.base.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A fully transparent background drawable is set together with outside-touch handling.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public abstract void show(Activity activity);
    /**
     * Does nothing by default; subclasses override it to react to status-bar changes.
     */
    public void onStateChanged(Activity activity, boolean showStatusBar){}
    public abstract void updateLayout(Activity activity, boolean showStatusBar);


}

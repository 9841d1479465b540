/*
 * Base for the popup windows built by PopWindowFactory. Its constructor makes each one focusable,
 * closable by an outside touch over a transparent background, and resized for the soft keyboard.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {

    protected BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public abstract void setupViews(Activity activity);

    /**
     * No-op hook. PopWindowFactory calls it only from createPtzPop, after the window is shown.
     */
    public void onPlaced(Activity activity, boolean isLand) {
    }

    public abstract void onShowChanged(Activity activity, boolean isShow);
}

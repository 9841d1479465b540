/*
 * Plain popup used as a loading overlay below a view. Its content, height and position are all set
 * by PopWindowFactory, so show and updateLayout do nothing.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.View;

import com.mm.android.devicemodule.base.views.BasePopupWindow;

public class DropDownPopup extends BasePopupWindow {

    DropDownPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void updateLayout(Activity activity, boolean show) {

    }
}

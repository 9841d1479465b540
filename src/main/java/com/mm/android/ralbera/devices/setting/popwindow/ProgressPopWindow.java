/*
 * Progress pop-up built by PopWindowFactory that neither takes focus nor reacts outside itself;
 * both view hooks are empty.
 */
package com.mm.android.ralbera.devices.setting.popwindow;

import android.app.Activity;
import android.view.View;

import com.mm.android.ralbera.share.views.popwindow.BasePopWindow;

public class ProgressPopWindow extends BasePopWindow {


    /**
     * Package-private, so only this package can create it.
     */
    ProgressPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.setOutsideTouchable(false);
        this.setFocusable(false);
    }

    @Override
    public void setupViews(Activity act) {

    }

    @Override
    public void onShowChanged(Activity activity, boolean isShown) {

    }
}

/*
 * Adapts a content view into a BasePopupWindow; showing it only registers a click listener on that
 * view, so a tap anywhere on the content closes the popup.
 */
package app.adddevices.popwindow;

import android.app.Activity;
import android.view.View;

import com.mm.android.devicemodule.base.views.BasePopupWindow;

/**
 * A full-page guide popup that closes on a tap anywhere on it.
 */
public class DismissPopup extends BasePopupWindow {

    public DismissPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void show(Activity activity) {
        // setOnClickListener replaces any earlier listener, so showing the popup again still
        // leaves one dismiss handler.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void updateLayout(Activity activity, boolean showStatusBar) {
    }
}

/*
 * Opens the device options sheet over an activity and dims the activity while it is open.
 * showPopWindow sets the window alpha to half and adds the dim-behind flag. For supported types it
 * builds a DeviceOptionsPopWindow anchored at the bottom of the decor view. Both settings are
 * restored when the popup is dismissed, or straight away when no popup was made.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class PopWindowFactory {

    public enum PopWindowType {
        /**
         * Identifies what the options sheet is about; DeviceOptionsPopWindow uses it to pick the
         * option title.
         */
        DEVOPTIONS,WIFI,WIFI_SIGNAL,POWER,SIGNAL,SIMCARD,NO_SIMCARD,LAN, LOCK
    }

    /**
     * The most specific source wins: an AP is used if given, else a channel, else the plain
     * device. The window is shown before show(context) binds its rows.
     */
    private BasePopupWindow createPopWindow(Activity context, DHDevice dhDevice, DHChannel channel, DHAp dhAp, final PopWindowType type){
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_device_options, null);
        DeviceOptionsPopWindow popupWindow;
        if (dhAp != null) {
            popupWindow = new DeviceOptionsPopWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type, dhAp);
        } else if (channel != null) {
            popupWindow = new DeviceOptionsPopWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type, channel);
        } else {
            popupWindow = new DeviceOptionsPopWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type, dhDevice);
        }
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.show(context);
        return popupWindow;
    }

    public BasePopupWindow showPopWindow(Activity context, PopWindowType type, DHDevice dhDevice, DHChannel channel, DHAp dhAp) {

        BasePopupWindow popupWindow = null;
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // The dim is applied before the switch, so every exit path below must undo it.
        params.alpha = 0.5F;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
        // DEVOPTIONS and WIFI_SIGNAL have no case, so for them popupWindow stays null.
        switch (type) {
            case WIFI:
            case POWER:
            case SIGNAL:
            case SIMCARD:
            case NO_SIMCARD:
            case LAN:
            case LOCK:
                popupWindow = createPopWindow(context, dhDevice, channel, dhAp, type);
                break;
        }
        if (popupWindow!= null) {
            // Restoring alpha to 1.0 and clearing the flag on dismiss brings the activity back to
            // full brightness however the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = params;
                    lp.alpha = 1.0F;
                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    context.getWindow().setAttributes(lp);
                }
            } );
        } else {
            // No popup was created, so the dim is undone at once; otherwise the activity would
            // stay dimmed with nothing on top.
            params.alpha = 1.0F;
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(params);
        }
        return popupWindow;
    }
}

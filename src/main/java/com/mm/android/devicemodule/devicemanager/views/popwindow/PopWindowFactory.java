/*
 * Builds and shows the module's popups. Each create method inflates a layout, wraps it in a
 * BasePopupWindow subclass and shows it on the activity's decor view or below a target. It then
 * calls the popup's show to wire up the content. showPopup dims the activity window for every type
 * except LOADING. showPopup, showDropDownPopup and showDeviceCodePopup each install a dismiss
 * listener that restores full alpha and clears FLAG_DIM_BEHIND on the WindowManager.LayoutParams
 * read at the start of the call.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class PopWindowFactory {

    public enum PopWindowType {
        LOADING, COVER, ThirdPartyChime, DeviceCode
    }

    private BasePopupWindow createCoverPopup(Activity activity){
        View view = LayoutInflater.from(activity).inflate(R.layout.cover_popup_win_layout, null);
        CoverPopup coverPopup = new CoverPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom of the decor view at full width; show then binds the buttons in
        // the content.
        coverPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        coverPopup.show(activity);
        return coverPopup;
    }

    private BasePopupWindow createDeviceCodePopup(Activity activity, String content){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_qrcode_popup_window, null);
        // Fixed window of 318 by 254 dp, converted to pixels for this screen.
        QrCodePopup qrCodePopup = new QrCodePopup(view, ViewUtils2.dp2px(activity, 318.0F), ViewUtils2.dp2px(activity, 254.0F), content);
        qrCodePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        qrCodePopup.show(activity);
        return qrCodePopup;
    }

    private BasePopupWindow createDropDownPopup(Activity activity, View targetView){
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_loading_layout, null);
        ObjectAnimator animator = LoadingAnimatorFactory.create(view.findViewById(R.id.loading_image));
        // The animator factory may return null, in which case the loading image is not animated.
        if (animator != null){
            animator.start();
        }
        DropDownPopup dropDownPopup = new DropDownPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] location = new int[2];
        View parent = activity.getWindow().getDecorView();
        targetView.getLocationOnScreen(location);
        // Fills from the target down to the bottom of the window. A 1920 px tall decor view and a
        // target at screen y 300 give a height of 1620.
        dropDownPopup.setHeight(parent.getMeasuredHeight() - location[1]);
        dropDownPopup.showAsDropDown(targetView);
        dropDownPopup.show(activity);
        return dropDownPopup;
    }

    private BasePopupWindow createChimePopup(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.source_popup_win_layout, null);
        CoverSourcePopup coverSourcePopup = new CoverSourcePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverSourcePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        coverSourcePopup.show(activity);
        return coverSourcePopup;
    }

    public BasePopupWindow showDropDownPopup(final Activity activity, View targetView){
        // Captured before the popup opens, so the dismiss listener can write alpha back into the
        // same attributes object.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        BasePopupWindow popupWindow = createDropDownPopup(activity, targetView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }

    public BasePopupWindow showDeviceCodePopup(final Activity activity, String deviceID, String devType){
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        BasePopupWindow popupWindow = createDeviceCodePopup(activity, deviceID);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }

    /**
     * 显示 PopWindow
     *
     * @param activity            activity
     * @param popWindowType       type
     * @param device              设备信息
     */
    public BasePopupWindow showPopup(final Activity activity, PopWindowType popWindowType, DHDevice device) {
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity to half alpha behind the popup. LOADING skips this step, and since it
        // has no case below, it returns null with nothing to undo.
        if (popWindowType != PopWindowType.LOADING) {
            params.alpha = 0.5f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(params);
        }
        BasePopupWindow popupWindow = null;
        switch (popWindowType) {
            case DeviceCode: {
                // device is read only here. An id of A1 and a model of M2 give the string
                // {DeviceID:A1,DT:M2} to encode.
                popupWindow = createDeviceCodePopup(activity, String.format("{DeviceID:%s,DT:%s}", device.getDeviceId(), device.getDeviceModel()));
                break;
            }
            case COVER: {
                popupWindow = createCoverPopup(activity);
                break;
            }
            case ThirdPartyChime:
                popupWindow = createChimePopup(activity);
                break;
        }
        //透明度重置
        if (popupWindow != null) {
            // The restoring listener is added only when a popup was made, which covers the dimming
            // done above for the non-LOADING types.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(params);
                }
            });
        }
        return popupWindow;
    }
}

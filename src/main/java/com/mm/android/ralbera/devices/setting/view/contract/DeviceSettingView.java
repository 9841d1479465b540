/*
 * Device setting screen contract. The caller gets the Context and finishing state, opens pages,
 * shows toasts and progress, and reads channel data back as ChoosePoint lists along with the
 * device serial and detection type. setRegion pushes a labelled Region.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;
import android.content.DialogInterface;

import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.widget.ChoosePoint;

import java.util.List;

public interface DeviceSettingView {

    Context getContext();
    boolean isFinishing();
    void openPage(Context context, int page);
    void refreshView();
    void showToast(int resourceId, int duration);
    void showToast(String text);
    void onSaveComplete();
    void showProgressDialog();
    void hideProgressDialog();
    /**
     * The cancel listener runs if the user cancels the dialog, which can happen only when
     * cancelable is true, per DialogInterface semantics.
     */
    void showCancelableProgress(int messageResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener);
    void viewFinish();
    void setRegion(String label, Region value);
    int getChannelCount();
    /**
     * getChannelInfoList and getChannelList both return ChoosePoint lists, and getChannelCount
     * returns an int count alongside them.
     */
    List<ChoosePoint> getChannelInfoList();
    List<ChoosePoint> getChannelList();
    String getDeviceSN();
    String getDetectionType();
}

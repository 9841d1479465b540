/*
 * Motion detection configuration contract. The caller shows toasts and progress, pushes labelled
 * Regions and motion areas, and reads back the regions as a byte matrix and the current
 * CFG_MOTION_INFO before it applies one to a channel. Context, finishing state, motion count and
 * device serial are also read from the view.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;
import android.content.DialogInterface;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.entity.Region;

public interface MotionConfigView {
    void showToast(String text);
    void showToast(int resourceId, int duration);
    void showCancelableProgress(int messageResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener);
    void hideProgressDialog();
    void setRegion(String label, Region value);
    void refreshMotionView();
    /**
     * Returns a two-dimensional byte array, so each row is its own array and rows may differ in
     * length.
     */
    byte[][] getMotionRegions();
    CFG_MOTION_INFO getMotionConfig();
    void setMotionArea(int channelId, int index, String label);
    /**
     * Receives a channel id together with the CFG_MOTION_INFO to apply to it.
     */
    void applyMotionConfig(int channelId, CFG_MOTION_INFO motionInfo);
    void openPage(Context context, int flag);
    void viewFinish();
    boolean isFinishing();
    Context getContext();
    int getMotionCount();
    String getDeviceSN();
}

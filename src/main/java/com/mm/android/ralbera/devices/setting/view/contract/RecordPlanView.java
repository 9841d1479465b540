/*
 * Record plan contract. The caller pushes a long start and end range, per-field times, mode and
 * switches, and reads several boolean states back before it saves.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface RecordPlanView {
    boolean isRecordStarted();
    /**
     * Start and end are longs, so values outside the int range fit.
     */
    void setPlanRange(long start, long end);
    void setRecordAudio(boolean enabled);
    void setPlanSwitch(boolean enabled);
    void showToast(int resourceId, int duration);
    void hideProDialog();
    void setRecordSnapshot(boolean enabled);
    void onPlanRefresh();
    void onPlanSave();
    void viewFinish();
    void showToastInfo(String message);
    void applyPlanState(boolean enabled, String identifier);
    /**
     * Takes an int field selector and a time string for that field.
     */
    void setPlanTime(int field, String time);
    void setRecordMode(String mode, int savedType);
    boolean isRecordAllDay();
    boolean isPlanEnabled();
    boolean isRecordOn();
    boolean isAudioEnabled();
    boolean isStreamMode();
    boolean isOpen();
}

/*
 * Declares four no-argument notifications: data changed, selection changed, refresh, and dismiss.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

public interface PlanSettingCallback {
    void onDataChanged();
    void onSelectionChanged();
    void onRefresh();
    void onDismiss();
}

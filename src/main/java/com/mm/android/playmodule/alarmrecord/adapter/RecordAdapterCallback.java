/*
 * Lets the owner of a record list hear about edit and selection state, paging and loading, one
 * value per call.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

public interface RecordAdapterCallback {

    void onEditModeChanged(boolean isComplete);

    void onAllSelectedChanged(boolean allChecked);

    void onItemChecked(boolean isChecked);

    void onPageChanged(int spaceNum);


    void onLoadingChanged(boolean isLoading);
}

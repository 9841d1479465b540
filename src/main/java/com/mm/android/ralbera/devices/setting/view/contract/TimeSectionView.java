/*
 * Time section contract: it selects, refreshes, clears and removes sections, and shows per-index
 * TimeSlice maps.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public interface TimeSectionView {
    void selectSection(int position);
    void refreshSections();
    void onSectionRemove();
    /**
     * Pairs a section index with its map of string keys to TimeSlice lists.
     */
    void showSectionData(int sectionIndex, HashMap<String, ArrayList<TimeSlice>> sectionData);
    void clearSections();
    void setSectionEnabled(boolean enabled);
    int getSectionCount();
    void viewFinish();
}

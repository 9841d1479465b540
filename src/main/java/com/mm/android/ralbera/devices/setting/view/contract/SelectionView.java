/*
 * Selection contract that returns selected channels and indexes as LinkedLists, and selects or
 * clears all.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import java.util.LinkedList;

public interface SelectionView {
    void selectAll();
    LinkedList<Integer> getSelectedChannels();
    void clearSelection();
    LinkedList<Integer> getSelectedIndexes();
}

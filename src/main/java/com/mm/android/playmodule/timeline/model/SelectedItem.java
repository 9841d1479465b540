/*
 * Wraps one DownloadTask given at construction, with a getter and no setter.
 */
package com.mm.android.playmodule.timeline.model;

import com.mm.android.mobilecommon.entity.download.DownloadTask;

public class SelectedItem {
    private DownloadTask item;

    public SelectedItem(DownloadTask item) {
        this.item = item;
    }

    public DownloadTask getItem() {
        return item;
    }
}

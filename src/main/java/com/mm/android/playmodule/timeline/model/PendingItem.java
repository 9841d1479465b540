/*
 * Wraps one DownloadTask, set at construction and exposed through a getter only.
 */
package com.mm.android.playmodule.timeline.model;

import com.mm.android.mobilecommon.entity.download.DownloadTask;

public class PendingItem {
    private DownloadTask item;

    public PendingItem(DownloadTask item) {
        this.item = item;
    }

    public DownloadTask getItem() {
        return item;
    }
}

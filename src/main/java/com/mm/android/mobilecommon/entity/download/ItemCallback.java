/*
 * Callback for items of type T: updateList receives a whole list, and update receives a single
 * item.
 */
package com.mm.android.mobilecommon.entity.download;

import java.util.List;

public interface ItemCallback<T> {
    void updateList(List<T> downloadItems);
    void update(T downloadItem);
}

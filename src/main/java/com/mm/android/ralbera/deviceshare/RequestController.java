/*
 * Contract for a request that can be run, cancelled or removed and that notifies ShareListView
 * listeners.
 */
package com.mm.android.ralbera.deviceshare;

public interface RequestController<T> {
    void addListener(ShareListView<T> listener);

    void execute();

    void cancelRequest();

    void remove();
}

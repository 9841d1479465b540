/*
 * Paged list loader that reports through a ListCallback set beforehand, with each page requested
 * by number and size.
 */
package com.mm.android.ralbera.message.contract;

public interface ListPresenter<T> {

    void setCallback(ListCallback<T> callback);

    void requestPage(int pageNum, int pageSize);

    void cancelRequest();

    void remove();
}

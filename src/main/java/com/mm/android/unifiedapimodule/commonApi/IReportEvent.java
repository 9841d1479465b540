/*
 * Reports analytics events of error, click, page and custom kinds; getRequestId supplies an id,
 * and flushEvents and clearEvents act on the reported events.
 */
package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IReportEvent extends IBaseProvider {
    void flushEvents();

    void clearEvents();

    void reportErrorEvent(String perspective, int viewName, int deviceId);

    void reportClickEvent(String itemPosition, String itemName);

    void reportPageEvent(String pageId, String pageName);

    void reportCustomEvent(String itemPosition, String actionName);

    String getRequestId();
}

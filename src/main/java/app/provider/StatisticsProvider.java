/*
 * Implements the event-statistics interface with no recording back end: the reporting, page,
 * property, exception and upload hooks have empty bodies, and the overloads without a Context
 * forward to them with the Context kept by init. getRequestId is the one method that produces
 * data, hashing a string of the user id, the clock and a shared counter into hex.
 */
package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.utils.AesCipherUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.evnetstatistics.IEventStatistic;

import app.api.config.ServiceProviders;

@Route(path = "/apiModule/provider/StatisticsProvider")
public class StatisticsProvider implements IEventStatistic {

    /**
     * Set only by init; before init runs, the overloads that use it pass null.
     */
    Context context;

    @Override
    public void reportEvent(Context context, String eventId, String eventLabel) {

    }

    @Override
    public void reportEvent(String eventId, String eventLabel) {
        reportEvent(this.context, eventId, eventLabel);
    }

    @Override
    public void onPageResume(Context context) {
        // The page name is the simple class name of the Context, such as an activity's class name.
        recordPageStart(context, context.getClass().getSimpleName());
    }

    @Override
    public void onPagePause(Context context) {
        recordPageExit(context.getClass().getSimpleName());
    }

    @Override
    public void onPageResume(String pageName) {
        recordPageStart(this.context, pageName);
    }

    @Override
    public void onPagePause(String pageName) {
        recordPageExit(pageName);
    }

    @Override
    public void recordPageExit(String eventLabel) {

    }

    @Override
    public void recordProperty(String eventLabel, String propertyVal) {

    }

    @Override
    public void recordException(Context context, Throwable t) {

    }

    @Override
    public void setUserId(String userId) {

    }

    public void release() {

    }

    @Override
    public String getRequestId() {
        // Hash of user id, current time and a running counter
        LCConfiguration.SHARED_INT_VALUE++;
        // Example: if the counter stood at 7, it is now 8, and the string ends with the user id,
        // the current milliseconds and 8.
        String requestId = "public-cloud-request" + ServiceProviders.getAccountProvider().getUserId() + System.currentTimeMillis() + LCConfiguration.SHARED_INT_VALUE;
        LogUtils.logWithThread("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), requestId);
        // The MD5 digest is turned into hex, so the logged plain string is never returned; a null
        // digest gives an empty request id.
        byte[] bytes = StringCryptoUtils.md5(requestId.getBytes());
        if (bytes != null) {
            requestId = AesCipherUtils.bytesToHex(bytes);
        } else {
            requestId = "";
        }
        return requestId;
    }

    @Override
    public void initStatistic(Context context) {

    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void uploadEvents(Context context) {

    }

    @Override
    public void recordPageStart(Context context, String pageName) {

    }
}

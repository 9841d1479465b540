package com.mm.android.mobilecommon.jjevent.bean.base;

/**
 * An event bean that reports itself once its fields are filled.
 */
public interface ReportCallback {
    void report();
}

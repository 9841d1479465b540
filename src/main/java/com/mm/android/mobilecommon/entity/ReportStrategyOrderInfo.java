/*
 * Holds the order's id and its order info string; both setters store their arguments without
 * checks.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * The order created for a report strategy.
 */
public class ReportStrategyOrderInfo implements Serializable {
    private String orderId;
    private String orderInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}

package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * The report strategy a device holds and the time it is valid.
 */
public class ReportStrategyDetailInfo implements Serializable {
    private String strategyType;
    private String startTime;
    private String endTime;

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

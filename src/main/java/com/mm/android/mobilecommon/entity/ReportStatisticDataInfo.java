/*
 * Groups one report's identity (id, name, strategy type, update time) with its period totals in a
 * NumberStatListInfo and its per-time-point counts as a TimeNumberInfo list. Each setter stores
 * its argument without a null check; the list and the nested object are kept by reference.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One statistics report: its totals per period and its counts per time point.
 */
public class ReportStatisticDataInfo implements Serializable {
    private long reportId;
    private String reportName;
    private String strategyType;
    private String updateTime;
    private NumberStatListInfo numberStatListInfo;
    /**
     * Each element holds one time point and its counts, in the order the list was set.
     */
    private List<TimeNumberInfo> timeNumberInfoList;

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setNumberStatListInfo(NumberStatListInfo numberStatListInfo) {
        this.numberStatListInfo = numberStatListInfo;
    }

    public void setTimeNumberInfoList(List<TimeNumberInfo> timeNumberInfoList) {
        this.timeNumberInfoList = timeNumberInfoList;
    }
}

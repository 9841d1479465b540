/*
 * Builds the query parameters for a paged cloud record request and turns them into JSON with Gson.
 * Gson uses the field names as JSON keys, so the capitalised names Order, BeginTime, EndTime,
 * PageNum and NumsPerPage are exactly the keys produced.
 */
package com.mm.android.logic.utility;

import com.google.gson.Gson;

public class CloudUserData {
    /**
     * Defaults to "DESC" and has no setter, so every object produced here serializes with this
     * order.
     */
    private String Order = "DESC";
    private String BeginTime;
    private String EndTime;
    private int PageNum;
    private int NumsPerPage;

    public CloudUserData() {
    }

    public CloudUserData(String beginTime, String endTime, int pageNum, int numsPerPage) {
        this.BeginTime = beginTime;
        this.EndTime = endTime;
        this.PageNum = pageNum;
        this.NumsPerPage = numsPerPage;
    }

    public String getBeginTime() {
        return this.BeginTime;
    }

    public String getEndTime() {
        return this.EndTime;
    }

    public int getNumsPerPage() {
        return this.NumsPerPage;
    }

    public int getPageNum() {
        return this.PageNum;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public void setNumsPerPage(int numsPerPage) {
        this.NumsPerPage = numsPerPage;
    }

    public void setPageNum(int pageNum) {
        this.PageNum = pageNum;
    }

    /**
     * Writes the same BeginTime field as setBeginTime; there is no separate start time field.
     */
    public void setStartTime(String startTime) {
        this.BeginTime = startTime;
    }

    /**
     * A default Gson instance leaves out String fields that are null, so unset times are absent
     * from the JSON.
     */
    public String toJsonString() {
        return new Gson().toJson(this, CloudUserData.class);
    }
}

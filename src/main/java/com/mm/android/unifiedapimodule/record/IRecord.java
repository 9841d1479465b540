package com.mm.android.unifiedapimodule.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;

import java.util.List;

/**
 * Most queries report through a Handler, while getCloudRecordPageSize and
 * getDeviceRecordPageSize return directly. queryRecordsByChannel takes pageCount and then page,
 * both ints, so swapped arguments still compile; it counts pages from 1.
 */
public interface IRecord<T> extends IBaseProvider {

    /**
     * 查询回放
     */
    void queryRecordFiles(SearchParams searchParams, Handler handler);

    /**
     * 加载更多回放
     */
    void loadMoreRecordFiles(SearchParams searchParams, Handler handler);

    /**
     * 查询云录像，每页 getCloudRecordPageSize 条
     */
    void searchCloudRecords(SearchParams searchParams, Handler handler);

    /**
     * 设备录像的月历：what 1 带 boolean[]，每天一项
     */
    void getRecordLocalMask(String deviceSn, String channelId, int year, int month, Handler handler);


    /**
     * 查询录像
     * @param streamId 设备号
     * @param page 起始页，从1开始
     * @param msg 回调
     */
    void queryRecordsByChannel(String streamId, int pageCount,int page, Handler msg);

    /**
     * 云录像每页条数
     */
    int getCloudRecordPageSize();

    /**
     * 设备录像每页条数
     */
    int getDeviceRecordPageSize();

    /**
     * 按时间删除云录像
     * @param recordEventType 事件
     * @param start           开始时间
     * @param end             结束时间
     */
    void deleteRecordsByTime(String deviceSn, String channelId, RecordInfo.RecordEventType recordEventType, long start, long end, Handler handler);

    /**
     * 云录像的月历：what 1 带 boolean[]，每天一项
     * @param recordEventType  录像类型
     */
    void getRecordPublicCloudMask(String deviceSn, String channelId, int year, int month, RecordInfo.RecordEventType recordEventType, Handler msg);

    /**
     * 删除云录像
     */
    void deleteRecords(List<RecordInfo> recordInfoList, String deviceSn, String channelId, RecordInfo.RecordEventType recordEventType, Handler msg);

    /**
     * 查询设备录像，每页 getDeviceRecordPageSize 条；the caller's Handler, named parentHandler,
     * receives the records as what 3.
     */
    void searchDeviceRecords(SearchParams searchParams, Handler parentHandler);

    /**
     * Takes the same SearchParams as queryRecordFiles, plus one RecordEventType to filter by.
     */
    void queryRecordsByType(SearchParams searchParams, RecordInfo.RecordEventType recordEventType, Handler handler);
}

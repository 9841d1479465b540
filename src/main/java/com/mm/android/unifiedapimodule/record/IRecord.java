package com.mm.android.unifiedapimodule.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;

import java.util.List;

/**
 * Most queries report through a Handler, while getRecordPageCount and getRecordCount return
 * directly. searchRecordsByPage takes page and then pageCount, but queryRecordsByChannel takes
 * pageCount and then page. Both are ints, so swapped arguments still compile.
 * queryRecordsByChannel counts pages from 1.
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
     * 删除回放
     */
    void deleteRecordFiles(SearchParams searchParams, Handler handler);

    /**
     * 按页查询
     */
    void searchRecordsByPage(String streamId, String safeCode, int page, int pageCount, Handler handler);


    /**
     * 查询录像
     * @param streamId 设备号
     * @param page 起始页，从1开始
     * @param msg 回调
     */
    void queryRecordsByChannel(String streamId, int pageCount,int page, Handler msg);

    /**
     * 查询回放总的页数
     */
    int getRecordPageCount();

    /**
     * 查询回放总的记录数
     */
    int getRecordCount();

    /**
     * @param recordEventType 事件
     * @param start           开始时间
     * @param end             结束时间
     */
    void queryRecordsByTimeRange(String streamId, String safeCode,RecordInfo.RecordEventType recordEventType, long start, long end, Handler handler);

    /**
     * @param recordWays  录像方式0自动、1手动、2，报警
     * @param recordEventType  录像类型
     */
    void queryRecordsByType(String streamId, String code, int recordWays, int index, RecordInfo.RecordEventType recordEventType, Handler msg);

    /**
     * @param streamId 唯一标识
     */
    void queryRecordsByEvent(List<RecordInfo> recordInfoList,String streamId,String code,RecordInfo.RecordEventType recordEventType,Handler msg);

    /**
     * The caller's Handler, named parentHandler, receives the download result.
     */
    void downloadRecordFile(SearchParams searchParams, Handler parentHandler);

    /**
     * Takes the same SearchParams as queryRecordFiles, plus one RecordEventType to filter by.
     */
    void queryRecordFilesByEvent(SearchParams searchParams,RecordInfo.RecordEventType recordEventType, Handler handler);
}

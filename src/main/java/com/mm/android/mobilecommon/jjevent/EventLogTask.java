/*
 * Runnable holding one event record, which EventReporter submits to EventExecutor. run drops the
 * record when the SDK is not initialized or is switched off. It also drops a "clientEventLog"
 * record when more than a day has passed since EventConfig.lastUploadTime. Otherwise it builds an
 * EventBean through EventRecordHelper, saves it with EventStore and asks EventUploader to upload
 * that bean's group.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

/**
 * 日志任务类
 */
public class EventLogTask implements Runnable {
    // 所属组
    private final String group;
    // 开始时间
    private long startTime;
    // 结束时间
    private long endTime;
    // 日志内容
    private final String content;
    // 日志类型
    private final String type;
    // 拓展字段标识1
    private String extra1;
    // 拓展字段标识2
    private String extra2;

    /**
     * Sets times and content and fixes the type to "userEventLog"; extra1 and extra2 stay null.
     */
    public EventLogTask(String group, long startTime, long endTime, String content) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        type = "userEventLog";
    }

    public EventLogTask(String group, long startTime, long endTime, String content, String type) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        // Stores the fixed type "userEventLogV3", as the seven-argument constructor does.
        this.type = "userEventLogV3";
    }


    /**
     * startTime and endTime stay 0 and both extras stay null; the given type is kept as passed.
     */
    public EventLogTask(String group, String content, String type) {
        this.group = group;
        this.content = content;
        this.type = type;
    }

    public EventLogTask(String group, String extra1, String extra2, long startTime, long endTime, String content) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        this.extra1 = extra1;
        this.extra2 = extra2;
        type = "userEventLog";
    }

    public EventLogTask(String group, String extra1, String extra2, long startTime, long endTime, String content, String type) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.type = "userEventLogV3";
    }

    public EventLogTask(String group, String extra2, String content, String type) {
        this.group = group;
        this.extra2 = extra2;
        this.content = content;
        this.type = type;
    }

    @Override
    public void run() {
        // sdk 未初始化
        if (!EventSdk.initialized) {
            EventLog.debug("JJEvent-->", "please init JJEventManager!");
            return;
        }
        // sdk 是否停止上传了
        if (EventConfig.uploading) {
            EventLog.info("JJEvent-->", "the sdk is SWITCH_OFF");
            return;
        }
        // 日志是否过期
        if ("clientEventLog".equals(type)) {
            // 24 * 60 * 60 * 1000 is 86,400,000 ms. For example, lastUploadTime 1,000,000 and a
            // current time of 87,400,001 give 86,400,001, just over the limit, so the record is
            // dropped.
            if (System.currentTimeMillis() - EventConfig.lastUploadTime > 24 * 60 * 60 * 1000) {
                EventLog.info("JJEvent-->", "DEBUG_MODE_FOR_CLIENT_LOG is overdue validity period");
                return;
            }
        }
        // 构造日志对象
        EventBean bean = EventRecordHelper.createEvent(group, startTime, endTime, content, extra1, extra2, type);
        // 持久化
        EventStore.getInstance().save(bean);
        // 上传
        EventUploader.getInstance().uploadGroup(bean.getGroup());
    }

}

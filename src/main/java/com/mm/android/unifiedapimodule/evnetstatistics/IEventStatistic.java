package com.mm.android.unifiedapimodule.evnetstatistics;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Statistics provider. recordPageStart takes a Context and a page name, while recordPageExit takes
 * only the name, so pageName is the only argument the two share.
 */
public interface IEventStatistic extends IBaseProvider {
    /**
     * 记录事件，Event级埋点
     *
     * @param context  context
     * @param eventTag 埋点的id
     * @param detail   具体的事件描述
     */
    void reportEvent(Context context, String eventTag, String detail);

    /**
     * 记录事件，使用初始化时的 context
     */
    void reportEvent(String eventTag, String detail);

    /**
     * 页面（Activity）回到前台，页面名取其类名
     */
    void onPageResume(Context context);

    /**
     * 页面（Activity）离开前台
     */
    void onPagePause(Context context);

    void onPageResume(String pageName);

    void onPagePause(String pageName);

    /**
     * 记录页面，Page级埋点。
     *
     * @param pageName 页面名字
     */
    void recordPageExit(String pageName);

    /**
     * SDK 初始化。
     *
     * @param context context
     */
    void initStatistic(Context context);

    void uploadEvents(Context context);

    /**
     * 记录页面，Page级埋点。
     *
     * @param context  context
     * @param pageName 页面名字
     */
    void recordPageStart(Context context, String pageName);

    /**
     * 添加用户的userId
     *
     * @param userId
     */
    void setUserId(String userId);

    String getRequestId();

    /**
     * 记录自定义变量级别的埋点。
     *
     * @param key   配对key
     * @param value key的对应值
     */
    void recordProperty(String key, String value);

    /**
     * 记录自定义异常堆栈
     *
     * @param context 上下文
     * @param e       异常类
     */
    void recordException(Context context, Throwable e);
}

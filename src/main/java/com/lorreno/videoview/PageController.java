/*
 * Contract for a paged grid of playback windows. Callers set the page size and current page index,
 * bind players to windows singly or as a list, and control full screen, visibility, cycling and
 * focus. It also finds a window source by id and creates players from a source. It extends the
 * window manager contract.
 */
package com.lorreno.videoview;

import java.util.List;

/**
 * 多宫格的界面管理者
 * <p>
 * 负责控制翻页，全屏，管理播放器等等。
 */
interface PageController extends WindowManager2 {

    void prepare();

    /**
     * 销毁
     */
    void stopAll();

    /**
     * @param size 每页多少个窗口
     */
    void setPageSize(int size);

    /**
     * 批量的绑定
     *
     * @param list 数据源
     */
    void setPlayers(List<PlayerSlot> list);

    /**
     * Returns the number of windows per page set by setPageSize.
     */
    int getPageSize();

    /**
     * The page index goes with the page size: together they decide which windows belong to the
     * current page.
     */
    void setCurPageIndex(int curPageIndex);

    int getCurPageIndex();


    /**
     * 设置全屏
     */
    void setFullScreen(boolean index);

    /**
     * 隐藏所有窗口
     */
    void hideAll();

    /**
     * 设置是否循环播放
     */
    void setCycle(boolean value);

    /**
     * 获取绑定的播放器
     */
    List<PlayerSlot> getPlayers();

    /**
     * 绑定播放器
     */
    void bindPlayer(int winId, PlayerSlot player, AbstractPlayerSource source);

    /**
     * 刷新
     */
    void refresh2();

    /**
     * 设置焦点窗口
     */
    void setFocusWindow(int winId);

    /**
     * 查找设备
     */
    DeviceSource findWindow(String id);

    /**
     * 新建播放器
     */
    PlayerSlot createPlayer(PlayerSource source);

}

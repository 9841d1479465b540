package com.lorreno.videoview;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

/**
 * 窗口
 *
 * <p>
 * 作为一个用于显示视频的窗口，负责管理绑定的播放器，绘制画面等 <br>
 */
public interface PlayWindow2 extends EventDispatcher {

    /**
     * -1 means no window. As an interface field it is implicitly public static final and is
     * inlined into callers.
     */
    int INVALID_WIN_ID = -1;

    /**
     * 停止窗口显示
     */
    void closeWindow();

    /**
     * 停止播放。
     */
    void stopPlayback();

    /**
     * 设置当前窗口绑定的播放器
     *
     * @param player 播放器
     */
    void setPlayer(PlayerSlot player);

    /**
     * 获取当前窗口绑定的播放器
     *
     * @return 播放器
     */
    PlayerSlot getPlayer();

    /**
     * 绑定播放器
     */
    void attachPlayer(PlayerSlot command);

    /**
     * Completion step of closeWindow.
     */
    void closeFinished();

    /**
     * 窗口区域
     *
     * @param rect 区域位置
     */
    void setRect(Rect rect);

    /**
     * 渲染窗口边框 .
     *
     * @param rect 位置
     */
    void setBorderRect(Rect rect);

    /**
     * 提升窗口层级
     */
    void bringToFront();

    /**
     * 隐藏窗口
     */
    void hide();

    /**
     * 显示这个窗口
     */
    void show();

    /**
     * 判断窗口是否可见
     *
     * @return 是否可见
     */
    boolean isShown();

    /**
     * 是否空窗口
     *
     * @return 是否空窗口
     */
    boolean isEmpty();

    /**
     * 是否是当前选中的窗口
     *
     * @return 是否是当前选中的窗口
     */
    boolean isSelected();

    /**
     * 窗口区域
     *
     * @param region 位置和尺寸
     */
    void setWindowRect(Rect region);

    /**
     * 窗口边框
     *
     * @param border 边框颜色
     */
    void setWindowBorder(String border);

    /**
     * 是否静音
     *
     * @return 是否开关声音
     */
    boolean isMuted();

    /**
     * 同【是否静音】
     *
     * @param muted 是否静音
     */
    void setMuted(boolean muted);

    /**
     * 设置渲染视图
     *
     * @param playWindow 渲染视图
     */
    void setPlayWindow(View playWindow);

    /**
     * 返回渲染承载对象
     *
     * @return 渲染承载对象
     */
    Object getPlayWindow();

    /**
     * 窗口: 返回这个窗口当前的位置
     */
    int getWinPos();

    /**
     * 窗口: 返回这个窗口的ID
     */
    int getWinID();

    /**
     * 设置窗口位置
     *
     * @param index 索引
     */
    void setWinPos(int index);

    /**
     * 是否正在加载
     */
    boolean isLoading();

    /**
     * 获取播放状态
     */
    PlayState getPlayState();

    /**
     * 获取播放源
     */
    PlayerSource getPlayerSource();

    /**
     * 是否全屏
     */
    boolean isFullScreen();
    /**
     * 获取分辨率
     */
    Pair<Integer, Integer> getResolution();

    /**
     * 获取对应的videoview
     * @return PlayerWindowManager
     */
    PlayerWindowManager getVideoView();

    /**
     * 内部: 停止视频播放
     */
    void stopWindow();
    /**
     * 内部: 开始视频播放
     */
    void startWindow();
    /**
     * 内部: 重置窗口状态
     */
    void resetWindow();
    /**
     * Separate from stopPlayback and stopWindow.
     */
    void stop();

    /**
     * 是否正在播放
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 是否暂停播放
     * @return boolean
     */
    boolean isPaused();

    /**
     * 是否正在录像
     * @return boolean
     */
    boolean isRecordingWindow();
    /**
     * Separate from closeWindow and resetWindow.
     */
    void clearWindow();

    /**
     * 获取窗口当前状态
     * @return 窗口状态
     */
    int getWindowState();
}

/*
 * Callback contract through which a player reports per-window results: start, finish, network
 * loss, lost frames, result name and code, play time, file time range, bad file, record stop,
 * resolution change and received data length.
 */
package com.lorreno.videoview;

public interface PlayerListener {

    /**
     * 窗口播放结束回调
     */
    void onPlayFinished(int winnId);

    /**
     * 网络连接断开
     */
    void onNetworkDisconnected(int winId);

    void onFrameLost(int winId);

    /**
     * 播放结果回调
     */
    void onPlayerResult(int winId, String name2, int code);

    void onPlayerTime(int winId, long time);

    /**
     * 开始播放回调
     */
    void onPlayBegan(int winId);

    void onFileTime(int winId, long startTime, long endTime);

    /**
     * 文件解析失败回调
     */
    void onBadFile(int winId);

    /**
     * 录像结束回调
     */
    void onRecordStop(int winId, int code);

    /**
     * 当图像分辨率发生变化的时候回调
     */
    void onResolutionChanged(int winId, int width, int height);

    void onReceiveData(int winId, int len);
    
}

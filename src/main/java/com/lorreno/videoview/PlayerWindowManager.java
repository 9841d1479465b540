/*
 * Controls a grid of player windows addressed by int window id. It binds channels and callbacks,
 * opens, switches, stops and closes windows, reads play state, and stores string-keyed properties
 * for each window. Calls for the whole grid, such as stopAllWindows, resumeAll and
 * releaseAllWindows, sit beside the per-window calls.
 */
package com.lorreno.videoview;

import android.util.Pair;


import java.io.Serializable;
import java.util.List;

public interface PlayerWindowManager {

    int getWindowWidth();

    int getWindowHeight();

    void setWindowEnabled(int windowId, boolean enabled);

    /**
     * The unqualified StreamSource is the type in this package, while setWindowListener takes the
     * command package's StreamSource, written in full because the two distinct types share a
     * simple name.
     */
    void setWindowCallback(int windowId, StreamSource callback);

    void setChannelList(List<ChannelSource> channelList);

    void switchWindow(int windowId);

    void selectWindow(int windowId);

    void restartWindow(int windowId);

    void closeWindow(int windowId);

    int getSelectedWinID();

    void setWindowChannel(int windowId, ChannelSource channelItem);

    PlayerSource getWindowSource(int windowId);

    void setWindowListener(int winId, com.lorreno.videoview.command.StreamSource streamListener);

    void setWindowVisible(int windowId, boolean show);

    void setWindowFlags(int windowId, boolean isRightChannelList, boolean autoplay);

    boolean hasWindowProperty(int windowId, String propDual);

    void removeWindowString(int windowId, String key);

    void setWindowString(int windowId, String key, String value);

    void setWindowStringInt(int windowId, String key, int value);

    void setWindowBoolProperty(int windowId, String key, boolean value);

    boolean isWindowPaused(int windowId);

    boolean isWindowFlagSet(int windowId);

    int getWindowIntByKey(int windowId, String propStreamIndex);

    void setWindowSerializable(int windowId, String key, Serializable serializable);

    Serializable getWindowSerializable(int windowId, String key);

    String getWindowString(int windowId, String propChannelCount);

    void refreshWindow(int windowId);

    boolean isWindowOpen(int windowId);

    int getWindowIntProperty(int windowId);

    boolean isReady();

    boolean isRunning();

    boolean hasActiveWindow();

    void releaseAllWindows();

    void openWindow(int windowId);

    void stopWindow(int windowId);

    void stopAllWindows();

    int getCellWindowSize();

    boolean isPlaybackIdle();

    boolean isWindowPlaying(int windowId);

    boolean isWindowPlayable(int windowId);

    boolean isWindowBusy(int windowId);

    boolean hasSelectedWindow();

    /**
     * Returns an android.util.Pair of boxed Integers, so unboxing a null element into an int would
     * throw.
     */
    Pair<Integer, Integer> getWindowSize(int windowId);

    void resumeAll();

    void setWindowKey(int windowId, String key);

    PlayState getPlayState(int windowId);

    void setWindowInt(int winId, int status);
}

/*
 * Manages a list of video cell windows laid out as a grid, and tracks which window is selected,
 * which is shown alone as the live window, and which is being dragged. Only the first windowCount
 * windows are active: getWindowViews returns that prefix, and lookups by window ID search only it.
 * Most per-window operations find the window by ID, stop unless it reports isPlaying(), and pass a
 * command built from the player's ID to the player's setSource. Layout and query methods branch on
 * whether a live window is set (isPlaying), which startRecord and stopWindow set and clearWindow
 * and pauseAll clear. CellWindowEvents are handled here, other events go to a
 * DefaultEventDispatcher, and channel order changes are posted on the default EventBus as
 * "swap_live_window" actions.
 */
package com.lorreno.videoview;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lorreno.videoview.command.ChangePlaybackSpeedCommand;
import com.lorreno.videoview.command.ClosePtzCommand;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.OpenPtzCommand;
import com.lorreno.videoview.command.PauseCommand;
import com.lorreno.videoview.command.PlayAudioCommand;
import com.lorreno.videoview.command.PlayCommand;
import com.lorreno.videoview.command.ResumeCommand;
import com.lorreno.videoview.command.SeekCommand;
import com.lorreno.videoview.command.SnapPicCommand;
import com.lorreno.videoview.command.StartRecordCommand;
import com.lorreno.videoview.command.StopAudioCommand;
import com.lorreno.videoview.command.StopCommand;
import com.lorreno.videoview.command.StopRecordCommand;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import app.api.config.ServiceProviders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CellWindowManagerImpl implements WindowManager2 {
    private static final String TAG = "apptest.CellManager";
    /**
     * Every window created by the factory, in list order; swapWindows reorders entries so list
     * order follows the grid positions, and stopPlayback publishes channels in this order.
     */
    List<PlayWindow2> cellWindows = new ArrayList<>();
    /**
     * Size of the active prefix of cellWindows; the constructor overwrites this initial value
     * through initWindows, and unselectWindow can change it later without adding or removing
     * windows.
     */
    private int windowCount = SpliteMode.NINE_WINDOW.getCount();
    /**
     * When non-null the manager is in single-window mode: isPlaying() is true and the layout,
     * border and query methods act on this window instead of the grid.
     */
    private PlayWindow2 liveWindow;
    private PlayWindow2 selectedWindow;
    /**
     * Set only while a drag is in progress (between the WINDOW_DRAGING_START and
     * WINDOW_DRAGING_END events); isSwitchable and getMaxedView read it.
     */
    private PlayWindow2 draggingWindow;
    private final ViewProvider cellWindowFactory;
    /**
     * Built with this manager as owner; every dispatcher method here delegates to it, and
     * CellWindowEvents are handled locally without reaching it.
     */
    private final DefaultEventDispatcher dispatcher = new DefaultEventDispatcher(this);
    /**
     * Lets applySpeedCommand build a command once the target player is known, so the command can
     * carry that player's ID.
     */
    interface PlayerCommandFactory {
        ZoomIdHolder create(PlayerSlot player);
    }
    public CellWindowManagerImpl(int windowCount, ViewProvider factory) {
        this.cellWindowFactory = factory;
        // initWindows sets windowCount and creates that many windows, so the argument decides both
        // the list size and the active count at start.
        initWindows(windowCount);
    }

    /**
     * Shared path for commands that need the resolved player: looks up the window, stops when it
     * is missing or not playing, then installs the factory's command with setSource.
     * setWindowSpeed is the caller.
     */
    private void applySpeedCommand(int winId, PlayerCommandFactory factory) {
        LogUtils.debug("238643","windId" + winId + " applyCommand changeSpeed ");
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, " returned: cellWindow == null");
            return;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, " returned: mPlayer == null");
            return;
        }
        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(factory.create(player));
    }


    /**
     * Creates windowCount windows from the factory and appends them in order, so each window's
     * winPos equals its list index (0, 1, 2 ...). setMuted(true) then gives every active window
     * its border rect from WindowLayout, and resetWindow(0) highlights the window whose ID is 0,
     * since no live window exists yet.
     */
    private void initWindows(int windowCount) {
        this.windowCount = windowCount;
        for (int i = 0; i < windowCount; i++) {
            PlayWindow2 cellWindow = this.cellWindowFactory.getView();
            addCellWindow(cellWindow);
        }

        setMuted(true);
        resetWindow(0);

    }

    /**
     * Handles the window events this manager reacts to and always returns true, so dispatchEvent
     * never passes a CellWindowEvent on to the dispatcher.
     */
    private boolean onWindowEvent(CellWindowEvent event) {
        if (event.getEventId() == EventID.WINDOW_DRAGING_START) {
            draggingWindow = getWindowView(event.getWinId());
            // A drag that starts on an unknown ID records nothing usable and ends here without
            // changing any border.
            if (ViewUtils.isNull(draggingWindow)) {

                return true;
            }
            draggingWindow.bringToFront();
            draggingWindow.setWindowBorder(ThemeColors.colorNavyBlue);
            // When an empty window is dragged, every non-empty active window is hidden for the
            // duration of the drag.
            if (draggingWindow.isEmpty()) {
                List<PlayWindow2> cellWindows = getWindowViews();
                for (PlayWindow2 cellWindow : cellWindows) {
                    if (!cellWindow.isEmpty()) {
                        cellWindow.hide();
                    }
                }
            }
        } else if (event.getEventId() == EventID.WINDOW_DRAGING_END) {
            draggingWindow = null;
        } else if (event.getEventId() == EventID.EZOOM_BEGIN) {
        } else if (event.getEventId() == EventID.WINDOW_MAX) {
            // Maximising goes through startRecord, which makes the window live, hides every other
            // active window and mutes the live one.
            startRecord(event.getWinId());
        } else if (event.getEventId() == EventID.WINDOW_RESUME) {
            // Restoring goes through setTalkWindow, which re-lays out the selected window and
            // shows the others again.
            setTalkWindow(event.getWinId());
        }
        return true;
    }

    /**
     * Detaches and stops a window's player. With isRemoveCellWindowMap true (the showWindow path)
     * a ChannelSource's channel index is first posted as "swap_live_window" with key "channelNum";
     * removeAll passes false so nothing is posted. The source is read before setPlayer(null),
     * because afterwards the window no longer holds the player.
     */
    private void removeWindowPlayer(int winId, boolean isRemoveCellWindowMap) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "removePlayer returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "removePlayer returned: mPlayer == null");
            return;
        }

        if (isRemoveCellWindowMap) {
            PlayerSource playerSource = cellWindow.getPlayerSource();
            if (playerSource != null) {
                if (playerSource instanceof ChannelSource) {
                    Bundle bundle = new Bundle();
                    int channelNum = ((ChannelSource) cellWindow.getPlayerSource()).getChannelIndex();
                    bundle.putInt("channelNum", channelNum);
                    EventBus.getDefault().post(new ActionEvent("swap_live_window", bundle));
                }
            }
        }

        // Detach the player from the window first, then stop the window, and only then drop the
        // player reference.
        cellWindow.removeChild(cellWindow.getPlayer());
        cellWindow.stop();
        cellWindow.setPlayer(null);
    }

    /**
     * Called by setPreviewWindow before selectedWindow is reassigned, so selectedWindow here is
     * still the previous selection. Nothing happens while isFullScreen() is true.
     */
    private void switchSelectedWindow(PlayWindow2 newSelectedCellWindow) {
        PlayWindow2 oldCellWindow = selectedWindow;

        if (isFullScreen()) {
            return;
        }

        if (oldCellWindow != null && oldCellWindow.isMuted()) {
            oldCellWindow.clearWindow();
        }

        if (newSelectedCellWindow != null && newSelectedCellWindow.isMuted()) {
            if (newSelectedCellWindow.getPlayState() == PlayState.PLAYING) {
                newSelectedCellWindow.getWindowState();
            }
        }
    }

    /**
     * Exchanges only the winPos values; the list order is left as is, and swapWindows decides
     * separately whether to swap list entries too.
     */
    private void swapWinPos(PlayWindow2 cellWindowA, PlayWindow2 cellWindowB) {
        int temp = cellWindowA.getWinPos();
        cellWindowA.setWinPos(cellWindowB.getWinPos());
        cellWindowB.setWinPos(temp);
    }

    /**
     * Duplicate windows are ignored. A new window's winPos is its index after appending, e.g. the
     * third window added gets 2, and it is registered as a child dispatcher so its events reach
     * this manager.
     */
    private void addCellWindow(PlayWindow2 cellWindow) {
        if (ViewUtils.isNull(cellWindows)) {
            LogUtils.info(TAG, "addCellWindow returned: getCellWindows == null");
            return;
        }
        if (!cellWindows.contains(cellWindow)) {
            cellWindows.add(cellWindow);
            cellWindow.setWinPos(cellWindows.size() - 1);
            addChild(cellWindow);
        }
    }

    @Override
    public void setWindowFlag(int winId, boolean resume) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "stop returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "stop returned: mPlayer == null");
            return;
        }
        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new StopCommand(player.getId(), resume));
    }

    @Override
    public PlayWindow2 getWindowView(int winId) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() == winId) {
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public boolean isFullScreen() {
        if (isPlaying()) {
            if (liveWindow== null && selectedWindow == null) {
                return false;
            }
            if (liveWindow!=null && liveWindow.isPlaying()) {
                return liveWindow.isLoading();
            }
            if (selectedWindow != null && selectedWindow.isPlaying()) {
                return selectedWindow.isLoading();
            }
            return false;
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && cellWindow.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getWindowCount() {
        PlayWindow2 dragingWindow = getMaxedView();
        if (dragingWindow.isEmpty()) {
            return -1;
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 view : cellWindows) {
            if ((view != getSelectedView()) && (view.isShown()) && (WindowLayout.isCenterInside((ViewGroup) view, (ViewGroup) dragingWindow))) {
                return view.getWinID();
            }
        }
        return -1;
    }

    @Override
    public PlayWindow2 getWindowHolder(int pos) {
        if (pos >= 0 && pos < cellWindows.size()) {
            return this.cellWindows.get(pos);
        }
        return null;
    }

    @Override
    public void resetWindows() {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() == getSelectedWinID() && cellWindow.isMuted()) {
                cellWindow.getWindowState();
            }
        }
    }

    @Override
    public void swapWindows(int srcWinId, int desWinId) {
        PlayWindow2 srcCellWindow = getWindowView(srcWinId);
        PlayWindow2 desCellWindow = getWindowView(desWinId);
        int srcIndex = cellWindows.indexOf(srcCellWindow);
        int desIndex = cellWindows.indexOf(desCellWindow);

        if (ViewUtils.isNull(srcCellWindow) || ViewUtils.isNull(desCellWindow)) {
            LogUtils.info(TAG, "swapCellWindow returned: srcCellWindow == null||desCellWindow == null");
            return;
        }

        swapWinPos(srcCellWindow, desCellWindow);

        // Dropping onto an empty window keeps the list order, makes the source window live via
        // startRecord and announces it as newly added.
        if (desCellWindow.isEmpty()) {
            startRecord(srcWinId);
            dispatchToRoot(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, srcCellWindow.getWinID()));
        } else {
            // For an occupied target, each window's border rect is recomputed from its own video
            // size and its new winPos, e.g. a source moving from position 0 to 3 is laid out in
            // grid slot 3.
            Rect rect = new Rect(0, 0, srcCellWindow.getVideoView().getWindowWidth(), srcCellWindow.getVideoView().getWindowHeight());
            Rect srcRect = WindowLayout.layoutForCount(srcCellWindow.getWinPos(), rect, getMaxWindowCount());
            srcCellWindow.setBorderRect(srcRect);
            Rect rst = new Rect(0, 0, desCellWindow.getVideoView().getWindowWidth(), desCellWindow.getVideoView().getWindowHeight());
            Rect desRect = WindowLayout.layoutForCount(desCellWindow.getWinPos(), rst, getMaxWindowCount());
            desCellWindow.setBorderRect(desRect);
            // Swap the list entries too, so list order matches the grid positions before
            // stopPlayback publishes the channel order.
            cellWindows.set(srcIndex, desCellWindow);
            cellWindows.set(desIndex, srcCellWindow);
            srcCellWindow.setWindowBorder(ThemeColors.colorAccentCyan);
            stopPlayback();
        }
        // Both branches end with the source announced as the selected window and the target's
        // border reset to black.
        dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, srcCellWindow.getWinID()));
        desCellWindow.setWindowBorder(ThemeColors.colorBlack);
    }

    @Override
    public int getWindowMode(int playerId) {
        for (PlayWindow2 cellWindow : getWindowViews()) {
            if (cellWindow.getWinPos() == playerId) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public int getWindowIndex(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.debug(TAG, "getPlayerID returned: cellWindow == null");
            return -1;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "getPlayerID returned: mPlayer == null");
            return -1;
        }
        return cellWindow.getPlayer().getId();
    }

    @Override
    public int indexOfSource(PlayerSource source) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && (!ViewUtils.isNull(cellWindow.getPlayer().getPlayerSource())) && cellWindow.getPlayer().getPlayerSource().isSameSource(source)) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public void closeWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "openPTZ returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "openPTZ returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new OpenPtzCommand(player.getId()));
    }

    @Override
    public void refresh() {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isMuted()) {
                cellWindow.clearWindow();
            }
        }
    }

    @Override
    public void stopAll() {
        if (ViewUtils.isNull(selectedWindow)) {
            LogUtils.info(TAG, "maximizeOrResumeWindow: mSelectedWindow == null");
            return;
        }
        if (isPlaying()) {
            selectedWindow.stopPlayback();
        } else {
            selectedWindow.resetWindow();
        }
    }

    @Override
    public void setAutoPlay(boolean auto) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            setWindowFlag(cellWindow.getWinID(), auto);
        }
    }

    @Override
    public void setTalkWindow(int winId) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() == getSelectedWinID()) {
                Rect rect = new Rect(0, 0, cellWindow.getVideoView().getWindowWidth(), cellWindow.getVideoView().getWindowHeight());
                Rect desRect = WindowLayout.layoutForCount(cellWindow.getWinPos(), rect, getMaxWindowCount());
                cellWindow.setBorderRect(desRect);
                cellWindow.setWindowBorder(ThemeColors.colorAccentCyan);
            } else {
                cellWindow.show();
            }
        }
    }

    @Override
    public void resetLayout() {
        if (ViewUtils.isNull(selectedWindow)) {
            LogUtils.info(TAG, "maximizeOrResumeWindow: mSelectedWindow == null");
            return;
        }
        if (isPlaying()) {
            selectedWindow.stopPlayback();
        }
    }

    @Override
    public void removeWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "pausePlay returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "pausePlay returned: mPlayer == null");
            return;
        }
        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new PauseCommand(player.getId()));
    }

    @Override
    public boolean isRecording() {
        if (isPlaying()) {
            if (liveWindow == null && selectedWindow == null) {
                return false;
            }
            if (liveWindow!=null && liveWindow.isPlaying()) {
                return liveWindow.isFullScreen();
            }
            if (selectedWindow != null && selectedWindow.isPlaying()) {
                return selectedWindow.isFullScreen();
            }
            return false;
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        int fullScreenCount = 0;
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && cellWindow.isFullScreen()) {
                fullScreenCount++;
            }
        }
        if (fullScreenCount != 1) {
            return false;
        }
        return true;
    }

    @Override
    public void setMuted(boolean muted) {
        for (int i = 0; i < cellWindows.size(); i++) {
            PlayWindow2 cellWindow = cellWindows.get(i);
            if (i >= getCellWindowSize()) {
                // windows beyond the visible count take the selected window's size
                if (selectedWindow != null && selectedWindow.getVideoView() != null) {
                    cellWindow.setWindowRect(new Rect(0, 0, selectedWindow.getVideoView().getWindowWidth(), selectedWindow.getVideoView().getWindowHeight()));
                }
            } else {
                Rect rect = new Rect(0, 0, cellWindow.getVideoView().getWindowWidth(), cellWindow.getVideoView().getWindowHeight());
                Rect bdrRect = WindowLayout.layoutForCount(cellWindow.getWinPos(), rect, getMaxWindowCount());
                // muted = true just applies the rect. Otherwise an empty window forwards its own
                // visibility to setMuted, and a filled window gets the rect and is hidden when it
                // is not shown or a live window exists.
                if (muted) {
                    cellWindow.setBorderRect(bdrRect);
                } else if (cellWindow.isEmpty()) {
                    cellWindow.setMuted(cellWindow.isShown());
                } else {
                    cellWindow.setBorderRect(bdrRect);
                    if (!cellWindow.isShown() || liveWindow!=null) {
                        cellWindow.hide();
                    }
                }
            }
        }
    }

    @Override
    public boolean hasSelection() {
        if (isPlaying()) {
            if (liveWindow==null && selectedWindow == null) {
                return false;
            }
            if (liveWindow!=null && liveWindow.isPlaying()) {
                return liveWindow.isFullScreen();
            }
            if (selectedWindow != null && selectedWindow.isPlaying()) {
                return selectedWindow.isFullScreen();
            }
            return false;
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && cellWindow.isFullScreen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isWindowOpen(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "removePlayer returned: cellWindow == null");
            return false;
        }
        return cellWindow.isPlaying();
    }

    @Override
    public void focusWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "resumePlay returned: cellWindow == null");
            return;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "resumePlay returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new ResumeCommand(player.getId()));
    }

    @Override
    public void setWindowPlayer(int winId, PlayerSlot player) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "addPlayer returned: cellWindow == null");
            return;
        }
        cellWindow.setPlayer(player);
        if (player != null) {
            cellWindow.addChild(player);
            dispatchToRoot(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, winId));
        } else {
            LogUtils.info(TAG, "addPlayer returned: player == null");
        }
    }

    @Override
    public void unselectWindow(int cunWindowCount) {
        this.windowCount = cunWindowCount;
    }

    @Override
    public int getWindowPosition() {
        PlayWindow2 maximizedWindow = getTalkView();
        if (ViewUtils.isNull(maximizedWindow)) {
            LogUtils.debug(TAG, "getMaximizedWinID returned: cellWindow == null");
            return -1;
        }
        return maximizedWindow.getWinID();
    }

    @Override
    public void pauseWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "stop returned: cellWindow == null");
            return;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "stop returned: mPlayer == null");
            return;
        }
        PlayerSlot player = cellWindow.getPlayer();
        StopCommand stopCommand = new StopCommand(player.getId());
        stopCommand.setStopAsync(true);
        player.setSource(stopCommand);
    }

    @Override
    public void stopPlayback() {
        // publishes the current order of the channels shown in the windows
        List<UniChannelInfo> cameraInfoList = new ArrayList();
        LogUtils.debug("330840", "CellWindowManagerImpl savePlayOrder mCellWindows.size -> " + cellWindows.size());
        for (int i = 0; i < cellWindows.size(); i++) {
            if (cellWindows.get(i).getPlayerSource() != null) {
                if (cellWindows.get(i).getPlayerSource() instanceof ChannelSource) {
                    ChannelSource playerSource = (ChannelSource) cellWindows.get(i).getPlayerSource();
                    UniChannelInfo uniChannelInfo = new UniChannelInfo();
                    // Each entry records the device address as the SN code and the channel number
                    // as the index, so receivers get the channel order as it currently appears in
                    // the list.
                    uniChannelInfo.setDeviceSnCode(playerSource.getDeviceAddress());
                    uniChannelInfo.setIndex(playerSource.getChannelNo());
                    cameraInfoList.add(uniChannelInfo);
                    LogUtils.debug(TAG, "CellWindowManagerImpl savePlayOrder swapCellWindow channelId = " + playerSource.getChannelNo());
                }
            }
        }
        // Nothing is posted when no window holds a channel source. The action name matches
        // removeWindowPlayer's post, but this payload uses the key "CHANNEL_INFO".
        if(cameraInfoList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_INFO", (Serializable)cameraInfoList);
            EventBus eventBus = EventBus.getDefault();
            ActionEvent action = new ActionEvent("swap_live_window", bundle);
            eventBus.post(action);
        }
    }

    @Override
    public List<PlayWindow2> getWindowViews() {
        if (this.windowCount >= this.cellWindows.size()) {
            return this.cellWindows;
        }
        return this.cellWindows.subList(0, this.windowCount);
    }

    @Override
    public void setWindowSpeed(int winId, float speed) {
        applySpeedCommand(winId, new PlayerCommandFactory() {
            @Override
            public ZoomIdHolder create(PlayerSlot player) {
                return new ChangePlaybackSpeedCommand(speed,player.getId());
            }
        });
    }

    @Override
    public void playWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "closePTZ returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "isPTZOpened returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new ClosePtzCommand(player.getId()));
    }

    /**
     * Resets the previous selection's border to black. In live mode it returns before
     * highlighting, so the newly selected window keeps its current border.
     */
    void setBorderForSelected(PlayWindow2 childWindow) {
        if (selectedWindow != null) {
            selectedWindow.setWindowBorder(ThemeColors.colorBlack);
        }
        if (isPlaying()) {
            return;
        }
        childWindow.setWindowBorder(ThemeColors.colorAccentCyan);

    }

    @Override
    public void pauseAll() {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            cellWindow.closeFinished();
        }
        removeAll();
        selectedWindow = null;
        draggingWindow = null;
        liveWindow = null;
    }


    @Override
    public void stopWindow(int winId) {
        liveWindow = getSelectedView();
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() != winId) {
                setWindowFlag(cellWindow.getWinID(), false);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return liveWindow != null;
    }

    @Override
    public PlayWindow2 getWindowOverlay(int pos) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinPos() == pos) {
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public void updateLayout() {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            cellWindow.closeWindow();
        }
    }

    @Override
    public void clearWindow(int winId) {
        liveWindow = null;
    }

    @Override
    public boolean isSwitchable() {
        return draggingWindow != null;
    }

    @Override
    public boolean isWindowBusy(int winId) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() == winId) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void replaceWindowPlayer(int winId, PlayerSlot playerExt) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG,"removePlayer returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG,"removePlayer returned: mPlayer == null");
            return;
        }

        cellWindow.removeChild(cellWindow.getPlayer());
        cellWindow.attachPlayer(playerExt);
        cellWindow.stop();
        cellWindow.addChild(playerExt);
        dispatchToRoot(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, cellWindow.getWinID()));
    }

    @Override
    public PlayWindow2 findWindowBySource(PlayerSource playerSource) {
       List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && (!ViewUtils.isNull(cellWindow.getPlayer().getPlayerSource())) && cellWindow.getPlayer().getPlayerSource().isSameSource(playerSource)) {
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public void enterFullScreen(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "closeSound returned: cellWindow == null");
            return;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "closeSound returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new StopAudioCommand(player.getId()));
    }

    @Override
    public void setPreviewWindow(int winId) {
        PlayWindow2 newSelectedCellWindow = getWindowView(winId);
        if (ViewUtils.isNull(newSelectedCellWindow)) {
            LogUtils.info(TAG,"setSelectedCellWindow returned: newSelectedCellWindow == null");
            return;
        }
        switchSelectedWindow(newSelectedCellWindow);
        setBorderForSelected(newSelectedCellWindow);
        selectedWindow = newSelectedCellWindow;
    }

    @Override
    public int getCellWindowSize() {
        return ViewUtils.isNull(getWindowViews()) ? 0 : windowCount;
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        } else {
            return dispatcher.getChildDispatchers();
        }
    }

    @Override
    public int getCurTalkWinID() {
        if (isPlaying()) {
            if (liveWindow == null && selectedWindow == null) {
                return -1;
            }
            if (liveWindow!=null && liveWindow.isPlaying()) {
                return liveWindow.isLoading() ? liveWindow.getWinID() : -1;
            }
            if (selectedWindow != null && selectedWindow.isPlaying()) {
                return selectedWindow.isLoading() ? selectedWindow.getWinID() : -1;
            }
            return -1;
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.isPlaying() && cellWindow.isLoading()) {
                return cellWindow.getWinID();
            }
        }
        return -1;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        } else {
            return dispatcher.getParentDispatcher();
        }
    }

    @Override
    public int getSelectedWinID() {
        if (ViewUtils.isNull(selectedWindow)) {
            LogUtils.info(TAG, "getSelectedWinID returned: mSelectedWindow == null");
            return -1;
        } else {
            return selectedWindow.getWinID();
        }
    }

    @Override
    public void setWindowStyle(int winId, StreamSource streamChannel) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "snapPic returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "snapPic returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new SnapPicCommand(player.getId(), streamChannel.getDeviceId(), streamChannel.isEnabled(), streamChannel.getAuthInfo()));

    }

    @Override
    public void showWindow(int winId) {
        removeWindowPlayer(winId, true);
    }

    @Override
    public boolean isWindowEnabled(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG ,"isPTZOpened returned: cellWindow == null");
            return false;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG,"isPTZOpened returned: mPlayer == null");
            return false;
        }
        return cellWindow.isSelected();
    }

    @Override
    public int getMaxWindowCount() {
        return windowCount;
    }

    @Override
    public PlayWindow2 getSelectedView() {
        return selectedWindow;
    }

    @Override
    public PlayState getPlayState(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "getPlayState returned: cellWindow == null");
            return null;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "getPlayState returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayState();
    }

    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "sendEvent returned: mDispatcher == null");
        } else {
            dispatcher.dispatchToRoot(event);
        }
    }

    @Override
    public PlayWindow2 getTalkView() {
        return liveWindow;
    }

    @Override
    public void moveWindow(int winId, int seekPosition) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG , "seek returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG ,"seek returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new SeekCommand(player.getId(), seekPosition));
    }

    @Override
    public boolean isWindowPlaying(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "isRecording returned: cellWindow == null");
            return false;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "isRecording returned: mPlayer == null");
            return false;
        }
        return cellWindow.isFullScreen();
    }

    @Override
    public PlayerSource getWindowSource(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "getPlayerSource returned: cellWindow == null");
            return null;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "getPlayState returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayerSource();
    }

    @Override
    public void clearSelection() {
        if (ViewUtils.isNull(selectedWindow)) {
            LogUtils.info(TAG, "maximizeSelectedCellWindow: mSelectedWindow == null");
            return;
        }
        if (!isPlaying()) {
            selectedWindow.resetWindow();
        }
    }

    @Override
    public void muteWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "play returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "play returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        if (player.hasParam("lc.player.property.STOP_BY_USER")) {
            return;
        }

        // The device ID comes from a ChannelSource address or a DevRecordCamera's getDeviceId2();
        // any other source leaves it null and skips the status check.
        PlayerSource source = player.getPlayerSource();
        String deviceID = null;
        if (source instanceof ChannelSource) {
            deviceID = ((ChannelSource) source).getDeviceAddress();
        } else if (source instanceof DevRecordCamera) {
            deviceID = ((DevRecordCamera) source).getDeviceId2();

        }
        LogUtils.debug("CellWindowManagerImpl","play winId:" + winId +",deviceID:" + deviceID);
        if (deviceID != null) {
            DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceID);
            // A device missing from the cache gets an empty status, so only a cached device
            // reporting "sleep" in any letter case marks the source as loaded.
            String deviceStatus = device == null ?  "":device.getStatus();
            if ("sleep".equalsIgnoreCase(deviceStatus)) {
                LogUtils.debug("CellWindowManagerImpl","play winId:" + winId +",deviceID:" + deviceID +" in sleep ,setForceMts" );
                // The cast throws ClassCastException if the source is not an AbstractPlayerSource.
                AbstractPlayerSource abstractPlayerSource = (AbstractPlayerSource) source;
                abstractPlayerSource.setLoaded(true);
            }
        }
       player.setSource(new PlayCommand(player.getId()));
    }

    @Override
    public void setWindowAudio(int winId, boolean muted) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if ((cellWindow != selectedWindow) && (cellWindow.isShown())) {
                boolean isSelected = (cellWindow.getWinID() == winId) && (!muted) ;
                cellWindow.setWindowBorder(isSelected?ThemeColors.colorWhite: ThemeColors.colorBlack);
            }
        }
    }

    @Override
    public boolean isWindowActive(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "isTalkEnabled returned: cellWindow == null");
            return false;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "isTalkEnabled returned: mPlayer == null");
            return false;
        }
        return cellWindow.isLoading();
    }

    @Override
    public void toggleWindow(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "openSound returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "openSound returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new PlayAudioCommand(player.getId()));
    }

    @Override
    public void removeChild(EventDispatcher childDispatcher) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "removeChildDispatcher returned: mDispatcher == null");
        } else {
            dispatcher.removeChild(childDispatcher);
        }
    }

    @Override
    public PlayerSlot getWindowPlayer(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG,"getPlayer returned: cellWindow == null");
            return null;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "getPlayer returned: mPlayer == null");
            return null;
        }
        return cellWindow.getPlayer();
    }

    @Override
    public void removeAll() {
        for (PlayWindow2 cellWindow : getWindowViews()) {
            removeWindowPlayer(cellWindow.getWinID(), false);
        }
    }

    @Override
    public void resetWindow(int winId) {
        if (!isPlaying()) {
            List<PlayWindow2> windowViews = getWindowViews();
            for (PlayWindow2 windowView : windowViews) {
                windowView.setWindowBorder(winId == windowView.getWinID() ? ThemeColors.colorAccentCyan : ThemeColors.colorBlack);
            }
        } else {
            getTalkView().setWindowBorder(ThemeColors.colorBlackSecondary);
        }
    }

    @Override
    public PlayWindow2 getMaxedView() {
        return draggingWindow;
    }

    @Override
    public void setCoverViewAdapter(ItemAdapter adapter) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            cellWindow.setPlayWindow(adapter.getView(cellWindow.getWinID(), null,(ViewGroup) cellWindow));
        }
    }

    @Override
    public void setParentDispatcher(EventDispatcher parentDispatcher) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "setParentDispatcher returned: mDispatcher == null");
        } else {
            dispatcher.setParentDispatcher(parentDispatcher);
        }
    }

    @Override
    public void toggleMute(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "stopRecord returned: cellWindow == null");
            return;
        }
        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "stopRecord returned: mPlayer == null");
            return;
        }

        PlayerSlot player = cellWindow.getPlayer();
        player.setSource(new StopRecordCommand(player.getId()));
    }

    @Override
    public void setAudioWindow(int winId) {

    }

    @Override
    public boolean isWindowTalking(int winId) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG,"isSoundOpened returned: cellWindow == null");
            return false;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG,"isSoundOpened returned: mPlayer == null");
            return false;
        }
        return cellWindow.isMuted();
    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG,"postEvent returned: mDispatcher == null");
        } else {
            dispatcher.postEvent(event);
        }
    }


    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (event instanceof CellWindowEvent) {
            return onWindowEvent((CellWindowEvent) event);
        }

        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        } else {
            return dispatcher.dispatchEvent(event);
        }
    }


    @Override
    public void setWindowSource(int winId, PlayerSource playerSource) {
        PlayWindow2 cellWindow = getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "startRecord returned: cellWindow == null");
            return;
        }

        if (!cellWindow.isPlaying()) {
            LogUtils.debug(TAG, "startRecord returned: mPlayer == null");
            return;
        }


        PlayerSlot player = cellWindow.getPlayer();
        StartRecordCommand ptzZoomCommand = new StartRecordCommand(player.getId());
        ptzZoomCommand.setParams(playerSource);
        player.setSource(ptzZoomCommand);
    }

    @Override
    public PlayWindow2 getWindowContainer(int playerId) {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (!cellWindow.isPlaying()) {
                LogUtils.debug(TAG, "getCellWindowByPlayerID returned: mPlayer == null");
            } else if (cellWindow.getPlayer().getId() == playerId) {
                return cellWindow;
            }
        }
        return null;
    }

    @Override
    public void startRecord(int winId) {
        liveWindow = getWindowView(winId);
        if (liveWindow != null) {
            if (liveWindow.getPlayerSource() != null) {
                if (liveWindow.getPlayerSource() instanceof ChannelSource) {
                    ChannelSource channelSource = (ChannelSource) liveWindow.getPlayerSource();
                    LogUtils.debug("330840", " addLivePlayer() initWinID= " + channelSource.getChannelNo() + ", winID = " + winId);
                }
            }
        }
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            if (cellWindow.getWinID() != winId) {
                cellWindow.hide();
            }
        }
        if (liveWindow != null) {
            liveWindow.setMuted(true);
        }
    }

    @Override
    public void stopTalk() {
        List<PlayWindow2> cellWindows = getWindowViews();
        for (PlayWindow2 cellWindow : cellWindows) {
            muteWindow(cellWindow.getWinID());
        }
    }

    @Override
    public void addChild(EventDispatcher childDispatcher) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.debug(TAG, "addChildDispatcher returned: mDispatcher == null");
        } else {
            dispatcher.addChild(childDispatcher);
        }
    }
}

/*
 * Keeps a fixed set of video window holders, sized by SpliteMode.NINE_WINDOW, in step with a
 * longer ordered list of players split into pages, and forwards most PageController calls to the
 * window manager or the player manager. The playerIdByPos table maps an absolute slot (page index
 * times windows per page, plus window position) to a player id. The paging, swap, bind and
 * relayout methods read and rewrite that table before telling the window manager which player each
 * visible window shows. Events arriving through dispatchEvent first pass through handlePageEvent,
 * which turns slide, maximize and resume events into page moves and PAGE_CHANGE_START/END events.
 * Those events go to the root dispatcher carrying the page size, the current index and the
 * direction. The relayouts in unselectWindow and setAudioWindow end by posting refreshRunnable on
 * the main thread, which shows or hides holders to match the new window count.
 */
package com.lorreno.videoview;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Owns the event dispatcher, both managers and the slot table, and combines them to move between
 * pages and regroup windows.
 */
public class PageManager implements PageController {

    private static final String TAG ="apptest.PageManager";

    /**
     * Capacity of playerIdByPos, so slots run from 0 to 255. findPosOfPlayer also returns this
     * value to mean not found, and setPlayerIdAtPos then ignores it as out of range.
     */
    private static final int MAX_WINDOW_COUNT = 256;
    private final DefaultEventDispatcher dispatcher;
    private final PlayerManager playerManager;
    private final WindowManager2 cellWindowManager;
    /**
     * Indexed by absolute slot, which is pageIndex * getCellWindowSize() + window position in grid
     * mode. The highest entry that is not -1 decides the page count in getPageSize, unselectWindow
     * and setAudioWindow.
     */
    private final int[] playerIdByPos; // player id at each position, -1 when empty

    /**
     * Gate for stopPlayback. Only setFullScreen writes it, and it starts false.
     */
    private boolean enabled;

    /**
     * Current page in units of getCellWindowSize() windows. prevPage, nextPage and the two
     * relayout methods change it, and getCurPageIndex combines it with the selected window's
     * position in isPlaying() mode.
     */
    private int pageIndex;

    /**
     * -1 means no relayout is pending. unselectWindow and setAudioWindow set it while they run and
     * reset it at the end. If unselectWindow returns early it keeps its value, and the next
     * WINDOW_RESUME_END in handlePageEvent calls unselectWindow again with it.
     */
    private int pendingSplitMode = -1;
    /**
     * Bound to the main looper so refreshRunnable changes views on the UI thread. Callers remove
     * refreshRunnable before posting it, so this handler queues at most one copy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs after a relayout. Holders below getCellWindowSize() are shown; later ones are flagged
     * with setWindowFlag(true) and hidden. The loop covers NINE_WINDOW.getCount() holders whatever
     * the current window count is.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Number of holders that should be visible in the current layout.
            int index = cellWindowManager.getCellWindowSize();
            for (int i = 0; i < SpliteMode.NINE_WINDOW.getCount(); i++) {
                PlayWindow2 holder = cellWindowManager.getWindowHolder(i);
                boolean visible = holder.isShown();
                if (i < index) {
                    if (!visible) {
                        holder.show();
                    }
                } else {
                    if (visible) {
                        // The holder is flagged before it is hidden, in the same order
                        // unselectWindow uses before changing a holder's player.
                        cellWindowManager.setWindowFlag(holder.getWinID(), true);
                        holder.hide();
                    }
                }
            }
            // Runs once after the visibility loop. In isPlaying() mode it mutes the window at
            // getWindowPosition(); otherwise it calls stopTalk.
            stopAll();
        }
    };

    /**
     * The dispatcher is created before addChild runs, because addChild forwards to it; both
     * managers then become its children. Every table slot starts at -1, meaning empty.
     */
    public PageManager(ViewProvider provider) {
        cellWindowManager = new CellWindowManagerImpl(SpliteMode.NINE_WINDOW.getCount(), provider);
        playerManager = new PlayerManagerImpl();
        dispatcher = new DefaultEventDispatcher(this);

        addChild(cellWindowManager);
        addChild(playerManager);

        playerIdByPos = new int[MAX_WINDOW_COUNT];
        Arrays.fill(playerIdByPos, -1);
    }

    /**
     * Fills the visible windows from the table. Window pos gets the player at pageIndex *
     * windowCount + pos, or null for an empty slot, so leftover players are replaced. Example with
     * 4 windows on page 2: windows 0 to 3 take slots 8 to 11. The page must keep those slots below
     * 256, or the array read throws.
     */
    private void addPlayersOfPage(int pageIndex) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "addPlayerOfPageToCellWindowManager: mCellWindowManager == null");
            return;
        }
        int windowCount = cellWindowManager.getCellWindowSize();
        int pagePos = pageIndex * windowCount;
        for (int pos = 0; pos < windowCount; pos++) {
            PlayerSlot player = getPlayerByPos(pagePos + pos);
            // Window id that the window manager reports for grid position pos.
            int winID = cellWindowManager.getWindowMode(pos);
            cellWindowManager.setWindowPlayer(winID, player);
        }
    }

    /**
     * The current page is cleared or parked before pageIndex changes. There is no lower bound
     * check here; slideLastPage returns on page 0 before calling it.
     */
    private void prevPage() {
        removeCurrentPage();
        addPlayersOfPage(--this.pageIndex);
    }

    /**
     * There is no upper bound check here; hideAll and prepare return on the last page before
     * calling it.
     */
    private void nextPage() {
        removeCurrentPage();
        addPlayersOfPage(++this.pageIndex);
    }

    /**
     * A -1 slot maps to null, so callers treat an empty slot the same as having no player. pos
     * must lie within 0 to 255.
     */
    private PlayerSlot getPlayerByPos(int pos) {
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "getPlayerByPos: mPlayerManager == null");
            return null;
        }
        int id = playerIdByPos[pos];
        return id == -1 ? null : playerManager.getPlayerById(id);
    }

    /**
     * Linear scan for the first slot holding playerId. It returns MAX_WINDOW_COUNT when the id is
     * absent, which setPlayerIdAtPos treats as out of range, so clearing a missing player changes
     * nothing.
     */
    private int findPosOfPlayer(int playerId) {
        for (int pos = 0; pos < MAX_WINDOW_COUNT; pos++) {
            if (playerIdByPos[pos] == playerId) {
                return pos;
            }
        }
        return MAX_WINDOW_COUNT;
    }

    // Sends page-change events for slide, maximize and resume events.
    private void handlePageEvent(CellWindowEvent event) {
        // The move is announced before slideLastPage performs it; slideLastPage sends the matching
        // PAGE_CHANGE_END.
        if (event.getEventId() == EventID.SLIDE_LAST_PAGE) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.PrePage);
            slideLastPage();
        } else if (event.getEventId() == EventID.SLIDE_NEXT_PAGE) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.NextPage);
            // hideAll moves to the next page, or to the next window in isPlaying() mode, and sends
            // the PAGE_CHANGE_END itself.
            hideAll();
        } else if (event.getEventId() == EventID.WINDOW_RESUME_END) {
            // The resumed window is cleared before the end event is reported. After that, a
            // relayout still pending from an earlier unselectWindow is retried.
            clearWindow(event.getWinId());
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.ResumeWindow);
            if (pendingSplitMode != -1) {
                unselectWindow(pendingSplitMode);
            }
        } else if (event.getEventId() == EventID.WINDOW_MAX_END) {
            stopWindow(event.getWinId());
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, event.getWinId(), PageChange.MaxWindow);
        } else if (event.getEventId() == EventID.WINDOW_MAX) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.MaxWindow);
        } else if (event.getEventId() == EventID.WINDOW_RESUME) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_START, event.getWinId(), PageChange.ResumeWindow);
        }
    }

    /**
     * In isPlaying() mode, auto play is turned on and the window at getWindowPosition() is shown
     * again. Otherwise all windows are emptied so the next page can fill them.
     */
    private void removeCurrentPage() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "removePage: mCellWindowManager == null");
            return;
        }
        if (cellWindowManager.isPlaying()) {
            setAutoPlay(true);
            cellWindowManager.showWindow(cellWindowManager.getWindowPosition());
        } else {
            cellWindowManager.removeAll();
        }
    }

    /**
     * page_size and cur_page_index are read at send time, so they reflect any page move done
     * before this call.
     */
    private void sendPageChangeEvent(EventID eventID, int winID, PageChange pageChange) {
        Bundle data = new Bundle();
        data.putInt("page_size", this.getPageSize());
        data.putInt("cur_page_index", this.getCurPageIndex());
        data.putSerializable("page_change_dir", pageChange);
        CellWindowEvent event = new CellWindowEvent(eventID, winID, data);
        dispatchToRoot(event);
    }

    /**
     * Positions outside 0 to 255 are ignored without any message, including the MAX_WINDOW_COUNT
     * not-found value from findPosOfPlayer.
     */
    private void setPlayerIdAtPos(int pos, int playerId) {
        if (pos >= 0 && pos < MAX_WINDOW_COUNT) {
            playerIdByPos[pos] = playerId;
        }
    }

    @Override
    public void setWindowFlag(int id, boolean flag) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "stop: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setWindowFlag(id, flag);
    }

    @Override
    public PlayWindow2 getWindowView(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindowByWinID: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowView(id);
    }

    @Override
    public boolean isFullScreen() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isCurPageTalkOpened: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isFullScreen();
    }

    /**
     * Returns -1 to signal that there is no window manager.
     */
    @Override
    public int getWindowCount() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getDesSwapWindowID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getWindowCount();
    }

    @Override
    public PlayWindow2 getWindowHolder(int pos) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindow: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowHolder(pos);
    }

    @Override
    public void resetWindows() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resumeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resetWindows();
    }

    /**
     * Updates playerIdByPos to match the swap before the window manager swaps the views. A
     * window's slot is its winPos plus getCurPageIndex() * getPagePlayerStep(). If the destination
     * window isEmpty(), the page offset is left out for both windows.
     */
    @Override
    public void swapWindows(int srcWinId, int dstWinId) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "swapCellWindow: mCellWindowManager == null");
            return;
        }
        PlayWindow2 wndSrc = cellWindowManager.getWindowView(srcWinId);
        PlayWindow2 wndDst = cellWindowManager.getWindowView(dstWinId);

        int srcPos, dstPos;

        int pageSize = getPagePlayerStep();
        // After these two lines, dstPos holds the source window's slot and srcPos holds the
        // destination's, so each player id lands where the other window sat. Example on page 1
        // with step 4: source winPos 0 holds player 7 and destination winPos 2 holds player 9.
        // Then dstPos = 4 and srcPos = 6, so slot 6 gets 7 and slot 4 gets 9.
        dstPos = srcPos = wndDst.isEmpty() ? wndSrc.getWinPos() : wndSrc.getWinPos() + getCurPageIndex() * pageSize;
        srcPos = wndDst.isEmpty() ? wndDst.getWinPos() : wndDst.getWinPos() + getCurPageIndex() * pageSize;

        if (wndSrc.isPlaying()) {
            int playerId = wndSrc.getPlayer().getId();
            playerIdByPos[srcPos] = playerId;
        }
        else {
            // A window that is not playing leaves its new slot empty (-1).
            playerIdByPos[srcPos] = -1;
        }

        if (wndDst.isPlaying()) {
            int playerId = wndDst.getPlayer().getId();
            playerIdByPos[dstPos] = playerId;
        }
        else {
            playerIdByPos[dstPos] = -1;
        }

        // The table is already updated when the views are exchanged.
        cellWindowManager.swapWindows(srcWinId, dstWinId);
    }

    @Override
    public int getWindowMode(int pos) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getWinIDByWinPos: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getWindowMode(pos);
    }

    @Override
    public int getWindowIndex(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getPlayerID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getWindowIndex(id);
    }

    /**
     * In isPlaying() mode, mutes the window at getWindowPosition(); in grid mode, calls stopTalk.
     */
    @Override
    public void stopAll() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "playPage: mCellWindowManager == null");
            return;
        }
        if (cellWindowManager.isPlaying()) {
            cellWindowManager.muteWindow(cellWindowManager.getWindowPosition());
        } else {
            cellWindowManager.stopTalk();
        }
    }

    @Override
    public int indexOfSource(PlayerSource source) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getWinIDByPlaySource: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.indexOfSource(source);
    }

    @Override
    public void closeWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "openPTZ: mCellWindowManager == null");
            return;
        }
        cellWindowManager.closeWindow(id);
    }

    @Override
    public void refresh() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "closeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.refresh();
    }

    /**
     * Calls the window manager's stopAll, not this class's stopAll.
     */
    @Override
    public void refresh2() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "maximizeOrResumeWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stopAll();
    }

    @Override
    public void setAutoPlay(boolean flag) {
        cellWindowManager.setAutoPlay(flag);
    }

    /**
     * index is used as a grid position. Its window id is selected and announced, the window
     * manager's stopAll runs through refresh2, then PAGE_CHANGE_END (NextPage) is sent and the
     * selected window is reset. pageIndex itself is not written.
     */
    @Override
    public void setCurPageIndex(int index) {
        int wndId = getWindowMode(index);
        dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, wndId));
        refresh2();
        sendPageChangeEvent(EventID.PAGE_CHANGE_END, wndId, PageChange.NextPage);
        resetWindow(getSelectedWinID());
    }

    /**
     * Moves forward one step and returns at once on the last page. In isPlaying() mode it selects
     * the window after the current one, turning the page first when the selection is the last grid
     * position. In grid mode it just turns the page. Example with 4 windows: selected pos 3
     * triggers nextPage, then (3 + 1) % 4 = 0.
     */
    @Override
    public void hideAll() {
        if (this.getCurPageIndex() >= this.getPageSize() - 1) {
            return;
        }
        // setCycle(false) clears the window flag (isPlaying() mode) or auto play before the move.
        this.setCycle(false);

        int selectedWinID = this.getSelectedWinID();
        if (this.isPlaying()) {
            if (ViewUtils.isNull(this.getSelectedView())) {
                LogUtils.info(TAG, "slideNextPage: getSelectedCellWindow == null");
                return;
            }
            int windowCount = this.getCellWindowSize();
            if (this.getSelectedView().getWinPos() == windowCount - 1) {
                nextPage();
            }
            selectedWinID = this.getWindowMode((this.getSelectedView().getWinPos() + 1) % windowCount);
            // The window manager's startRecord gets the next window's id, and the events below
            // announce that same id.
            this.startRecord(selectedWinID);
        } else {
            nextPage();
        }
        // In grid mode, selectedWinID is still the id read before nextPage.
        this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, selectedWinID));
        this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, selectedWinID, PageChange.NextPage);

        // Reads getSelectedWinID() again instead of reusing selectedWinID.
        this.resetWindow(getSelectedWinID());
    }

    @Override
    public void setTalkWindow(int winId) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resumeCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setTalkWindow(winId);
    }

    @Override
    public void resetLayout() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "maximizeOrResumeWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resetLayout();
    }

    @Override
    public void removeWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "pausePlay: mCellWindowManager == null");
            return;
        }
        cellWindowManager.removeWindow(id);
    }

    @Override
    public boolean isRecording() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resumePlay: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isRecording();
    }

    @Override
    public void setMuted(boolean flag) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "refreshAllCellWindowLayout: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setMuted(flag);
    }

    @Override
    public boolean hasSelection() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isCurPageRecording: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.hasSelection();
    }

    @Override
    public boolean isWindowOpen(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "hasPlayer: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isWindowOpen(id);
    }

    @Override
    public void focusWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resumePlay: mCellWindowManager == null");
            return;
        }
        cellWindowManager.focusWindow(id);
    }

    /**
     * Moves back one step and returns on page 0. In isPlaying() mode the previous window is
     * (winPos + windowCount - 1) % windowCount; adding windowCount keeps the operand non-negative.
     * Example with 4 windows: pos 0 calls prevPage, then (0 + 4 - 1) % 4 = 3.
     */
    public void slideLastPage() {
        if (this.getCurPageIndex() == 0) {
            return;
        }
        this.setCycle(false);

        int preWinID = this.getSelectedWinID();
        if (this.isPlaying()) {
            if (ViewUtils.isNull(this.getSelectedView())) {
                LogUtils.info(TAG, "slideLastPage: getSelectedCellWindow == null");
                return;
            }
            if (this.getSelectedView().getWinPos() == 0) {
                prevPage();
            }
            int windowCount = this.getCellWindowSize();
            // The modulo wraps the selection to the far end of the grid after prevPage has run.
            preWinID = this.getWindowMode((this.getSelectedView().getWinPos() + windowCount - 1) % windowCount);
            this.startRecord(preWinID);
        } else {
            prevPage();
        }
        this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, preWinID));
        this.sendPageChangeEvent(EventID.PAGE_CHANGE_END, preWinID, PageChange.PrePage);
        this.resetWindow(getSelectedWinID());
    }

    /**
     * Puts player into window id and records it in the table. A player new to the player manager
     * is registered and shown directly. A known player already shown in another window is moved
     * with swapWindows, which also updates the table. A known player not on screen is shown here,
     * and its old slot is cleared before the new slot is written.
     */
    @Override
    public void setWindowPlayer(int id, PlayerSlot player) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "addPlayer: mCellWindowManager == null");
            return;
        }
        PlayWindow2 cellWindow = cellWindowManager.getWindowView(id);
        LogUtils.debug(TAG, "addPlayer" + id + "CellWindow" + cellWindow);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "addPlayer: cellWindow == null");
            return;
        }
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "addPlayer: mPlayerManager == null");
            return;
        }

        // Slot for this window: winPos plus the page offset, or getCurPageIndex() alone when the
        // window isEmpty(). Example: page 2, step 4, winPos 1 gives slot 9. It is computed before
        // the null check on player, and that check returns without writing anything.
        int pagePos = cellWindow.isEmpty() ? getCurPageIndex() : getCurPageIndex() * getPagePlayerStep() + cellWindow.getWinPos();
        if (ViewUtils.isNull(player)) {
            LogUtils.info(TAG, "addPlayer: player == null");
            return;
        }
        if (!playerManager.containsPlayer(player)) {
            playerManager.addPlayer(player);
            cellWindowManager.setWindowPlayer(id, player);
        } else {
            // winId is the window showing this player's source, or -1 if none. sourcePos is the
            // player's current slot, or MAX_WINDOW_COUNT if it has none.
            int winId = indexOfSource(player.getPlayerSource());
            int sourcePos = findPosOfPlayer(player.getId());
            if (winId != -1) {
                swapWindows(winId, id);
                // The swap moved this player's id in the table, and the other window's player into
                // its old position, which stays. Its page position is looked up again instead of
                // using the one computed above.
                pagePos = findPosOfPlayer(player.getId());
            } else {
                cellWindowManager.setWindowPlayer(id, player);
                setPlayerIdAtPos(sourcePos, -1);
            }
        }
        // This is the final write. In the swap branch it rewrites the slot that findPosOfPlayer
        // just found.
        setPlayerIdAtPos(pagePos, player.getId());
    }

    /**
     * Rebuilds the grid with splitMode windows per page while keeping the old selection in view.
     * It records the old window count, page and selected position, then lets the window manager
     * change the layout. Next it works out the page count and the page holding the old selection,
     * and re-lays every holder. Finally it loads that page's players, selects the matching window
     * and posts refreshRunnable.
     */
    @Override
    public void unselectWindow(int splitMode) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resetCellWindowSize: mCellWindowManager == null");
            return;
        }

        // Set before the early returns so that handlePageEvent can retry this call on
        // WINDOW_RESUME_END.
        pendingSplitMode = splitMode;

        cellWindowManager.clearWindow(this.getSelectedWinID());

        // Read before the window manager's unselectWindow changes the layout, so this is the old
        // number of windows per page.
        int prevSelectedWindow = cellWindowManager.getMaxWindowCount();
        PlayWindow2 prevSelectedView = getSelectedView();
        if (prevSelectedView == null) {
            return;
        }
        // The old page index and grid position are captured before the relayout rewrites the
        // winPos values.
        int prevPageIndex = getCurPageIndex();
        int prevSelectedWinPos = prevSelectedView.getWinPos();

        cellWindowManager.unselectWindow(splitMode);

        // Highest occupied slot. The player count is used only when every slot is -1.
        int lastPlayerPos = playerManager.getPlayerCount();
        for (int pos = MAX_WINDOW_COUNT - 1; pos >= 0; --pos) {
            if (playerIdByPos[pos] != -1) {
                lastPlayerPos = pos;
                break;
            }
        }

        int windowPos = cellWindowManager.getMaxWindowCount();
        // getMaxWindowCount() must be non-zero here or the integer division throws. Example: last
        // occupied position 9 with 4 windows gives 9 / 4 + 1 = 3 pages.
        int pageSize = lastPlayerPos / windowPos + 1;
        int offset = prevSelectedWindow * prevPageIndex;
        // Page in the new layout that holds the old selection's absolute slot. Example: 9 windows
        // per page, page 1, selection at pos 3 gives slot 12; with 4 windows per page that is page
        // 12 / 4 = 3. windowPos must be non-zero for these divisions.
        int expectPageIndex = (prevSelectedWinPos + offset) / windowPos;
        // Grows pageSize until pageSize * windowPos is past the selected window id.
        while (cellWindowManager.getSelectedWinID() >= pageSize * windowPos) {
            ++pageSize;
        }

        int selectedWinPos = prevSelectedView.getWinPos();
        // Each of the NINE_WINDOW.getCount() holders gets winPos = pos % splitMode and a fresh
        // rect built from its video view size. Example with splitMode 4: holders 0 to 8 get 0, 1,
        // 2, 3, 0, 1, 2, 3, 0.
        for (int pos = 0; pos < SpliteMode.NINE_WINDOW.getCount(); ++pos) {
            PlayWindow2 view = cellWindowManager.getWindowHolder(pos);
            // Rearrange window position.
            view.setWinPos((pos % splitMode));

            Rect rect = new Rect(0, 0, view.getVideoView().getWindowWidth(), view.getVideoView().getWindowHeight());
            Rect windowRect = WindowLayout.layoutForCount(view.getWinPos(), rect, cellWindowManager.getMaxWindowCount()); // Reset rect.
            view.setRect(windowRect);

            // For the old selected holder, selectedWinPos = (new winPos + offset) % splitMode.
            // This picks the holder that is selected at the end.
            if (prevSelectedView.getWinID() == view.getWinID()) {
                selectedWinPos = (view.getWinPos() + offset) % splitMode;
            }
            LogUtils.debug(TAG, " cellwindow info " + view.toString());
        }

        // Clamps the target page to the last page the table needs.
        pageIndex = Math.min(expectPageIndex, pageSize - 1);
        int windowCount = cellWindowManager.getCellWindowSize();
        int startPlayerPos = pageIndex * windowCount;
        // For each visible position, a table player that differs from the holder's current one is
        // swapped in. The same player is then stopped and detached from any holder at or past
        // windowCount, so only the visible holder keeps it. An empty slot stops and detaches
        // whatever player the holder had.
        for (int pos = 0; pos < windowCount; ++pos) {
            PlayerSlot player = getPlayerByPos(startPlayerPos + pos);
            if (player != null) {
                PlayWindow2 view = cellWindowManager.getWindowHolder(pos);
                if (view.getPlayer() != player) {
                    // The holder is flagged with setWindowFlag(true) before its player changes.
                    setWindowFlag(view.getWinID(), true);
                    view.removeChild(view.getPlayer());
                    view.setPlayer(player);
                    view.addChild(player);

                    // Holders from windowCount up are the ones refreshRunnable will hide.
                    for (int pos2 = windowCount; pos2 < SpliteMode.NINE_WINDOW.getCount(); pos2++) {
                        PlayWindow2 holder2 = cellWindowManager.getWindowHolder(pos2);
                        if (holder2 != null && holder2.getPlayer() != null) {
                            if (holder2.getPlayer().matches(player)) {
                                holder2.stop();
                                holder2.removeChild(holder2.getPlayer());
                                holder2.setPlayer(null);
                            }
                        }
                    }
                    // Reported for each holder that received a different player.
                    dispatchToRoot(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, view.getWinID()));
                }
            } else {
                PlayWindow2 view = cellWindowManager.getWindowHolder(pos);
                if (view.getPlayer() != null) {
                    view.stop();
                    view.removeChild(view.getPlayer());
                    view.setPlayer(null);
                }
            }
        }
        // If the expected page is past pageSize, the method stops here. Selection, the change
        // event and the refresh are skipped, and pendingSplitMode keeps its value.
        if (expectPageIndex > pageSize) {
            return;
        }
        dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, getWindowOverlay(selectedWinPos).getWinID()));
        resetWindow(getWindowOverlay(selectedWinPos).getWinID());
        // pendingSplitMode still equals splitMode here. A PAGE_CHANGE_END is sent only for the
        // FOUR_WINDOW and NINE_WINDOW counts.
        if (pendingSplitMode == SpliteMode.FOUR_WINDOW.getCount()) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, getSelectedWinID(), PageChange.ResumeWindow);
        } else if (pendingSplitMode == SpliteMode.NINE_WINDOW.getCount()) {
            sendPageChangeEvent(EventID.PAGE_CHANGE_END, getSelectedWinID(), PageChange.NineWindow);
        }

        // Posted instead of run inline, so holders are shown or hidden in a later main-thread
        // message. Removing it first leaves a single queued refresh.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);

        pendingSplitMode = -1;
    }

    @Override
    public int getWindowPosition() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getMaximizedWinID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getWindowPosition();
    }

    @Override
    public void pauseWindow(int pos) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "stop: mCellWindowManager == null");
            return;
        }
        cellWindowManager.pauseWindow(pos);
    }

    /**
     * Does nothing unless setFullScreen(true) has been called.
     */
    @Override
    public void stopPlayback() {
        if (this.enabled) {
            cellWindowManager.stopPlayback();
        }
    }

    /**
     * Removes window id, making the same delegate call as removeWindow.
     */
    @Override
    public void setPageSize(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "pausePlay: mCellWindowManager == null");
            return;
        }
        cellWindowManager.removeWindow(id);
    }

    /**
     * Replaces window id's player with one built for source: ViewDispatcher for CloudRecordCamera,
     * EventPlayer for DevRecordCamera, PtzPlayer for ChannelSource, and LcPlayer for anything
     * else. The types are checked in that order. The old player's extras are copied over and the
     * old player is unregistered. The new player is registered, written to the window's slot and
     * passed to replaceWindowPlayer.
     */
    @Override
    public void bindPlayer(int id, PlayerSlot player, AbstractPlayerSource source) {
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "replacePlayer: mPlayerManager == null");
            return;
        }
        PlayWindow2 window = cellWindowManager.getWindowView(id);
        if (ViewUtils.isNull(window)) {
            LogUtils.info(TAG, "addPlayer: cellWindow == null");
            return;
        }

        LcPlayer player2;
        if (source instanceof CloudRecordCamera) {
            player2 = new ViewDispatcher(source);
        } else if (source instanceof DevRecordCamera) {
            player2 = new EventPlayer(source);
        } else if (source instanceof ChannelSource) {
            player2 = new PtzPlayer(source);
        } else {
            player2 = new LcPlayer(source);
        }

        if (!ViewUtils.isNull(player)) {
            Bundle bundle = new Bundle();
            // Requires the old player to be an LcPlayer; otherwise the cast throws.
            bundle.putAll(((LcPlayer)player).getExtras());
            player2.setExtras(bundle);
            playerManager.removePlayer(player);
        }

        // Same slot rule as setWindowPlayer: page offset plus winPos, or getCurPageIndex() alone
        // for an empty window.
        int pagePos = window.isEmpty() ? getCurPageIndex() : getCurPageIndex() * getPagePlayerStep() +
                window.getWinPos();
        playerManager.addPlayer(player2);
        setPlayerIdAtPos(pagePos, player2.getId());

        // The table already points at player2 when the window manager swaps it in.
        replaceWindowPlayer(id, player2);
    }

    @Override
    public List<PlayWindow2> getWindowViews() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindows: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowViews();
    }

    @Override
    public void setWindowSpeed(int id, float speed) {
        cellWindowManager.setWindowSpeed(id, speed);
    }

    @Override
    public void playWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "closePTZ: mCellWindowManager == null");
            return;
        }
        cellWindowManager.playWindow(id);
    }

    /**
     * Slots per page step: 1 in isPlaying() mode, otherwise the window count. Example: 4 windows,
     * not playing, page 2 starts at slot 8.
     */
    public int getPagePlayerStep() {
        return isPlaying() ? 1 : getCellWindowSize();
    }

    /**
     * After pausing, AbstractCellWindow's window id creator is reset.
     */
    @Override
    public void pauseAll() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "uninit: mCellWindowManager == null");
            return;
        }
        cellWindowManager.pauseAll();
        AbstractCellWindow.resetWinIdCreator();
    }

    @Override
    public void stopWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "onCellWindowMaxized: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stopWindow(id);
    }

    @Override
    public boolean isPlaying() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isMaximized: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isPlaying();
    }

    @Override
    public PlayWindow2 getWindowOverlay(int pos) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindowByWinPos: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowOverlay(pos);
    }

    @Override
    public void updateLayout() {
        // Any queued refresh is dropped before the layout update, even when the manager is
        // missing.
        mainHandler.removeCallbacks(refreshRunnable);
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "uninit: mCellWindowManager == null");
            return;
        }
        cellWindowManager.updateLayout();
    }

    /**
     * Calls muteWindow for every window except selectedWindowID. A null window list returns
     * without changing anything.
     */
    @Override
    public void setFocusWindow(int selectedWindowID) {
        if (ViewUtils.isNull(getWindowViews())) {
            LogUtils.info(TAG, "playOtherWindowsOfCurPage: getCellWindows == null");
            return;
        }
        for (PlayWindow2 cellWindow : getWindowViews()) {
            if (selectedWindowID != cellWindow.getWinID()) {
                this.muteWindow(cellWindow.getWinID());
            }
        }
    }

    @Override
    public void clearWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "onCellWindowResumed: mCellWindowManager == null");
            return;
        }
        cellWindowManager.clearWindow(id);
    }

    @Override
    public boolean isSwitchable() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isDragging: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isSwitchable();
    }

    /**
     * Reports busy (true) when there is no manager, while the other boolean queries fall back to
     * false.
     */
    @Override
    public boolean isWindowBusy(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isWinIDInvalid: mCellWindowManager == null");
            return true;
        }
        return cellWindowManager.isWindowBusy(id);
    }

    /**
     * Registers all players, maps them into the table starting at the current page's first slot,
     * then fills each visible window from the table. Slots before that start are not written.
     * Example with step 4 on page 1 and six players: only players 4 and 5 land, in slots 4 and 5.
     */
    @Override
    public void setPlayers(List<PlayerSlot> players) {
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "addPlayers: mPlayerManager == null");
            return;
        }
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "addPlayers: mCellWindowManager == null");
            return;
        }
        if (ViewUtils.isNull(players)) {
            LogUtils.info(TAG, "addPlayers: players == null");
            return;
        }
        int playerSize = players.size();
        if (playerSize <= 0) {
            LogUtils.debug(TAG, "addPlayers returned: playerSize <= 0");
            return;
        }
        playerManager.addAllPlayers(players);
        int pos;
        // pagePos is the current page's first slot; the loop below starts there.
        int pagePos = pos = getCurPageIndex() * getPagePlayerStep();
        // The list index and the slot are the same number, so the list must hold at most 256
        // players for these writes to stay inside the table.
        while (pos < playerSize) {
            PlayerSlot player = players.get(pos);
            playerIdByPos[pos] = player.getId();
            ++pos;
        }
        // Null holders are skipped. Every other window gets the player at pagePos + pos, or null.
        for (pos = 0; pos < cellWindowManager.getCellWindowSize(); ++pos) {
            PlayWindow2 cellWindow = cellWindowManager.getWindowOverlay(pos);
            if (ViewUtils.isNull(cellWindow)) {
                LogUtils.debug(TAG, "addPlayers returned: cellWindow == null");
                continue;
            }
            int wndPos = pagePos + pos;
            cellWindowManager.setWindowPlayer(cellWindow.getWinID(), getPlayerByPos(wndPos));
        }
    }

    @Override
    public void replaceWindowPlayer(int id, PlayerSlot player) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "removePlayer: mCellWindowManager == null");
            return;
        }
        cellWindowManager.replaceWindowPlayer(id, player);
    }

    @Override
    public PlayWindow2 findWindowBySource(PlayerSource source) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindowByPlaySource: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.findWindowBySource(source);
    }

    /**
     * Returns the player manager's findPlayer result for source.
     */
    @Override
    public PlayerSlot createPlayer(PlayerSource source) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getPlayer: mCellWindowManager == null");
            return null;
        }
        return playerManager.findPlayer(source);
    }

    @Override
    public void enterFullScreen(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "closeSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.enterFullScreen(id);
    }

    @Override
    public void setPreviewWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "setSelectedCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setPreviewWindow(id);
    }

    /**
     * Returns 0 without a manager. getPageSize and the relayouts divide by window counts, so they
     * need a non-zero value.
     */
    @Override
    public int getCellWindowSize() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindowSize: mCellWindowManager == null");
            return 0;
        }
        return cellWindowManager.getCellWindowSize();
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.info(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getChildDispatchers();
    }

    /**
     * In isPlaying() mode the index counts single windows: the selected winPos plus pageIndex
     * times the window count. Example: 4 windows, page 2, selected pos 1 gives 9. In grid mode, or
     * with no selected view, it is pageIndex.
     */
    @Override
    public int getCurPageIndex() {
        if (ViewUtils.isNull(this.getSelectedView())) {
            LogUtils.info(TAG, "getCurPageIndex returned: getSelectedCellWindow() == null");
            return this.pageIndex;
        }
        return this.isPlaying() ? this.getSelectedView().getWinPos() + this.pageIndex * this.getCellWindowSize() : this.pageIndex;
    }

    @Override
    public int getCurTalkWinID() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCurTalkWinID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getCurTalkWinID();
    }

    /**
     * Counts pages from the highest occupied slot, or from the player count if the table is empty.
     * Grid mode gives pos / windows + 1; for example, slot 9 with 4 windows gives 3. isPlaying()
     * mode multiplies that by the window count, giving 12. The total then grows by the same step
     * until the current index fits.
     */
    @Override
    public int getPageSize() {
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "getPageSize: mPlayerManager == null");
            return 0;
        }
        int pos = playerManager.getPlayerCount();
        for (int pos2 = MAX_WINDOW_COUNT - 1; pos2 >= 0; pos2--) {
            if (playerIdByPos[pos2] != -1) {
                pos = pos2;
                break;
            }
        }

        int pageCount = this.getCurPageIndex();
        // The reverse of getPagePlayerStep: the window count in isPlaying() mode, 1 otherwise.
        int step = isPlaying() ? getCellWindowSize() : 1;
        // getCellWindowSize() must be non-zero here, or the division throws.
        int pageSize = (pos / getCellWindowSize() + 1) * step;

        //Keep pageIndex and pageSize correct. (pageIndex < pageSize)
        while (pageCount > pageSize - 1){
            pageSize += step;
            LogUtils.info(TAG, "getPageSize: ——" + pageSize + " delta:" + step);
        }
        LogUtils.info(TAG, "getPageSize: " + pageSize);
        return pageSize;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.info(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getParentDispatcher();
    }

    @Override
    public int getSelectedWinID() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getSelectedWinID: mCellWindowManager == null");
            return -1;
        }
        return cellWindowManager.getSelectedWinID();
    }

    @Override
    public void setWindowStyle(int id, StreamSource streamingType) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "snapPic: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setWindowStyle(id, streamingType);
    }

    /**
     * Acts only on a playing window: its player is unregistered and its slot cleared before the
     * window manager's showWindow runs. A window that is not playing returns unchanged.
     * getWindowView must return a window for winID here.
     */
    @Override
    public void showWindow(int winID) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "removePlayer: mCellWindowManager == null");
            return;
        }
        PlayWindow2 view = cellWindowManager.getWindowView(winID);
        if (!view.isPlaying()) {
            return;
        }
        PlayerSlot src = view.getPlayer();
        playerManager.removePlayer(src);
        setPlayerIdAtPos(findPosOfPlayer(src.getId()), -1);
        cellWindowManager.showWindow(winID);
    }

    @Override
    public boolean isWindowEnabled(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isPTZOpened: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isWindowEnabled(id);
    }

    @Override
    public int getMaxWindowCount() {
        return cellWindowManager.getMaxWindowCount();
    }

    @Override
    public PlayWindow2 getSelectedView() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getSelectedCellWindow: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getSelectedView();
    }

    @Override
    public PlayState getPlayState(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getPlayState: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getPlayState(id);
    }

    /**
     * sendPageChangeEvent and all the selection events go upward through this call.
     */
    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.info(TAG, "sendEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.dispatchToRoot(event);
    }

    @Override
    public PlayWindow2 getTalkView() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getMaximizedCellWindow: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getTalkView();
    }

    @Override
    public void moveWindow(int id, int pos) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "seek: mCellWindowManager == null");
            return;
        }
        cellWindowManager.moveWindow(id, pos);
    }

    /**
     * Moves one page forward like hideAll's grid branch, but calls setCycle(true) and sends no
     * events. It returns on the last page or when there is no selected view.
     */
    @Override
    public void prepare() {
        if (this.getCurPageIndex() >= this.getPageSize() - 1) {
            return;
        }
        this.setCycle(true);
        if (ViewUtils.isNull(this.getSelectedView())) {
            LogUtils.info(TAG, "slideNextPage: getSelectedCellWindow == null");
            return;
        }
        nextPage();
    }

    @Override
    public boolean isWindowPlaying(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isRecording: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isWindowPlaying(id);
    }

    @Override
    public PlayerSource getWindowSource(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getPlayerSource: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowSource(id);
    }

    /**
     * In isPlaying() mode the flag goes to the window at getWindowPosition(); otherwise it becomes
     * the auto play setting.
     */
    @Override
    public void setCycle(boolean flag) {
        if (ViewUtils.isNull(this.cellWindowManager)) {
            LogUtils.info(TAG, "stopPage: mCellWindowManager == null");
            return;
        }
        if (this.cellWindowManager.isPlaying()) {
            this.cellWindowManager.setWindowFlag(this.cellWindowManager.getWindowPosition(), flag);
        } else {
            this.cellWindowManager.setAutoPlay(flag);
        }
    }

    @Override
    public List<PlayerSlot> getPlayers() {
        if (ViewUtils.isNull(playerManager)) {
            LogUtils.info(TAG, "getPlayerByPos: mPlayerManager == null");
            return null;
        }
        return playerManager.getPlayers();
    }

    @Override
    public void clearSelection() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "maximizeSelectedCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.clearSelection();
    }

    @Override
    public void muteWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "play: mCellWindowManager == null");
            return;
        }
        cellWindowManager.muteWindow(id);
    }

    @Override
    public void setWindowAudio(int id, boolean flag) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "showDesSwapWindowBorder: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setWindowAudio(id, flag);
    }

    @Override
    public boolean isWindowActive(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isTalkEnabled: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isWindowActive(id);
    }

    @Override
    public void toggleWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "openSound: mCellWindowManager == null");
            return;
        }
        cellWindowManager.toggleWindow(id);
    }

    @Override
    public void removeChild(EventDispatcher dispatcher) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.removeChild(dispatcher);
    }

    @Override
    public PlayerSlot getWindowPlayer(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getPlayer: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowPlayer(id);
    }

    @Override
    public void removeAll() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "removeAll: mCellWindowManager == null");
            return;
        }
        cellWindowManager.removeAll();
    }

    @Override
    public void resetWindow(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "refreshAllCellWindowColor: mCellWindowManager == null");
            return;
        }
        cellWindowManager.resetWindow(id);
    }

    @Override
    public PlayWindow2 getMaxedView() {
        if (ViewUtils.isNull(this.cellWindowManager)) {
            LogUtils.info(TAG, "getDraggingCellWindow: mCellWindowManager == null");
            return null;
        }
        return this.cellWindowManager.getMaxedView();
    }

    @Override
    public void setCoverViewAdapter(ItemAdapter adapter) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "setCoverViewAdapter: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setCoverViewAdapter(adapter);
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "setParentDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.setParentDispatcher(dispatcher);
    }

    @Override
    public void toggleMute(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "stopRecord: mCellWindowManager == null");
            return;
        }
        cellWindowManager.toggleMute(id);
    }

    /**
     * Switches to one window per page, with selectedWindow as the target page. It sets
     * pendingSplitMode to 1, clears the selected window and calls setCycle(true). It then asks the
     * window manager for a one-window layout, re-lays every holder at winPos 0, loads the page's
     * players and posts refreshRunnable.
     */
    @Override
    public void setAudioWindow(int selectedWindow) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "resetCellWindowSize: mCellWindowManager == null");
            return;
        }
        // Marks a relayout in progress; the value is reset to -1 at the end.
        pendingSplitMode = 1;

        cellWindowManager.clearWindow(this.getSelectedWinID());
        this.setCycle(true);
        cellWindowManager.unselectWindow(pendingSplitMode);

        int pos = playerManager.getPlayerCount();
        for (int pos2 = MAX_WINDOW_COUNT - 1; pos2 >= 0; pos2--) {
            if (playerIdByPos[pos2] != -1) {
                pos = pos2;
                break;
            }
        }

        // One page per slot up to the highest occupied slot, grown until selectedWindow is a valid
        // index. Example: highest slot 5 gives 6 pages, and selectedWindow 7 raises that to 8.
        int pageSize = pos + 1;
        while (selectedWindow >= pageSize) {
            ++pageSize;
        }

        // Each of the nine holders gets winPos 0 and a rect laid out for position 0.
        for (pos = 0; pos < 9; ++pos) {
            PlayWindow2 view = cellWindowManager.getWindowHolder(pos);
            view.setWinPos(0);

            Rect rect = new Rect(0, 0, view.getVideoView().getWindowWidth(), view.getVideoView().getWindowHeight());
            Rect windowRect = WindowLayout.layoutForCount(view.getWinPos(), rect, cellWindowManager.getMaxWindowCount()); // Reset rect.
            view.setRect(windowRect);

            LogUtils.debug(TAG, " cellwindow info " + view.toString());
        }
        // selectedWindow is used as the page index, clamped to the last page.
        pageIndex = Math.min(selectedWindow, pageSize - 1);
        int windowCount = cellWindowManager.getCellWindowSize();
        int startPlayerPos = pageIndex * windowCount;
        for (int i = 0; i < windowCount; ++i) {
            PlayerSlot player = getPlayerByPos(startPlayerPos + i);
            // Slots with no player leave their holder as it is.
            if (player != null) {
                PlayWindow2 view = cellWindowManager.getWindowHolder(i);
                if (view.getPlayer() != player) {
                    view.removeChild(view.getPlayer());
                    view.setPlayer(player);
                    view.addChild(player);
                    dispatchToRoot(new CellWindowEvent(EventID.ADD_CAMERA_SUCCESS, view.getWinID()));
                }
            }
        }

        // selectedWindow is sent as the selected window id, and the change is reported as
        // MaxWindow.
        dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, selectedWindow));
        sendPageChangeEvent(EventID.PAGE_CHANGE_END, selectedWindow, PageChange.MaxWindow);

        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);

        pendingSplitMode = -1;
    }

    @Override
    public boolean isWindowTalking(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "isSoundOpened: mCellWindowManager == null");
            return false;
        }
        return cellWindowManager.isWindowTalking(id);
    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.info(TAG, "postEvent returned: mDispatcher == null");
            return;
        }
        dispatcher.postEvent(event);
    }

    /**
     * The result comes from playerManager.findSourceById; the guard tests cellWindowManager.
     */
    @Override
    public DeviceSource findWindow(String deviceId) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "playPage: mCellWindowManager == null");
            return null;
        }
        return playerManager.findSourceById(deviceId);
    }

    /**
     * A CellWindowEvent is handled here first, which can move pages and send change events. The
     * event is then passed to the dispatcher, and the method reports true when there is no
     * dispatcher.
     */
    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (event instanceof CellWindowEvent) {
            handlePageEvent((CellWindowEvent) event);
        }
        if (ViewUtils.isNull(dispatcher)) {
            LogUtils.info(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        }
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public void setWindowSource(int id, PlayerSource source) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "startRecord: mCellWindowManager == null");
            return;
        }
        cellWindowManager.setWindowSource(id, source);
    }

    @Override
    public PlayWindow2 getWindowContainer(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "getCellWindowByPlayerID: mCellWindowManager == null");
            return null;
        }
        return cellWindowManager.getWindowContainer(id);
    }

    /**
     * Only stores the flag that stopPlayback reads.
     */
    @Override
    public void setFullScreen(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void startRecord(int id) {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "maximizeCellWindow: mCellWindowManager == null");
            return;
        }
        cellWindowManager.startRecord(id);
    }

    @Override
    public void stopTalk() {
        if (ViewUtils.isNull(cellWindowManager)) {
            LogUtils.info(TAG, "playAll: mCellWindowManager == null");
            return;
        }
        cellWindowManager.stopTalk();
    }

    /**
     * The constructor relies on this to register both managers with the dispatcher.
     */
    @Override
    public void addChild(EventDispatcher dispatcher) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "addChildDispatcher returned: mDispatcher == null");
            return;
        }
        this.dispatcher.addChild(dispatcher);
    }
}

/*
 * Hosts up to sixteen video cell windows in an absolute layout, placing them by the current split
 * count and routing touches, clicks and per-window commands to them. Construction builds the
 * resource, the CellWindowManager and the TouchHandler, then lays out one window. Each
 * single-pointer touch passes through dispatchTouchEvent, which records the down point and posts a
 * single click delayed by 400 ms. A second down within 300 ms or a drag removes that click, and
 * the event then goes to the touch controller. switchSplit drives layoutWindows, which changes the
 * split through the page handler, attaches or detaches windows and recomputes their rectangles,
 * while most public methods forward to the CellWindow found by index.
 */
package com.mm.uc;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import core.data.camera.Camera;
import core.data.camera.CameraSource;
import com.mm.Interface.CellWindowController;
import com.mm.Interface.IPlayWindow;
import com.mm.Interface.IResource;
import com.mm.Interface.IWindowListener;
import com.mm.Interface.PageHandler;
import com.mm.Interface.PlayerEventListener;
import com.mm.Interface.TouchController;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频窗口组件
 */
public class PlayWindow extends AbsoluteLayout {

    /**
     * Per-window key/value store behind putExtra and getExtra; a window's inner map is created on
     * its first putExtra, and nothing in this class removes entries.
     */
    Map<Integer, Map<Object, Object>> extras = new HashMap<Integer, Map<Object, Object>>();
    CellWindowManager cellWindowManager;
    IResource resource;
    /**
     * Raw screen coordinates of the last single-pointer down; isDragged measures movement from
     * here.
     */
    float downX, downY;
    /**
     * Event time of the previous down, compared in handleTouchDown to spot a second tap within 300
     * ms.
     */
    long lastClickTime = 0;
    IWindowListener windowListener;
    TouchController touchController;
    PlayerEventListener playerEventListener;

    public PlayWindow(Context context) {
        super(context);

        init(context, null);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Adjust mode only reattaches and rebinds the first splits windows and skips the page handler;
     * init calls it with 1.
     */
    private void relayout(int splits) {
        layoutWindows(true, splits);
    }

    /**
     * resource and touchController must exist before relayout, because layoutWindows binds every
     * laid-out window to both and resets the controller.
     */
    private void init(Context context, AttributeSet attrs) {
        resource = new WindowResource(context, attrs);
        resource.attachTo(this);

        cellWindowManager = new CellWindowManager(context, this);
        touchController = new TouchHandler(this);

        relayout(1);
    }

    /**
     * Hit-tests the down point against each visible window: the window under it gains focus and
     * becomes selected, and every other window loses focus. A pending single click is always
     * removed first. For downs at 1000 and 1200 ms, the first posts a click due at 1400, and the
     * second removes it and returns because 200 < 300, so no single click fires.
     */
    private void handleTouchDown(MotionEvent ev) {
        long time = ev.getEventTime();
        for (int i = 0; i < cellWindowManager.getSplitCount(); ++i) {
            CellWindow w = cellWindowManager.getWindowAt(i);

            Rect rect = new Rect();
            w.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                w.setFocus(true);
                cellWindowManager.setSelectedIndex(w.getWinIndex());

                // 移除消息队列中的单机事件，重新添加消息进队列
                if (clickHandler.hasMessages(WHAT_CLICK_DELAY)) {
                    clickHandler.removeMessages(WHAT_CLICK_DELAY);
                }

                // On a quick second tap, lastClickTime is updated before returning so a third tap
                // is measured from this one.
                if (time - lastClickTime < 300) {
                    lastClickTime = time;
                    return;
                }

                Message msg = clickHandler.obtainMessage();
                msg.what = WHAT_CLICK_DELAY;
                msg.obj = w;

                clickHandler.sendMessageDelayed(msg, 400);
            } else {
                w.setFocus(false);
            }
        }

        // Updated even when the down hits no window.
        lastClickTime = time;
    }

    /**
     * Converts a Rect to layout params, e.g. Rect(100, 50, 300, 200) gives x=100, y=50, width=200,
     * height=150.
     */
    private void setWindowRect(CellWindow w, Rect rect) {
        LayoutParams lp = (LayoutParams) w.getLayoutParams();
        lp.x = rect.left;
        lp.y = rect.top;
        lp.width = rect.right - lp.x;
        lp.height = rect.bottom - lp.y;
        w.setLayoutParams(lp);
    }

    /**
     * Split counts above 16 are ignored. curWinIndex is the count attached by the previous call,
     * so in non-adjust mode only windows at or beyond it are added and bound, while earlier ones
     * keep their binding and just get new positions.
     */
    private void layoutWindows(boolean adjust, int splits) {
        if (splits > 4 * 4) {
            return;
        }

        CellWindowManager manager = cellWindowManager;

        int count = splits;
        int curWinIndex = manager.getAttachedCount();
        int curCellIndex = 0;

        if (adjust) {
            // After detaching every child, each of the first count windows is rebound, and the
            // getParent check decides which to add back.
            detachAllViewsFromParent();

            for (int i = 0; i < count; ++i) {
                CellWindow w = cellWindowManager.getWindowAt(i);
                w.bind(resource, touchController);

                if (w.getParent() == null) {
                    addView(w);
                }
            }
        } else {
            // setSplitCount is bracketed by the page handler's before and after hooks, and the
            // current page is read only after the change. Positions continue from page * count,
            // e.g. page 2 with 4 splits gives positions 8 to 11.
            getPageHandler().beforeSplitChange();
            cellWindowManager.setSplitCount(count);
            getPageHandler().afterSplitChange();
            curCellIndex = getPageHandler().getCurPageIndex() * count;

            for (int i = 0; i < count; ++i) {
                CellWindow w = cellWindowManager.getWindowAt(i);
                if (i >= curWinIndex) {
                    if (w.getParent() == null) {
                        addView(w);
                    }

                    w.bind(resource, touchController);
                }

                w.setWinPos(curCellIndex++);
                w.onPositionChanged();
            }
        }

        manager.updateWindows();

        // Windows from count up to 16 that are still attached are unbound and removed, e.g.
        // switching from 9 to 4 removes windows 4 to 8.
        if (!adjust) {
            for (int i = count; i < 4 * 4; ++i) {
                CellWindow w = cellWindowManager.getWindowAt(i);
                if (w.getParent() != null) {
                    w.unbind();
                    removeView(w);
                }
            }
        }

        // Rectangles are recomputed only after attachment changes. The attached count is stored
        // last, because the next call reads it as curWinIndex.
        updateWindowRects();
        touchController.resetState();

        cellWindowManager.setAttachedCount(splits);
    }

    /**
     * Reports the selection together with the index from getLastSelectedIndex, and also reports an
     * unselection when the two differ. windowListener must be set through setWindowListener before
     * a click is delivered.
     */
    private void onWindowClick(CellWindow w) {
        int selected = cellWindowManager.getLastSelectedIndex();

        windowListener.onSelectWindow(w.getWinIndex(), selected);
        if (selected != w.getWinIndex()) {
            windowListener.onWindowUnselected(selected);
        }

        Log.i("devtag", w.getWinIndex() + "  " + w.getWinPos() + "  " + (w.getCell() != null ? w.getCell().getId() : null));
        windowListener.onWindowSingleClick(w.getWinIndex());
    }

    /**
     * Drag threshold on squared distance: a move of (20, 12) gives 400 + 144 = 544 > 500, so it
     * counts as a drag; the radius is about 22.4 px.
     */
    private boolean isDragged(MotionEvent ev) {
        float x = ev.getRawX() - downX;
        float y = ev.getRawY() - downY;
        return x * x + y * y > 500;
    }

    /**
     * Message code used only for deferred single clicks, which are posted by handleTouchDown and
     * removed by second taps, drags and clearWindows.
     */
    private static final int WHAT_CLICK_DELAY = 1011;

    // To handle single click and double click at the same time
    Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs 400 ms after the down unless the message was removed in the meantime.
            if (msg.what == WHAT_CLICK_DELAY) {
                // 单击事件处理
                CellWindow w = (CellWindow) msg.obj;
                onWindowClick(w);
            }
        }
    };

    public int getWindowFlag(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getFlag();
    }

    public int getWindowFlagCompat(int windowIndex) {
        return getWindowFlag(windowIndex);
    }

    public int getWindowLevel(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).stop();
    }

    public int getWindowMode(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getMode();
    }

    /**
     * Returns 1 whatever the window does with the value.
     */
    public int setWindowValue(int windowIndex, long value) {
        cellWindowManager.getWindow(windowIndex).setValue(value);
        return 1;
    }

    /**
     * Passes only cameraSource.getSource() on, and returns 1 regardless.
     */
    public int setWindowSource(int windowIndex, CameraSource cameraSource) {
        cellWindowManager.getWindow(windowIndex).setSource(cameraSource.getSource());
        return 1;
    }

    /**
     * @param windowIndex 窗口索引
     * @param url         播放地址
     * @param protocol    播放协议
     * @param streamType  码流类型
     */
    public int playUrl(int windowIndex, String url, int protocol, long streamType) {
        return cellWindowManager.getWindow(windowIndex).playUrl(url, protocol, streamType);
    }


    public int getDefaultIndex(long l) {
        return 0;
    }

    /**
     * Swaps left with the first visible window other than itself whose rectangle contains left's
     * center, and returns that window's index, or -1 when none does.
     */
    protected int findOverlappingWindow(CellWindow left) {
        for (int i = 0; i < cellWindowManager.getSplitCount(); ++i) {
            CellWindow right = cellWindowManager.getWindowAt(i);
            if (!left.equals(right) && isCenterInside(right, left)) {
                swapWindows(right, left);
                return right.getWinIndex();
            }
        }

        return -1;
    }

    /**
     * Returns null both for an unknown window index and for an unknown key.
     */
    public Object getExtra(int windowIndex, Object key) {
        if (extras.containsKey(windowIndex)) {
            Map<Object, Object> map = extras.get(windowIndex);
            return map.get(key);
        }

        return null;
    }

    /**
     * After resetting cells and pages, window i gets position i and cell i for each i below the
     * page cell count.
     */
    public void reloadCells() {
        cellWindowManager.getCellManager().reset();
        getPageHandler().resetPages();

        int bottomPos = getPageHandler().getPageCellCount();
        for (int i = 0; i < bottomPos; ++i) {
            CellWindow w = cellWindowManager.getWindowAt(i);
            w.setWinPos(i);
            CameraCell cell = cellWindowManager.getCellManager().getCell(i);
            w.setCell(cell);
        }
    }

    public void onWindowReady(int windowIndex) {
    }

    public void setWindowIntValue(int windowIndex, int imageDir) {
        cellWindowManager.getWindow(windowIndex).setIntValue(imageDir);
    }

    public void onWindowEvent(int windowIndex, int ev, int mode) {
    }

    public void onWindowMessage(int windowIndex, int type, String message) {
    }

    /**
     * Wraps the camera in a cell at cellIndex, stores it in the manager and refreshes the cells.
     */
    public void addCamera(int cellIndex, Camera camera) {
        CameraCell cell = new CameraCell(cellIndex, camera);
        cellWindowManager.putCell(cell);
        cellWindowManager.refreshCells();
    }

    public void onWindowDirection(int windowIndex, Direction dir) {
    }

    public void onWindowText(int windowIndex, String text) {
    }

    public void setWindowEnabled(int windowIndex, boolean b) {
        cellWindowManager.getWindow(windowIndex).setWindowEnabled(b);
    }

    public void onWindowAction(String windowIndex, int evt) {
    }

    public boolean canReplaceCamera(int from, int to, Camera camera) {
        return false;
    }

    public boolean canSetFlashMode(int window, int zoom, IPlayWindow.FlashMode flash) {
        return false;
    }

    /**
     * Overwrites any earlier value under the same key and returns true in both branches.
     */
    public boolean putExtra(int windowIndex, Object key, Object obj) {
        if (extras.containsKey(windowIndex)) {
            Map<Object, Object> map = extras.get(windowIndex);
            map.put(key, obj);
        } else {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put(key, obj);
            extras.put(windowIndex, map);
        }

        return true;
    }

    /**
     * Tests whether right's center lies inside left's bounds, using integer halves, e.g. right at
     * (0, 0) sized 200x100 has center (100, 50).
     */
    public boolean isCenterInside(CellWindow left, CellWindow right) {
        Point center = new Point(
                right.getLeft() + right.getWidth() / 2,
                right.getTop() + right.getHeight() / 2
        );

        Rect rect = new Rect(left.getLeft(), left.getTop(), left.getLeft() + left.getWidth(),
                left.getTop() + left.getHeight());
        return rect.contains(center.x, center.y);
    }

    /**
     * 查询播放窗口状态
     *
     * @param windowIndex 窗口索引
     * @param command     查询命令
     */
    public int queryWindow(final int windowIndex, final String command) {
        return cellWindowManager.getWindow(windowIndex).query(command);
    }

    /**
     * Stops only the windows within the current split count.
     */
    public void stopAllWindows() {
        for (int i = 0; i < cellWindowManager.getSplitCount(); ++i) {
            CellWindow w = cellWindowManager.getWindowAt(i);
            w.stop();
        }
    }

    public void stopWindow(int windowIndex) {
        cellWindowManager.getWindow(windowIndex).setStarted(false);
    }

    public void onWindowChanged(int windowIndex, int data) {
    }

    public void onWindowUpdate(int windowIndex, int what, int arg) {
    }

    public void setWindowSlideTime(int windowIndex, boolean isSlideTime) {
        cellWindowManager.getWindow(windowIndex).setIsSlideTime(isSlideTime);
    }

    /**
     * Exchanges the two windows' array slots (positions modulo the split number), positions and
     * cell indexes, and writes both cells back. With split 4, left at position 5 and right at 6:
     * left moves to slot 2 with position 6, and right to slot 1 with position 5. index is saved
     * first because left's position is overwritten, and both windows need a cell.
     */
    protected void swapWindows(CellWindow left, CellWindow right) {
        int index = left.getWinPos();
        CellWindow[] array = cellWindowManager.getWindows();
        array[right.getWinPos() % getSplitNumber()] = left;

        CameraCell cell = left.getCell();
        left.setWinPos(right.getWinPos());
        cell.setIndex(right.getWinPos());
        left.updateCell(cell);
        cellWindowManager.putCell(cell);

        array[index % getSplitNumber()] = right;

        CameraCell cell1 = right.getCell();
        right.setWinPos(index);
        cell1.setIndex(index);
        right.updateCell(cell1);
        cellWindowManager.putCell(cell1);
    }

    public boolean canApplyFlashMode(int zoom, int focus, IPlayWindow.FlashMode flash) {
        return false;
    }

    /**
     * 获取窗口的播放状态
     *
     * @param windowIndex 窗口索引
     * @param command     查询命令
     */
    public int getWindowValue(int windowIndex, String command) {
        // Same result as queryWindow.
        return queryWindow(windowIndex, command);
    }

    public void closeAll() {
        PageHandler controller = cellWindowManager.getPageHandler();
        controller.closeAll();
    }

    public void disableWindow(int windowIndex) {
        cellWindowManager.getWindow(windowIndex).setActive(false);
    }

    public void onWindowSwitch(int window, int action) {
    }

    public boolean canSwitchWindow(int windowIndex, boolean b) {
        return false;
    }

    /**
     * Uses the measured size, so before the first measure every rectangle is computed against a
     * 0x0 view. A window whose rect comes back null keeps its previous params.
     */
    public void updateWindowRects() {
        Rect view = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        for (int i = 0; i < cellWindowManager.getSplitCount(); ++i) {
            CellWindow w = cellWindowManager.getWindowAt(i);
            Rect rect = cellWindowManager.getWindowRect(i, view);
            if (rect != null) {
                setWindowRect(w, rect);
            }
        }
    }

    public void startWindow(int windowIndex) {
        cellWindowManager.getWindow(windowIndex).setStarted(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Multi-touch events skip click tracking and the touch controller and go straight to the
        // children. The method always returns true, so this view claims the whole gesture.
        if (1 == ev.getPointerCount()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    handleTouchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragged(ev) && clickHandler.hasMessages(WHAT_CLICK_DELAY)) {
                        // 滑动操作，则移除单击事件
                        clickHandler.removeMessages(WHAT_CLICK_DELAY);
                    }
                    break;
            }

            // When the controller consumes the event, the children never see it.
            if (touchController.handleTouch(ev)) {
                return true;
            }
        }

        super.dispatchTouchEvent(ev);
        return true;
    }

    public Camera getCamera(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getCell().getCamera();
    }

    public void stopAll() {
        cellWindowManager.getPageHandler().stopAll();
    }

    public int getCellIndex(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getCell().getIndex();
    }

    /**
     * Walks all 16 slots whatever the split is, skipping nulls, then drops any pending click so
     * none fires after teardown.
     */
    public void clearWindows() {
        for (int i = 0; i < 16; ++i) {
            CellWindow w = cellWindowManager.getWindowAt(i);
            if (w != null) {
                w.destroy();
                w.removeAllViews();
            }
        }

        clickHandler.removeCallbacksAndMessages(null);
    }

    public float getWindowScale(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getScale();
    }

    /**
     * Copies only cells that hold a camera, keyed by the cell map's keys.
     */
    public Map<Integer, Camera> getAllCameras() {
        Map<Integer, Camera> map = new HashMap<Integer, Camera>();

        Map<Integer, CameraCell> raw = cellWindowManager.getCellManager().getCells();
        for (Map.Entry<Integer, CameraCell> entry : raw.entrySet()) {
            Camera camera = entry.getValue().getCamera();
            if (camera != null) {
                map.put(entry.getKey(), camera);
            }
        }

        return map;
    }

    public CellWindowManager getCellWindowManager() {
        return cellWindowManager;
    }

    public int getCurrentPage() {
        return getPageHandler().getCurPageIndex();
    }

    public int getPageCellNumber() {
        return getPageHandler().getPageCellCount();
    }

    public int getPageCount() {
        return getPageHandler().getPageCount();
    }

    public PageHandler getPageHandler() {
        return cellWindowManager.getPageHandler();
    }

    public PlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    public int getSelectedWindowIndex() {
        return cellWindowManager.getSelectedIndex();
    }

    /**
     * In page mode the page's split number applies, otherwise the manager's split count;
     * swapWindows and switchSplit depend on this value.
     */
    public int getSplitNumber() {
        if (getPageHandler().isPageMode()) {
            return getPageHandler().getPageSplitNumber();
        } else {
            return cellWindowManager.getSplitCount();
        }
    }

    public IWindowListener getWindowListener() {
        return windowListener;
    }

    public int getPageOfWindow(int windowIndex) {
        return getPageHandler().getPageOfWindow(windowIndex);
    }

    public CellWindowController getWindowController(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex);
    }

    public void refreshWindow(int windowIndex) {
        CellWindow controller = cellWindowManager.getWindow(windowIndex);
        controller.refresh();
    }

    /**
     * False when the window has no cell or its cell has no camera.
     */
    public boolean hasCamera(int windowIndex) {
        CameraCell cell = cellWindowManager.getWindow(windowIndex).getCell();
        if (null == cell) {
            return false;
        } else {
            return cell.getCamera() != null;
        }
    }

    public boolean isWindowPlaying(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).isPlaying();
    }

    public boolean isWindowMuted(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).isMuted();
    }

    public int getWindowRate(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getRate();
    }

    /**
     * @param windowIndex 窗口索引
     * @return 播放速率值
     */
    public int getWindowRateValue(int windowIndex) {
        return getWindowRate(windowIndex);
    }

    /**
     * Clears any gesture state the touch controller holds across a configuration change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        touchController.resetState();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped while a touch is in progress, so windows are not repositioned mid-gesture.
        if (touchController.isTouching()) {
            return;
        }

        super.onLayout(changed, l, t, r, b);

        // Window rectangles are recomputed only when this view's bounds changed.
        if (changed) {
            updateWindowRects();
        }
    }

    /**
     * @param windowIndex 窗口索引
     */
    public int assignCell(int windowIndex) {
        // Looks up the cell assigned to this window index, attaches it, and returns the window's
        // applyCell result.
        CellWindow w = cellWindowManager.getWindow(windowIndex);
        w.setCell(cellWindowManager.getCellForWindow(windowIndex));

        return w.applyCell();
    }

    public int assignCellValue(int windowIndex) {
        return assignCell(windowIndex);
    }

    /**
     * @param windowIndex 窗口索引
     */
    public int getWindowQuality(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getQuality();
    }

    public void onWindowStop(int windowIndex) {
    }

    public void setBorderColor(int cbBorderColor) {
        resource.setBorderColor(cbBorderColor);
    }

    public void setCameras(Map<Integer, Camera> map) {
    }

    public void setFreezeMode(boolean mode) {
    }

    public void setIdentity(int windowIndex) {
        cellWindowManager.getWindow(windowIndex).setIdentity();
    }

    public void setNetworkParameter(int type) {
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public void setWindowListener(IWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    public void clearCell(int windowIndex) {
        // Keeps the cell but drops its camera, so hasCamera then reports false; the window must
        // already have a cell.
        cellWindowManager.getWindow(windowIndex).getCell().setCamera(null);
    }

    public int getWindowPriority(int windowIndex) {
        return cellWindowManager.getWindow(windowIndex).getPriority();
    }

    /**
     * @param windowIndex 窗口索引
     * @return 播放优先级
     */
    public int getWindowPriorityValue(int windowIndex) {
        return getWindowPriority(windowIndex);
    }

    public void onWindowPause(int windowIndex) {
    }

    /**
     * Updates the selected index without notifying the listener, and returns false regardless.
     */
    public boolean selectWindow(int windowIndex) {
        cellWindowManager.setSelectedIndex(windowIndex);
        return false;
    }

    public boolean switchSplit(int index) {
        // Nothing happens when the requested split equals getSplitNumber; true is returned even
        // when layoutWindows ignores a split above 16.
        if (index != getSplitNumber()) {
            layoutWindows(false, index);
        }

        return true;
    }

    public void releaseWindow(int windowIndex) {
        cellWindowManager.getWindow(windowIndex).release();
    }
}

/*
 * Carries an event id together with a window position and an optional payload object, both of
 * which can be changed after construction.
 */
package com.lorreno.videoview;

/**
 * 窗口绑定的一些事件，如 当前多宫格中窗口个数等
 *
 * @see EventID
 */
public class CellWindowEvent extends BaseEvent {

    /**
     * These keys name paging and size values for window events; nothing in this class reads or
     * writes them.
     */
    public static final String KEY_CUR_PAGE_INDEX = "cur_page_index";
    public static final String KEY_PAGE_SIZE = "page_size";
    public static final String KEY_PAGE_CHANGE_DIR = "page_change_dir";
    public static final String KEY_CELL_WINDOW_WIDTH = "cell_window_width";
    public static final String KEY_CELL_WINDOW_HEIGHT = "cell_window_height";

    /**
     * 窗口绑定的事件体
     */
    private Object extra;

    /**
     * 代表这个窗口的位置
     */
    private int winId;

    /**
     * The winPos argument is stored as winId, and getWinId returns it.
     */
    public CellWindowEvent(EventID EventID, int winPos) {
        super(EventID);
        this.winId = winPos;
        this.extra = null;
    }

    /**
     * The payload may be any object, including null, which the first constructor sets explicitly.
     */
    public CellWindowEvent(EventID EventID, int winPos, Object obj) {
        super(EventID);
        this.winId = winPos;
        this.extra = obj;
    }

    public Object getExtra() {
        return extra;
    }

    public int getWinId() {
        return winId;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public String toString() {
        // String.valueOf lets a null payload print as "null" rather than throw.
        return "CellWindowEvent = [ mWinID = " + winId + " mObj = " + String.valueOf(extra) + "]";
    }
}

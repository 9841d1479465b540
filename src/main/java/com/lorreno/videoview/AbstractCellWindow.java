/*
 * A FrameLayout cell in a multi-window video grid. It turns touches into gestures and reports its
 * own state changes as CellWindowEvents tagged with its window ID, which go up through a
 * DefaultEventDispatcher to the root. A touch first goes to GestureHandler; once a multi-finger
 * gesture takes over, the rest of that stream is swallowed until ACTION_UP. Otherwise the touch
 * feeds the long-press timer and the GestureDetector. Maximise and restore are two-step:
 * WINDOW_MAX or WINDOW_RESUME is sent with a flag set, and the next onSizeChanged sends the
 * matching *_END event and clears both flags.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * The parent must be a PlayerWindowManager whose children use AbsoluteLayout.LayoutParams, because
 * getVideoView casts getParent() and setRect/setWindowRect cast getLayoutParams().
 */
public abstract class AbstractCellWindow extends FrameLayout implements PlayWindow2, GestureHandler.GestureCallback {
    private static final String TAG = "apptest.AbstractCellWin";

    /**
     * Message code for the delayed long-press callback, and the only code mHandler acts on.
     */
    private static final int MSG_LONG_PRESS = 6;

    /**
     * Set when WINDOW_MAX is sent and cleared by onSizeChanged. While either flag is set,
     * resetGesture ignores double taps.
     */
    private boolean mNotifyMaxFlag = false;
    private boolean mNotifyResumeFlag = false;

    /**
     * Taken from the static counter, so each instance gets the next integer, starting at 0 after
     * resetWinIdCreator.
     */
    private int mWinID;
    /**
     * Latched when GestureHandler claims a DOWN or POINTER_DOWN. It makes dispatchTouchEvent
     * swallow events until the next ACTION_UP.
     */
    private boolean mIntercepted = false;

    /**
     * 记录当前窗口最大化还是恢复
     */
    private boolean mIsMax = false;
    /**
     * Runs on the main looper, so the long-press callback arrives on the UI thread whichever
     * thread armed it.
     */
    private final Handler mHandler = new WindowHandler(this);
    /**
     * Time of the last accepted double tap, in ms; 0 means none yet.
     */
    private long mLastDBClickTime = 0;
    private PlayerSlot mPlayer;

    /**
     * The single cover child added by setPlayWindow; setPlayer(null) hides it.
     */
    private View mCoverView;
    private int mWinPos;

    /**
     * Created in the constructor. Every dispatcher method below delegates to it.
     */
    private final DefaultEventDispatcher mDispatcher;

    /**
     * Holds the window only weakly, so a pending delayed message does not keep a discarded view
     * alive.
     */
    static class WindowHandler extends Handler {
        Reference<AbstractCellWindow> windowRef;

        WindowHandler(AbstractCellWindow window) {
            super(Looper.getMainLooper());
            windowRef = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS:
                    // Even past this check, get() can return null once the window has been
                    // collected, hence the second null test.
                    if (ViewUtils.isNull(windowRef)) {
                        return;
                    }
                    AbstractCellWindow window = windowRef.get();
                    if (null != window) {
                        window.endZoom();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Arms a 450 ms long-press message on DOWN. A move beyond the slop, or an UP, cancels it; if
     * it fires, WindowHandler calls endZoom.
     */
    private void updateLongPressTimer(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Arms only if no message is pending, so the down position is recorded only when a
                // new timer actually starts.
                if (!mHandler.hasMessages(MSG_LONG_PRESS)) {
                    Message msg = new Message();
                    msg.what = MSG_LONG_PRESS;
                    mHandler.sendMessageDelayed(msg, 450);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isMovedBeyondSlop(event) && mHandler.hasMessages(MSG_LONG_PRESS)) {
                    mHandler.removeMessages(MSG_LONG_PRESS);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mHandler.hasMessages(MSG_LONG_PRESS)) {
                    mHandler.removeMessages(MSG_LONG_PRESS);
                }
                break;

            default:
                break;
        }
    }

    private float mDownX;
    private float mDownY;

    /**
     * Compares the squared distance from the recorded down point with 300, a radius of about 17.3
     * px. For example, dx=10, dy=15 gives 325 and cancels; dx=10, dy=10 gives 200 and keeps the
     * timer.
     */
    private boolean isMovedBeyondSlop(MotionEvent event) {
        float x = event.getRawX() - mDownX;
        float y = event.getRawY() - mDownY;
        return x * x + y * y > 300;
    }

    /**
     * A second pointer means the gesture is not a long press, so any pending timer is dropped.
     */
    private void cancelPressOnMultiTouch(MotionEvent event) {
        if (event.getPointerCount() > 1 && mHandler.hasMessages(MSG_LONG_PRESS)) {
            mHandler.removeMessages(MSG_LONG_PRESS);
        }
    }

    private final GestureHandler mTouchHandler;
    private final GestureDetector mGestureDetector;

    /**
     * Static and shared by every instance; the constructor reads it and then increments it.
     */
    private static int mWinIDCreator = 0;

    public AbstractCellWindow(Context context) {
        super(context);
        mWinID = mWinIDCreator++;

        LogUtils.debug(TAG, "resetWinID: mWinIDCreator == " + mWinIDCreator + " , mWinID == " + mWinID);
        mDispatcher = new DefaultEventDispatcher(this);
        mTouchHandler = new GestureHandler(this, this);
        mGestureDetector = new GestureDetector(context, mTouchHandler);
    }


    static void resetWinIdCreator() {
        mWinIDCreator = 0;
    }


    /**
     * Sends WINDOW_RESUME only when isEmpty() is true, i.e. mIsMax. The flag makes the next
     * onSizeChanged send WINDOW_RESUME_END.
     */
    @Override
    public void stopPlayback() {
        if (isEmpty()) {
            mNotifyResumeFlag = true;
            sendWindowEvents(EventID.WINDOW_RESUME);
        }
    }

    /**
     * True whenever a player slot is set, whatever that player's state.
     */
    @Override
    public boolean isPlaying() {
        return !ViewUtils.isNull(getPlayer());
    }

    /**
     * The gesture callbacks from here down to zoom are fixed stubs in this class; GestureHandler
     * gets these constant results unless a subclass overrides them.
     */
    @Override
    public boolean isFlingConsumed(Direction direction) {
        return false;
    }

    /**
     * Always returns true. It posts a "play_split_window" BaseEvent on the default EventBus only
     * when a manager is attached, playback is not idle, no max/restore is in flight, and 1000 ms
     * have passed since the last accepted call. For example, calls at t=0 and t=600 ms post once;
     * a call at t=1100 ms posts again, because the rejected call did not update the time.
     */
    @Override
    public boolean resetGesture() {
        if (ViewUtils.isNull(getVideoView())) {
            LogUtils.debug(TAG, "onDoubleClick returned: getVideoView == null");
            return true;
        }

        // 冻结模式下不处理双击
        if (getVideoView().isPlaybackIdle()) {
            LogUtils.debug(TAG, "getVideoView().isFreezeMode() == true");
            return true;
        }

        if (mNotifyMaxFlag || mNotifyResumeFlag) { // 窗口最大或恢复事件通知之后，不允许操作
            LogUtils.debug(TAG, "onDoubleClick: mNotifyMaxFlag == true || mNotifyResumeFlag == true");
            return true;
        }

        if (mLastDBClickTime != 0) {
            if (System.currentTimeMillis() - mLastDBClickTime < 1000) {
                LogUtils.debug(TAG, "onDBCLick is too quick");
                return true;
            }
        }
        mLastDBClickTime = System.currentTimeMillis();

        BaseEvent baseEvent = new BaseEvent("play_split_window");
        EventBus.getDefault().post(baseEvent);
        return true;
    }

    @Override
    public boolean dispatchGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction, boolean isOneFinger) {
        return false;
    }

    @Override
    public boolean onDownEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction) {
        return false;
    }

    @Override
    public boolean isTranslateConsumed(Direction direction) {
        return false;
    }

    @Override
    public boolean beginTranslate() {
        return true;
    }

    @Override
    public boolean translateTo(float x, float y) {
        return false;
    }

    @Override
    public boolean flingTo(Direction direction) {
        return false;
    }

    @Override
    public boolean beginFling(Direction direction) {
        return false;
    }

    @Override
    public void zoom(ZoomType zoomType) {
    }

    /**
     * Reports mIsMax, which setMuted sets and setRect clears. resetWindow, stopPlayback and
     * setWindowBorder branch on it.
     */
    @Override
    public boolean isEmpty() {
        return mIsMax;
    }

    /**
     * Sets a black border; with zero stroke width unless the grid is running or a window is
     * selected.
     */
    @Override
    public void hide() {
        setVisibility(INVISIBLE);
        setWindowBorder(ThemeColors.colorBlack);
        setPlayWindowVisible(false);
    }

    /**
     * Always returns true, so this cell consumes every touch stream it receives, even if no child
     * handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // True means GestureHandler treated the event as part of a multi-finger gesture.
        boolean multiFingerEvent = !ViewUtils.isNull(mTouchHandler) && mTouchHandler.onTouch(event);

        // Runs before the interception check, so a second finger cancels a pending long press even
        // when the stream is being swallowed.
        cancelPressOnMultiTouch(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                if (multiFingerEvent) {
                    mIntercepted = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The UP that ends an intercepted stream is itself swallowed, and it resets the
                // latch for the next gesture.
                if (mIntercepted) {
                    mIntercepted = false;
                    return true;
                }
                break;

            default:
                break;
        }
        //如果接管多指触控, 不再进入单指事件
        if (mIntercepted) {
            return true;
        }

        // The long-press timer is updated before the detector sees the event, and only for streams
        // that were not intercepted.
        updateLongPressTimer(event);

        if (null != mGestureDetector) {
            mGestureDetector.onTouchEvent(event);
        }

        // endTask runs only for a plain ACTION_UP with exactly one pointer, passing the same event
        // as both arguments.
        if (!ViewUtils.isNull(mTouchHandler) && event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getPointerCount() == 1) {
                mTouchHandler.endTask(event, event);
            }
        }
        // Children still receive the event, but their result is ignored because this method
        // returns true.
        super.dispatchTouchEvent(event);
        return true;
    }


    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "sendEvent returned: mDispatcher == null");
            return;
        }
        mDispatcher.dispatchToRoot(event);
    }

    /**
     * Completes a pending max or restore handshake once the new size is applied. If both flags are
     * set, only WINDOW_MAX_END is sent; both are cleared either way.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mNotifyMaxFlag) {
            sendWindowEvents(EventID.WINDOW_MAX_END);
            mNotifyMaxFlag = false;
            mNotifyResumeFlag = false;
        } else if (mNotifyResumeFlag) {
            sendWindowEvents(EventID.WINDOW_RESUME_END);
            mNotifyResumeFlag = false;
            mNotifyMaxFlag = false;
        }
    }

    @Override
    public void scale(float zoom) {
    }

    /**
     * A single tap only reports selection; the root decides what selection means.
     */
    @Override
    public void onSingleTap(MotionEvent event) {
        sendWindowEvents(EventID.WINDOW_SELECTED);
    }

    @Override
    public void endZoom() {
    }

    @Override
    public void beginZoom() {
    }

    /**
     * A null player hides the cover view. A non-null player leaves the cover's visibility
     * unchanged.
     */
    @Override
    public void setPlayer(PlayerSlot player) {
        this.mPlayer = player;
        if (player == null) {
            if (ViewUtils.isNull(mCoverView)) {
                LogUtils.debug(TAG, "setPlayer returned: mCoverView == null");
                return;
            }
            mCoverView.setVisibility(GONE);
        }
    }


    /**
     * Replaces any previous cover, so the cell holds at most one. coverView must be non-null and
     * fills the cell.
     */
    @Override
    public void setPlayWindow(View coverView) {
        if (mCoverView != null) {
            removeView(mCoverView);
        }
        FrameLayout.LayoutParams lp = new
                FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(lp);
        addView(coverView);
        mCoverView = coverView;
    }

    /**
     * Unlike setPlayer, this stores the slot without touching the cover view.
     */
    @Override
    public void attachPlayer(PlayerSlot player) {
        this.mPlayer = player;
    }

    @Override
    public PlayerSlot getPlayer() {
        return mPlayer;
    }

    /**
     * Like the dispatcher methods after it, this logs and returns early if mDispatcher is null.
     * dispatchEvent then returns true and the getters return null.
     */
    @Override
    public void addChild(EventDispatcher child) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "addChildDispatcher returned: mDispatcher == null");
            return;
        }
        mDispatcher.addChild(child);
    }

    @Override
    public void removeChild(EventDispatcher child) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "removeChildDispatcher returned: mDispatcher == null");
            return;
        }
        mDispatcher.removeChild(child);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        }
        return mDispatcher.dispatchEvent(event);
    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "postEvent returned: mDispatcher == null");
            return;
        }
        mDispatcher.postEvent(event);
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        }
        return mDispatcher.getChildDispatchers();
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return mDispatcher.getParentDispatcher();
    }

    @Override
    public void setParentDispatcher(EventDispatcher observableHost) {
        if (ViewUtils.isNull(mDispatcher)) {
            LogUtils.debug(TAG, "setParentDispatcher returned: mDispatcher == null");
            return;
        }
        mDispatcher.setParentDispatcher(observableHost);
    }

    @Override
    public int getWinID() {
        return mWinID;
    }

    /**
     * Returns null when detached, and throws ClassCastException if the parent is not a
     * PlayerWindowManager.
     */
    @Override
    public PlayerWindowManager getVideoView() {
        ViewParent parent = getParent();
        return (PlayerWindowManager) parent;
    }

    /**
     * Each ID becomes its own CellWindowEvent carrying mWinID, sent to the root in argument order.
     */
    protected void sendWindowEvents(EventID... evtIds) {
        for (EventID id : evtIds) {
            dispatchToRoot(new CellWindowEvent(id, mWinID));
        }
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
        setPlayWindowVisible(true);
    }


    /**
     * 设置播放窗口显示/隐藏
     *
     * @param visible 是否显示
     */
    private void setPlayWindowVisible(boolean visible) {

        // Only an LCSDK_PlayWindow is toggled; any other play-window type is left as it is.
        if (getPlayWindow() != null) {
            if (getPlayWindow() instanceof LCSDK_PlayWindow) {
                LCSDK_PlayWindow sdkPlayWindow = ((LCSDK_PlayWindow) getPlayWindow());

                // Showing is skipped when the view is already shown. Hiding always calls
                // showView(false).
                if (sdkPlayWindow.isShown() == visible && visible) {
                    return;
                }

                ((LCSDK_PlayWindow) getPlayWindow()).showView(visible);
            }
        }
    }

    @Override
    public void setWinPos(int pos) {
        mWinPos = pos;
    }

    @Override
    public int getWinPos() {
        return mWinPos;
    }

    /**
     * For example, mWinID 3 and mWinPos 5 give "<mWinID> : 3;<mWinPos> : 5".
     */
    @NotNull
    @Override
    public String toString() {
        return "<mWinID> : " + mWinID + ";" + "<mWinPos> : " + mWinPos;
    }

    /**
     * Needs an attached manager. When playback is not idle, the cell is made visible before
     * setRect runs.
     */
    @Override
    public void setBorderRect(Rect rect) {
        boolean isPlaying = !getVideoView().isPlaybackIdle();
        if (isPlaying) {
            setVisibility(VISIBLE);
            setPlayWindowVisible(true);
        }

        setRect(rect);
    }

    @Override
    public void setRect(Rect rect) {
        // Cleared before the equality check, so even an unchanged rect marks the cell as not
        // maximised.
        mIsMax = false;
        AbsoluteLayout.LayoutParams st = (AbsoluteLayout.LayoutParams) getLayoutParams();
        Rect videoRect = new Rect(st.x, st.y, st.width, st.height);
        if (com.blankj.utilcode.util.ObjectUtils.equals(videoRect, rect)) { // 判断videoRect与当前videoView的rect中的每个值都相同的情况，当相同时，不再执行下面设置setWindowRect代码
            return;
        }
        setWindowRect(rect);
        if (rect != null) {
            LogUtils.debug(TAG, "resume: videoRect = " + rect.toString() + "winID = " + getWinID());
        }
        // The 2 px padding is applied only when the rect actually changed.
        int padding = 2;
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Starts the maximise handshake only when mIsMax is false; onSizeChanged later sends
     * WINDOW_MAX_END.
     */
    @Override
    public void resetWindow() {
        if (!isEmpty()) {
            mNotifyMaxFlag = true;
            sendWindowEvents(EventID.WINDOW_MAX);
        }
    }

    /**
     * Converts edge coordinates into position and size, so rect must be non-null. For example,
     * (10,20,110,220) gives x=10, y=20, width=100, height=200.
     */
    @Override
    public void setWindowRect(Rect rect) {
        AbsoluteLayout.LayoutParams absoluteLayoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        if (ViewUtils.isNull(absoluteLayoutParams)) {
            LogUtils.debug(TAG, "setWindowRect: st == null");
            return;
        }
        absoluteLayoutParams.x = rect.left;
        absoluteLayoutParams.y = rect.top;
        absoluteLayoutParams.width = rect.right - absoluteLayoutParams.x;
        absoluteLayoutParams.height = rect.bottom - absoluteLayoutParams.y;
        setLayoutParams(absoluteLayoutParams);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * The stroke is 2 px when the grid is running, or when mIsMax is false and the manager has a
     * selected window; otherwise it is 0. An unparseable colour is caught and leaves the
     * background unchanged.
     */
    @Override
    public void setWindowBorder(String hexColor) {

        boolean selected = !isEmpty() && getVideoView().hasSelectedWindow();
        boolean running = getVideoView().isRunning();
        int lineWidth = 0;
        if (selected || running) {
            lineWidth = 2;
        }

        try {
            int color = Color.parseColor(hexColor);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(lineWidth, color);
            setBackground(drawable);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * Fills the manager's full window size, sets mIsMax and applies the secondary black border.
     * The muted flag only controls the final bring-to-front and show step.
     */
    @Override
    public void setMuted(boolean muted) {
        Rect videoRect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        mIsMax = true;
        setWindowRect(videoRect);
        LogUtils.debug(TAG, "maximize: videoRect = " + videoRect.toString() + "winID = " + getWinID());

        setWindowBorder(ThemeColors.colorBlackSecondary);

        if (muted) {
            bringToFront();
            setVisibility(VISIBLE);
            setPlayWindowVisible(true);
        }
    }


}

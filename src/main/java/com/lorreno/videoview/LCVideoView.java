/*
 * An Android AbsoluteLayout that hosts a page of video cell windows, passes playback and window
 * events to registered PlaybackListeners, and lets the user drag a window to swap it with another
 * or drop it on a delete strip along the top. Nearly every public call checks pageManager, then
 * delegates to it or to the PlayerSlot bound to a window id, whose typed params hold per-window
 * state. Events reach dispatchEvent, which first tries processCellWindowEvent or
 * processPlayerEvent and forwards to the DefaultEventDispatcher's children only when neither
 * consumes them. Single-pointer touches go to processMoveCellWinEvent, which drives moveCellWindow
 * and finishMoveCellWindow while pageManager reports isSwitchable. Those methods share the dragX,
 * dragY and touch offset fields, where -1 means no drag is in progress.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import app.api.config.ServiceProviders;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.LocalFileCamera;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.mm.android.ralbera.R;

/**
 * Acts both as the window manager that other code calls by window id and as a node in the event
 * dispatch tree. The EventDispatcher methods forward to the inner dispatcher.
 */
public class LCVideoView extends AbsoluteLayout implements PlayerWindowManager, ViewProvider, EventDispatcher {
    private static final String TAG = "apptest.VideoView";
    /**
     * Height of the delete strip in dp. dp2px uses the same 35 directly.
     */
    private static final int DRAG_SIZE_DP = 35;
    /**
     * Holds the child dispatchers. init builds it before pageManager so that addChild can register
     * the page manager with it.
     */
    private DefaultEventDispatcher dispatcher;
    /**
     * Listeners called for window and player events. init creates the list, and every constructor
     * runs init.
     */
    private List<PlaybackListener> windowListeners;
    private PageController pageManager;
    private DisplayMetrics displayMetrics;
    /**
     * Returned by hasActiveWindow. When true, WINDOW_SELECTED passes the point stored in the
     * event's bundle to listeners. Otherwise listeners get (-1, -1).
     */
    private boolean needSelectedPoint = false;
    /**
     * Returned by isPlaybackIdle. While true, drag-end handling is skipped, and maximizeWindow,
     * maximizeOrResume, maximizeOrResumeWindow and restoreLayout leave the layout alone.
     */
    private boolean freezeMode = false;
    /**
     * Height-to-width ratio used for the portrait height. 0.5625 is 9/16, so a 1080 px wide area
     * becomes 607 px tall after the cast truncates 607.5.
     */
    private float aspectRatio = 0.5625f;
    /**
     * Pixels removed from the right side in getWindowWidth, on top of the padding.
     */
    private int rightInset = 0;
    /**
     * Reused buffer for getLocationOnScreen in isInDeleteArea. Index 1 holds the top of this view
     * on screen.
     */
    private final int[] screenLocation = new int[2];
    /**
     * Last raw screen X and Y of the drag. A value of -1 means no move has been recorded since the
     * last reset; moveCellWindow and finishMoveCellWindow both test for it.
     */
    private int dragX = -1;
    private int dragY = -1;
    /**
     * Distance from the touch point to the dragged window's left and top edges. It is fixed at the
     * first move so the window keeps the same offset under the finger.
     */
    private int touchOffsetX = -1;
    private int touchOffsetY = -1;
    /**
     * Returned by hasSelectedWindow. Read from the windowFitEnabled attribute, default true.
     */
    private boolean windowFitEnabled = true;
    /**
     * While true, onConfigurationChanged may reset the layout on a switch to portrait. While
     * false, onLayout refreshes the cached metrics and configuration when the resources return a
     * new Configuration.
     */
    private boolean needRefreshLayout = true;
    /**
     * Cached configuration that decides landscape or portrait sizing in getWindowWidth and
     * getWindowHeight. Refreshed in onConfigurationChanged and onLayout.
     */
    private Configuration configuration;
    /**
     * Orientation from the previous configuration change, compared against the new one in
     * onConfigurationChanged.
     */
    private int lastOrientation = -1;
    /**
     * Outline overlay shown while dragging. uninit sets it to null, and after that the show, hide
     * and border code skips it.
     */
    private View draggingView;
    /**
     * Set by setCoverViewAdapter. Used when a resolution-changed player event arrives.
     */
    private ItemAdapter coverViewAdapter;

    /**
     * All three constructors apply the XML attributes before init, so windowFitEnabled,
     * aspectRatio and rightInset hold their final values before the page manager and first
     * selection are created.
     */
    public LCVideoView(Context context) {
        super(context);
        initAttributes(context, (AttributeSet) null);
        this.init();
    }

    /**
     * Inflation from XML arrives here. attrs supplies the three custom attributes read in
     * initAttributes.
     */
    public LCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        this.init();
    }

    public LCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        this.init();
    }

    /**
     * Handles WINDOW_DRAGING_START. Listeners get onBufferEnd for the window, then the overlay is
     * made visible with a 2 px accent outline and placed over the rectangle of the selected
     * window's slot.
     */
    private void onStartDragging(int winId) {
        if (!ViewUtils.isNull(this.windowListeners)) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onBufferEnd(winId);
            }
        }

        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "onStartDragging: mPageWindowManager == null");
        } else if (this.draggingView != null) {
            this.draggingView.setVisibility(View.VISIBLE);

            // Color.parseColor throws IllegalArgumentException for an unparsable string. Catching
            // it leaves the overlay visible, padded, and without the new background.
            try {
                this.draggingView.setPadding(2, 2, 2, 2);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(2, Color.parseColor(ThemeColors.colorAccentCyan));
                this.draggingView.setBackgroundDrawable(drawable);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // The slot comes from the selected view's position, not from winId. The overlay marks
            // the selected window's place.
            int winPos = this.pageManager.getSelectedView().getWinPos();
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.draggingView.getLayoutParams();
            Rect rect = this.getWindowRectByPos(winPos);
            // Width and height are the rectangle's right and bottom edges minus its left and top.
            // With a null rectangle, the overlay keeps its previous layout params.
            if (rect != null) {
                layoutParams.x = rect.left;
                layoutParams.y = rect.top;
                layoutParams.width = rect.right - layoutParams.x;
                layoutParams.height = rect.bottom - layoutParams.y;
            }

            this.draggingView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles data-back events that processPlayerEvent passes on; the caller has already checked
     * windowListeners. Received-data counts go to listeners for any window. Player time and file
     * time go out only when the event's player id equals the selected window's id. Other windows'
     * time events return false and move on to the child dispatchers.
     */
    private boolean handleCellWindowPlayerEvent(PlayerDataBackEvent event) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
            return false;
        } else {
            if (event.getEventId() == EventID.PLAYER_ON_RECEIVE_DATA) {
                for (PlaybackListener listener : this.windowListeners) {
                    listener.onReceiveData(event.getWinId(), event.getFrameCount());
                }

                return true;
            } else {
                if (event.getEventId() == EventID.PLAYER_TIME) {
                    if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                        for (PlaybackListener listener : this.windowListeners) {
                            listener.onPlayerTime(event.getWinId(), event.getDuration());
                        }

                        return true;
                    }
                } else if (event.getEventId() == EventID.PLAYER_ON_FILE_TIME && event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onFileTime(event.getWinId(), event.getStartTime(), event.getEndTime());
                    }

                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Maps each player event id to one listener callback. Returns true when handled, which stops
     * dispatchEvent. Returns false to pass the event on to the child dispatchers. Several ids are
     * handled only for the selected window's player; for any other player, the chain falls through
     * to the final false.
     */
    private boolean processPlayerEvent(PlayerEvent event) {
        if (ViewUtils.isNull(this.windowListeners)) {
            LogUtils.info(TAG, "processPlayerEvent: mWindowListeners == null");
            return false;
        } else if (event instanceof NamedPlayerEvent) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onCaptureStart(event.getWinId());
            }

            return false;
        } else if (event.getEventId() == EventID.PLAYER_LOADING) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onLoading(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_BEGIN) {
            this.handlePlayerBegin(event);
            for (PlaybackListener listener : this.windowListeners) {
                listener.onRecordStarted(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_ERROR) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onStatusChanged(event.getWinId(), event.getName2(), event.getCode());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_ERROR_CALL_BACK) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onEventDispatched(event.getEventId(), event.getWinId(), event.getCode(), event.getName2());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_FINISHED) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onPlayFinished(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_STOPPED) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onPlayerStopped(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_BAD_FILE) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onBadFile(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_KEY_MISMATCH) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onAudioToggled(event.getWinId(), false);
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_RTSP_AUTHORIZATION_FAIL) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onAudioToggled(event.getWinId(), true);
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_SEEK_FAILED) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onRetry(event.getWinId());
            }

            return true;
        } else if (event.getEventId() == EventID.PLAYER_SEEK_SUCCESS) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onFrameDecoded(event.getWinId());
            }

            return true;
        } else {
            // From here on, events tied to the selected window compare the event's player id with
            // getPlayerID of the selected window id. A mismatch drops to the final return false.
            if (event.getEventId() == EventID.PLAYER_SOUND_CHANGED) {
                // With no page manager, this returns true, so the event is consumed and not
                // forwarded.
                if (ViewUtils.isNull(this.pageManager)) {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                }

                if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onReconnecting(event.getWinId());
                    }

                    return true;
                }
            } else if (event.getEventId() == EventID.PLAYER_PLAYBACK_SPEED_CHANGED) {
                LogUtils.debug("SpeedNotChange", "LCVideoView#processPlayerEvent :" + event);
                if (ViewUtils.isNull(this.pageManager)) {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                }

                LogUtils.debug("SpeedNotChange", "mPageWindowManager#getSelectedWinID :" + this.pageManager.getSelectedWinID() + "getPlayerID()" + this.getPlayerID(this.pageManager.getSelectedWinID()));
                if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    // The empty check only logs. With no listeners, the loop below does nothing.
                    List<PlaybackListener> listeners = this.windowListeners;
                    if (listeners == null || listeners.isEmpty()) {
                        LogUtils.debug("SpeedNotChange", "LCVideoView#processPlayerEvent no mWindowListeners");
                    }

                    for (PlaybackListener listener : this.windowListeners) {
                        // The player is looked up by the event's window id, after the check above
                        // has tied the event's player id to the selected window.
                        PlayerSlot player = this.getPlayer(event.getWinId());
                        LogUtils.debug("SpeedNotChange", "LCVideoView#processPlayerEvent player:" + player + ",PROPERTY_PLAYBACK_SPEED" + (player == null ? " null " : player.getFloatParam("lc.player.property.PLAY_SPEED")));
                        // Reports the player's PLAY_SPEED float, or 1.0 when there is no player or
                        // the value is 0. A stored 2.0 is reported as 2.0; an unset 0 is reported
                        // as 1.0.
                        listener.onScaleChanged(event.getWinId(), player != null && player.getFloatParam("lc.player.property.PLAY_SPEED") != 0.0F ? player.getFloatParam("lc.player.property.PLAY_SPEED") : 1.0F);
                    }

                    return true;
                }

                LogUtils.debug("SpeedNotChange", "LCVideoView#processPlayerEvent, no matchedplayer");
            } else if (event.getEventId() == EventID.PLAYER_RECORD_STATE_CHANGED) {
                for (PlaybackListener listener : this.windowListeners) {
                    listener.onLongPress(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_RECORD_FAILED) {
                for (PlaybackListener listener : this.windowListeners) {
                    listener.onChannelChanged(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_PTZ_STATE_CHANGED) {
                if (ViewUtils.isNull(this.pageManager)) {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                }

                if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onConnected(event.getWinId());
                    }

                    return true;
                }
            } else if (event.getEventId() == EventID.PLAYER_SNAP_PIC_SUCCESS) {
                // The play pages read the saved picture's path (PROPERTY_PLAYER_SNAP_IMAGE_PATH) in
                // onDragEnd and toast in onSnapshotTaken, so success and failure go there.
                for (PlaybackListener listener : this.windowListeners) {
                    listener.onDragEnd(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_SNAP_PIC_FAILED) {
                for (PlaybackListener listener : this.windowListeners) {
                    listener.onSnapshotTaken(event.getWinId());
                }

                return true;
            } else if (event.getEventId() == EventID.PLAYER_PAUSE_OR_RESUME) {
                if (ViewUtils.isNull(this.pageManager)) {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                }

                if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onPauseOrResume(event.getWinId());
                    }

                    return true;
                }
            } else if (event.getEventId() == EventID.PLAYER_SEEK_START) {
                if (ViewUtils.isNull(this.pageManager)) {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                    return true;
                }

                if (event.getPlayerId() == this.getPlayerID(this.pageManager.getSelectedWinID())) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onPlayerSeekStart(event.getWinId());
                    }

                    return true;
                }
            } else {
                // RESOLUTION_CHANGED goes to the cover view adapter, so setCoverViewAdapter must
                // have run before this event arrives.
                if (event.getEventId() == EventID.PLAYER_RESOLUTION_CHANGED) {
                    if (ViewUtils.isNull(this.pageManager)) {
                        LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                        return true;
                    }

                    this.coverViewAdapter.onPositionChanged(event.getWinId());
                    return true;
                }

                // Data-back events not matched above go to handleCellWindowPlayerEvent, and its
                // result is returned unchanged.
                if (event instanceof PlayerDataBackEvent) {
                    return this.handleCellWindowPlayerEvent((PlayerDataBackEvent) event);
                }
            }

            return false;
        }
    }

    /**
     * Reads the three custom attributes when inflated from XML. The fallbacks equal the field
     * initializers, so a view built in code ends up with the same values. The TypedArray is
     * recycled once read, as the framework expects. ViewAttributes.applyStyleAttributes is called
     * even when attrs is null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LCVideoView);
            this.windowFitEnabled = array.getBoolean(R.styleable.LCVideoView_windowFitEnabled, true);
            this.aspectRatio = array.getFloat(R.styleable.LCVideoView_aspectRatio, 0.5625f);
            this.rightInset = array.getDimensionPixelSize(R.styleable.LCVideoView_rightInset, 0);
            array.recycle();
        }

        ViewAttributes.applyStyleAttributes(attrs);
    }

    /**
     * Static entry point that resets LcPlayer's player index. It touches no view and needs no
     * instance.
     */
    public static void initLibrary() {
        LcPlayer.resetPlayerIndex();
    }

    /**
     * The order matters. The window id creator is reset before any window exists. The overlay is
     * added first, so cell windows added later by getView draw above it. The dispatcher is created
     * before the page manager, so addChild can register the page manager.
     */
    private void init() {
        AbstractCellWindow.resetWinIdCreator();
        this.windowListeners = new ArrayList<>();
        this.addView(this.draggingView = new View(this.getContext()));
        this.hideDraggingView();
        // The starting configuration and orientation are captured so sizing and
        // onConfigurationChanged have values to compare against.
        this.lastOrientation = (this.configuration = this.getResources().getConfiguration()).orientation;
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.dispatcher = new DefaultEventDispatcher(this);
        this.pageManager = new PageManager(this);
        this.addChild(this.pageManager);
        // Selecting window 0 is dispatched while windowListeners is still empty, so only the page
        // manager and other dispatch children act on it. No listener hears it.
        this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, 0));
        try {
            // A bad colour string is caught so construction still finishes, with the default
            // background kept.
            this.setBackgroundColor(Color.parseColor(ThemeColors.colorDarkGray));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when playback starts in a window whose isMuted reports true. A window other than the
     * selected one is cleared. The selected window, if its window state is -1, gets a
     * PLAYER_SOUND_CHANGED event for the same player and window sent to the root. Unmuted or
     * missing windows are left alone.
     */
    private void handlePlayerBegin(PlayerEvent event) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
        } else {
            LCCellWindow window = (LCCellWindow) this.pageManager.getWindowView(event.getWinId());
            if (window != null && window.isMuted()) {
                if (window.getWinID() != this.pageManager.getSelectedWinID()) {
                    window.clearWindow();
                } else if (-1 == window.getWindowState()) {
                    this.dispatchToRoot(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, event.getPlayerId(), event.getWinId()));
                }
            }

        }
    }

    /**
     * Converts the 35 dp delete strip to pixels, adding 0.5 so the cast rounds. Density 2.75 gives
     * 96.25 + 0.5 = 96.75, truncated to 96. Without resources it uses 53, which is 35 at a density
     * of 1.5 rounded the same way.
     */
    private int dp2px() {
        float px;
        if (!ViewUtils.isNull(this.getResources()) && !ViewUtils.isNull(this.getResources().getDisplayMetrics())) {
            px = this.getResources().getDisplayMetrics().density * 35.0F + 0.5F;
        } else {
            LogUtils.debug(TAG, "dp2px: default value scale = 1.5f");
            px = 53.0F;
        }

        return (int) px;
    }

    // True while the drag point is inside the delete area along the top edge of this view.
    private boolean isInDeleteArea() {
        // Reads the view's screen position on every call, because dragY is a raw screen
        // coordinate. For a view whose top is at 200 px on a density-2 screen, any dragY up to 270
        // counts, and so does any point above the view.
        this.getLocationOnScreen(this.screenLocation);
        return this.screenLocation[1] + this.dp2px() >= this.dragY;
    }

    /**
     * Turns a "host:port" string into a proxy parameter. An empty string, or one that does not
     * split into exactly two parts on ':', gives null. A port that fails to parse is logged and
     * left unset, and the parameter is still returned. The protocol is 1 only when the string ends
     * with ":443": "host:443" yields port 443 and protocol 1, while "host:8080" yields protocol 0.
     */
    private ProxySeverParameter parseProxyParameter(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        } else {
            String[] parts = address.split(":");
            if (parts.length != 2) {
                return null;
            } else {
                ProxySeverParameter parameter = new ProxySeverParameter();
                parameter.setHost(parts[0]);

                try {
                    parameter.setPort(Integer.parseInt(parts[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                parameter.setProtocol(address.endsWith(":443") ? 1 : 0);
                return parameter;
            }
        }
    }

    /**
     * Ends a drag when the finger lifts. With no recorded move, the window is simply put back.
     * Otherwise a drop in the delete area deletes the window, and a drop elsewhere by a non-empty
     * window tries a swap. In both cases WINDOW_DRAGING_END goes to the root before the position
     * is reset.
     */
    private void finishMoveCellWindow(PlayWindow2 window) {
        int winId = window.getWinID();
        int swapWinId = -1;
        boolean keepPosition = false;
        // Both at -1 means the finger lifted without a move. The drag-end event is still sent, and
        // the window snaps back to its slot.
        if (this.dragX == -1 && this.dragY == -1) {
            if (!ViewUtils.isNull(this.windowListeners)) {
                this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            }

            this.resetCellWindowPosition(window, false);
        } else {
            // dragY still holds the drop point here. resetCellWindowPosition clears it only at the
            // very end.
            if (this.isInDeleteArea()) {
                swapWinId = -1;
                this.onDelete(winId);
            } else if (!window.isEmpty()) {
                swapWinId = this.trySwapWindow(window);
            }

            this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            // When the window was dropped in the delete area, keepPosition skips re-applying the
            // slot rectangle in resetCellWindowPosition.
            if (swapWinId == -1 && this.isInDeleteArea()) {
                keepPosition = true;
            }

            this.resetCellWindowPosition(window, keepPosition);
        }
    }

    /**
     * The first move after a reset only records the point and the offset from the window's left
     * and top. Later moves lay the window out so that offset is kept. For example, a window at
     * left 100 first touched at raw X 350 gets offset 250, and a move to 400 places it at left
     * 150. Because the offset mixes screen and parent coordinates, it absorbs the gap between them
     * as long as this view stays put.
     */
    private void moveCellWindow(LCCellWindow window, float rawX, float rawY) {
        // Either coordinate at -1 restarts the anchor, so the first ACTION_MOVE never moves the
        // window.
        if (this.dragX == -1 || this.dragY == -1) {
            this.dragX = (int) rawX;
            this.dragY = (int) rawY;
            this.touchOffsetX = this.dragX - window.getLeft();
            this.touchOffsetY = this.dragY - window.getTop();
        } else {
            int left = (int) rawX - this.touchOffsetX;
            int top = (int) rawY - this.touchOffsetY;
            window.layout(left, top, left + window.getWidth(), top + window.getHeight());
            this.dragX = (int) rawX;
            this.dragY = (int) rawY;
        }

        // Every move re-checks the delete area, updates the swap border, and sends listeners the
        // flag plus the raw drag point.
        boolean inDeleteArea = this.isInDeleteArea();
        this.showSwapWindowBorder(inDeleteArea);
        if (ViewUtils.isNull(this.windowListeners)) {
            LogUtils.info(TAG, "doingMoveCellWinEvent: mWindowListeners == null");
        } else {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onFullScreenChanged(window.getWinID(), inDeleteArea);
                listener.onScrolled(window.getWinID(), this.dragX, this.dragY);
            }

        }
    }

    /**
     * Fills the cache on first use. init and the configuration callbacks also refresh it.
     */
    private DisplayMetrics getDisplayMetrics() {
        if (this.displayMetrics == null) {
            this.displayMetrics = this.getResources().getDisplayMetrics();
        }

        return this.displayMetrics;
    }

    /**
     * Sets all four drag fields back to -1 so the next move anchors anew. Colours the border
     * colorBlackSecondary for an empty window and colorAccentCyan otherwise. Snaps the window back
     * to its slot rectangle unless keepPosition is set. Finally notifies listeners and hides the
     * overlay.
     */
    private void resetCellWindowPosition(PlayWindow2 window, boolean keepPosition) {
        this.dragY = -1;
        this.dragX = -1;
        this.touchOffsetY = -1;
        this.touchOffsetX = -1;
        window.setWindowBorder(window.isEmpty() ? ThemeColors.colorBlackSecondary : ThemeColors.colorAccentCyan);
        Rect rect = this.getWindowRectByPos(window.getWinPos());
        if (rect != null && !keepPosition) {
            window.setWindowRect(rect);
        }

        this.onWindowDragEnded(window.getWinID());
    }

    /**
     * Starts from the full area given by getWindowWidth and getWindowHeight. When isReady is
     * false, the position is placed in a grid sized for the page manager's maximum window count.
     * When it is true, every position gets a copy of the full area.
     */
    private Rect getWindowRectByPos(int winPos) {
        Rect rect = new Rect(0, 0, this.getWindowWidth(), this.getWindowHeight());
        return !this.isReady() ? WindowLayout.layoutForCount(winPos, rect, this.pageManager.getMaxWindowCount()) : WindowLayout.copyRect(rect);
    }

    /**
     * Acts only while isRunning reports true. It announces drag end and snaps the selected view
     * back, so layout calls that follow never start from a window left where the finger dragged
     * it.
     */
    private void endDraggingIfNeeded() {
        if (this.isRunning()) {
            if (!ViewUtils.isNull(this.windowListeners)) {
                this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_DRAGING_END, -1));
            }

            this.resetCellWindowPosition(this.pageManager.getSelectedView(), false);
        }

    }

    private void hideDraggingView() {
        if (this.draggingView != null) {
            this.draggingView.setVisibility(View.GONE);
        }

    }

    /**
     * Last step of every drag reset: listeners hear onWindowDragEnded and the overlay is hidden.
     */
    private void onWindowDragEnded(int winId) {
        if (!ViewUtils.isNull(this.windowListeners)) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onWindowDragEnded(winId);
            }
        }

        if (this.draggingView != null) {
            this.draggingView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps window and gesture events to listener callbacks. True stops dispatch in dispatchEvent;
     * false lets the children see the event. WINDOW_SELECTED, WINDOW_MAX, WINDOW_RESUME and
     * WINDOW_DRAGING_START are handled here but still return false, so the page manager and other
     * children receive them too.
     */
    boolean processCellWindowEvent(CellWindowEvent event) {
        if (!ViewUtils.isNull(this.windowListeners)) {
            if (event.getEventId() == EventID.WINDOW_SELECTED) {
                if (!ViewUtils.isNull(this.pageManager)) {
                    // The page manager learns of the selection before any listener is told.
                    this.pageManager.setPreviewWindow(event.getWinId());
                    if (this.hasActiveWindow()) {
                        Bundle bundle = (Bundle) event.getExtra();
                        float[] point;
                        // Without a bundle, the point is (0, 0). With a bundle, it must carry a
                        // float array of at least two values under SELECTED_POINT.
                        if (bundle == null) {
                            point = new float[]{0.0F, 0.0F};
                        } else {
                            point = (float[]) bundle.getSerializable("SELECTED_POINT");
                        }

                        for (PlaybackListener listener : this.windowListeners) {
                            listener.onDragStart(event.getWinId(), point[0], point[1]);
                        }
                    } else {
                        for (PlaybackListener listener : this.windowListeners) {
                            listener.onDragStart(event.getWinId(), -1.0F, -1.0F);
                        }
                    }
                } else {
                    LogUtils.info(TAG, "processCellWindowEvent: mPageWindowManager == null");
                }
                return false;
            } else {
                // WINDOW_MAX and WINDOW_RESUME share onInterceptTouch, with 1 and 0 as the second
                // argument.
                if (event.getEventId() == EventID.WINDOW_MAX) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onInterceptTouch(event.getWinId(), 1);
                    }
                } else if (event.getEventId() == EventID.WINDOW_RESUME) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onInterceptTouch(event.getWinId(), 0);
                    }
                } else if (event.getEventId() == EventID.EZOOM_BEGIN) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onSelected(event.getWinId());
                    }

                    return true;
                } else if (event.getEventId() == EventID.EZOOMING) {
                    for (PlaybackListener listener : this.windowListeners) {
                        // The extra is cast to Float, so EZOOMING and PTZ_ZOOMING events must
                        // carry a Float. Slipping and flinging events must carry a Direction, and
                        // PTZ_ZOOM_END must carry a ZoomType.
                        listener.onSpeedChanged(event.getWinId(), (Float) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.EZOOM_END) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onWindowFocused(event.getWinId());
                    }

                    return true;
                } else if (event.getEventId() == EventID.SLIPPING_BEGIN) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onPtzDirectionStart(event.getWinId(), (Direction) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.FlINGING) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onPtzDirectionChanged(event.getWinId(), (Direction) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.SLIPPING_END) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onPtzDirectionEnd(event.getWinId(), (Direction) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.PTZ_ZOOM_BEGIN) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onWindowOpened(event.getWinId());
                    }

                    return true;
                } else if (event.getEventId() == EventID.PTZ_ZOOMING) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onVolumeChanged(event.getWinId(), (Float) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.PTZ_ZOOM_END) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onZoomTypeChanged(event.getWinId(), (ZoomType) event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.PLAYER_ON_PTZ_LIMIT_STATUS) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onEventDispatched(event.getEventId(), event.getWinId(), 0, event.getExtra());
                    }

                    return true;
                } else if (event.getEventId() == EventID.WINDOW_DRAGING_START) {
                    this.onStartDragging(event.getWinId());
                } else if (event.getEventId() == EventID.PAGE_CHANGE_END) {
                    LogUtils.debug(TAG, "processCellWindowEvent:  == " + event.toString());
                    for (PlaybackListener listener : this.windowListeners) {
                        // The bundle is read again for each listener. It must hold cur_page_index,
                        // page_size, and a PageChange under page_change_dir; a missing int key
                        // reads as 0 from Bundle.getInt.
                        Bundle bundle = (Bundle) event.getExtra();
                        listener.onPageChanged(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"),
                                (PageChange) bundle.getSerializable("page_change_dir"));
                    }

                    return true;
                } else if (event.getEventId() == EventID.PAGE_CHANGE_START) {
                    LogUtils.debug(TAG, "processCellWindowEvent:  == " + event.toString());
                    for (PlaybackListener listener : this.windowListeners) {
                        Bundle bundle = (Bundle) event.getExtra();
                        listener.onPageSwitched(event.getWinId(), bundle.getInt("cur_page_index"), bundle.getInt("page_size"),
                                (PageChange) bundle.getSerializable("page_change_dir"));
                    }

                    return true;
                } else if (event.getEventId() == EventID.ADD_CAMERA) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onDoubleClick(event.getWinId());
                    }

                    return true;
                } else if (event.getEventId() == EventID.WINDOW_SIZE_CHANGED) {
                    for (PlaybackListener listener : this.windowListeners) {
                        // A missing cell_window_width or cell_window_height key reads as 0 from
                        // Bundle.getInt.
                        Bundle bundle = (Bundle) event.getExtra();
                        listener.onWindowSizeChanged(event.getWinId(), bundle.getInt("cell_window_width"), bundle.getInt("cell_window_height"));
                    }

                    return true;
                } else if (event.getEventId() == EventID.ADD_CAMERA_SUCCESS) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onBufferStart(event.getWinId());
                    }

                    return true;
                } else if (event.getEventId() == EventID.REMOVE_CAMERA_SUCCESS) {
                    for (PlaybackListener listener : this.windowListeners) {
                        listener.onWindowClosed(event.getWinId());
                    }

                    return true;
                }

                return false;
            }
        } else {
            LogUtils.info(TAG, "processCellWindowEvent: mWindowListeners == null");
            return false;
        }
    }

    /**
     * Returns the flag set by setNeedSelectedPoint, not a per-window state.
     */
    @Override
    public boolean hasActiveWindow() {
        return this.needSelectedPoint;
    }

    /**
     * Consumes move, up and cancel events only while isRunning reports true and getMaxedView
     * returns a window; that window is the one dragged. ACTION_DOWN and every other action return
     * false, so the touch reaches the children through super.dispatchTouchEvent.
     */
    boolean processMoveCellWinEvent(MotionEvent event) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "processMoveCellWinEvent: mPageWindowManager == null");
            return false;
        } else if (!this.isRunning()) {
            return false;
        } else {
            LCCellWindow window = (LCCellWindow) this.pageManager.getMaxedView();
            if (ViewUtils.isNull(window)) {
                LogUtils.info(TAG, "processMoveCellWinEvent: win == null");
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.moveCellWindow(window, event.getRawX(), event.getRawY());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.onLongClickMoveEnd(window);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A drag end is processed only when freeze mode is off and isRunning still reports true.
     * Otherwise nothing is reset, and the drag fields keep their values.
     */
    private void onLongClickMoveEnd(PlayWindow2 window) {
        if (window == null) {
            LogUtils.debug(TAG, "onLongClickMoveEnd returned: win == null");
        } else if (!this.isPlaybackIdle() && this.isRunning()) {
            this.finishMoveCellWindow(window);
        } else {
            LogUtils.debug(TAG, "onLongClickMoveEnd returned: isFreezeMode == true && isDragging == false");
        }
    }

    /**
     * Passes the id returned by getWindowCount, together with the flag, to setWindowAudio, then
     * gives the overlay a white outline. trySwapWindow takes its target id from the same
     * getWindowCount call.
     */
    private void showSwapWindowBorder(boolean show) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "showDesSwapWindowBorder: mPageWindowManager == null");
        } else {
            int destWinId = this.pageManager.getWindowCount();
            this.pageManager.setWindowAudio(destWinId, show);
            this.setDraggingCopyWindowBorderColor(ThemeColors.colorWhite);
        }
    }

    /**
     * Builds a new GradientDrawable on every call, and moveCellWindow reaches this on each move.
     * If the colour fails to parse, the drawable has no stroke but is still set as the background.
     */
    private void setDraggingCopyWindowBorderColor(String color) {
        if (this.draggingView != null) {
            this.draggingView.setPadding(2, 2, 2, 2);
            GradientDrawable drawable = new GradientDrawable();

            try {
                drawable.setStroke(2, Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            this.draggingView.setBackground(drawable);
        }
    }

    /**
     * These three page queries answer from isFullScreen, hasSelection and isRecording. Each
     * returns false when there is no page manager.
     */
    public boolean isCurPageTalkOpened() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageTalkOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isFullScreen();
        }
    }

    public boolean isCurPageRecording() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.hasSelection();
        }
    }

    public boolean isCurPageRecordingVideo() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isRecording();
        }
    }

    public void setInitSinglePlay(boolean initSinglePlay) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageRecording: mPageWindowManager == null");
        } else {
            this.pageManager.setFullScreen(initSinglePlay);
        }
    }

    /**
     * Sets the window's flag to true on the page manager. stopPlayer pauses the window instead.
     */
    public void stop(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "stop: mPageWindowManager == null");
        } else {
            this.pageManager.setWindowFlag(winId, true);
        }
    }

    @Override
    public void closeWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "pause: mPageWindowManager == null");
        } else {
            this.pageManager.removeWindow(winId);
        }
    }

    /**
     * The adapter is stored only when a page manager exists, so the resolution-changed handling
     * has an adapter only after a successful call here.
     */
    public void setCoverViewAdapter(ItemAdapter adapter) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "setCoverViewAdapter: mPageWindowManager == null");
        } else {
            this.coverViewAdapter = adapter;
            this.pageManager.setCoverViewAdapter(adapter);
        }
    }

    public void resumeSound() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "resumeSound: mPageWindowManager == null");
        } else {
            this.pageManager.resetWindows();
        }
    }

    /**
     * Ignored in freeze mode. Otherwise any drag is ended before pageManager.startRecord runs.
     */
    public void maximizeWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "maximizeOrResume: mPageWindowManager == null");
        } else if (this.isPlaybackIdle()) {
            LogUtils.debug(TAG, "maximizeOrResume: isFreezeMode = true");
        } else {
            this.endDraggingIfNeeded();
            this.pageManager.startRecord(winId);
        }
    }

    public int getCurPageIndex() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isMaximized: mPlayerManager == null");
            return 0;
        } else {
            return this.pageManager.getCurPageIndex();
        }
    }

    /**
     * When isReady reports true, only the selected window is considered; otherwise every window
     * view is. Each window the page manager reports open gets onBufferStart on every listener.
     */
    public void refreshCurPagePlayersAndPlay() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "refreshCurPagePlayersAndPlay: mPageWindowManager == null");
        } else if (ViewUtils.isNull(this.windowListeners)) {
            LogUtils.info(TAG, "refreshCurPagePlayersAndPlay: mWindowListeners == null");
        } else {
            if (this.isReady()) {
                for (PlaybackListener listener : this.windowListeners) {
                    if (this.pageManager.isWindowOpen(this.pageManager.getSelectedWinID())) {
                        listener.onBufferStart(this.pageManager.getSelectedWinID());
                    }
                }
            } else {
                for (PlayWindow2 cellWindow : this.pageManager.getWindowViews()) {
                    for (PlaybackListener listener : this.windowListeners) {
                        if (this.pageManager.isWindowOpen(cellWindow.getWinID())) {
                            listener.onBufferStart(cellWindow.getWinID());
                        }
                    }
                }

            }
        }
    }

    public void playOtherWindowsOfCurPage(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "playOtherWindowsOfCurPage: mPageWindowManager == null");
        } else {
            this.pageManager.setFocusWindow(winId);
        }
    }

    /**
     * Stops the SDK's sound, audio sampling and talk session. It then clears the talk state in the
     * same place it was stored, by passing the window's current IS_TALK_TO_CHANNEL flag back to
     * setWindowFlags.
     */
    public void closeTalk(int winId) {
        Log.i("info", "closeTalk=" + winId);
        LCSDK_Talk.stopSound();
        LCSDK_Talk.stopSampleAudio();
        LCSDK_Talk.stopTalk();
        this.setWindowFlags(winId, this.hasWindowProperty(winId, "lc.player.property.IS_TALK_TO_CHANNEL"), false);
    }

    public void closeSound() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "closeSound: mPageWindowManager == null");
        } else {
            this.pageManager.refresh();
        }
    }

    public void openWindowSound(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "openSound: mPageWindowManager == null");
        } else {
            this.pageManager.toggleWindow(winId);
        }
    }

    /**
     * Unlike maximizeWindow, this ends the drag before the freeze-mode test, so a drag is reset
     * even when freeze mode then blocks refresh2.
     */
    public void maximizeOrResume() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "maximizeOrResume: mPageWindowManager == null");
        } else {
            this.endDraggingIfNeeded();
            if (this.isPlaybackIdle()) {
                LogUtils.debug(TAG, "maximizeOrResume: isFreezeMode = true");
            } else {
                this.pageManager.refresh2();
            }
        }
    }

    /**
     * Blocked in freeze mode. Otherwise any drag is ended before the page is re-laid out.
     */
    public void maximizeOrResumeWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "maximizeOrResume: mPageWindowManager == null");
        } else if (this.isPlaybackIdle()) {
            LogUtils.debug(TAG, "maximizeOrResume: isFreezeMode = true");
        } else {
            this.endDraggingIfNeeded();
            // winId is the window count its callers ask for (1, 4 or 9): the page is laid out in it
            this.pageManager.unselectWindow(winId);
        }
    }

    public void restoreLayout() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "maximizeOrResume: mPageWindowManager == null");
        } else if (this.isPlaybackIdle()) {
            LogUtils.debug(TAG, "maximizeOrResume: isFreezeMode = true");
        } else {
            this.endDraggingIfNeeded();
            // one window a page, the selected window's page shown
            this.pageManager.setAudioWindow(this.getSelectedWinID());
        }
    }

    /**
     * Returns -1 for an unknown window or when there is no page manager. The window view is looked
     * up twice.
     */
    public int getWindowPosByWinID(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getWindowPosByWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.pageManager.getWindowView(winId) != null ? this.pageManager.getWindowView(winId).getWinPos() : -1;
        }
    }

    @Override
    public void stopAllWindows() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "playCurPage: mPageWindowManager == null");
        } else {
            this.pageManager.stopAll();
        }
    }

    @Override
    public int getSelectedWinID() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getSelectedWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.pageManager.getSelectedWinID();
        }
    }

    /**
     * Makes the same toggleWindow call as openWindowSound.
     */
    @Override
    public void restartWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "openSound: mPageWindowManager == null");
        } else {
            this.pageManager.toggleWindow(winId);
        }
    }

    /**
     * Opens a talk session for a window whose source is a ChannelSource. Other sources, missing
     * windows and missing play windows do nothing beyond a log. Device types below 2 use
     * startDHTalk with the device id and channel. Other types either reuse an existing play
     * handle, or open a new session with the credentials, stream choice and optional proxy worked
     * out below.
     */
    public void startTalk(int winId, boolean forceSubType, boolean talkToChannel, boolean isCall) {
        PlayerSource source = this.getWindowSource(winId);
        if (source instanceof ChannelSource) {
            if (ViewUtils.isNull(this.pageManager)) {
                LogUtils.info(TAG, "startTalk: mPageWindowManager == null");
            } else {
                LCCellWindow window = (LCCellWindow) this.pageManager.getWindowView(winId);
                if (ViewUtils.isNull(window)) {
                    LogUtils.info(TAG, "startTalk: window == null");
                } else {
                    LCSDK_PlayWindow playWindow = (LCSDK_PlayWindow) window.getPlayWindow();
                    if (!ViewUtils.isNull(playWindow)) {
                        ChannelSource channel = (ChannelSource) source;
                        // keyWithIndex joins the device address and channel number into the handle
                        // key. startTalkByHandleKey uses the same key.
                        boolean optHandleOK = playWindow.isOptHandleOK(ViewUtils.keyWithIndex(channel.getDeviceAddress(), channel.getChannelNo()));
                        // A fresh request id from the statistics provider is logged and handed to
                        // the SDK before either talk call.
                        String requestId = ServiceProviders.getStatisticsProvider().getRequestId();
                        LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "startTalk requestid = ", requestId);
                        LCSDK_Talk.setRequestId(requestId);
                        if (channel.getDeviceType() < 2) {
                            LCSDK_Talk.startDHTalk(channel.getDeviceId(), channel.getChannelNo(), false, true);
                        } else {
                            // When equalsOrEmpty holds for the password and the device id, the
                            // password is sent as is. Otherwise md5Lower of it is sent.
                            String password = Md5Utils.equalsOrEmpty(channel.getPassword(), channel.getDeviceId()) ? channel.getPassword()
                                    : Md5Utils.md5Lower(channel.getPassword());

                            boolean useMts;
                            // For low-bitrate channels, the MTS choice follows isLoaded, and the
                            // password becomes buildAuthToken of the raw password, replacing the
                            // value computed above. Other channels always use MTS.
                            if (channel.isLowBitrate()) {
                                useMts = channel.isLoaded();
                                password = Md5Utils.buildAuthToken(channel.getPassword());
                            } else {
                                useMts = true;
                            }

                            // The stored isForceMts preference, default false, forces MTS on.
                            // Otherwise the choice above stands.
                            boolean forceMts = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceMts", false)
                                    ? true : useMts;

                            String talkTarget = talkToChannel ? "channel" : "device";
                            String talkType;
                            // talkType is call or talk only for RTSP-call sources, chosen by
                            // isCall. Other sources send an empty type.
                            if (source.isRtspCall()) {
                                if (isCall) {
                                    talkType = "call";
                                } else {
                                    talkType = "talk";
                                }
                            } else {
                                talkType = "";
                            }

                            if (optHandleOK) {
                                LCSDK_Talk.startTalkByHandleKey(ViewUtils.keyWithIndex(channel.getDeviceAddress(), channel.getChannelNo()), talkType);
                            } else {
                                // channelInfo comes from the player's object params. hasAbility is
                                // called on it only when forceSubType is false and autoDefinition
                                // is true.
                                UniChannelInfo channelInfo = (UniChannelInfo) this.getPlayer(winId).getObjectParam("channelInfo");
                                boolean autoDefinition = ViewUtils.isAutoDefinition(channelInfo, channel);
                                // By Java's precedence this reads: forceSubType, or auto
                                // definition together with the RTSPSubTypeV1 ability, or audio
                                // encode v2. Any of these selects 5, otherwise 0. For example,
                                // forceSubType false with auto definition and the ability gives 5.
                                int subType = forceSubType || autoDefinition && channelInfo.hasAbility("RTSPSubTypeV1") || channel.isAudioEncodeV2() ? 5 : 0;

                                // Talking to the device rather than the channel sends channel 0.
                                // Auto definition sends stream type 0 instead of the source's. The
                                // audio-encode-v2 flag goes out only when forceSubType is false.
                                // The play URL is parsed as an optional proxy, which is null
                                // unless it is host:port.
                                LCSDK_Talk.startTalk(channel.getDeviceAddress(), talkToChannel ? channel.getChannelNo() : 0, channel.getServerAddress(), channel.getLoginName(), subType, channel.isEncrypted() ? 1 : 0, password, forceMts, talkTarget, talkType, source.getWindowIndex(), autoDefinition ? 0 : source.getStreamType(), channel.isAudioEncodeV2() && !forceSubType, channel.isAudioEnabled(), this.parseProxyParameter(channel.getPlayUrl()), null);
                            }
                        }
                        return;
                    }

                    LogUtils.info(TAG, "startTalk: lcsdk_playWindow == null");
                }

            }
        }
    }

    /**
     * Collects the sources of players whose object param under key, converted to a string, equals
     * value. A player without the param matches only when value is null. A stored Integer 1
     * matches value "1". No page manager, or no players, gives null rather than an empty list, so
     * callers must check for null.
     */
    public ArrayList<PlayerSource> getPlayerSourcesByState(String key, String value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isStateTrue: mPageWindowManager == null");
            return null;
        } else {
            List<PlayerSlot> players = this.pageManager.getPlayers();
            // An empty player list is treated the same as a missing one.
            if (!ViewUtils.isNull(players) && players.size() != 0) {
                ArrayList<PlayerSource> sources = new ArrayList<>();
                LogUtils.debug(TAG, "isStateTrue: for begin ");

                for (PlayerSlot player : players) {
                    if (player.getObjectParam(key) == null) {
                        if (value != null) {
                            continue;
                        }
                    } else {
                        if (!player.getObjectParam(key).toString().equals(value)) {
                            continue;
                        }

                        LogUtils.debug(TAG, "isStateTrue: value.toString == " + player.getObjectParam(key).toString());
                    }

                    sources.add(player.getPlayerSource());
                }

                LogUtils.debug(TAG, "isStateTrue: for end");
                return sources;
            } else {
                LogUtils.info(TAG, "isStateTrue: players == null");
                return null;
            }
        }
    }

    public int getPageSize() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getPageSize: mPageWindowManager == null");
            return 0;
        } else {
            return this.pageManager.getPageSize();
        }
    }

    public void moveWindowsToPage(LCVideoView view, int winIndex, int pageCellCount) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageRecording: mPageWindowManager == null");
        } else {
            boolean pageChanged = false;

            // Each pass moves one page and takes pageCellCount off winIndex, so nextPage runs once
            // per page. For example, index 5 with 4 cells per page moves one page and selects
            // position 1. Index 9 with 4 cells moves two pages and selects position 1.
            // pageCellCount must be above zero whenever winIndex can reach it.
            while (winIndex >= pageCellCount) {
                winIndex -= pageCellCount;
                pageChanged = true;
                this.pageManager.hideAll();
            }

            // hideAll ran once for each page moved. When no page was moved, restoreLayout is
            // called on the view passed in rather than on this one.
            if (pageChanged) {
                this.pageManager.setCurPageIndex(winIndex);
            } else {
                view.restoreLayout();
            }

        }
    }

    /**
     * Returns true as soon as one window on the current page can be started. That means it is not
     * PLAYING or LOADING, and either it is online, not camera-closed, not waking up, and has an
     * Encryptable source that has a password or is unencrypted, or its player already has
     * CAN_PLAY. The first case also writes CAN_PLAY true on the player.
     */
    public boolean isCurPageNeedToPlayAny() {
        int curPageCellCount = this.getCurPageCellCount();

        for (int winId = 0; winId < curPageCellCount; winId++) {
            if (ViewUtils.isNull(this.pageManager)) {
                LogUtils.info(TAG, "isCurPageNeedToPlay returned: mPageWindowManager == null");
                return false;
            }

            // With one cell shown, the selected window's id replaces the loop index, so that
            // window is checked instead of window 0. When that id is 0 or more, the increment then
            // ends the loop.
            if (curPageCellCount == 1) {
                winId = this.getSelectedWinID();
            }

            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (!ViewUtils.isNull(player)) {
                PlayerSource playerSource = player.getPlayerSource();
                if (ViewUtils.isNull(playerSource)) {
                    LogUtils.info(TAG, "isCurPageNeedToPlay returned: source == null");
                } else {
                    PlayState state = (PlayState) player.getObjectParam("lc.player.property.PLAY_STATE");
                    // A window that is already playing or loading is skipped, since it needs no
                    // start.
                    if (state != PlayState.PLAYING && state != PlayState.LOADING) {
                        if (player.hasParam("lc.player.property.PROPERTY_CHANNEL_ONLINE") && !player.hasParam("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE") && !player.hasParam("lc.player.property.PROPERTY_CHANNEL_WAKE_UP") && playerSource instanceof Encryptable) {
                            Encryptable encryptable = (Encryptable) playerSource;
                            if (!TextUtils.isEmpty(encryptable.getPassword()) || !encryptable.isEncrypted()) {
                                player.putBooleanParam("lc.player.property.CAN_PLAY", true);
                                return true;
                            }
                        }

                        if (this.hasWindowProperty(winId, "lc.player.property.CAN_PLAY")) {
                            return true;
                        }
                    }
                }
            } else {
                LogUtils.info(TAG, "isCurPageNeedToPlay returned: player == null");
            }
        }

        return false;
    }

    /**
     * Applies the same rules as isCurPageNeedToPlayAny to a single window id, including writing
     * CAN_PLAY. Returns false when there is no page manager, player or source.
     */
    @Override
    public boolean isWindowPlayable(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCurPageNeedToPlay returned: mPageWindowManager == null");
            return false;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (ViewUtils.isNull(player)) {
                LogUtils.info(TAG, "isCurPageNeedToPlay returned: player == null");
                return false;
            } else {
                PlayerSource playerSource = player.getPlayerSource();
                if (ViewUtils.isNull(playerSource)) {
                    LogUtils.info(TAG, "isCurPageNeedToPlay returned: source == null");
                    return false;
                } else {
                    PlayState state = (PlayState) player.getObjectParam("lc.player.property.PLAY_STATE");
                    if (state == PlayState.PLAYING || state == PlayState.LOADING) {
                        return false;
                    }
                    if (player.hasParam("lc.player.property.PROPERTY_CHANNEL_ONLINE") && !player.hasParam("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE") && !player.hasParam("lc.player.property.PROPERTY_CHANNEL_WAKE_UP") && playerSource instanceof Encryptable) {
                        Encryptable encryptable = (Encryptable) playerSource;
                        if (!TextUtils.isEmpty(encryptable.getPassword()) || !encryptable.isEncrypted()) {
                            player.putBooleanParam("lc.player.property.CAN_PLAY", true);
                            return true;
                        }
                    }
                    return this.hasWindowProperty(winId, "lc.player.property.CAN_PLAY");
                }
            }
        }
    }

    public int getCurTalkWinID() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getCurTalkWinID: mPageWindowManager == null");
            return -1;
        } else {
            return this.pageManager.getCurTalkWinID();
        }
    }

    /**
     * Listeners are appended with no duplicate check, so one added twice hears each event twice.
     * They are called in the order they were added.
     */
    public void addWindowListener(PlaybackListener listener) {
        if (ViewUtils.isNull(this.windowListeners)) {
            LogUtils.info(TAG, "addWindowListener: mWindowListeners == null");
        } else {
            this.windowListeners.add(listener);
        }
    }

    public void setNeedSelectedPoint(boolean needSelectedPoint) {
        this.needSelectedPoint = needSelectedPoint;
    }

    /**
     * When createPlayer returns null, a new LcPlayer wrapping the source is bound to the window;
     * otherwise the created player is bound. addLocalCamera, addRecordCamera and
     * addCloudRecordCamera follow the same pattern with PlayBackPlayer, EventPlayer and
     * ViewDispatcher.
     */
    public void addCamera(int winId, AbstractPlayerSource source) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addCamera: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.createPlayer(source);
            if (player == null) {
                this.pageManager.setWindowPlayer(winId, new LcPlayer(source));
            } else {
                this.pageManager.setWindowPlayer(winId, player);
            }

        }
    }

    public ItemAdapter getCoverViewAdapter() {
        return this.coverViewAdapter;
    }

    public void addLocalCamera(int winId, LocalFileCamera camera) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addLocalCamera: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.createPlayer(camera);
            if (player == null) {
                this.pageManager.setWindowPlayer(winId, new PlayBackPlayer(camera));
            } else {
                this.pageManager.setWindowPlayer(winId, player);
            }

        }
    }

    public void addRecordCamera(int winId, AbstractPlayerSource source) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addRecordCamera: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.createPlayer(source);
            if (player == null) {
                this.pageManager.setWindowPlayer(winId, new EventPlayer(source));
            } else {
                this.pageManager.setWindowPlayer(winId, player);
            }

        }
    }

    public void addCloudRecordCamera(int winId, AbstractPlayerSource source) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addCloudRecordCamera: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.createPlayer(source);
            if (player == null) {
                this.pageManager.setWindowPlayer(winId, new ViewDispatcher(source));
            } else {
                this.pageManager.setWindowPlayer(winId, player);
            }

        }
    }

    /**
     * Binds the new source to the window's existing player instead of creating one. That player
     * may be null when the window has none.
     */
    public void addCloudRecordCameraToWindow(int winId, AbstractPlayerSource source) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addCloudRecordCamera: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            this.pageManager.bindPlayer(winId, player, source);
        }
    }

    public void changePlaySpeed(int winId, float speed) {
        if (this.isPageWindowManagerNull("changePlaySpeed")) {
            return;
        }

        this.pageManager.setWindowSpeed(winId, speed);
    }

    /**
     * Returns 1 when isReady reports true, otherwise the page manager's cell window count, and 0
     * without a page manager. getCellWindowSize ignores isReady.
     */
    public int getCurPageCellCount() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isMaximized: mPlayerManager == null");
            return 0;
        } else {
            return this.isReady() ? 1 : this.pageManager.getCellWindowSize();
        }
    }

    public boolean isCameraExist(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isCameraExist: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isWindowOpen(winId);
        }
    }

    /**
     * Reads the player through the window view, while the property methods use getWindowPlayer.
     */
    public PlayerSlot getPlayer(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getPlayer: mPageWindowManager == null");
            return null;
        } else {
            PlayWindow2 cellWindow = this.pageManager.getWindowView(winId);
            return cellWindow != null ? cellWindow.getPlayer() : null;
        }
    }

    /**
     * Player ids are the page manager's window index for the id. The selected-window filters in
     * the event handlers compare against this value.
     */
    public int getPlayerID(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getPlayerID: mPageWindowManager == null");
            return -1;
        } else {
            return this.pageManager.getWindowIndex(winId);
        }
    }

    /**
     * Called when a dragged window is dropped in the delete area. Listeners get onDisconnected
     * first, then the page manager's showWindow runs for the id.
     */
    public void onDelete(int winId) {
        if (!ViewUtils.isNull(this.windowListeners)) {
            for (PlaybackListener listener : this.windowListeners) {
                listener.onDisconnected(winId);
            }
        }

        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "onDelete: mPageWindowManager == null");
        } else {
            this.pageManager.showWindow(winId);
        }
    }

    /**
     * open true calls closeWindow on the page manager; false calls playWindow.
     */
    @Override
    public void setWindowEnabled(int winId, boolean open) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "openPTZ: mPageWindowManager == null");
        } else {
            if (open) {
                this.pageManager.closeWindow(winId);
            } else {
                this.pageManager.playWindow(winId);
            }

        }
    }

    /**
     * The EventDispatcher methods from here on forward to the inner dispatcher. If it is missing,
     * they log and do nothing, or return null.
     */
    @Override
    public void addChild(EventDispatcher child) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "addChildDispatcher returned: mDispatcher == null");
        } else {
            this.dispatcher.addChild(child);
        }
    }

    @Override
    public void removeChild(EventDispatcher child) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "removeChildDispatcher returned: mDispatcher == null");
        } else {
            this.dispatcher.removeChild(child);
        }
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "setParentDispatcher returned: mDispatcher == null");
        } else {
            this.dispatcher.setParentDispatcher(parent);
        }
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        } else {
            return this.dispatcher.getParentDispatcher();
        }
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        } else {
            return this.dispatcher.getChildDispatchers();
        }
    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "postEvent returned: mDispatcher == null");
        } else {
            this.dispatcher.postEvent(event);
        }
    }

    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "sendEvent returned: mDispatcher == null");
        } else {
            this.dispatcher.dispatchToRoot(event);
        }
    }

    /**
     * Local handling comes first. Only an event that neither processor consumes goes on to
     * dispatcher.dispatchEvent, whose answer is returned. Without a dispatcher, the event counts
     * as handled.
     */
    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (event instanceof CellWindowEvent) {
            if (this.processCellWindowEvent((CellWindowEvent) event)) {
                return true;
            }
        } else if (event instanceof PlayerEvent && this.processPlayerEvent((PlayerEvent) event)) {
            return true;
        }

        if (ViewUtils.isNull(this.dispatcher)) {
            LogUtils.info(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        } else {
            return this.dispatcher.dispatchEvent(event);
        }
    }

    @Override
    public int getCellWindowSize() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isMaximized: mPageWindowManager == null");
            return 0;
        } else {
            return this.pageManager.getCellWindowSize();
        }
    }

    /**
     * Returns the windowFitEnabled attribute, not a selection state.
     */
    @Override
    public boolean hasSelectedWindow() {
        return this.windowFitEnabled;
    }

    /**
     * Selection goes out through dispatchToRoot, so it passes through the dispatch tree rather
     * than straight to the page manager.
     */
    @Override
    public void selectWindow(int winId) {
        this.dispatchToRoot(new CellWindowEvent(EventID.WINDOW_SELECTED, winId));
    }

    /**
     * Each call creates a new cell window, adds it to this layout after the overlay so it draws
     * above it, and returns it.
     */
    @Override
    public PlayWindow2 getView() {
        LCCellWindow window = new LCCellWindow(this.getContext());
        this.addView(window);
        return window;
    }

    @Override
    public boolean isWindowOpen(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isTalkEnabled: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isWindowActive(winId);
        }
    }

    @Override
    public void refreshWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "resume: mPageWindowManager == null");
        } else {
            this.pageManager.focusWindow(winId);
        }
    }

    /**
     * Reports pageManager.isPlaying. While it is true, getWindowRectByPos, getCurPageCellCount and
     * refreshCurPagePlayersAndPlay switch to single-window behaviour.
     */
    @Override
    public boolean isReady() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isMaximized: mPlayerManager == null");
            return false;
        } else {
            return this.pageManager.isPlaying();
        }
    }

    /**
     * Reports pageManager.isSwitchable. Touch dragging and endDraggingIfNeeded act only while it
     * is true.
     */
    @Override
    public boolean isRunning() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isDragging: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isSwitchable();
        }
    }

    @Override
    public boolean isPlaybackIdle() {
        return this.freezeMode;
    }

    @Override
    public boolean isWindowBusy(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isSoundOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isWindowTalking(winId);
        }
    }

    @Override
    public void stopWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "stopRecord: mPageWindowManager == null");
        } else {
            this.pageManager.toggleMute(winId);
        }
    }

    @Override
    public boolean isWindowPaused(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isRecording: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isWindowPlaying(winId);
        }
    }

    public void stopPlayer(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "stop: mPageWindowManager == null");
        } else {
            this.pageManager.pauseWindow(winId);
        }
    }

    @Override
    public void resumeAll() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "uninit: mPageWindowManager == null");
        } else {
            this.pageManager.stopTalk();
        }
    }

    /**
     * Drops the overlay reference before pauseAll. The overlay stays a child of the layout, but
     * the drag code no longer shows or positions it.
     */
    public void uninit() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "uninit: mPageWindowManager == null");
        } else {
            this.draggingView = null;
            this.pageManager.pauseAll();
        }
    }

    @Override
    public boolean hasWindowProperty(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getBooleanProperty: mPageWindowManager == null");
            return false;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.hasParam(key) : false;
        }
    }

    /**
     * Wraps each channel in a new PtzPlayer, in list order, and hands the whole list to the page
     * manager.
     */
    @Override
    public void setChannelList(List<ChannelSource> channels) {
        List<PlayerSlot> players = new ArrayList<>();
        for (ChannelSource channel : channels) {
            players.add(new PtzPlayer(channel));
        }

        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addChannels: mPageWindowManager == null");
        } else {
            this.pageManager.setPlayers(players);
        }
    }

    /**
     * When createPlayer returns null, the channel's device is replaced with the device object of
     * the first existing player whose device is the same source. Channels of one device then share
     * one object, and so share the device-level talk state written by setWindowFlags. stopPlayback
     * runs after binding in both cases.
     */
    @Override
    public void setWindowChannel(int winId, ChannelSource channel) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "addChannel: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.createPlayer(channel);
            if (player == null) {
                // A null player list skips the search, and the channel keeps its own device.
                List<PlayerSlot> players = this.pageManager.getPlayers();
                if (players != null) {
                    // Share the device object with an existing player of the same device.
                    for (PlayerSlot existing : players) {
                        // Every existing player's source is cast to ChannelSource and its device
                        // is used, so this requires every bound player to be a channel player with
                        // a device.
                        ChannelSource playerSource = (ChannelSource) existing.getPlayerSource();
                        if (playerSource.getDevice().isSameSource(channel.getDevice())) {
                            channel.setDevice(playerSource.getDevice());
                            break;
                        }
                    }
                }

                this.pageManager.setWindowPlayer(winId, new PtzPlayer(channel));
            } else {
                this.pageManager.setWindowPlayer(winId, player);
            }

            this.pageManager.stopPlayback();
        }
    }

    /**
     * Acts only on ChannelSource windows. The talk-to-channel flag is always stored on the player.
     * The talk state goes on the player when talking to the channel, and on the device's extras
     * otherwise, so every window sharing that device object sees it.
     */
    @Override
    public void setWindowFlags(int winId, boolean talkToChannel, boolean talkState) {
        PlayerSource source = this.getWindowSource(winId);
        if (source instanceof ChannelSource) {
            ChannelSource channel = (ChannelSource) source;
            this.setWindowBoolProperty(winId, "lc.player.property.IS_TALK_TO_CHANNEL", talkToChannel);
            if (talkToChannel) {
                this.setWindowBoolProperty(winId, "lc.player.property.TALK_STATE", talkState);
            } else {
                channel.getDevice().putBooleanExtra("lc.player.property.TALK_STATE", talkState);
            }

        }
    }

    /**
     * The put methods here write into the PlayerSlot bound to the window and skip windows that
     * have no player, without logging.
     */
    @Override
    public void setWindowStringInt(int winId, String key, int value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putIntProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putIntParam(key, value);
            }

        }
    }

    @Override
    public void setWindowBoolProperty(int winId, String key, boolean value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putBooleanProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putBooleanParam(key, value);
            }

        }
    }

    public void putFloatProperty(int winId, String key, float value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putIntProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putFloatParam(key, value);
            }

        }
    }

    public void putStringListProperty(int winId, String key, ArrayList<String> stringList) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putSerializableProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putStringList(key, stringList);
            }

        }
    }

    /**
     * Sets the given string as the password of an Encryptable source. Other sources are left
     * unchanged.
     */
    @Override
    public void removeWindowString(int winId, String password) {
        PlayerSource source = this.getWindowSource(winId);
        if (source instanceof Encryptable) {
            ((Encryptable) source).setPassword(password);
        }
    }

    @Override
    public void setWindowString(int winId, String key, String value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putStringProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putStringParam(key, value);
            }

        }
    }

    @Override
    public PlayerSource getWindowSource(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getPlayerSource: mPageWindowManager == null");
            return null;
        } else {
            return this.pageManager.getWindowSource(winId);
        }
    }

    /**
     * The get methods return a neutral value when there is no page manager or player: 0 for ints,
     * -1 for floats, null for the rest.
     */
    @Override
    public int getWindowIntByKey(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getIntProperty: mPageWindowManager == null");
            return 0;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.getIntParam(key) : 0;
        }
    }

    public float getFloatProperty(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getIntProperty: mPageWindowManager == null");
            return -1.0F;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.getFloatParam(key) : -1.0F;
        }
    }

    public ArrayList<String> getStringListProperty(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getSerializableProperty: mPageWindowManager == null");
            return null;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.getStringList(key) : null;
        }
    }

    @Override
    public Serializable getWindowSerializable(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getSerializableProperty: mPageWindowManager == null");
            return null;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.getObjectParam(key) : null;
        }
    }

    @Override
    public String getWindowString(int winId, String key) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getStringProperty: mPageWindowManager == null");
            return null;
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            return player != null ? player.getStringParam(key) : null;
        }
    }

    @Override
    public void setWindowInt(int winId, int time) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "seek: mPageWindowManager == null");
        } else {
            this.pageManager.moveWindow(winId, time);
        }
    }

    @Override
    public void setWindowListener(int winId, com.lorreno.videoview.command.StreamSource params) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "startRecord: mPageWindowManager == null");
        } else {
            this.pageManager.setWindowSource(winId, params);
        }
    }

    /**
     * The token becomes the login name of a channel source or the cloud token of a device record
     * camera. Other source types ignore it.
     */
    @Override
    public void setWindowKey(int winId, String token) {
        PlayerSource source = this.getWindowSource(winId);
        if (source != null) {
            if (source instanceof ChannelSource) {
                ((ChannelSource) source).setLoginName(token);
            } else if (source instanceof DevRecordCamera) {
                ((DevRecordCamera) source).setCloudToken(token);
            }

        }
    }

    @Override
    public void setWindowSerializable(int winId, String key, Serializable value) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "putSerializableProperty: mPageWindowManager == null");
        } else {
            PlayerSlot player = this.pageManager.getWindowPlayer(winId);
            if (player != null) {
                player.putObjectParam(key, value);
            }

        }
    }

    /**
     * Searches windows 0 to cellWindowSize - 1, skipping winId, for another window whose
     * RecordSource has the same device id and channel index joined into one string key. Returns
     * the first such id, or -1. Only record sources are compared, so a window with any other
     * source always gives -1.
     */
    @Override
    public int getWindowIntProperty(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getTheOtherSameSourceWinID returned: mPageWindowManager == null");
            return -1;
        } else {
            int cellWindowSize = this.pageManager.getCellWindowSize();
            PlayerSource source = this.getWindowSource(winId);
            if (ViewUtils.isNull(source)) {
                LogUtils.info(TAG, "getTheOtherSameSourceWinID returned: source == null");
                return -1;
            } else {
                for (int otherWinId = 0; otherWinId < cellWindowSize; ++otherWinId) {
                    if (otherWinId != winId) {
                        if (ViewUtils.isNull(pageManager)) {
                            LogUtils.info(TAG, "getTheOtherSameSourceWinID returned: mPageWindowManager == null");
                            return -1;
                        }

                        PlayerSlot player = pageManager.getWindowPlayer(otherWinId);
                        if (ViewUtils.isNull(player)) {
                            LogUtils.info(TAG, "getTheOtherSameSourceWinID returned: player == null");
                        } else {
                            PlayerSource otherSource = player.getPlayerSource();
                            if (otherSource == null) {
                                LogUtils.info(TAG, "getTheOtherSameSourceWinID returned: theOtherSource == null");
                            } else {

                                if (source instanceof RecordSource) {
                                    if (otherSource instanceof RecordSource) {
                                        RecordSource record = (RecordSource) source;
                                        String key = record.getDeviceId2() + record.getChannelIndex();
                                        RecordSource otherRecord = (RecordSource) otherSource;
                                        String otherKey = otherRecord.getDeviceId2() + otherRecord.getChannelIndex();
                                        if (TextUtils.equals(key, otherKey)) {
                                            return otherWinId;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                return -1;
            }
        }
    }

    /**
     * Answers from the window view's isRecordingWindow. Returns false when there is no page
     * manager or no view.
     */
    @Override
    public boolean isWindowFlagSet(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isRunP2p: mPageWindowManager == null");
            return false;
        } else {
            PlayWindow2 cellWindow = this.pageManager.getWindowView(winId);
            if (!ViewUtils.isNull(cellWindow)) {
                return cellWindow.isRecordingWindow();
            }
            LogUtils.info(TAG, "isRunP2p returned: cellWindow == null");
            return false;
        }
    }

    @Override
    public boolean isWindowPlaying(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "isPTZOpened: mPageWindowManager == null");
            return false;
        } else {
            return this.pageManager.isWindowEnabled(winId);
        }
    }

    @Override
    public void openWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "play: mPageWindowManager == null");
        } else {
            this.pageManager.muteWindow(winId);
        }
    }

    /**
     * In landscape, once laid out, this uses the view's own width; otherwise, and before the first
     * layout, it uses the display width. Padding and rightInset are subtracted, so a 1080 px
     * portrait display with 16 px padding on each side and no inset gives 1048.
     */
    @Override
    public int getWindowWidth() {
        int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
        return (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && this.getWidth() != 0 ? this.getWidth() : this.getDisplayMetrics().widthPixels) - horizontalPadding - this.rightInset;
    }

    /**
     * Landscape uses the full display height minus vertical padding. Portrait takes getWindowWidth
     * times aspectRatio, truncated: 1048 wide at 0.5625 is 589.5, which becomes 589.
     */
    @Override
    public int getWindowHeight() {
        if (this.configuration == null) {
            this.configuration = this.getResources().getConfiguration();
        }

        DisplayMetrics metrics = this.getDisplayMetrics();
        int windowWidth = this.getWindowWidth();
        int heightPixels = metrics.heightPixels;
        return this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? heightPixels - (this.getPaddingBottom() + this.getPaddingTop()) : (int) ((float) windowWidth * this.aspectRatio);
    }

    /**
     * Returns (0, 0) when there is no page manager or the window is unknown. Otherwise returns the
     * view's resolution.
     */
    @Override
    public Pair<Integer, Integer> getWindowSize(int winId) {
        Integer zero = 0;
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getWindowResolution: mPageWindowManager == null");
            return new Pair<>(zero, zero);
        }
        PlayWindow2 cellWindow = this.pageManager.getWindowView(winId);
        if (ViewUtils.isNull(cellWindow)) {
            LogUtils.info(TAG, "getWindowResolution returned: cellWindow == null");
            return new Pair<>(zero, zero);
        }
        return cellWindow.getResolution();
    }

    @Override
    public void setWindowCallback(int winId, StreamSource params) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "snapPic: mPageWindowManager == null");
        } else {
            this.pageManager.setWindowStyle(winId, params);
        }
    }

    public DeviceSource getPicInfo(String name) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "snapPic: mPageWindowManager == null");
            return null;
        } else {
            return this.pageManager.findWindow(name);
        }
    }

    @Override
    public void releaseAllWindows() {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "stopCurPage: mPageWindowManager == null");
        } else {
            this.pageManager.setCycle(true);
        }
    }

    /**
     * When byUser is true, the PAUSE_BY_USER flag is set to false first. The window is then
     * focused, as refreshWindow does.
     */
    @Override
    public void setWindowVisible(int winId, boolean byUser) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "resume: mPageWindowManager == null");
        } else {
            if (byUser) {
                this.setWindowBoolProperty(winId, "lc.player.property.PAUSE_BY_USER", false);
            }

            this.pageManager.focusWindow(winId);
        }
    }

    @Override
    public PlayState getPlayState(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "getPlayState: mPageWindowManager == null");
            return null;
        } else {
            return this.pageManager.getPlayState(winId);
        }
    }

    @Override
    public void switchWindow(int winId) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "closeSound: mPageWindowManager == null");
        } else {
            this.pageManager.enterFullScreen(winId);
        }
    }

    /**
     * Swaps the dragged window with the id from getWindowCount, the same id that
     * showSwapWindowBorder marked during the move.
     */
    int trySwapWindow(PlayWindow2 window) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, "trySwapWindow: mPageWindowManager == null");
            return -1;
        }
        // Returns the destination window id, or -1 when there is nothing to swap with.
        int destWinId = this.pageManager.getWindowCount();
        if (destWinId != -1) {
            this.pageManager.swapWindows(window.getWinID(), destWinId);
        }
        return destWinId;
    }

    /**
     * Same null test and log as the inline checks, with the operation name in the message. Returns
     * a boxed Boolean.
     */
    public Boolean isPageWindowManagerNull(String operation) {
        if (ViewUtils.isNull(this.pageManager)) {
            LogUtils.info(TAG, operation + ": mPageWindowManager == null");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses between the two refresh paths in onLayout and onConfigurationChanged.
     */
    public void setNeedRefreshAllCellWindowLayout(boolean needRefresh) {
        this.needRefreshLayout = needRefresh;
    }

    public void setFreezeMode(boolean freezeMode) {
        this.freezeMode = freezeMode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On API levels above 25, when needRefreshLayout is false and the resources return a
        // different Configuration object, the cached metrics and configuration are refreshed. The
        // test compares references, not contents.
        if (!this.needRefreshLayout && 25 < Build.VERSION.SDK_INT && this.configuration != this.getResources().getConfiguration()) {
            this.displayMetrics = this.getResources().getDisplayMetrics();
            this.configuration = this.getResources().getConfiguration();
        }

        // The width and height comparison holds for any bounds. In effect the reset runs whenever
        // the layout changed in landscape while the view is shown: any drag is ended and
        // setMuted(false) is applied.
        if (changed && this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && (bottom == this.getDisplayMetrics().heightPixels && right == this.getDisplayMetrics().widthPixels || bottom != this.getDisplayMetrics().heightPixels || right != this.getDisplayMetrics().widthPixels) && this.isShown()) {
            if (ViewUtils.isNull(this.pageManager)) {
                LogUtils.info(TAG, "onLayout: mPageWindowManager == null");
            } else {
                this.endDraggingIfNeeded();
                this.pageManager.setMuted(false);
            }
        }

    }

    /**
     * The caches are always refreshed first. On a switch to portrait with needRefreshLayout set,
     * the drag is ended and setMuted(false) is applied when the view is shown or the orientation
     * really changed. lastOrientation is updated only after that test, so the test compares
     * against the previous value.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        LogUtils.debug(TAG, "onConfigurationChanged: newConfig" + newConfig);
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.configuration = newConfig;
        boolean orientationChanged = this.lastOrientation != newConfig.orientation;
        if (this.needRefreshLayout && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && (this.isShown() || orientationChanged)) {
            if (ViewUtils.isNull(this.pageManager)) {
                LogUtils.info(TAG, "onConfigurationChanged: mPageWindowManager == null");
            } else {
                this.endDraggingIfNeeded();
                this.pageManager.setMuted(false);
            }
        }

        this.lastOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Single-pointer events go first to processMoveCellWinEvent, and anything it does not consume
     * goes to the children through super. Multi-touch events skip the drag handling. The method
     * returns true in every case, so this view always receives the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return event.getPointerCount() == 1 && this.processMoveCellWinEvent(event) ? true : super.dispatchTouchEvent(event) || true;
    }
}

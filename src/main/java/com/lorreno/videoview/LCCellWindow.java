/*
 * Hosts one video cell: an LCSDK_PlayWindow fills the cell, with an ImageView icon over it that
 * shows only while no player is attached. The player's state lives in the attached player's keyed
 * params (play state, scale, translation, talk, record, audio), and most queries read those
 * params. startWindow plays a live stream and stopWindow plays a recorded stream. SDK listener
 * callbacks are posted to a main-looper handler and then sent up as events through dispatchToRoot.
 * Touch gestures become either page slides, PTZ events for the parent, or local zoom and pan on
 * the play window, depending on the PTZ and EPTZ params.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.mm.android.ralbera.R;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.callback.CellCommand;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import app.api.config.ServiceProviders;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LCCellWindow extends AbstractCellWindow implements LCSDK_PlayListener {
    private static final String LOG_TAG = "apptest.LCCellWindow";
    private final LCSDK_PlayWindow playWindow;
    private final ImageView openIcon;
    /**
     * Set by updateMinimizedState from the cell height; it picks which icon setPlayer shows when
     * the player is cleared.
     */
    private boolean minimized = false;
    /**
     * Last width and height from onResolutionChanged; stays (0, 0) until the first callback runs.
     */
    private Pair<Integer, Integer> resolution = new Pair<Integer, Integer>(0, 0);
    private final static String PLAYER_RESULT_TAG = "lcsdk.playerResult";
    /**
     * Last touch point seen by translateTo. beginTranslate sets both to 0, and 0/0 means the next
     * point only seeds them without panning.
     */
    float lastTouchX = 0;
    float lastTouchY = 0;
    /**
     * Every SDK callback that touches views, the player or events posts through this handler, so
     * that work runs on the main looper.
     */
    private final Handler mainHandler;
    /**
     * Cleared when a record stream starts with an empty user id, then set to the wall-clock time
     * of the first onReceiveData after that.
     */
    private long firstDataTime = 0;
    /**
     * One reused event for file-time, player-time and received-data callbacks; see
     * obtainPlayerEvent.
     */
    PlayerDataBackEvent cachedPlayerEvent;
    CellWindowEvent cachedPtzLimitEvent;

    /**
     * A Handler fixed to the main looper no matter which thread builds it; it keeps the context
     * only through a WeakReference.
     */
    static class ContextHandler extends Handler {
        Reference<Context> ref;

        ContextHandler(final Context context) {
            super(Looper.getMainLooper());
            ref = new WeakReference<Context>(context);
        }
    }

    /**
     * Builds the play window with its play method and cache mode, registers this cell as its
     * listener, then lays the icon over it. The icon is added second, so it draws above the video,
     * and it starts GONE until setPlayer(null) shows it.
     */
    public LCCellWindow(final Context context) {
        super(context);

        mainHandler = new ContextHandler(getContext());
        playWindow = new LCSDK_PlayWindow(context, true);
        playWindow.setPlayMethod(1000, 0, 2000, 0);
        playWindow.setCacheMode(1);
        playWindow.setListener(LCCellWindow.this);
        addView(playWindow);

        openIcon = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        openIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layoutParams.gravity = Gravity.CENTER;
        openIcon.setLayoutParams(layoutParams);
        addView(openIcon);
        openIcon.setImageResource(R.drawable.minimizedIcon);
        // If ThemeColors.colorDarkGray can't be parsed, the exception is printed and the icon
        // keeps its default background.
        try {
            openIcon.setBackgroundColor(Color.parseColor(ThemeColors.colorDarkGray));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        openIcon.setVisibility(View.GONE);
    }

    /**
     * Compares the cell height with half the shorter screen side minus 50 px. Example: on a
     * 1080x1920 screen the limit is 1080/2 - 50 = 490, so a 400 px cell is minimized and a 600 px
     * cell is not. Only the icon image changes here; its visibility is left alone.
     */
    private void updateMinimizedState(final int height) {
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int minSide = Math.min(screenHeight, screenWidth);
        if (height < minSide / 2 - 50) {
            this.minimized = true;
            this.showMinimizedIcon();
        } else {
            this.minimized = false;
            this.showOpenIcon();
        }

    }

    private ProxySeverParameter parseProxyParameter(final String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String[] serverInfo = address.split(":");
        if (serverInfo.length != 2) {
            return null;
        }
        ProxySeverParameter proxySetting = new ProxySeverParameter();
        proxySetting.setHost(serverInfo[0]);
        // A non-numeric port is printed and skipped; host and protocol are still set, and the
        // object is still returned.
        try {
            proxySetting.setPort(Integer.parseInt(serverInfo[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The protocol depends only on the text ending in ":443"; every other port gets 0.
        proxySetting.setProtocol(address.endsWith(":443") ? 1 : 0);
        return proxySetting;
    }

    /**
     * Uses the display density, or 1.5 when resources or metrics are null, and rounds by adding
     * 0.5 before the int cast. Example: 60 dp at density 2.0 gives 120.5, which becomes 120; with
     * the fallback it gives 90.
     */
    private int dpToPx(final float dp) {
        float scale = ViewUtils.isNull(this.getResources()) || ViewUtils.isNull(this.getResources().getDisplayMetrics()) ? 1.5F : this.getResources().getDisplayMetrics().density;
        if (ViewUtils.isNull(this.getResources()) || ViewUtils.isNull(this.getResources().getDisplayMetrics())) {
            LogUtils.debug(LOG_TAG, "dp2px: default value scale = 1.5f");
        }

        return (int) (dp * scale + 0.5F);
    }

    /**
     * Returns the same PlayerDataBackEvent each time, with event id, player id and window id
     * rewritten, so no new object is made per frame. Each caller runs inside a mainHandler
     * runnable after an isPlaying check, which keeps getPlayer() non-null here.
     */
    private PlayerDataBackEvent obtainPlayerEvent(EventID eventId) {
        if (cachedPlayerEvent == null) {
            cachedPlayerEvent = new PlayerDataBackEvent(eventId, this.getPlayer().getId(), this.getWinID());
        } else {
            cachedPlayerEvent.setEventId(eventId);
            cachedPlayerEvent.setPlayerId(this.getPlayer().getId());
            cachedPlayerEvent.setWinId(this.getWinID());
        }
        return cachedPlayerEvent;
    }

    /**
     * getPlayState returns null when no player is attached, so this is false in that case.
     */
    private boolean isPlayingOrPaused() {
        return getPlayState() == PlayState.PLAYING || getPlayState() == PlayState.PAUSE;
    }

    /**
     * Pans only when the play window is zoomed in, that is when its scale is above 1 by more than
     * 0.0001. At scale 1 the video fills the cell, so there is nothing to pan.
     */
    private boolean processTranslate(float dx, float dy) {
        if (ViewUtils.isNull(this.playWindow)) {
            LogUtils.debug(LOG_TAG, "processTranslate returned: mPlayWindow == null");
            return false;
        }
        if (playWindow.getScale() - 1.0F < 0.0001) {
            LogUtils.debug(LOG_TAG, "processTranslate returned: scale-1.0f<0.0001");
            return false;
        }
        playWindow.doTranslating(dx, dy);
        return false;
    }

    /**
     * Maps a horizontal swipe to a page change. Any right-going direction asks for the previous
     * page and any left-going one for the next page. Pure up or down sends nothing.
     */
    private void handleSlide(Direction direction) {
        CellWindowEvent pageEvent;
        if (direction == Direction.Right || direction == Direction.Right_up || direction == Direction.Right_down) {
            pageEvent = new CellWindowEvent(EventID.SLIDE_LAST_PAGE, getWinID(), PageChange.PrePage);
            dispatchToRoot(pageEvent);
        } else if (direction == Direction.Left || direction == Direction.Left_up || direction == Direction.Left_down) {
            pageEvent = new CellWindowEvent(EventID.SLIDE_NEXT_PAGE, getWinID(), PageChange.NextPage);
            dispatchToRoot(pageEvent);
        }
    }

    private void showMinimizedIcon() {
        if (ViewUtils.isNull(this.openIcon)) {
            LogUtils.debug(LOG_TAG, "setMinimizedIcon() returned: mOpenView == null");
            return;
        }
        openIcon.setImageResource(R.drawable.minimizedIcon);
    }

    private void showOpenIcon() {
        if (ViewUtils.isNull(this.openIcon)) {
            LogUtils.debug(LOG_TAG, "setMinimizedIcon() returned: mOpenView == null");
        } else {
            openIcon.setImageResource(R.drawable.openIcon);
        }
    }

    /**
     * Live sources stop through stopAsyncEx(true) and all other sources through stop(). The caller
     * must have checked that a player is attached, since getPlayer() is dereferenced here.
     */
    private void stopPlayWindow() {
        if (ViewUtils.isNull(playWindow)) {
            LogUtils.debug(LOG_TAG, "stopInside returned: mPlayWindow == null");
            return;
        }
        boolean isLivePlayer = !ViewUtils.isNull(getPlayer().getPlayerSource()) && getPlayer().getPlayerSource().isLive();
        if (isLivePlayer) {
            playWindow.stopAsyncEx(true);
        } else {
            playWindow.stop();
        }
    }

    /**
     * Reuses one PTZ-limit event. On reuse only the event id and window id are refreshed;
     * onIVSInfo sets the extra each time.
     */
    private CellWindowEvent getPtzLimitEvent() {
        if (this.cachedPtzLimitEvent == null) {
            this.cachedPtzLimitEvent = new CellWindowEvent(EventID.PLAYER_ON_PTZ_LIMIT_STATUS, getPlayer().getId(), Integer.valueOf(getWinID()));
        } else {
            this.cachedPtzLimitEvent.setEventId(EventID.PLAYER_ON_PTZ_LIMIT_STATUS);
            this.cachedPtzLimitEvent.setWinId(getWinID());
        }
        return this.cachedPtzLimitEvent;
    }

    /**
     * Hit-test for a square centred in the cell, with a side of sp converted to pixels. Example:
     * sp 60 at density 2 gives 120 px, so on a 400x300 cell x must be in [140, 260] and y in [90,
     * 210].
     */
    private boolean isInOpenIconArea(float sp, float x, float y) {
        int buttonHalfSize = dpToPx(sp) / 2;
        return (x >= getWidth() / 2.0 - buttonHalfSize) && (x <= getWidth() / 2.0 + buttonHalfSize) &&
                (y >= getHeight() / 2.0 - buttonHalfSize) && (y <= getHeight() / 2.0 + buttonHalfSize);
    }

    /**
     * When PTZ_STATE_IS_OPENED is set, the fling is always consumed. It becomes a page slide if
     * the video view isn't idle or the play state isn't PLAYING, and otherwise a SLIPPING_END
     * event carrying the direction. When only the EPTZ state holds, the fling is consumed with no
     * event. In every other case it is not consumed.
     */
    @Override
    public boolean isFlingConsumed(Direction direction) {
        boolean handler = false;
        if (this.isSelected()) {
            handler = true;
            LogUtils.debug(LOG_TAG, "onFlingBegin: isPTZOpened() == true");
            if (!getVideoView().isPlaybackIdle() || getPlayState() != PlayState.PLAYING) {
                handleSlide(direction);
                return handler;
            }
            CellWindowEvent flingingEvent = new CellWindowEvent(EventID.SLIPPING_END, getWinID(), direction);
            dispatchToRoot(flingingEvent);
            return handler;
        } else if (this.isPaused()) {
            LogUtils.debug(LOG_TAG, "onFlingBegin: isEPTZOpened() == true");
            return true;
        }

        return handler;
    }

    @Override
    public void attachPlayer(PlayerSlot playerSlot) {
        super.attachPlayer(playerSlot);
    }

    /**
     * True only with a player attached, PTZ_STATE_IS_OPENED absent and EPTZ_IS_SUPPORTED present.
     * The zoom, scale, translate and fling paths use this as their EPTZ test.
     */
    @Override
    public boolean isPaused() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "isPTZOpened() returned: mPlayer == null");
            return false;
        }
        return !this.getPlayer().hasParam("lc.player.property.PTZ_STATE_IS_OPENED") && this.getPlayer().hasParam("lc.player.property.EPTZ_IS_SUPPORTED");
    }

    /**
     * Sends SLIPPING_BEGIN and returns true in every case except PTZ closed with EPTZ on, which
     * returns false so the gesture is left to the local zoom and pan.
     */
    @Override
    public boolean beginFling(Direction direction) {
        if (!this.isSelected() && this.isPaused()) {
            LogUtils.debug(LOG_TAG, "onFlingBegin: !isPTZOpened() && isEPTZOpened()");
        } else {
            CellWindowEvent flingingEvent = new CellWindowEvent(EventID.SLIPPING_BEGIN, getWinID(), direction);
            dispatchToRoot(flingingEvent);
            return true;
        }

        return false;
    }

    /**
     * Reports talk state. If the player has IS_TALK_TO_CHANNEL, the player's TALK_STATE param
     * decides. Otherwise, for a ChannelSource with a device, the device's TALK_STATE extra
     * decides. It is false without a player or without such a source.
     */
    @Override
    public boolean isLoading() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "isTalkEnabled returned: mPlayer == null");
            return false;
        } else {
            if (this.getPlayer().hasParam("lc.player.property.IS_TALK_TO_CHANNEL")) {
                return this.getPlayer().hasParam("lc.player.property.TALK_STATE");
            } else {
                if (this.getPlayer().getPlayerSource() instanceof ChannelSource) {
                    ChannelSource playerDataSource = (ChannelSource) this.getPlayer().getPlayerSource();
                    if (playerDataSource != null && playerDataSource.getDevice() != null) {
                        return playerDataSource.getDevice().getBooleanExtra("lc.player.property.TALK_STATE");
                    }
                }
                return false;
            }
        }
    }

    /**
     * Stops the play window's audio and logs the SDK's return value together with the window id.
     */
    @Override
    public void clearWindow() {
        if (ViewUtils.isNull(playWindow)) {
            LogUtils.debug(LOG_TAG, "stopAudio returned: mPlayWindow == null");
        } else {
            LogUtils.debug("testSound", "stopAudio bRet=" + playWindow.stopAudio() + "; winID = " + getWinID());
        }
    }

    /**
     * Starts audio on the play window and returns the SDK's result code, or -1 when there is no
     * play window.
     */
    @Override
    public int getWindowState() {
        if (ViewUtils.isNull(playWindow)) {
            LogUtils.debug(LOG_TAG, "playAudio returned: mPlayWindow == null");
            return -1;
        } else {
            int bRet = playWindow.playAudio();
            LogUtils.debug("testSound", "playAudio bRet=" + bRet + " winID = " + getWinID());
            return bRet;
        }
    }

    /**
     * Returns false only after a page slide, which happens when the video view isn't idle and a
     * direction is given. Every other path, including a null video view, only logs and returns
     * true.
     */
    @Override
    public boolean dispatchGesture(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY,
            Direction direction, boolean onScroll) {
        boolean stopVideo = true;
        String msg;
        if (ViewUtils.isNull(getVideoView())) {
            msg = "onCellMoveEnd() returned: getVideoView() == " + getVideoView();
            LogUtils.debug(LOG_TAG, msg);
        } else if (!getVideoView().isPlaybackIdle()) {
            if (!ViewUtils.isNull(direction)) {
                handleSlide(direction);
                return false;
            } else {
                LogUtils.debug(LOG_TAG, "onCellMoveEnd() returned: dir == null");
            }
        } else {
            msg = "onCellMoveEnd() returned: getVideoView().isFreezeMode() == " + getVideoView().isPlaybackIdle();
            LogUtils.debug(LOG_TAG, msg);
        }

        return stopVideo;
    }

    /**
     * Resetting the last touch point makes the first translateTo after this call only record its
     * point. Panning needs PTZ open or the EPTZ state, and the play window must accept
     * doTranslateBegin before the cell reports itself selected.
     */
    @Override
    public boolean beginTranslate() {
        String msg;
        lastTouchX = 0;
        lastTouchY = 0;
        if (!this.isSelected() && !this.isPaused()) {
            msg = "onTranslateBegin: isPTZOpened() == false && isEPTZOpened() == false";
            LogUtils.debug(LOG_TAG, msg);
            return false;
        } else if (ViewUtils.isNull(this.playWindow)) {
            msg = "onTranslateBegin returned: mPlayWindow == null";
            LogUtils.debug(LOG_TAG, msg);
            return false;
        } else {
            if (!this.playWindow.doTranslateBegin()) {
                return false;
            } else {
                sendWindowEvents(EventID.WINDOW_SELECTED);
                return true;
            }
        }
    }

    @Override
    public boolean isSelected() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "isPTZOpened() returned: mPlayer == null");
            return false;
        } else {
            return this.getPlayer().hasParam("lc.player.property.PTZ_STATE_IS_OPENED");
        }
    }

    /**
     * When the view is zoomed, it returns to identity, and the stored scale and translation params
     * are reset, so that onPlayBegan won't reapply them on the next start. At scale 1 the call
     * goes to the base class.
     */
    @Override
    public boolean resetGesture() {
        String msg;
        if (ViewUtils.isNull(this.playWindow)) {
            msg = "onDoubleClick returned: mPlayWindow == null";
            LogUtils.debug(LOG_TAG, msg);
            return true;
        } else if (this.playWindow.getScale() - 1.0F > 0.0001) {
            this.playWindow.setIdentity();
            if (!this.isPlaying()) {
                msg = "onDoubleClick returned: mPlayer == null";
                LogUtils.debug(LOG_TAG, msg);
                return true;
            } else {
                this.getPlayer().putFloatParam("lc.player.property.SCALE_RATIO", 1.0F);
                this.getPlayer().putIntParam("lc.player.property.TRANSLATE_X", 0);
                this.getPlayer().putIntParam("lc.player.property.TRANSLATE_Y", 0);
                return true;
            }
        } else {
            return super.resetGesture();
        }
    }

    /**
     * Ends the pan and stores the play window's final translation in the player params;
     * onPlayBegan reapplies those values after a restart. The result of doTranslateEnd is returned
     * whether or not a player is attached.
     */
    @Override
    public boolean isTranslateConsumed(Direction direction) {
        if (ViewUtils.isNull(this.playWindow)) {
            LogUtils.debug(LOG_TAG, "processTranslate returned: mPlayWindow == null");
            return false;
        } else {
            boolean translateEnd = this.playWindow.doTranslateEnd();
            float fX = this.playWindow.getTranslateX();
            float fY = this.playWindow.getTranslateY();
            if (this.isPlaying()) {
                this.getPlayer().putFloatParam("lc.player.property.TRANSLATE_X", fX);
                this.getPlayer().putFloatParam("lc.player.property.TRANSLATE_Y", fY);
                return translateEnd;
            } else {
                return translateEnd;
            }
        }
    }

    /**
     * uninit runs before the player is cleared. setPlayer(null) then sends REMOVE_CAMERA_SUCCESS
     * and shows the icon.
     */
    @Override
    public void closeFinished() {
        playWindow.uninit();
        this.setPlayer(null);
    }

    /**
     * Setting EPTZ_IS_SUPPORTED makes isPaused true while PTZ_STATE_IS_OPENED is absent; beginZoom
     * relies on this.
     */
    public void openEPTZ() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "openEPTZ returned: mPlayer == null");
        } else {
            this.getPlayer().putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", true);
        }
    }

    /**
     * Runs command only when it is a CellCommand and both a player and the play window exist; the
     * command receives the player and this cell. Any other case returns false, so dispatchEvent
     * falls through to the base class.
     */
    public boolean processPlayCommand(Identifiable command) {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "processPlayCommand returned: mPlayer == null");
            return false;
        } else if (!ViewUtils.isNull(this.playWindow)) {
            return command instanceof CellCommand ? ((CellCommand) command).execute(this.getPlayer(), this) : false;
        } else {
            LogUtils.debug(LOG_TAG, "processTranslate returned: mPlayWindow == null");
            return false;
        }
    }

    @Override
    public void bringToFront() {
        super.bringToFront();
    }

    /**
     * When PLAY_FINISH_NOT_STOP is present, the window is stopped and the flag is set to false
     * before uninit. Otherwise uninit runs without an explicit stop.
     */
    @Override
    public void closeWindow() {
        if (ViewUtils.isNull(this.playWindow)) {
            LogUtils.debug(LOG_TAG, "uninit returned: mPlayWindow == null");
        } else {
            if (getPlayer() != null && getPlayer().hasParam("PLAY_FINISH_NOT_STOP")) {
                playWindow.stop();
                getPlayer().putBooleanParam("PLAY_FINISH_NOT_STOP", false);
            }
            playWindow.uninit();
        }
    }

    /**
     * True when a player is attached, the play state is PLAYING and the play window's current
     * stream mode is 0.
     */
    @Override
    public boolean isRecordingWindow() {
        String msg;
        if (!this.isPlaying()) {
            msg = "isRunP2p returned: mPlayer == null";
            LogUtils.debug(LOG_TAG, msg);
            return false;
        } else if (!ViewUtils.isNull(this.playWindow)) {
            return this.getPlayState() == PlayState.PLAYING && this.playWindow.getCurStreamMode() == 0;
        } else {
            msg = "isRunP2p returned: mPlayWindow == null";
            LogUtils.debug(LOG_TAG, msg);
            return false;
        }
    }

    /**
     * While the video view reports isRunning, every touch is swallowed here and never reaches the
     * children or gesture handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!ViewUtils.isNull(this.getVideoView()) && this.getVideoView().isRunning()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Plays a live stream. The source is cast to ChannelSource, so a source of another type throws
     * ClassCastException. A request id is attached only when the source has no channel id.
     */
    @Override
    public void startWindow() {
        String msg;
        if (ViewUtils.isNull(this.playWindow)) {
            msg = "playDeviceRTStream returned: mPlayWindow == null";
            LogUtils.debug(LOG_TAG, msg);
        } else {
            ChannelSource source = (ChannelSource) this.getPlayerSource();
            if (source == null) {
                return;
            }
            LogUtils.debug(LOG_TAG, "playDeviceRTStream:\n--" + source.toString());
            if (TextUtils.isEmpty(source.getChannelId())) {
                String requestId = ServiceProviders.getStatisticsProvider().getRequestId();
                LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "play ", requestId);
                playWindow.setRequestId(requestId);
            }
            String result = "";
            // Device types below 2 play by channel id, or by device address when the channel id is
            // empty, using stream index 0 for the main stream and any other value for sub stream
            // 1.
            if (source.getDeviceType() < 2) {
                playWindow.isUseReportSvr(false);
                String deviceAddress = TextUtils.isEmpty(source.getChannelId()) ? source.getDeviceAddress() : source.getChannelId();
                result = playWindow.playDHRTStream(deviceAddress, source.getChannelNo(), source.getStreamIndex2() == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, source.getServerAddress(), source.getLoginName());
            } else {
                // The password goes through as-is when Md5Utils.equalsOrEmpty is true for it and
                // the device id, and otherwise as its lowercase MD5. Low-bitrate sources use
                // buildAuthToken on the raw password as the key instead.
                String pwdMd5 = Md5Utils.equalsOrEmpty(source.getPassword(), source.getDeviceId2()) ? source.getPassword() : Md5Utils.md5Lower(source.getPassword());
                boolean isPackEncrypt = PrefsStore.getInstance(this.getContext()).getBooleanOrDefault("isAuthSkip", true);
                boolean isForceRTSP = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceRTSP", false);
                boolean isForceMTS = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceMts", false);
                playWindow.isUseReportSvr(false);
                String streamKey = source.isLowBitrate() ? Md5Utils.buildAuthToken(source.getPassword()) : pwdMd5;
                // When LCSDK_Talk already has a working handle under the address-plus-channel key,
                // the stream is played on that handle and no result string is produced.
                if (LCSDK_Talk.isOptHandleOK(ViewUtils.keyWithIndex(source.getDeviceAddress(), source.getChannelNo()))) {
                    playWindow.playRTStreamByHandleKey(ViewUtils.keyWithIndex(source.getDeviceAddress(), source.getChannelNo()));
                } else {
                    // Without a "channelInfo" object param the method returns without playing and
                    // without logging a result.
                    UniChannelInfo uniChannelInfo = (UniChannelInfo) getPlayer().getObjectParam("channelInfo");
                    if (uniChannelInfo == null) {
                        return;
                    }
                    playWindow.requestRTStreamAssistFrame(1);
                    playWindow.setRenderPrivateData(uniChannelInfo.getSmartDisplayStatus() && uniChannelInfo.isFromPreview());
                    LogUtils.debug("3275decryptDataWithoutHead2", "invoke setRenderPrivateData -> " + (uniChannelInfo.getSmartDisplayStatus() && uniChannelInfo.isFromPreview()));
                    boolean isAutoDefinition = ViewUtils.isAutoDefinition(uniChannelInfo, source);
                    // Track-and-follow channels always use sub stream 2; other channels pick main
                    // or sub stream 1 from stream index 0 or not.
                    LCSDK_StatusCode.STREAMMODE streamType = uniChannelInfo.isTrackAndFollow() ? LCSDK_StatusCode.STREAMMODE.STREAM_SUB2 : source.getStreamIndex2() == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1;
                    String channelName = source.selected ? source.channelName : "";
                    // The isForceRTSP pref sends type 0 instead of the source type. The isForceMts
                    // pref, or source.isLoaded(), enables the MTS flag. Auto definition sends
                    // stream type 0 and the MediaSdkAndAuto opt type. The call id is parsed as a
                    // proxy, which may be null.
                    result = playWindow.playRTStream(source.getDeviceAddress(), source.getChannelNo(), source.getServerAddress(), source.getLoginName(),
                            streamType, source.isEncrypted() ? 1 : 0, streamKey, isForceRTSP ? 0 : source.getType(), isForceMTS || source.isLoaded(), isAutoDefinition ? 0 : source.getStreamType(),
                            isPackEncrypt, source.isAudioEnabled(), !source.isConnected(), parseProxyParameter(source.getCallId()), null, isAutoDefinition ? DHChannel.OptType.MediaSdkAndAuto.ordinal() : DHChannel.OptType.Old.ordinal(), channelName);
                }
            }
            msg = "playDeviceRTStream result == " + result;
            LogUtils.debug(LOG_TAG, msg);
        }
    }

    /**
     * True when the player has the PLAYER_RECORD param; false without a player.
     */
    @Override
    public boolean isFullScreen() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "isRecording returned: mPlayer == null");
            return false;
        } else {
            return this.getPlayer().hasParam("lc.player.property.PLAYER_RECORD");
        }
    }

    /**
     * Plays a recorded stream. The source is cast to DevRecordCamera, so any other source type
     * throws ClassCastException.
     */
    @Override
    public void stopWindow() {
        String msg;
        if (ViewUtils.isNull(this.playWindow)) {
            msg = "playDeviceRecordStream returned: mPlayWindow == null";
            LogUtils.debug(LOG_TAG, msg);
        } else {
            DevRecordCamera source = (DevRecordCamera) this.getPlayerSource();
            if (source == null) {
                return;
            }

            LogUtils.debug(LOG_TAG, "playDeviceRecordStream:\n--" + source.toString());
            String result = "";
            boolean isForceMTS = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceMts", false);
            if (TextUtils.isEmpty(source.getUserId())) {
                String requestId = ServiceProviders.getStatisticsProvider().getRequestId();
                firstDataTime = 0;
                LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "play requestid", requestId);
                playWindow.setRequestId(requestId);
            }
            // Platform 2 (P2P) devices play records by stream address, the others on the device
            // login. The platform is the one PlayParamFactory keeps (setPlaySpeed); getRecordType
            // holds the offset into the file.
            if (source.getPlaySpeed() >= 2) {
                // The password is the raw value when equalsOrEmpty holds, else its lowercase MD5;
                // looping sources replace it with buildAuthToken of the raw password.
                String pwd = Md5Utils.equalsOrEmpty(source.getPassword(), source.getDeviceId2()) ? source.getPassword() : Md5Utils.md5Lower(source.getPassword());
                playWindow.isUseReportSvr(false);
                if (source.isLooping()) {
                    pwd = Md5Utils.buildAuthToken(source.getPassword());
                }
                boolean isForceRTSP = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceRTSP", false);
                boolean useMTS = isForceMTS || source.isLoaded();
                // Without a local path, the remote call gets the start time plus retryCount*1000.
                // With a local path, the Ex call gets beginTime plus retryCount unscaled. Example:
                // startTime 60000 with retryCount 3 sends 63000.
                if (TextUtils.isEmpty(source.getLocalPath())) {
                    result = this.playWindow.playDevRecordStream(source.getDeviceId2(), source.getChannelNo(), source.getPlayUrl(),
                            source.getRecordPath(), source.getCloudToken(), source.getStartTime() + source.getRetryCount() * 1000,
                            source.getLength(), source.isEncrypted() ? 1 : 0, pwd, 0,
                            isForceRTSP ? 0 : source.getType(), useMTS, source.isAudioEnabled(), !source.isAudioEnabled2(), 1, parseProxyParameter(source.getCallId()), null);
                } else {
                    result = this.playWindow.playDevRecordStreamEx(source.getDeviceId2(), source.getChannelNo(), source.getLocalPath(),
                            source.getRecordPath(), source.getCloudToken(), source.isEncrypted() ? 1 : 0, pwd, source.getBeginTime() + source.getRetryCount(),
                            isForceRTSP ? 0 : source.getType(), useMTS, 0L, source.isAudioEnabled(), !source.isAudioEnabled2(), 1, parseProxyParameter(source.getCallId()), null);
                }
            } else {
                playWindow.isUseReportSvr(false);
                String userID = TextUtils.isEmpty(source.getUserId()) ? source.getDeviceId2() : source.getUserId();
                // The play URL must parse as an int here; a non-numeric value throws
                // NumberFormatException. Zero selects the main stream.
                LCSDK_StatusCode.STREAMMODE streamType = Integer.parseInt(source.getPlayUrl()) == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1;
                // This path works in units 1000 times larger than the remote path. Example:
                // startTime 60000 with retryCount 3 sends 3 + 60 = 63, and a length of 30000 sends
                // 30.
                result = this.playWindow.playDHDevRecordStream(userID, source.getChannelNo(), streamType,
                        source.getRetryCount() + source.getStartTime() / 1000L, source.getLength() / 1000L, 0, source.getRecordPath(), source.getCloudToken());
            }
            msg = "playDeviceRecordStream result == " + result;
            LogUtils.debug(LOG_TAG, msg);
        }
    }

    /**
     * Returns null when no player is attached, so the checks for "!= PLAYING" elsewhere treat a
     * missing player as not playing.
     */
    @Override
    public PlayState getPlayState() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "getPlayState returned: mPlayer == null");
            return null;
        } else {
            return (PlayState) this.getPlayer().getObjectParam("lc.player.property.PLAY_STATE");
        }
    }

    @Override
    public Object getPlayWindow() {
        return playWindow;
    }

    @Override
    public PlayerSource getPlayerSource() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "getPlayerSource returned: mPlayer == null");
            return null;
        } else {
            return this.getPlayer().getPlayerSource();
        }
    }

    @Override
    public Pair<Integer, Integer> getResolution() {
        return this.resolution;
    }

    /**
     * The parent is cast to PlayerWindowManager; the cell must sit directly inside one, or this
     * throws ClassCastException.
     */
    @Override
    public PlayerWindowManager getVideoView() {
        return (PlayerWindowManager) this.getParent();
    }

    /**
     * Turns pixel moves into deltas relative to the view size, with the y axis flipped. Example:
     * on a 1000x500 cell, moving from (300,200) to (400,250) gives dx = 2*100/1000 = 0.2 and dy =
     * -2*50/500 = -0.2.
     */
    @Override
    public boolean translateTo(final float x, final float y) {
        if (!this.isPlayingOrPaused()) {
            return false;
        } else if (lastTouchX == 0 && lastTouchY == 0) {
            lastTouchX = x;
            lastTouchY = y;
            return false;
        } else {
            boolean handled = this.processTranslate(2 * (x - lastTouchX) / getWidth(), -2 * (y - lastTouchY) / getHeight());
            lastTouchX = x;
            lastTouchY = y;
            return handled;
        }
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    /**
     * PLAYER_ON_RECEIVE_DATA events are left out of the log because one fires for each data
     * callback.
     */
    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        if (event.getEventId() != EventID.PLAYER_ON_RECEIVE_DATA) {
            LogUtils.debug(LOG_TAG, "sendEvent: " + event.getEventId() + "winID" + getWinID());
        }
        super.dispatchToRoot(event);
    }

    /**
     * In the EPTZ state, the local zoom ends, and the final scale and translation are saved for
     * onPlayBegan to reapply. With PTZ open, a PTZ_ZOOM_END event with the zoom type goes to the
     * parent, but only while the state is PLAYING.
     */
    @Override
    public void zoom(ZoomType type) {

        if (this.isPaused() && this.isPlayingOrPaused()) {
            LogUtils.debug(LOG_TAG, "doZoomEnd: isEPTZOpened() == true");
            if (ViewUtils.isNull(this.playWindow)) {
                LogUtils.debug(LOG_TAG, "doZoomEnd returned: mPlayWindow == null");
                return;
            }
            playWindow.doEZoomEnd();
            sendWindowEvents(EventID.EZOOM_END);
            float fScale = playWindow.getScale();
            if (this.isPlaying()) {
                this.getPlayer().putFloatParam("lc.player.property.SCALE_RATIO", fScale);
            }
            float fX = playWindow.getTranslateX();
            float fY = playWindow.getTranslateY();
            if (this.isPlaying()) {
                this.getPlayer().putFloatParam("lc.player.property.TRANSLATE_X", fX);
                this.getPlayer().putFloatParam("lc.player.property.TRANSLATE_Y", fY);
            }

        } else if (this.isSelected()) {
            if (this.getPlayState() != PlayState.PLAYING) {
                return;
            }
            LogUtils.debug(LOG_TAG, "doZoomEnd: isPTZOpened() == true");
            CellWindowEvent zoomEvent = new CellWindowEvent(EventID.PTZ_ZOOM_END, getWinID(), type);
            dispatchToRoot(zoomEvent);
        }
    }

    /**
     * The SDK callback only logs on its calling thread; the stop and the events run on the main
     * looper after the player is checked again, since it may be detached by then. PLAYER_STOPPED
     * is sent before PLAYER_BAD_FILE, and the play state param is not changed.
     */
    @Override
    public void onBadFile(int playerId) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onBadFile PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onBadFile run returned: mPlayer == null");
                    return;
                }
                stopPlayWindow();
                LCCellWindow.this.getPlayer().putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", false);
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getId(), getWinID()));
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_BAD_FILE, getPlayer().getId(), getWinID()));
            }
        });
    }

    /**
     * Sends the file's begin and end times on the shared data-back event.
     */
    @Override
    public void onFileTime(int index, final long beginTime, final long endTime) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onFileTime PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1) + " beginTime = " + beginTime + "endTime = " + endTime);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onFileTime run returned: mPlayer == null");
                    return;
                }
                PlayerDataBackEvent dataBackEvent = obtainPlayerEvent(EventID.PLAYER_ON_FILE_TIME);
                dataBackEvent.setStartTime(beginTime);
                dataBackEvent.setEndTime(endTime);
                dispatchToRoot(dataBackEvent);
            }
        });
    }

    @Override
    public void onFrameLost(int playerId) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onFrameLost PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1));
    }

    /**
     * Runs only while the play state is PLAYING. A limit event is posted only when the last
     * bracketed pair has exactly two parts and either part is 1 or -1. Example: an info string
     * ending "[1, 0]" gives the extra "1,0". A missing "]" makes substring throw
     * IndexOutOfBoundsException, which is caught and printed.
     */
    @Override
    public void onIVSInfo(int playerId, String info, long frameIndex, long timeStamp, long signa) {
        LogUtils.logFormatted("cacheLog ptzMove", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "onIVSInfo " + info);
        if (getPlayState() != PlayState.PLAYING) {
            return;
        }
        try {
            // Reads the pair inside the last [...] of the info and reports it when an axis is at its limit
            if (null != info) {
                if (info.contains("PtzLimitStatus")) {
                    int startIndex = info.lastIndexOf("[") + 1;
                    int endIndex = info.lastIndexOf("]");
                    String content = info.substring(startIndex, endIndex);
                    content = content.replace(" ", "");
                    String[] dataArray = content.split(",");
                    if (dataArray.length == 2) {
                        String pan = dataArray[0];
                        String tilt = dataArray[1];
                        if (pan.equals("1") || pan.equals("-1") || tilt.equals("1") || tilt.equals("-1")) {
                            final String finalContent = content;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!LCCellWindow.this.isPlaying()) {
                                        LogUtils.debug(LOG_TAG, "onPlayerResult run returned: mPlayer == null");
                                        return;
                                    }
                                    CellWindowEvent limitEvent = getPtzLimitEvent();
                                    limitEvent.setExtra(finalContent);
                                    dispatchToRoot(limitEvent);
                                }
                            });
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onIVSRawInfo(int playerId, String info, long frameIndex, long timeStamp, long signa) {
    }

    @Override
    public void onNetworkDisconnected(int playerId) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onNetworkDisconnected PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1));
    }

    /**
     * Does nothing unless the player has CAN_PLAY. Then it sets PLAYING, sends PLAYER_BEGIN, and
     * reapplies the stored zoom (only when above 1 by more than 0.0001) and the stored translation
     * (only when not 0,0). For example, a saved scale of 2.0 from an earlier EPTZ zoom is restored
     * with doEZooming(2.0).
     */
    @Override
    public void onPlayBegan(int playerId) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onPlayBegan PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1));

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onPlayBegan run returned: mPlayer == null");
                    return;
                }
                if (!LCCellWindow.this.getPlayer().hasParam("lc.player.property.CAN_PLAY")) {
                    return;
                }
                LCCellWindow.this.getPlayer().putObjectParam("lc.player.property.PLAY_STATE", PlayState.PLAYING);
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_BEGIN, getPlayer().getId(), getWinID()));
                float scaleRatio = LCCellWindow.this.getPlayer().getFloatParam("lc.player.property.SCALE_RATIO");
                if (ViewUtils.isNull(playWindow)) {
                    LogUtils.debug(LOG_TAG, "onPlayBegan run returned: mPlayWindow == null");
                } else if (scaleRatio - 1.0f > 0.0001) {
                    playWindow.doEZooming(scaleRatio);
                }
                float fX = getPlayer().getFloatParam("lc.player.property.TRANSLATE_X");
                float fY = getPlayer().getFloatParam("lc.player.property.TRANSLATE_Y");
                if (ViewUtils.isNull(playWindow)) {
                    LogUtils.debug(LOG_TAG, "onPlayBegan run returned: mPlayWindow == null");
                } else if (fX != 0 || fY != 0) {
                    playWindow.doTranslating(fX, fY);

                }
            }
        });
    }

    /**
     * The play state becomes FINISHED only after PLAYER_STOPPED and PLAYER_FINISHED are sent, so
     * receivers of those events still read the earlier state.
     */
    @Override
    public void onPlayFinished(int playerId) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onPlayFinished PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onPlayFinished run returned: mPlayer == null");
                    return;
                }
                stopPlayWindow();
                LCCellWindow.this.getPlayer().putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", false);
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_STOPPED, getPlayer().getId(), getWinID()));
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_FINISHED, getPlayer().getId(), getWinID()));
                LCCellWindow.this.getPlayer().putObjectParam("lc.player.property.PLAY_STATE", PlayState.FINISHED);
            }
        });
    }

    /**
     * Passes the SDK's operator id and result code to the parent as a NamedPlayerEvent, on the
     * main looper.
     */
    @Override
    public void onPlayerResult(final int playID, final String operatorID, final int nResult) {
        LogUtils.debug("238643", "onPlayerResult,index:" + playID + ",code:" + operatorID + ",type:" + nResult);
        LogUtils.debug(PLAYER_RESULT_TAG, "onPlayerResult mPlayer.getPlayerID() = " + (this.isPlaying() ? this.getPlayer().getId() : -1) + " code = " + operatorID + "type = " + nResult);
        LogUtils.debug("238643", "onPlayerResult,index:" + playID + ",code:" + operatorID + ",type:" + nResult);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onPlayerResult run returned: mPlayer == null");
                    return;
                }
                dispatchToRoot(new NamedPlayerEvent(LCCellWindow.this.getPlayer().getId(), LCCellWindow.this.getWinID(), operatorID, nResult));

            }
        });
    }

    /**
     * Sends the reported time as the duration of the shared data-back event.
     */
    @Override
    public void onPlayerTime(int playerId, final long time) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onPlayerTime PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1) + " time = " + time);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onPlayerTime run returned: mPlayer == null");
                    return;
                }
                PlayerDataBackEvent dataBackEvent = obtainPlayerEvent(EventID.PLAYER_TIME);
                dataBackEvent.setDuration(time);
                dispatchToRoot(dataBackEvent);
            }
        });
    }

    @Override
    public void onProgressStatus(int playerId, String descStr) {
        if (TextUtils.isEmpty(descStr)) return;
        LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "onProgressStatus ", descStr);
    }

    /**
     * Each data callback posts one runnable. Only the first one after firstDataTime is cleared
     * records a timestamp; every one sends the frame count.
     */
    @Override
    public void onReceiveData(int index, final int frameCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onReceiveData run returned: mPlayer == null");
                    return;
                }

                if (firstDataTime == 0) {
                    firstDataTime = System.currentTimeMillis();
                }
                PlayerDataBackEvent dataBackEvent = obtainPlayerEvent(EventID.PLAYER_ON_RECEIVE_DATA);
                dataBackEvent.setFrameCount(frameCount);
                dispatchToRoot(dataBackEvent);
            }
        });

    }

    /**
     * Info code 3 takes a snapshot whose path is the data string with every "mp4" replaced by
     * "jpg". Example: "rec/a.mp4" gives "rec/a.jpg".
     */
    @Override
    public void onRecordInfo(int index, int infoCode, String data) {
        if (infoCode == 3) {
            playWindow.snapPic((data.replace("mp4", "jpg")));
        }
        LogUtils.debug("onRecordInfo", "index:" + index + ",infoCode:" + infoCode + ",data:" + data);

    }

    @Override
    public void onRecordStop(int playerId, int ret) {
    }

    /**
     * The resolution is stored before the player check, so getResolution updates even when no
     * player is attached. The event is sent only when a player is attached.
     */
    @Override
    public void onResolutionChanged(final int playerId, final int w, final int h) {
        LogUtils.debug(PLAYER_RESULT_TAG, "onResolutionChanged PlayerID = " + (this.isPlaying() ? this.getPlayer().getId() : -1) + " width = " + w + "height = " + h);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resolution = new Pair<Integer, Integer>(w, h);
                if (!LCCellWindow.this.isPlaying()) {
                    LogUtils.debug(LOG_TAG, "onResolutionChanged run returned: mPlayer == null");
                    return;
                }
                dispatchToRoot(new PlayerEvent(EventID.PLAYER_RESOLUTION_CHANGED, getPlayer().getId(), getWinID()));
            }
        });
    }

    /**
     * Sends the new width and height in a Bundle, then re-checks the minimized state against the
     * new height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bundle bundle = new Bundle();
        bundle.putInt("cell_window_width", w);
        bundle.putInt("cell_window_height", h);
        CellWindowEvent sizeChangeEvent = new CellWindowEvent(EventID.WINDOW_SIZE_CHANGED, this.getWinID(), bundle);
        dispatchToRoot(sizeChangeEvent);
        this.updateMinimizedState(h);
    }

    @Override
    public void onStreamLogInfo(int playerId, String logInfo) {
        if (TextUtils.isEmpty(logInfo)) return;
        LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "onStreamLogInfo ", logInfo);

    }

    @Override
    public boolean scroll(MotionEvent e1, MotionEvent e2, final float x, final float y, Direction direction) {
        return false;
    }

    @Override
    public boolean onDownEvent(final MotionEvent e) {
        return false;
    }

    /**
     * FlINGING is sent in every case except PTZ closed with EPTZ on. The return value always comes
     * from the base class.
     */
    @Override
    public boolean flingTo(Direction direction) {
        if (!this.isSelected() && this.isPaused()) {
            LogUtils.debug(LOG_TAG, "onFlingBegin: isPTZOpened() == false && isEPTZOpened() == true");
        } else {
            CellWindowEvent flingingEvent = new CellWindowEvent(EventID.FlINGING, getWinID(), direction);
            dispatchToRoot(flingingEvent);
        }

        return super.flingTo(direction);
    }

    /**
     * In the EPTZ state, the play window zooms locally and EZOOMING carries the resulting scale.
     * With PTZ open and the state PLAYING, PTZ_ZOOMING carries the raw distance to the parent
     * instead.
     */
    @Override
    public void scale(float distance) {
        CellWindowEvent zoomEvent;
        if (this.isPaused() && this.isPlayingOrPaused()) {
            LogUtils.debug(LOG_TAG, "doDoingZoom: isEPTZOpened() == true");
            if (ViewUtils.isNull(this.playWindow)) {
                LogUtils.debug(LOG_TAG, "doDoingZoom returned: mPlayWindow == null");
                return;
            }
            playWindow.doEZooming(distance);
            float scale = playWindow.getScale();
            zoomEvent = new CellWindowEvent(EventID.EZOOMING, getWinID(), Float.valueOf(scale));
            dispatchToRoot(zoomEvent);
        } else if (this.isSelected()) {
            if (this.getPlayState() != PlayState.PLAYING) {
                return;
            }
            LogUtils.debug(LOG_TAG, "doDoingZoom: isPTZOpened() == true");
            zoomEvent = new CellWindowEvent(EventID.PTZ_ZOOMING, getWinID(), Float.valueOf(distance));
            dispatchToRoot(zoomEvent);
        }
    }

    /**
     * Clearing the player sends REMOVE_CAMERA_SUCCESS and shows the icon above the video, with the
     * image chosen by the minimized flag. Attaching a player hides the icon before the base class
     * stores the slot.
     */
    @Override
    public void setPlayer(PlayerSlot playerSlot) {
        if (playerSlot == null) {
            super.setPlayer(null);
            dispatchToRoot(new CellWindowEvent(EventID.REMOVE_CAMERA_SUCCESS, this.getWinID()));
            openIcon.setVisibility(View.VISIBLE);
            this.bringChildToFront(openIcon);
            if (this.minimized) {
                this.showMinimizedIcon();
            } else {
                this.showOpenIcon();
            }
        } else {
            openIcon.setVisibility(View.GONE);
            super.setPlayer(playerSlot);
        }
    }

    /**
     * Acts only when the state is non-null and neither FINISHED nor STOPPED, so a second call does
     * nothing. The window stops and EPTZ is turned off before the state is set to STOPPED and
     * PLAYER_STOPPED is sent.
     */
    @Override
    public void stop() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "onPlayBegan run returned: mPlayer == null");
            return;
        }
        if (this.getPlayState() != PlayState.FINISHED && this.getPlayState() != PlayState.STOPPED && this.getPlayState() != null) {
            LogUtils.debug(LOG_TAG, " stop()");
            stopPlayWindow();
            this.getPlayer().putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", false);
            this.getPlayer().putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

            dispatchToRoot(new PlayerEvent(EventID.PLAYER_STOPPED, this.getPlayer().getId(), this.getWinID()));
        }
    }


    /**
     * openEPTZ must run before the isPaused check. With PTZ closed and a playing or paused player,
     * it sets EPTZ_IS_SUPPORTED, which makes isPaused true, so the local zoom begins on the same
     * gesture.
     */
    @Override
    public void beginZoom() {
        String msg;
        if (!this.isSelected() && this.isPlayingOrPaused()) {
            LogUtils.debug(LOG_TAG, "onFlingBegin: isPTZOpened() == false");
            this.openEPTZ();
        }
        sendWindowEvents(EventID.WINDOW_SELECTED);
        if (this.isPaused()) {
            LogUtils.debug(LOG_TAG, "onFlingBegin: isEPTZOpened() == true");
            if (ViewUtils.isNull(this.playWindow)) {
                msg = "doZoomBegin returned: mPlayWindow == null";
                LogUtils.debug(LOG_TAG, msg);
                return;
            }
            this.playWindow.doEZoomBegin();
            sendWindowEvents(EventID.EZOOM_BEGIN);
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "<mWinID> : " + getWinID() + ";<mWinPos> : " + getWinPos();
    }

    /**
     * True when the player has the PLAYER_AUDIO param; false without a player.
     */
    @Override
    public boolean isMuted() {
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "isSoundOpened returned: mPlayer == null");
            return false;
        } else {
            return this.getPlayer().hasParam("lc.player.property.PLAYER_AUDIO");
        }
    }

    /**
     * A tap inside the centred 60-unit square while the icon is shown asks for a camera to be
     * added. Otherwise the tap point is sent along with WINDOW_SELECTED when the video view has an
     * active window; when it doesn't, plain WINDOW_SELECTED is sent.
     */
    @Override
    public void onSingleTap(final MotionEvent event) {
        if (!ViewUtils.isNull(this.openIcon) && this.openIcon.isShown() && this.isInOpenIconArea(60.0F, event.getX(), event.getY())) {
            this.sendWindowEvents(new EventID[]{EventID.WINDOW_SELECTED, EventID.ADD_CAMERA});
        } else {
            if (this.getVideoView().hasActiveWindow()) {
                Bundle bundle = new Bundle();
                float[] pointF = new float[]{event.getX(), event.getY()};
                bundle.putSerializable("SELECTED_POINT", pointF);
                CellWindowEvent clickEvent = new CellWindowEvent(EventID.WINDOW_SELECTED, this.getWinID(), bundle);
                this.dispatchToRoot(clickEvent);
            } else {
                this.sendWindowEvents(new EventID[]{EventID.WINDOW_SELECTED});
            }
        }
    }

    /**
     * Identifiable events are first tried as cell commands, and a command that returns true is
     * consumed here. All other events go to the base class.
     */
    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (event instanceof Identifiable && processPlayCommand((Identifiable) event)) {
            return true;
        }
        return super.dispatchEvent(event);
    }

    /**
     * WINDOW_SELECTED is always sent. WINDOW_DRAGING_START follows only when a player is attached
     * and the video view isn't idle.
     */
    @Override
    public void endZoom() {
        sendWindowEvents(EventID.WINDOW_SELECTED);
        if (!this.isPlaying()) {
            LogUtils.debug(LOG_TAG, "onLongClick returned: mPlayer == null");
        } else if (getVideoView().isPlaybackIdle()) {
            LogUtils.debug(LOG_TAG, "onLongClick: getVideoView().isFreezeMode() == true");
        } else {
            CellWindowEvent zoomEvent = new CellWindowEvent(EventID.WINDOW_DRAGING_START, getWinID());
            dispatchToRoot(zoomEvent);
        }
    }
}

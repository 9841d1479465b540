/*
 * Wraps one player: it takes an id from a counter shared by all instances, keeps its properties in
 * a lazily created Bundle, and routes events through a DefaultEventDispatcher built around itself.
 * dispatchEvent sends result events to handlePlayerResult and plain player events to
 * handlePlayerEvent, and both first drop events whose player id differs from this one; other
 * requests go to the dispatcher. Most error results follow the same sequence: a StopCommand sent
 * via dispatchToRoot, the play state stored as STOPPED, then a typed PlayerEvent sent via
 * dispatchToRoot. Adding or removing a child does nothing, so the player sits as a leaf under
 * whatever parent setParentDispatcher assigns.
 */
package com.lorreno.videoview;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.callback.CellCommand;
import com.lorreno.videoview.command.RecordSource;
import com.lorreno.videoview.command.StopCommand;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类表示播放器。
 * 负责处理播放器回调事件，并保存播放器相关的属性。
 */
public class LcPlayer implements PlayerSlot {
    private static final String TAG = "apptest.LCPlayer";
    // 播放器ID计数
    private static int mPlayerIDIndex = 0;
    /**
     * Events are matched against this id, so changing it changes which events the handlers accept.
     */
    private int mPlayerID = 0;
    // 用来承载所有播放器相关的属性。
    private Bundle mExtras;
    // 播放源
    private final PlayerSource playerSource;
    // 用来分发事件。
    private final DefaultEventDispatcher dispatcher;



    /**
     * =============================================================================================
     * private utils general
     * =============================================================================================
     */

    private int nextPlayerId() {
        // Post-increment returns the current count and then advances it: with the counter at 0,
        // the first player gets id 0 and the counter becomes 1.
        int id = mPlayerIDIndex++;
        return id;
    }


    /**
     * Returns true only for BEGIN and FINISHED events addressed to this player; FINISHED also
     * issues a StopCommand for this player id.
     */
    private boolean handlePlayerEvent(PlayerEvent event) {
        // 过滤播放器ID
        if (event.getPlayerId() != this.getId()) return false;
        if (event.getEventId() == EventID.PLAYER_BEGIN) {
            return true;
        } else if (event.getEventId() == EventID.PLAYER_FINISHED) {
            dispatchCommand(new StopCommand(event.getPlayerId()));
            return true;
        }
        return false;
    }

    /**
     * Maps an SDK result (error string plus type code) to a stop command, a stored play state and
     * a typed event. Every path returns false, so the caller never sees a result as consumed.
     */
    private boolean handlePlayerResult(NamedPlayerEvent event) {
        LogUtils.debug(TAG, "processPlayerResultCallBackEvent: " + event.getEventId());
        PlayerEvent result = null;
        String error = event.getName2();
        // 过滤播放器ID
        if (event.getPlayerId() != this.getId()) return false;
        int type = event.getCode();
        LogUtils.debug(TAG, "processPlayerResultCallBackEvent: " + error + "  type:::" + type);
        // Within each type branch the error string is compared with TextUtils.equals, which
        // handles a null error without throwing and simply matches nothing.
        if (type == 0) {

            // For these codes and for "101" below, the event keeps the error and type and is sent
            // by the shared dispatch at the end of the method.
            if (TextUtils.equals(error, "0") || TextUtils.equals(error, "1") || TextUtils.equals(error, "16390") || TextUtils.equals(error, "12")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);
            } else if (TextUtils.equals(error, "7")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            } else if (TextUtils.equals(error, "6")) {
                result = new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.PAUSE);
                return false;
            } else if (TextUtils.equals(error, "3")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            } else if (TextUtils.equals(error, "101")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);
            } else {
                // An unmatched code in type 0 produces no command, no state change and no event.
                return false;
            }

        } else if (type == 1) {

            // Type 1 branches build events without the error string or type, except seek success,
            // which builds the event without stopping the player; all four share the dispatch at
            // 619.
            if (TextUtils.equals(error, "0")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId());

            } else if (TextUtils.equals(error, "11")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId());

            } else if (TextUtils.equals(error, "4")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_SEEK_FAILED, event.getPlayerId(), event.getWinId());

            } else if (TextUtils.equals(error, "3")) {
                result = new PlayerEvent(EventID.PLAYER_SEEK_SUCCESS, event.getPlayerId(), event.getWinId());
            } else {
                return false;
            }
            dispatchToRoot(result);
            return false;
        } else if (type == 2) {

            // Only "-1" is acted on for type 2; any other code is ignored.
            if (TextUtils.equals(error, "-1")) {
                LogUtils.debug(TAG, "processPlayerResultCallBackEvent: " + type);
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId());
            } else {
                return false;
            }
            dispatchToRoot(result);
            return false;
        } else if (type == 3) {

            // After the stop and state update, the event is built here and sent by the shared
            // dispatch at the end of the method.
            if (TextUtils.equals(error, "-1")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                // 录像源时使用SDK返回的错误码
                {
                    // For a RecordSource, the reported error is replaced by the SDK error number
                    // for that device id, converted to a string; other sources keep the original
                    // string.
                    PlayerSource source = getPlayerSource();
                    if (source instanceof RecordSource) {
                        String did = ((RecordSource) source).getDeviceId2();
                        int ret3 = LCSDK_Login.getInstance().getErrNo(did);
                        error = "" + ret3;
                    }
                }
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);

            } else {
                return false;
            }
        } else if (type == 99) {

            // These two codes are reported as an authorization failure and return early.
            if (TextUtils.equals(error, "9050") || TextUtils.equals(error, "13005")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());

                dispatchToRoot(result);
                return false;
            } else {
                // Any other type-99 code sends two events: PLAYER_ERROR now, then
                // PLAYER_ERROR_CALL_BACK, with error and type, through the shared dispatch at the
                // end.
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                dispatchToRoot(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId()));

                result = new PlayerEvent(EventID.PLAYER_ERROR_CALL_BACK, event.getPlayerId(), event.getWinId(), error, type);
            }
        } else if (type == 5) {

            // All codes in this list map to a generic PLAYER_ERROR that keeps the error string and
            // type; an unlisted type-5 code is ignored.
            if (TextUtils.equals(error, "400000") || TextUtils.equals(error, "-1") || TextUtils.equals(error, "403000") || TextUtils.equals(error, "404000") || TextUtils.equals(error, "408000")
                    || TextUtils.equals(error, "500000") || TextUtils.equals(error, "503000") || TextUtils.equals(error, "504000") || TextUtils.equals(error, "503006") || TextUtils.equals(error, "1000000")
                    || TextUtils.equals(error, "503001") || TextUtils.equals(error, "16390") || TextUtils.equals(error, "12")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);

            } else if (TextUtils.equals(error, "401000")) {
                // 鉴权失败
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());

            } else if (TextUtils.equals(error, "1000005")) {
                // 密钥不匹配
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId(), error, type);

            } else {
                return false;
            }
        } else if (type == 13) {

            // Type 13 acts only on "101"; every path in this branch returns early.
            if (TextUtils.equals(error, "101")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            }
            return false;
        } else if (type == 14) {

            // These codes share the generic error path; unlike the type-14 fallback below, they
            // are listed explicitly.
            if (TextUtils.equals(error, "207003") || TextUtils.equals(error, "-1") || TextUtils.equals(error, "200000")
                    || TextUtils.equals(error, "201000") || TextUtils.equals(error, "206031") || TextUtils.equals(error, "207020")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);

            } else if (TextUtils.equals(error, "202000")) {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            } else if (TextUtils.equals(error, "202000")) {

                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            } else if (TextUtils.equals(error, "202015")) {

                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                result = new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event.getWinId());
                dispatchToRoot(result);
                return false;
            } else if (TextUtils.equals(error, "1000")) {
                // This code is ignored, while any other unmatched type-14 code falls through to
                // the generic stop-and-error path below.
                return false;
            } else {
                dispatchCommand(new StopCommand(event.getPlayerId()));
                putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                result = new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), error, type);

            }
        } else {
            // 其他类型不处理
            return false;
        }
        // Shared tail for branches that built a result without dispatching it. In each branch that
        // reaches here, result has already been assigned.
        dispatchToRoot(result);
        return false;
    }

    /**
     * Stop requests take the same dispatchToRoot route as events; this only adds a log line.
     */
    private void dispatchCommand(StopCommand cmd) {
        LogUtils.debug(TAG, "processCommand  ");
        dispatchToRoot(cmd);
    }

    /**
     * 重置播放器ID计数
     */
    static void resetPlayerIndex() {
        // Ids handed out after a reset start again from 0, so they can repeat ids held by players
        // created before the reset.
        mPlayerIDIndex = 0;
    }

    /**
     * =============================================================================================
     * private utils extras : Bundle
     * =============================================================================================
     */

    @Override
    public boolean hasParam(String key) {
        // Bundle.getBoolean returns false for a missing key, so this is true only when the key was
        // stored as true.
        return getExtras().getBoolean(key);
    }

    @Override
    public int getIntParam(String key) {
        // A missing key yields 0 here and 0.0f for floats, so callers cannot tell an absent value
        // from a stored zero.
        return getExtras().getInt(key);
    }

    @Override
    public float getFloatParam(String key) {
        return getExtras().getFloat(key);
    }

    @Override
    public Serializable getObjectParam(String key) {
        // A missing key yields null; the play state set by the result handler is read back through
        // this method.
        return getExtras().getSerializable(key);
    }

    public Bundle getExtras() {
        // Lazy creation lets every put and get run without a null check, including after
        // setExtras(null).
        if (mExtras == null) mExtras = new Bundle();
        return mExtras;
    }

    @Override
    public String getStringParam(String key) {
        return getExtras().getString(key);
    }

    @Override
    public void putObjectParam(String key, Serializable val) {
        getExtras().putSerializable(key, val);
    }

    @Override
    public void putBooleanParam(String key, boolean val) {
        getExtras().putBoolean(key, val);
    }

    @Override
    public void putFloatParam(String key, float val) {
        getExtras().putFloat(key, val);
    }

    @Override
    public void putIntParam(String key, int val) {
        getExtras().putInt(key, val);
    }

    @Override
    public void putStringList(String key, ArrayList<String> val) {
        getExtras().putStringArrayList(key, val);
    }

    /**
     * 请注意，我声明了ArrayList&lt;T&gt; 而不是 List&lt;T&gt; 因为这是限制.
     */
    @Override
    public ArrayList<String> getStringList(String key) {
        return getExtras().getStringArrayList(key);
    }

    @Override
    public void putStringParam(String key, String val) {
        getExtras().putString(key, val);
    }


    /**
     * =============================================================================================
     * public utils
     * =============================================================================================
     */


    @Override
    public int getId() {
        return mPlayerID;
    }

    /**
     * The given Bundle replaces all stored properties, including the PTZ flag set in the
     * constructor.
     */
    public void setExtras(Bundle data) {
        mExtras = data;
    }

    @Override
    public PlayerSource getPlayerSource() {
        return playerSource;
    }

    @Override
    public void reassignId() {
        // Takes a new id from the shared counter; from then on, events carrying the old id are
        // filtered out by both handlers.
        mPlayerID = nextPlayerId();
        LogUtils.debug(TAG, "increasePlayerID: mPlayerIDIndex == " + mPlayerIDIndex + " , mPlayerID == " + mPlayerID);
    }



    /**
     * =============================================================================================
     * lifecycle
     * =============================================================================================
     */
    public LcPlayer(PlayerSource playerSource) {

        // The id is taken before the dispatcher is built, so the player already has its id when it
        // is passed to DefaultEventDispatcher.
        mPlayerID = nextPlayerId();
        LogUtils.debug(TAG, "resetPlayerID: mPlayerIDIndex == " + mPlayerIDIndex + " , mPlayerID == " + mPlayerID);

        this.playerSource = playerSource;
        {
            this.dispatcher = new DefaultEventDispatcher(this);
            // Every new player starts with this flag set to true, so hasParam on it returns true
            // until it is overwritten.
            putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", true);
        }
    }
    /**
     * =============================================================================================
     * event dispatcher implementations
     * =============================================================================================
     */
    @Override
    public boolean matches(PlayerSlot player) {
        // The base player matches nothing; PlayBackPlayer overrides this to compare sources.
        return false;
    }


    @Override
    public void postEvent(PlayerEvent2 request) {
        dispatcher.postEvent(request);
    }


    @Override
    public boolean dispatchEvent(PlayerEvent2 request) {
        LogUtils.debug(TAG, "dispatchEvent: " + request.getEventId());
        // NamedPlayerEvent is tested first, so a request that is an instance of both types goes to
        // result handling.
        if (request instanceof NamedPlayerEvent) {
            return handlePlayerResult((NamedPlayerEvent) request);
        } else if (request instanceof PlayerEvent) {
            return handlePlayerEvent((PlayerEvent) request);
        } else {
            // Requests that are neither player-event type go to the dispatcher unchanged.
            return dispatcher.dispatchEvent(request);
        }
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        this.dispatcher.setParentDispatcher(dispatcher);
    }

    /**
     * Children are never stored here, while getChildDispatchers reports whatever the inner
     * dispatcher holds.
     */
    @Override
    public void addChild(EventDispatcher dispatcher) {
        // 空实现
    }

    @Override
    public void removeChild(EventDispatcher dispatcher) {
        // 空实现
    }

    @Override
    public void setSource(Identifiable source) {
        // The cast throws ClassCastException unless the source is a CellCommand; the command is
        // dispatched, not stored.
        dispatchToRoot((CellCommand) source);
    }

    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        dispatcher.dispatchToRoot(event);
    }
    @Override
    public List<EventDispatcher> getChildDispatchers() {
        return dispatcher.getChildDispatchers();
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return dispatcher.getParentDispatcher();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public String toString() {
        // Prints the shared counter next to this player's id, so two players created in a row show
        // the same index.
        return ";<playerID> : " + mPlayerID + ";<playerIndex> : " + mPlayerIDIndex + ";<playSource> : " + playerSource;
    }


}

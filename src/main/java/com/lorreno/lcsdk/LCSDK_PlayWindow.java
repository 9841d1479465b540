package com.lorreno.lcsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.lcsdk.Data.LogEvent;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.listener.PlayAdaptListener;
import com.lorreno.lcsdk.rest.RestApi;
import com.lorreno.lcsdk.utils.PlayWindowUtils;
import com.lorreno.lcsdk.utils.Utils;

/**
 * 播放窗口: one render view of the player library. The play calls look the stream address up
 * through PlayWindowUtils (P2P first, MTS as fallback) or RestApi, the lookup answers on
 * mHandler, and the found address or device handle is then opened by the player. Every play gets a
 * new mUUID; the player's callbacks carry it as context, and PlayAdaptListener drops callbacks of
 * earlier plays.
 */
public class LCSDK_PlayWindow extends PlayWindow {
    private static final String tag = "LCSDK";

    /** Identifies the current play in callbacks and logs. */
    public long mUUID;
    /** Device of the current play; PlayAdaptListener stores the P2P session under it. */
    public String mDeviceSn;

    private LCSDK_PlayListener mListener;
    private PlayAdaptListener mAdaptListener;
    private String mRequestId = "";
    private boolean mUseReportSvr;
    /** True from a play call until stop; results arriving outside of it are not passed on. */
    private boolean mPlayRequested;
    private int mCurProtocolType;
    private int mAssistFrame;
    private boolean mShown = true;
    private String mPlayPsk = "";

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= LCSDK_StatusCode.LogEventStatus.Start.getValue()) {
                reportLogEvent(msg);
                return;
            }
            // Answers of an earlier play (its index is that play's uuid low bits) are dropped.
            if (!mPlayRequested || msg.arg2 != (int) mUUID) {
                return;
            }
            String context = String.valueOf(mUUID);
            int ret = -1;
            if (msg.what == PlayWindowUtils.PROTOCOL_NETSDK && msg.obj instanceof Long && (Long) msg.obj != 0) {
                mCurProtocolType = PlayWindowUtils.PROTOCOL_NETSDK;
                ret = playHandle(context, String.valueOf(msg.obj));
            } else if (msg.obj instanceof GenerateRecordUrlById_inside.ResponseData) {
                String url = ((GenerateRecordUrlById_inside.ResponseData) msg.obj).url;
                mCurProtocolType = PlayWindowUtils.PROTOCOL_HLS;
                ret = isErrorCode(url) ? -1 : playStream(context, url);
            } else if (msg.obj instanceof String && !isErrorCode((String) msg.obj)) {
                // arg1 1: the address came from the P2P lookup
                mCurProtocolType = msg.arg1 == PlayWindowUtils.SUB_TYPE_P2P ? PlayWindowUtils.PROTOCOL_P2P
                        : msg.what == PlayWindowUtils.TYPE_PLAY_DHHTTP || msg.what == PlayWindowUtils.PROTOCOL_DHHTTP
                        ? PlayWindowUtils.PROTOCOL_DHHTTP : PlayWindowUtils.PROTOCOL_RTSP;
                ret = playStream(context, (String) msg.obj);
            }
            if (ret != 0 && mAdaptListener != null) {
                // lookup failed (null address, error code, no handle) or the player refused it
                String code = msg.obj instanceof String ? (String) msg.obj : "-1";
                mAdaptListener.onPlayerResult(context, code, 99);
            }
        }
    };

    /**
     * @param withRender false for an audio-only player (no picture is shown)
     */
    public LCSDK_PlayWindow(Context context, boolean withRender) {
        super(context);
        mShown = withRender;
    }

    public void setListener(LCSDK_PlayListener listener) {
        mListener = listener;
        mAdaptListener = new PlayAdaptListener(listener, this);
        super.setListener(mAdaptListener);
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId == null ? "" : requestId;
    }

    /** Whether P2P lookups first ask the login layer for the device's stream mode. */
    public void isUseReportSvr(boolean useReportSvr) {
        mUseReportSvr = useReportSvr;
    }

    @Override
    public void requestRTStreamAssistFrame(int assistFrame) {
        mAssistFrame = assistFrame;
        super.requestRTStreamAssistFrame(assistFrame);
    }

    public boolean isOptHandleOK(String handleKey) {
        return LCSDK_Talk.isOptHandleOK(handleKey);
    }

    /**
     * 0 when the current play runs over P2P or a device handle, -1 for RTSP, HTTP and cloud
     * streams.
     */
    public int getCurStreamMode() {
        if (mCurProtocolType == PlayWindowUtils.PROTOCOL_P2P || mCurProtocolType == PlayWindowUtils.PROTOCOL_NETSDK) {
            return 0;
        }
        return -1;
    }

    /** Called by PlayAdaptListener when the player reports the first picture. */
    public void onPlayBegan() {
        Logger.d(tag, "LCSDK_PlayWindow play began uuid " + mUUID + " protocol " + mCurProtocolType);
    }

    /** Results are kept from the listener when no play was asked for (late answers after stop). */
    public boolean isInterceptOnPlayerResult(String phase, int errCode) {
        return !mPlayRequested;
    }

    public void showView(boolean visible) {
        mShown = visible;
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isShown() {
        return mShown && super.isShown();
    }

    /**
     * 实时预览
     *
     * @return the play uuid as text, or "-2" for missing parameters or listener
     */
    public String playRTStream(String deviceSn, int channel, String serverAddress, String loginName,
                               LCSDK_StatusCode.STREAMMODE streamMode, int isEncrypt, String psk, int protocolType,
                               boolean forceMts, int definition, boolean skipAuth, boolean isAudioEnabled,
                               boolean isSharedLink, ProxySeverParameter proxyParam, String wsseKey, int isOPT,
                               String channelName) {
        if (Utils.checkNUll(deviceSn, mListener)) {
            Logger.d(tag, "LCSDK_PlayWindow error ! param is null or not set listener");
            return "-2";
        }
        beginPlay(deviceSn, psk);
        Logger.d(tag, "LCSDK_PlayWindow playRTStream " + deviceSn + " channel " + channel + " " + channelName);
        // protocol type 0 asks for RTSP only, so the P2P lookup is skipped
        PlayWindowUtils.getRTUrl(deviceSn, channel, streamMode.ordinal(), isEncrypt, (int) mUUID,
                forceMts || protocolType == 0, mUseReportSvr, isOPT, mUUID, mHandler, isSharedLink,
                skipAuth ? "1" : "0", false, mRequestId, proxyParam, mAssistFrame, definition);
        return String.valueOf(mUUID);
    }

    /** Plays on the device handle already opened under handleKey (by talk or an earlier play). */
    public String playRTStreamByHandleKey(String handleKey) {
        beginPlay(mDeviceSn, mPlayPsk);
        mCurProtocolType = PlayWindowUtils.PROTOCOL_NETSDK;
        int ret = playHandle(String.valueOf(mUUID), handleKey);
        return String.valueOf(ret);
    }

    /** 大华实时播放: logs in to the device through NetSDK and plays on the handle. */
    public String playDHRTStream(String deviceSn, int channel, LCSDK_StatusCode.STREAMMODE streamMode,
                                 String loginName, String loginPsw) {
        if (Utils.checkNUll(deviceSn, mListener)) {
            return "-2";
        }
        beginPlay(deviceSn, loginPsw);
        PlayWindowUtils.getDHHandle(deviceSn, String.valueOf(mUUID), loginName, loginPsw, (int) mUUID, mUUID, mHandler);
        return String.valueOf(mUUID);
    }

    /** 设备录像回放 by time; startTime in ms, length in ms. */
    public String playDevRecordStream(String deviceSn, int channel, String recordName, String recordId,
                                      String cloudToken, long startTime, long length, int isEncrypt, String psk,
                                      int offset, int protocolType, boolean forceMts, boolean isAudioEnabled,
                                      boolean isSharedLink, int isOPT, ProxySeverParameter proxyParam, String wsseKey) {
        if (Utils.checkNUll(deviceSn, mListener)) {
            return "-2";
        }
        beginPlay(deviceSn, psk);
        PlayWindowUtils.getDevRecordUrl(deviceSn, channel, recordName, startTime + offset, startTime + length,
                isEncrypt, (int) mUUID, forceMts || protocolType == 0, mUseReportSvr, isOPT, mUUID, mHandler,
                false, mRequestId, proxyParam);
        return String.valueOf(mUUID);
    }

    /** 设备录像回放 by record file id. */
    public String playDevRecordStreamEx(String deviceSn, int channel, String downloadId, String recordId,
                                        String cloudToken, int isEncrypt, String psk, long beginTime, int protocolType,
                                        boolean forceMts, long offset, boolean isAudioEnabled, boolean isSharedLink,
                                        int isOPT, ProxySeverParameter proxyParam, String wsseKey) {
        if (Utils.checkNUll(deviceSn, mListener)) {
            return "-2";
        }
        beginPlay(deviceSn, psk);
        PlayWindowUtils.getDevRecordExUrl(deviceSn, channel, downloadId, isEncrypt, (int) mUUID,
                forceMts || protocolType == 0, mUseReportSvr, isOPT, mUUID, mHandler, false, mRequestId, proxyParam);
        return String.valueOf(mUUID);
    }

    /** 大华录像回放 on a NetSDK handle; start and length in seconds. */
    public String playDHDevRecordStream(String userId, int channel, LCSDK_StatusCode.STREAMMODE streamMode,
                                        long startTime, long length, int offset, String recordId, String cloudToken) {
        if (Utils.checkNUll(userId, mListener)) {
            return "-2";
        }
        beginPlay(userId, cloudToken);
        PlayWindowUtils.getDHHandle(userId, String.valueOf(mUUID), userId, cloudToken, (int) mUUID, mUUID, mHandler);
        return String.valueOf(mUUID);
    }

    /** 云存储录像回放: asks the server for the address of the cloud record mediaId. */
    public String playCloudRecordStream(String deviceSn, int channel, long startTime, String mediaId,
                                        String cloudToken, String sessionId, int streamType, int quality,
                                        int isEncrypt, String psk, int recordType, int isOPT, String region,
                                        String recordPath) {
        if (Utils.checkNUll(deviceSn, mListener)) {
            return "-2";
        }
        beginPlay(deviceSn, psk);
        // The record's id comes third (the cloud record camera keeps it as its start time, as
        // MediaPublicCloudRecordPlaybackFragment sets it); mediaId carries the record's event type.
        long recordId = startTime;
        RestApi.getInstance().queryGenerateRecordUrlById(deviceSn, channel, recordId, String.valueOf(recordType),
                region, recordPath, (int) mUUID, mUUID, mHandler);
        return String.valueOf(mUUID);
    }

    /** 本地文件播放 from offset seconds. */
    public String playLocalFile(String filePath, int offset) {
        if (Utils.checkNUll(filePath, mListener)) {
            return "-2";
        }
        beginPlay(null, "");
        mCurProtocolType = PlayWindowUtils.PROTOCOL_LOCAL;
        return String.valueOf(playFile(String.valueOf(mUUID), filePath, offset));
    }

    @Override
    public int stop() {
        mPlayRequested = false;
        return super.stop();
    }

    @Override
    public int stopAsyncEx(boolean keepLastFrame) {
        mPlayRequested = false;
        return super.stopAsyncEx(keepLastFrame);
    }

    @Override
    public void uninit() {
        mPlayRequested = false;
        mHandler.removeCallbacksAndMessages(null);
        super.uninit();
    }

    private void beginPlay(String deviceSn, String psk) {
        super.stop();
        mUUID = System.nanoTime() & 0x7fffffffL;
        mDeviceSn = deviceSn;
        mPlayPsk = psk == null ? "" : psk;
        mCurProtocolType = 0;
        mPlayRequested = true;
    }

    private static boolean isErrorCode(String url) {
        // the lookups hand back error codes such as "-2" in place of an address
        return url == null || url.isEmpty() || url.matches("^-?\\d+$");
    }

    private void reportLogEvent(Message msg) {
        if (mListener == null) {
            return;
        }
        String eventName = "";
        for (LCSDK_StatusCode.LogEventStatus status : LCSDK_StatusCode.LogEventStatus.values()) {
            if (status.getValue() == msg.what) {
                eventName = status.getMsg();
                break;
            }
        }
        long time = msg.obj instanceof Long ? (Long) msg.obj : System.currentTimeMillis();
        String desc = msg.obj instanceof String ? (String) msg.obj : null;
        if (msg.obj instanceof URLData) {
            URLData data = (URLData) msg.obj;
            mListener.onStreamLogInfo(mAdaptListener == null ? 0 : mAdaptListener.getIndex(),
                    LogEvent.getLogJson(eventName, mRequestId, data.getCurrentTime(), null, data.getSslTime(), data.getTotalTime()));
            return;
        }
        mListener.onStreamLogInfo(mAdaptListener == null ? 0 : mAdaptListener.getIndex(),
                LogEvent.getLogJson(eventName, mRequestId, time, desc));
    }
}

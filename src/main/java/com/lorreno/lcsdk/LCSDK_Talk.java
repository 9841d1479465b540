/*
 * Drives two-way audio talk sessions with a device through one shared AudioTalker held in static
 * state, so only one session exists at a time. Every start method first calls stopTalk, which
 * destroys the current talker and advances a generation counter. The passive and handle-key paths
 * start the talker directly. The active RTSP and HTTP paths save their parameters into mTalkParam
 * and ask TalkUtils for an address; that address arrives later on mHandler, where the talker is
 * configured and started. startDHTalk logs in on a background thread and installs its talker only
 * if no stop happened in the meantime; results and log events reach the caller through the
 * listener, which must be set before starting.
 */
package com.lorreno.lcsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.talk.AudioTalker;
import com.lorreno.common.talk.TalkerParam;
import com.lorreno.lcsdk.Data.LogEvent;
import com.lorreno.lcsdk.Data.TalkParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.utils.TalkUtils;
import com.lorreno.lcsdk.utils.Utils;

public class LCSDK_Talk {
    private static final String tag = "LCSDK";

    /**
     * The one active talker, where null means no session. The start methods or startDHTalk's
     * worker thread set it, and only stopTalk clears it; mHandler checks it so that addresses
     * arriving after a stop are dropped.
     */
    private static AudioTalker mAudioTalker;
    /**
     * Parameters saved by startRtspTalk and startDHHttpTalk and read back by mHandler when the
     * address arrives, so the values always belong to the most recent active start.
     */
    private static TalkParameter mTalkParam = new TalkParameter();
    private static LCSDK_TalkerListener mListener;// 用于接收对讲的各种回调信息
    private static String mRequestId = "";//日志中需要添加的参数

    private static int mCurTalkProtocolType;//当前对讲的协议类型
    private static int mTalkGeneration; // advanced by every stopTalk, guarded by LCSDK_Talk.class
    private static boolean mbStart = false; // false不启用变声， true 启动变声
    private static int mnPitch = 0;        //乐器升降半音
    private static boolean mbQuick = false;      //检测音高


    /**
     * 主动对讲时，登录方式的选择
     */
    public static LCSDK_StatusCode.DHSTREAM_HANDLER_MODE mLoginType = LCSDK_StatusCode.DHSTREAM_HANDLER_MODE.DHHANDLER_COMPAT;

    //本次对讲的标识，用于日志
    public static long mUUID;

    /**
     * Returns 0 for type 5 (an address message with nonzero what) or type 3 (startDHTalk), and -1
     * for types 1 and 6, which the passive, RTSP, HTTP and handle-key paths record.
     */
    public static int getCurStreamMode() {
        if ((mCurTalkProtocolType == 5) || (mCurTalkProtocolType == 3)) {
            return 0;
        } else {
            return -1;
        }
    }

    public static LCSDK_TalkerListener getListener() {
        return mListener;
    }

    /**
     * Returns false when no talker exists instead of querying anything.
     */
    public static boolean isOptHandleOK(String handleKey) {
        if (mAudioTalker != null) {
            Logger.d(tag, "LCSDK_Talk handleKey  : " + handleKey);
            return mAudioTalker.isOptHandleOK(handleKey);
        }
        return false;
    }

    /**
     * Like the other pass-through calls, this returns -1 when no session is active.
     */
    public static int playSound() {
        if (mAudioTalker != null) {
            return mAudioTalker.playSound();
        }
        return -1;
    }

    public static boolean setAudioRecScaling(float scaling) {
        if (mAudioTalker != null) {
            return mAudioTalker.setAudioRecScaling(scaling);
        }
        return false;
    }

    public static void setDHPlayerConnectMode(LCSDK_StatusCode.DHSTREAM_HANDLER_MODE value) {
        mLoginType = value;
    }

    public static void setListener(LCSDK_TalkerListener listener) {
        mListener = listener;
    }

    public static void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    /**
     * The values are stored before they are applied. A call made before a session exists therefore
     * returns false but still takes effect, because mHandler reapplies them once an address-based
     * talk starts successfully.
     */
    public static boolean setSpeechChange(boolean start, int pitch, boolean quick) {
        mbStart = start;
        mnPitch = pitch;
        mbQuick = quick;
        return setSpeechChangeInside();
    }

    private static boolean setSpeechChangeInside() {
        if (mAudioTalker != null) {
            return mAudioTalker.setSpeechChange(mbStart, mnPitch, mbQuick);
        }
        return false;
    }

    /*
    *  处理对讲地址获取结果与日志事件
    */
    private static Handler mHandler = new Handler() {

        // Messages whose what is at or above the Start log event are log events. Lower values
        // carry a talk address or an error code in obj and the protocol ordinal in arg1, and what
        // being zero or nonzero selects the protocol type recorded below.
        @Override
        public void handleMessage(final Message msg) {
            if (Utils.checkNUll(mListener)) {
                Logger.e(tag, "talk listener is null");
            } else if (msg.what >= LCSDK_StatusCode.LogEventStatus.Start.getValue()) {
                // Looks up the event text whose value equals what; if none matches, the empty text
                // is logged.
                String stTagMeg = "";
                LCSDK_StatusCode.LogEventStatus[] stEventAry = LCSDK_StatusCode.LogEventStatus.values();
                for (int i = 0; i < stEventAry.length; i++) {
                    if (stEventAry[i].getValue() == msg.what) {
                        stTagMeg = stEventAry[i].getMsg();
                        break;
                    }
                }
                // obj may replace the default timestamp with a Long or supply a URL string.
                // URLData instead produces a richer entry with server time, SSL time and total
                // time, and the method returns early.
                long nTime = System.currentTimeMillis();

                String url = null;
                if (msg.obj != null) {
                    if (msg.obj instanceof Long) {
                        nTime = (long) msg.obj;
                    } else if (msg.obj instanceof String) {
                        url = (String) msg.obj;
                    } else if (msg.obj instanceof URLData) {
                        long serverTime = ((URLData) msg.obj).getCurrentTime();
                        mListener.onTalkLogMessage(LogEvent.getLogJson(stTagMeg, mRequestId, serverTime, null, ((URLData) msg.obj).getSslTime(), (int) ((URLData) msg.obj).getTotalTime()));
                        return;
                    }
                }

                mListener.onTalkLogMessage(LogEvent.getLogJson(stTagMeg, mRequestId, nTime, url));
            }


            else {
                // A purely numeric string such as "-1" or "404" is an error code from the address
                // request. It is forwarded as the result with type 99 and is not dialed.
                String stTalkUrl = (String) msg.obj;
                if (stTalkUrl != null) {
                    if (stTalkUrl.matches("^-?\\d+$")) {
                        mListener.onTalkResult(stTalkUrl, 99);
                        return;
                    }
                    // A stopTalk between the request and this reply nulls the talker, so a late
                    // address is dropped and does not revive a stopped session.
                    if (mAudioTalker == null) {
                        Logger.d(tag, "talk stopped before the talk address arrived");
                        return;
                    }
                    // RTSP and HTTP differ only in which saved fields go into the talker
                    // parameters: HTTP adds share-link mode, handle key and a WSSE key. Both use
                    // 8000 Hz, 16-bit audio.
                    if (msg.arg1 == TalkUtils.TalkProType.RTSP.ordinal()) {

                        TalkerParam talkParam = new TalkerParam(stTalkUrl, mTalkParam.getEncryptMode(), mTalkParam.getPSK(), mTalkParam.getUserName(), mTalkParam.getPsw(),
                                mTalkParam.isTls(), mTalkParam.getRequestId(), mTalkParam.getDeviceSn());
                        talkParam.setSampleRate(8000);
                        talkParam.setSampleDepth(16);
                        talkParam.setPackType(0);
                        talkParam.setEncodeType(14);
                        mAudioTalker.create(talkParam);
                    } else if (msg.arg1 == TalkUtils.TalkProType.DHHTTP.ordinal()) {
                        TalkerParam talkParam = new TalkerParam(stTalkUrl, mTalkParam.getEncryptMode(), mTalkParam.getPSK(), mTalkParam.getUserName(), mTalkParam.getPsw(), mTalkParam.getSharedLinkMode(), mTalkParam.getHandleKey(), mTalkParam.isTls(), mTalkParam.getRequestId(), mTalkParam.getDeviceSn(), mTalkParam.getWsseKey());
                        talkParam.setSampleRate(8000);
                        talkParam.setSampleDepth(16);
                        talkParam.setPackType(0);
                        talkParam.setEncodeType(14);
                        mAudioTalker.create(talkParam);
                    }
                    mAudioTalker.setListener(mListener);

                    // For example, RTSP with what 0 records 1, HTTP with what 0 records 6, and any
                    // nonzero what records 5 whatever the protocol.
                    if (msg.what == 0) {
                        if (msg.arg1 == TalkUtils.TalkProType.RTSP.ordinal()) {
                            mCurTalkProtocolType = 1;
                        } else if (msg.arg1 == TalkUtils.TalkProType.DHHTTP.ordinal()) {
                            mCurTalkProtocolType = 6;
                        }
                    } else {
                        mCurTalkProtocolType = 5;
                    }

                    // Success is the value 1, and on it the stored voice-change settings are
                    // applied to the new talker. Any other value, or a null address, falls through
                    // and reports -1 with type 99.
                    int nRet = mAudioTalker.startTalk();
                    if (nRet == 1) {
                        setSpeechChangeInside();
                        return;
                    }
                }

                mListener.onTalkResult("-1", 99);
            }
        }
    };


    /**
     * 开始对讲（被动）
     *
     * @param url  对讲地址
     * @return -2表示参数错误或未设置监听,-1表示失败,0表示成功
     */
    public static String startTalk(String url, int isEncrypt, String PSK) {
        // Stopping first ends any running session even when this call then fails validation.
        stopTalk();
        if (Utils.checkNUll(url, mListener)) {
            Logger.d(tag, "LCSDK_Talk error ! param is null or not set listener");
            return "-2";
        }
        mAudioTalker = new AudioTalker();
        Logger.d(tag, "LCSDK_Talk startTalk + url:" + url + "  isEncrypt" + isEncrypt + "  PSKpsk");
        // Passive talk uses the given address directly with fixed 8000 Hz, 16-bit audio. A start
        // that does not return 1 yields "-1" and leaves the talker in place until the next stop.
        TalkerParam talkParam = new TalkerParam(url, isEncrypt, PSK);
        talkParam.setSampleRate(8000);
        talkParam.setSampleDepth(16);
        talkParam.setPackType(0);
        talkParam.setEncodeType(14);
        mAudioTalker.create(talkParam);
        mAudioTalker.setListener(mListener);

        mCurTalkProtocolType = 1;
        if (mAudioTalker.startTalk() != 1) {
            return "-1";
        }

        return "0";
    }


    /**
     * 开始对讲（主动）
     *
     * @param deviceSn   设备序列号
     * @param userName   设备用户
     * @param channel    设备通道
     * @param isEncrypt  是否加密
     * @param PSK        设备秘钥
     * @param forceMts   是否使用ts流
     * @param deviceType 设备类型
     * @param talkType   对讲方式
     * @param protocol   1表示http对讲，其他表示rtsp对讲
     * @return -2表示参数错误或未设置监听,0表示已开始获取对讲地址
     */
    public static String startTalk(String deviceSn, int channel, String userName, String psw, int streamType, int isEncrypt, String PSK, boolean forceMts, String deviceType, String talkType, int protocol, int sharedLinkMode, boolean isAudioEncode, boolean isTls, ProxySeverParameter pProxyParam, String handleKey) {
        // The Start log event is sent before stopping and before validation, so it is emitted even
        // when the chosen path later returns -2.
        if (mListener != null) {
            mListener.onTalkLogMessage(LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(), mRequestId, 0, ""));
        }
        stopTalk();
        // Only protocol 1 takes the HTTP path; every other value uses RTSP.
        if (protocol == 1) {
            return startDHHttpTalk(deviceSn, channel, userName, psw, streamType, isEncrypt, PSK, forceMts, deviceType, talkType, sharedLinkMode, isAudioEncode, isTls, pProxyParam, handleKey);
        } else {
            return startRtspTalk(deviceSn, channel, userName, psw, streamType, isEncrypt, PSK, forceMts, deviceType, talkType, isAudioEncode, isTls, pProxyParam);
        }
    }


    /**
     * 停止对讲
     */
    public static synchronized void stopTalk() {
        // Advancing the generation under the class lock tells a pending startDHTalk worker that
        // its result is stale. The talker is stopped before it is destroyed.
        mTalkGeneration++;
        if (mAudioTalker != null) {
            mAudioTalker.stopTalk();
            mAudioTalker.destroy();
            mAudioTalker = null;
        }
    }

    public static int startSampleAudio() {
        if (mAudioTalker != null) {
            return mAudioTalker.startSampleAudio();
        }
        return -1;
    }

    public static int stopSampleAudio() {
        if (mAudioTalker != null) {
            return mAudioTalker.stopSampleAudio();
        }
        return -1;
    }

    public static int stopSound() {
        if (mAudioTalker != null) {
            return mAudioTalker.stopSound();
        }
        return -1;
    }

    /**
     * 通过句柄启动对讲
     *
     * @param handleKey_ 句柄
     * @param talkType_  对讲类型
     * @return 状态码：0开启成功、非0开启失败
     */
    public static String startTalkByHandleKey(String handleKey_, String talkType_) {
        stopTalk();
        if (Utils.checkNUll(mListener)) {
            Logger.e(tag, "LCSDK_Talk startDHHttpTalkByHandleKey error ! param is null or not set listener");
            return "-2";
        }

        // A null or empty handle is reported to the listener with type 5 and is also returned as
        // "-1".
        if (handleKey_ == null || handleKey_.length() == 0) {
            Logger.e(tag, "startDHHttpTalkByHandleKey: ! handleKey  is not right");
            mListener.onTalkResult("-1", 5);
            return "-1";
        }

        mAudioTalker = new AudioTalker();
        TalkerParam talkParam = new TalkerParam(2, handleKey_, talkType_);
        mAudioTalker.create(talkParam);
        mAudioTalker.setListener(mListener);

        // Handle-key talk records protocol type 6, the same as the HTTP path, and reports its
        // start result synchronously.
        mCurTalkProtocolType = 6;
        Logger.d(tag, "startDHHttpTalkByHandleKey: ! handleKey : " + handleKey_ + "  talkType : " + talkType_);
        int nRet = mAudioTalker.startTalk();
        if (nRet == 1) {
            return "0";
        } else {
            mListener.onTalkResult("-1", 99);
            return "-1";
        }
    }

    public static String startDHTalk(final String deviceSn, final int channel, final boolean isTalkWithChannel, final boolean isAutoDecideParam) {
        stopTalk();
        if (Utils.checkNUll(deviceSn, mListener)) {
            Logger.d(tag, "LCSDK_Talk playDHRTStream error! param is null");
            return "-2";
        } else {
            // Captures the generation after the stop above. The worker compares it later to learn
            // whether another start or stop intervened.
            final int generation = mTalkGeneration;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking login with a 15000 ms timeout, run off the caller's thread. The
                    // login type enum enters the JSON through its string form, and a result of 0
                    // means no handle was obtained.
                    long result = Login.getInstance().getNetSDKHandler("{\"Sn\":\"" + deviceSn + "\"," + "\"Type\":0, \"Port\":0," + "\"User\":\"\",\"Pwd\":\"\",\"LoginType\":" + mLoginType + "}", 15000, false);
                    Logger.d(tag, "LCSDK_Talk netSdkHandler is : " + result);
                    int retCode = -1;
                    if (result != 0) {
                        // The audio format fields are zero here, unlike the 8000 Hz, 16-bit
                        // settings of the address-based paths.
                        TalkerParam talkParam = new TalkerParam(result, isTalkWithChannel, channel, isAutoDecideParam);
                        talkParam.setSampleRate(0);
                        talkParam.setSampleDepth(0);
                        talkParam.setPackType(0);
                        talkParam.setEncodeType(0);
                        AudioTalker talker = new AudioTalker();
                        talker.create(talkParam);
                        talker.setListener(mListener);
                        retCode = talker.startTalk();
                        // Installs the talker only if stopTalk has not run since the start. This
                        // block and stopTalk both lock LCSDK_Talk.class, so a stop cannot slip
                        // between the check and the assignment.
                        synchronized (LCSDK_Talk.class) {
                            if (generation == mTalkGeneration) {
                                mCurTalkProtocolType = 3;
                                mAudioTalker = talker;
                                talker = null;
                            }
                        }
                        // A talker still held here means the session was superseded, so it is torn
                        // down and the outcome is reported as failure.
                        if (talker != null) {
                            talker.stopTalk();
                            talker.destroy();
                            retCode = -1;
                        }
                    }

                    // The result is reported on the worker thread with type 3; the "0" returned
                    // below only means the attempt was launched.
                    if (1 == retCode) {
                        mListener.onTalkResult("0", 3);
                    } else {
                        mListener.onTalkResult("-1", 3);
                    }
                }
            });
            thread.start();
        }

        return "0";
    }

    /**
     * 开始rtsp对讲
     *
     * @param deviceSn   设备序列号
     * @param userName   设备用户
     * @param channel    设备通道
     * @param isEncrypt  是否加密
     * @param PSK        设备秘钥
     * @param forceMts   是否使用ts流
     * @param deviceType 设备类型
     * @param talkType   对讲方式
     * @return -2表示参数错误或未设置监听,0表示已开始获取对讲地址
     */
    private static String startRtspTalk(String deviceSn, int channel, String userName, String psw, int streamType, int isEncrypt, String PSK, boolean forceMts, String deviceType, String talkType, boolean isAudioEncode, boolean isTls, ProxySeverParameter pProxyParam) {
        // A fresh identifier for each active attempt tags the step logs and is passed to the
        // address request as context.
        mUUID = Utils.generateUUID();

        Logger.d("LOG_TALK_STEP", mUUID + "_TalkBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, userName, psw, mListener)) {
            Logger.d(tag, "LCSDK_Talk startTalk error ! param is null or not set listener");
            return "-2";
        }
        // The talker is created before the address request so that mHandler, which ignores replies
        // while it is null, can configure it when the reply arrives.
        mAudioTalker = new AudioTalker();
        // Empty credentials that pass the null check are replaced by built-in defaults.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw)) {
            userName = "lorreno";
            psw = "<DEFAULT_DEVICE_PASSWORD>";
        }
        Logger.d(tag, "startRtspTalk + deviceSn:" + deviceSn + ",channelId:" + channel + ",userName:" + userName + ",psw:" + "psw" + ",subType:" + streamType + ",isEncrypt:" + isEncrypt + ",PSK:" + "PSK" + ",forceMts:" + forceMts + ",deviceType:" + deviceType + ",talkType:" + talkType + ",context:" + mUUID + " isAudioEncode: " + isAudioEncode + " isTls :" + isTls);
        // The saved parameters must be in place before the request, because mHandler reads them
        // when the address arrives.
        mTalkParam.saveRTSPTalkParameter(deviceSn, channel, userName, psw, streamType, isEncrypt, PSK, forceMts, mUUID, isTls, mRequestId);
        // The address comes back asynchronously through mHandler; "0" only means the request was
        // sent.
        TalkUtils.getRTSPTalkUrl(deviceSn, channel, streamType, isEncrypt, forceMts, deviceType, talkType, mUUID, mHandler, isAudioEncode, isTls, mRequestId, pProxyParam);
        return "0";
    }

    /**
     * 开始http对讲
     *
     * @param deviceSn       设备序列号
     * @param userName       设备用户
     * @param channel        设备通道
     * @param isEncrypt      是否加密
     * @param PSK            设备秘钥
     * @param forceMts       是否使用ts流
     * @param deviceType     设备类型
     * @param talkType       对讲方式
     * @param sharedLinkMode 分享链接模式
     * @return -2表示参数错误或未设置监听,0表示已开始获取对讲地址
     */
    private static String startDHHttpTalk(String deviceSn, int channel, String userName, String psw, int streamType, int isEncrypt, String PSK, boolean forceMts, String deviceType, String talkType, int sharedLinkMode, boolean isAudioEncode, boolean isTls, ProxySeverParameter pProxyParam, String handleKey) {
        mUUID = Utils.generateUUID();

        Logger.d("LOG_TALK_STEP", mUUID + "_TalkBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, userName, psw, mListener)) {
            Logger.e(tag, "LCSDK_Talk startDHHttpTalk error ! param is null or not set listener");
            return "-2";
        }

        mAudioTalker = new AudioTalker();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw)) {
            userName = "lorreno";
            psw = "<DEFAULT_DEVICE_PASSWORD>";
        }
        Logger.d(tag, "startDHHttpTalk + deviceSn:" + deviceSn + ",channelId:" + channel + ",userName:" + userName + ",psw:" + "psw" + ",subType:" + streamType + ",isEncrypt:" + isEncrypt + ",PSK:" + "PSK" + ",forceMts:" + forceMts + ",deviceType:" + deviceType + ",talkType:" + talkType + ",context:" + mUUID + ",sharedLinkMode : " + sharedLinkMode + " isAudioEncode: " + isAudioEncode + " isTls :" + isTls);
        // Joins serial and channel with a plus sign; for example, "ABC" and 2 give "ABC+2".
        String deviceKey = deviceSn + "+" + channel;
        boolean shareLinkFlag = false;
        // Any nonzero share-link mode, not only 1, turns the share-link flag on.
        if (0 != sharedLinkMode) {
            shareLinkFlag = true;
        }
        mTalkParam.saveDHHTTPTalkParameter(deviceSn, channel, userName, psw, streamType, isEncrypt, PSK, forceMts, mUUID, sharedLinkMode, deviceKey, isTls, mRequestId, handleKey);
        TalkUtils.getDHHTTPTalkUrl(deviceSn, channel, streamType, isEncrypt, forceMts, deviceType, talkType, mUUID, mHandler, TalkUtils.TalkProType.DHHTTP, shareLinkFlag, isAudioEncode, isTls, mRequestId, pProxyParam);
        return "0";
    }
}

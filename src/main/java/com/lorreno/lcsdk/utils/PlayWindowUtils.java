/*
 * Looks up a playback address (or a NetSDK handle) for one device on a background thread and
 * reports the outcome to the caller's Handler as Messages. Most methods first try a P2P port
 * lookup on the shared executor and wait only briefly for it. A positive port is turned into a
 * local URL. Otherwise they check for a device password error and fall back to a REST/MTS request
 * limited to ten seconds. Result messages carry arg1 = 1 for a P2P URL and 0 for MTS or failure,
 * arg2 = the caller's index, and obj = the URL or null. Timestamped log-event messages are sent
 * through the same Handler before and between them.
 */
package com.lorreno.lcsdk.utils;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.rest.CustomExecutor;
import com.lorreno.lcsdk.rest.GetP2PUrlTask;
import com.lorreno.lcsdk.rest.GetRTRestUrlByMTSTask;
import com.lorreno.lcsdk.rest.GetRTRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordExRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordRestUrlTask;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PlayWindowUtils {
    /**
     * Log tag shared by every Logger.d call in this class.
     */
    private static final String tag = "LCSDK";

    /**
     * Used as Message.what for record-playback results (RTSP or DHHTTP) and for the NetSDK handle
     * result (PROTOCOL_NETSDK).
     */
    public static final int PROTOCOL_RTSP = 1;
    public static final int PROTOCOL_HLS = 2;
    public static final int PROTOCOL_NETSDK = 3;
    public static final int PROTOCOL_LOCAL = 4;
    public static final int PROTOCOL_P2P = 5;
    public static final int PROTOCOL_DHHTTP = 6;

    /**
     * The two P2P waits are in milliseconds and RTSP_TIMEOUT is in seconds, matching the TimeUnit
     * each get call passes; GETNETSDKHANDLE_TIMEOUT is handed unchanged to Login.getNetSDKHandler.
     */
    public static final int P2P_WITHOUTRELAY_TIMEOUT = 50;
    public static final int P2P_WITHRELAY_TIMEOUT = 5000;
    public static final int RTSP_TIMEOUT = 10;
    public static final int GETNETSDKHANDLE_TIMEOUT = 15000;

    public static final int USE_SIGNAL_LINK = 0;                   //不使用分享信令码流
    public static final int USE_SHARE_MAIN_LINK = 1;                     //主码流分享
    public static final int USE_SHARE_SUB_LINK = 2;                     //辅码流分享

    public static final int SUB_TYPE_P2P = 1;                        //获取p2p码流
    public static final int SUB_TYPE_MTS = 0;                        //获取mts码流

    // 设备录像回放
    public final static int TYPE_PLAY_DEV_RECORD = 0x01;
    // 云存储录像回放
    public final static int TYPE_PLAY_CLOUD_RECORD = 0x02;
    // 大华实时播放
    public final static int TYPE_PLAY_DH_RT = 0x03;
    // 重新播放（用于重连）
    public final static int TYPE_RE_PLAY = 0x04;
    // 大华http实时播放
    public final static int TYPE_PLAY_DHHTTP = 0x05;
    // 大华http录像回放
    public final static int TYPE_PLAY_DEV_RECORD_DHHTTP = 0x06;
    // 实时播放
    public final static int TYPE_PLAY_RT = 0;

    // P2P取流相关消息（如设备密码错误）
    public final static int TYPE_PLAY_P2P = 13;

    // 切换播放码流（子码流、主码流）
    public final static int TYPE_PLAY_SWITCH_STREAM = 14;

    /**
     * Resolves a device-record download URL for downloadid and returns at once, because the work
     * runs on a new thread. The Handler gets what = PROTOCOL_DHHTTP when isOPT is 1, else
     * PROTOCOL_RTSP, with arg1 = 1 for P2P and 0 for MTS or failure.
     */
    public static void getDevRecordExUrl(final String deviceSN, final int encrypt, final String downloadid, final int encryptMode, final int index, final boolean forceMTSMode, final boolean isUseRep, final int isOPT, final long token, final Handler handler, final boolean isTls, final String rquestId, final ProxySeverParameter proxySeverParameter){
        Runnable playTask = new Runnable() {
            @Override
            public void run() {
                // Stays null when P2P is skipped, so the wait below is bypassed and pP2PresultUD
                // remains 0, forcing the MTS path.
                Future pDevRecordP2PFuture = null;
                //强制走MTS时，不走p2p取流
                if(!forceMTSMode){
                    //发送获取设备录像码流
                    if(isUseRep){
                        //检查业务层是否调用该接口
                        if(0 == Login.getInstance().getStreamMode(deviceSN, encrypt, 0)){
                            // With isUseRep, the P2P lookup is started only when getStreamMode
                            // reports 0 for stream 0; any other value leaves the future null.
                            pDevRecordP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, 0, token));
                        }
                    }else{
                        pDevRecordP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, 0, token));
                    }
                }
                //发送获取p2p码流开始打点
                handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortBegin.getValue(), System.currentTimeMillis()).sendToTarget();
                // A port number; only a value above 0 counts as P2P success. Zero covers no
                // lookup, a timeout, an exception, or a non-positive reply.
                int pP2PresultUD = 0;
                //若接收P2P码流rsp超时，接收MTS码流rsp
                try {
                    // With relay the wait is 5000 ms; without it the wait is only 50 ms, so a slow
                    // direct lookup quickly yields to MTS.
                    boolean isUseRelay = LCSDK_Login.getInstance().isRelay();
                    if(pDevRecordP2PFuture != null){
                        if(isUseRelay)
                        pP2PresultUD = (Integer) pDevRecordP2PFuture.get(P2P_WITHRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                        else
                        pP2PresultUD = (Integer) pDevRecordP2PFuture.get(P2P_WITHOUTRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                    }

                } catch (Exception e) {
                    // 超时或失败时走MTS取流
                }

                // Any exception in this block, including the MTS get timing out after 10 s, lands
                // in the catch and produces a null-URL result.
                try {
                    // Example: a reply of 0 or -1 takes the else branch, while 34567 builds a
                    // local URL from that port.
                    if(pP2PresultUD>0){
                        //发送取p2p码流成功打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortOK.getValue(), System.currentTimeMillis()).sendToTarget();

                        String playUrl;
                        // An isOPT of 1 selects the DH HTTP URL builder and the DHHTTP result
                        // code; any other value uses the RTSP builder.
                        if(isOPT == 1){
                            playUrl = Utils.buildDHHTTPDevRecordUrlEx(pP2PresultUD, downloadid, encryptMode);
                        }
                        else{
                            playUrl = Utils.buildDevRecordUrlEx(pP2PresultUD, downloadid, encryptMode);
                        }
                        Logger.d(tag, "LCSDK_PlayWindow p2pUrl   : " + playUrl);
                        // arg1 = 1 tells the receiver that the URL came from the P2P port rather
                        // than the MTS service.
                        handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 1, index, playUrl).sendToTarget();
                    }else{
                        // On a device password error, the P2P message is already sent and the
                        // method returns without the MTS fallback or any result message.
                        if (isObtainMessageByP2PAuthFail(deviceSN, index, handler)) return;
                        //发送取p2p码流失败打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortFail.getValue(), System.currentTimeMillis()).sendToTarget();

                        //发送获取流开始打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin.getValue(), System.currentTimeMillis()).sendToTarget();
                        // The REST task is submitted only after P2P has failed, so the two waits
                        // add up: at most 5 s with relay plus 10 s here.
                        URLData mtsDevRecordExData = CustomExecutor.getInstance().sumbit(new GetRecordExRestUrlTask(deviceSN, encrypt, downloadid, encryptMode, isOPT, token, isTls, rquestId, proxySeverParameter)).get(RTSP_TIMEOUT, TimeUnit.SECONDS);
                        // The MTS-ok event carries the whole URLData, not a timestamp, and is sent
                        // only when a URL is present.
                        if (mtsDevRecordExData != null && mtsDevRecordExData.getUrl() != null){
                            //发送获取流成功打点
                            handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlOK.getValue(), mtsDevRecordExData).sendToTarget();
                        }
                        Logger.d(tag, "LCSDK_PlayWindow rtspUrl  :  " + mtsDevRecordExData.getUrl());
                        // arg1 = 0 marks an MTS-sourced URL.
                        handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0, index, mtsDevRecordExData.getUrl()).sendToTarget();
                    }


                } catch (Exception e1) {
                    //发送获取流失败打点
                    handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getValue(), e1.toString()).sendToTarget();
                    // Even on failure, the receiver gets a result message with a null URL, so it
                    // is never left waiting.
                    handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0, index, null).sendToTarget();
                    e1.printStackTrace();
                }
            }
        };
        // Each call starts its own plain thread; nothing limits or cancels concurrent calls.
        new Thread(playTask).start();
    }
    /*
	 * 获取设备录像回放url
	 */
    public static void getDevRecordUrl(final String deviceSN, final int encrypt, final String recordName, final long startTime, final long endTime, final int encryptMode, final int index, final boolean forceMTSMode, final boolean isUseRep, final int isOPT, final long token, final Handler handler, final boolean isTls, final String rquestId, final ProxySeverParameter proxySeverParameter){
        // Same flow as getDevRecordExUrl, but the record is addressed by recordName and a
        // startTime–endTime range instead of a download id.
        Runnable playTask = new Runnable() {
            @Override
            public void run() {
                Future pDevRecordP2PFuture = null;
                //强制走MTS时，不走p2p取流
                if(!forceMTSMode){
                    //发送获取设备录像码流
                    if(isUseRep){
                        //检查业务层是否调用该接口
                        if(0 == Login.getInstance().getStreamMode(deviceSN, encrypt, 0)){
                            // P2P for records always asks for stream mode 0, both here and in the
                            // getStreamMode check.
                            pDevRecordP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, 0, token));
                        }
                    }else{
                        pDevRecordP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, 0, token));
                    }
                }
                //发送获取p2p码流开始打点
                handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortBegin.getValue(), System.currentTimeMillis()).sendToTarget();
                int pP2PresultUD = 0;
                //若接收P2P码流rsp超时，接收MTS码流rsp
                try {
                    boolean isUseRelay = LCSDK_Login.getInstance().isRelay();
                    if(pDevRecordP2PFuture != null){
                        if(isUseRelay)
                            pP2PresultUD = (Integer) pDevRecordP2PFuture.get(P2P_WITHRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                        else
                            pP2PresultUD = (Integer) pDevRecordP2PFuture.get(P2P_WITHOUTRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                    }

                } catch (Exception e) {
                    // 超时或失败时走MTS取流
                }

                try {
                    if(pP2PresultUD>0){
                        //发送取p2p码流成功打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortOK.getValue(), System.currentTimeMillis()).sendToTarget();

                        String playUrl;
                        if(isOPT == 1){
                            // The range and encrypt flag are embedded in the URL; both builders
                            // take the same arguments.
                            playUrl = Utils.buildDHHTTPDevRecordUrl(pP2PresultUD, encrypt, recordName, startTime, endTime, encryptMode);
                        }
                        else{
                            playUrl = Utils.buildDevRecordUrl(pP2PresultUD, encrypt, recordName, startTime, endTime, encryptMode);
                        }
                        Logger.d(tag, "LCSDK_PlayWindow p2pUrl" + playUrl);
                        handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 1, index, playUrl).sendToTarget();
                    }else{
                        if (isObtainMessageByP2PAuthFail(deviceSN, index, handler)) return;
                        //发送取p2p码流失败打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortFail.getValue(), System.currentTimeMillis()).sendToTarget();
                        //发送获取流开始打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin.getValue(), System.currentTimeMillis()).sendToTarget();
                        // The MTS request also gets recordName and the time range, along with the
                        // TLS flag, request id and proxy settings.
                        URLData mtsDevRecordData = CustomExecutor.getInstance().sumbit(new GetRecordRestUrlTask(deviceSN, encrypt, recordName, startTime, endTime, encryptMode, isOPT, token, isTls, rquestId, proxySeverParameter)).get(RTSP_TIMEOUT, TimeUnit.SECONDS);
                        if (mtsDevRecordData != null && mtsDevRecordData.getUrl() != null){
                            //发送获取流成功打点
                            handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlOK.getValue(), mtsDevRecordData).sendToTarget();
                        }
                        Logger.d(tag, "LCSDK_PlayWindow rtspUrl" + mtsDevRecordData.getUrl());
                        handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0, index, mtsDevRecordData.getUrl()).sendToTarget();
                    }


                } catch (Exception e1) {
                    //发送获取流失败打点
                    handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getValue(), e1.toString()).sendToTarget();
                    handler.obtainMessage(isOPT == 1 ? PROTOCOL_DHHTTP : PROTOCOL_RTSP, 0, index, null).sendToTarget();
                    e1.printStackTrace();
                }
            }
        };
        new Thread(playTask).start();
    }
	/*
	 * 获取RTPlay url
	 */
    /**
     * @param isSharedLink 是否使用业务devR下发的分享码流
     * @param skipAuth 加密权限校验
     * @param streamAssist 是否下载辅码流
     */
    public static void getRTUrl(final String deviceSN, final int encrypt, final int streamMode, final int encryptMode, final int index, final boolean forceMTSMode, final boolean isUseRep, final int isOPT, final long token, final Handler handler, final boolean isSharedLink, final String skipAuth, final boolean isTls, final String rquestId, final ProxySeverParameter proxySeverParameter, final int streamAssist, final int definition){
        // Live-view variant: the requested streamMode drives the P2P gate, the P2P task and the
        // URL builders. Its result codes are TYPE_PLAY_DHHTTP (5) or TYPE_PLAY_RT (0), not the
        // PROTOCOL_ values used by the record methods.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Future pRTP2PFuture = null;
                //强制走MTS时，不走p2p取流
                if(!forceMTSMode){
                    //发送获取p2p码流
                    if(isUseRep){
                        //检查业务层是否调用该接口
                        if(0 == Login.getInstance().getStreamMode(deviceSN, encrypt, streamMode)){
                            // Unlike the record methods, getStreamMode is checked with the
                            // caller's streamMode, so the gate can differ by stream.
                            pRTP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, streamMode, token));
                        }
                    }else{
                        pRTP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, streamMode, token));
                    }
                }

                //发送获取p2p码流开始打点
                handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortBegin.getValue(), System.currentTimeMillis()).sendToTarget();

                int pP2PresultUD = 0;
                //若接收P2P码流rsp超时，接收MTS码流rsp
                try {
                    boolean isUseRelay = LCSDK_Login.getInstance().isRelay();
                    if(pRTP2PFuture != null){
                        if(isUseRelay)
                            pP2PresultUD = (Integer) pRTP2PFuture.get(P2P_WITHRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                        else
                            pP2PresultUD = (Integer) pRTP2PFuture.get(P2P_WITHOUTRELAY_TIMEOUT, TimeUnit.MILLISECONDS);
                    }

                } catch (Exception e) {
                    // The exception is only logged; pP2PresultUD is reset to 0 so the MTS fallback
                    // below always runs.
                    Logger.d(tag, e.toString());
                    pP2PresultUD = 0;
                }

                try {
                    Logger.d(tag, " p2pPort  : " + pP2PresultUD);
                    if(pP2PresultUD>0){
                        //发送取p2p码流成功打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortOK.getValue(), System.currentTimeMillis()).sendToTarget();

                        String playUrl;
                        if(isOPT == 1){
                            // The DH HTTP URL also carries isSharedLink and definition, while the
                            // plain P2P URL only uses streamAssist beyond the common fields.
                            playUrl = Utils.buildDHHTTPP2pUrl(pP2PresultUD, encrypt, streamMode, encryptMode, isSharedLink, streamAssist, definition);
                        }
                        else{
                            playUrl = Utils.buildP2pUrl(pP2PresultUD, encrypt, streamMode, encryptMode, streamAssist);
                        }
                        Logger.d(tag, "LCSDK_PlayWindow p2pUrl  " + playUrl);
                        // Example: isOPT 1 with a P2P port gives what = 5, arg1 = 1; isOPT 0 gives
                        // what = 0, arg1 = 1.
                        handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 1, index, playUrl).sendToTarget();
                    }else{
                        if (isObtainMessageByP2PAuthFail(deviceSN, index, handler)) return;
                        //发送取p2p码流失败打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getP2PPortFail.getValue(), System.currentTimeMillis()).sendToTarget();
                        //发送获取流开始打点
                        handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin.getValue(), System.currentTimeMillis()).sendToTarget();
                        // The REST task receives every live-view option (sharing, skipAuth, TLS,
                        // proxy, assist stream, definition) and is given 10 seconds.
                        URLData mtsRTMTSData = CustomExecutor.getInstance().sumbit(new GetRTRestUrlTask(deviceSN, encrypt, streamMode, encryptMode, isOPT, token, isSharedLink, skipAuth, isTls, rquestId, proxySeverParameter, streamAssist, definition)).get(RTSP_TIMEOUT, TimeUnit.SECONDS);

                        // The MTS-ok event is skipped when the data or its URL is missing; the
                        // result message below is still sent.
                        if(mtsRTMTSData != null && mtsRTMTSData.getUrl() != null){
                            //发送获取流成功打点
                            handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlOK.getValue(), mtsRTMTSData).sendToTarget();
                        }

                        Logger.d(tag, "LCSDK_PlayWindow rtspUrl  " + mtsRTMTSData.getUrl());
                        handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 0, index, mtsRTMTSData.getUrl()).sendToTarget();
                    }


                } catch (Exception e1) {
                    //发送获取流失败打点
                    Logger.d(tag, "receive an exception" + e1);
                    handler.obtainMessage(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getValue(), e1.toString()).sendToTarget();
                    handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 0, index, null).sendToTarget();
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    //仅通过MTS同步获取实时码流url，不与P2P取流并发
    public static String getRTUrlByMTS(final String deviceSN, final int encrypt, final int streamMode, final int encryptMode, final int index, final int isOPT, final long token, final boolean isSharedLink, final String skipAuth, String rquestId, int isAssistFrame, int definition){
        // Synchronous MTS-only lookup that blocks the calling thread for up to 10 seconds. On
        // timeout or failure it returns this empty string, never null from this line; index,
        // isSharedLink and isAssistFrame are not used.
        String result = "";
        //发送获取MTS RT码流
        Future pMtsRTFuture = CustomExecutor.getInstance().sumbit(new GetRTRestUrlByMTSTask(deviceSN, encrypt, streamMode, encryptMode, isOPT, token, skipAuth, rquestId, definition));

        try {
            // The future's value is cast to String, so GetRTRestUrlByMTSTask is expected to yield
            // the URL text directly.
            result = (String) pMtsRTFuture.get(RTSP_TIMEOUT, TimeUnit.SECONDS);

            Logger.d(tag, "LCSDK_PlayWindow rtspUrl" + result);


        } catch (Exception e1) {
            Logger.d(tag, "receive an exception" + e1);
            e1.printStackTrace();
        }

        return result;
    }
    /*
 * 获取RTPlay url
 */
    public static void getRTUrlByMTS(final String deviceSN, final int encrypt, final int streamMode, final int encryptMode, final int index, final boolean forceMTSMode, final int isOPT, final long token, final Handler handler, final boolean isSharedLink, final String skipAuth, final String rquestId, final int isAssistFrame){
        // Unlike getRTUrl, this overload starts the P2P and MTS lookups together, so the MTS reply
        // may already be ready when P2P fails. It sends no log-event messages, and isUseRep is not
        // consulted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Future pMtsRTFuture = null;
                Future pRTP2PFuture = null;
                //强制走MTS时，不走p2p取流
                if(!forceMTSMode){
                    //发送获取p2p码流
                    pRTP2PFuture = CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(deviceSN, encrypt, streamMode, token));

                }

                //同时发送获取MTS RT码流
                pMtsRTFuture = CustomExecutor.getInstance().sumbit(new GetRTRestUrlByMTSTask(deviceSN, encrypt, streamMode, encryptMode, isOPT, token, skipAuth, rquestId, -1));

                // pMtsRTFuture is always submitted, even when P2P later succeeds; its result is
                // then simply ignored.
                int pP2PresultUD = 0;
                //若接收P2P码流rsp超时，接收MTS码流rsp
                try {
                    if(pRTP2PFuture != null){
                        // A fixed 5-second wait, independent of the relay setting.
                        pP2PresultUD = (Integer) pRTP2PFuture.get(5, TimeUnit.SECONDS);
                    }

                } catch (Exception e) {
                    // 超时或失败时走MTS取流
                }

                try {
                    if(pP2PresultUD>0){
                        String playUrl;
                        if(isOPT == 1){
                            // definition is passed as -1 here, matching the -1 given to the MTS
                            // task above.
                            playUrl = Utils.buildDHHTTPP2pUrl(pP2PresultUD, encrypt, streamMode, encryptMode, isSharedLink, isAssistFrame, -1);
                        }
                        else{
                            playUrl = Utils.buildP2pUrl(pP2PresultUD, encrypt, streamMode, encryptMode, isAssistFrame);
                        }
                        Logger.d(tag, "LCSDK_PlayWindow p2pUrl" + playUrl);
                        handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 1, index, playUrl).sendToTarget();
                    }else{
                        if (isObtainMessageByP2PAuthFail(deviceSN, index, handler)) return;

                        // The MTS request has been running since before the P2P wait; this get
                        // waits up to another 10 seconds.
                        String rtUrl = (String) pMtsRTFuture.get(RTSP_TIMEOUT, TimeUnit.SECONDS);

                        Logger.d(tag, "LCSDK_PlayWindow rtspUrl" + rtUrl);
                        handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 0, index, rtUrl).sendToTarget();
                    }


                } catch (Exception e1) {
                    Logger.d(tag, "receive an exception" + e1);

                    // Failure results in a null URL with arg1 = 0 and the same what code as
                    // success.
                    handler.obtainMessage(isOPT == 1 ? TYPE_PLAY_DHHTTP : TYPE_PLAY_RT, 0, index, null).sendToTarget();
                    e1.printStackTrace();
                }
            }
        }).start();
    }
	/*
	 * 获取设备对应的NetSdkHandler
	 */
    public static void getDHHandle(final String deviceSN, final String uuid, final String loginName, final String loginPsw, final int index, final long token, final Handler handler){
        // Fetches a NetSDK login handle on a new thread, waiting up to GETNETSDKHANDLE_TIMEOUT
        // inside Login. The boxed Long, whatever Login returns, is then posted with what =
        // PROTOCOL_NETSDK.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long netSdkHandler = Login.getInstance().getNetSDKHandler(deviceSN, uuid, loginName, loginPsw, GETNETSDKHANDLE_TIMEOUT, token);
                Logger.d(tag, "netSdkHandler is" + netSdkHandler);
                // arg1 is always 0 here; the receiver must judge success from the handle object
                // itself.
                handler.obtainMessage(PROTOCOL_NETSDK, 0, index, netSdkHandler).sendToTarget();
            }
        }).start();
    }

    /**
     * Called by the P2P-failure branches before the MTS fallback. It returns true, after posting
     * TYPE_PLAY_P2P with arg1 = 1 and obj null, only when the last error code for deviceSN is 101.
     * The caller then returns and skips MTS.
     */
    public static boolean isObtainMessageByP2PAuthFail(String deviceSN, int index, Handler handler) {
        // The per-device error number is read from LCSDK_Login; any code other than 101 lets the
        // MTS fallback proceed.
        int errorCode = LCSDK_Login.getInstance().getErrNo(deviceSN);
        // 101: 设备密码错误
        if (101 == errorCode) {
            Logger.d(tag, "receive p2p failed, device password error!" + deviceSN);
            handler.obtainMessage(TYPE_PLAY_P2P, 1, index, null).sendToTarget();
            return true;
        }
        else {
            return false;
        }
    }
}

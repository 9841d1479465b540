/*
 * Finds a talk URL for a device channel on a new thread and reports progress and the result to an
 * Android Handler. Unless forceMts is set, each async method asks for a local P2P port and waits
 * 5000 ms in relay mode or 50 ms otherwise. A positive port is turned into a loopback URL by the
 * matching static builder and posted with what=TYPE_P2P. Otherwise the URL is fetched by a REST
 * task with a 10 s limit and posted with what=TYPE_MTS. LogEventStatus messages come before and
 * after each stage, and a failed fetch posts a TYPE_MTS message whose obj is null.
 */
package com.lorreno.lcsdk.utils;

import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_StatusCode.LogEventStatus;
import com.lorreno.lcsdk.rest.CustomExecutor;
import com.lorreno.lcsdk.rest.GetTalkDHHttpUrlTask;
import com.lorreno.lcsdk.rest.GetTalkP2PUrlTask;
import com.lorreno.lcsdk.rest.GetTalkRestUrlTask;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TalkUtils {

    private static final String tag = "LCSDK";

    public static final int PROTOCOL_RTSP = 0x1;  // RTSP
    public static final int PROTOCOL_HLS = 0x2; // HLS
    public static final int PROTOCOL_NETSDK = 0x3; // NETSDK
    public static final int PROTOCOL_LOCAL = 0x4; // LOCAL
    public static final int PROTOCOL_P2P = 0x5; // P2P
    public static final int PROTOCOL_DHHTTP = 0x6; // DHHTTP

    /**
     * These serve as Message.what of result messages: TYPE_P2P when the URL points at a local P2P
     * port, TYPE_MTS when it came from the REST fallback or is null after a failure.
     */
    public static final int TYPE_MTS = 0x0; // MTS
    public static final int TYPE_P2P = 0x1;  // P2P

    /**
     * The ordinal of a constant is sent as arg1 and arg2 of result messages, so reordering
     * constants changes what receivers see; getRequest gives the string the constant was built
     * with.
     */
    public enum TalkProType {
        RTSP("RTSP"),DHHTTP("RTSV1");

        public String getRequest() {
            return request;
        }

        private String request;

        TalkProType(String type) {
            this.request = type;
        }
    }

    public static final int USE_SIGNAL_LINK = 0;         //使用信令连接
    public static final int USE_SHARE_MAIN_LINK = 1;    //使用分享主码流连接
    public static final int USE_SHARE_SUB_LINK = 2;    //使用分享子码流连接


    /**
     * Returns at once; all work and every handler message happen on the started thread, in the
     * order the run method sends them.
     */
    public static void getDHHTTPTalkUrl(final String deviceSn, final int channelId, final int subType , final int encryptMode ,final boolean forceMts  , final String deviceType, final String talkType,
            final long context, final Handler handler , final TalkProType talkProType , final boolean isSharedLink, final boolean isAudioEncode, final boolean isTls, final String requestId, final ProxySeverParameter severParameter) {
        Runnable runnable = new Runnable() {
            public void run() {
                Future dhHttpP2pInfo = null;
                // With forceMts the future stays null, so the port stays 0 and control goes
                // straight to the REST fallback.
                if (!forceMts) {
                    dhHttpP2pInfo = CustomExecutor.getInstance().sumbit(new GetTalkP2PUrlTask(deviceSn, channelId, context));
                }
                handler.obtainMessage(LogEventStatus.getP2PPortBegin.getValue()).sendToTarget();
                int p2pPort = 0;
                // Any failure here (timeout, interruption, or a null result failing to unbox) is
                // swallowed and leaves p2pPort at 0, which selects the fallback.
                try {
                    LCSDK_Login mLogin = LCSDK_Login.getInstance();
                    boolean relayMode = mLogin.isRelay();
                    if (dhHttpP2pInfo != null) {
                        // relay mode waits longer for the P2P port
                        if (relayMode)
                        {
                            p2pPort = (Integer) (dhHttpP2pInfo.get(5000, TimeUnit.MILLISECONDS));
                        }
                        else
                        {
                            p2pPort = (Integer) (dhHttpP2pInfo.get(50, TimeUnit.MILLISECONDS));
                        }
                    }
                } catch (Exception e1) {
                }
                try {
                    Logger.d(tag, "LCSDK_Talk p2pPort  : " + p2pPort);
                    if (p2pPort > 0) {
                        handler.obtainMessage(LogEventStatus.getP2PPortOK.getValue()).sendToTarget();
                        String dhhttpUrl = "";
                        // For any type other than DHHTTP, only getP2PPortOK is posted on this path
                        // and no result message follows.
                        if (talkProType == TalkProType.DHHTTP ) {
                            // deviceType is passed as the level argument, so "&level=2" is added
                            // only when deviceType equals "channel"; isSharedLink selects the
                            // visualtalk path.
                            dhhttpUrl = getDHHTTPTalkUrl(p2pPort, channelId,  subType, encryptMode, deviceType, talkType, isSharedLink);
                            Logger.d(tag, "LCSDK_Talk dhHttpP2pUrl :" + dhhttpUrl);
                            handler.obtainMessage(TYPE_P2P, TalkProType.DHHTTP.ordinal(), TalkProType.DHHTTP.ordinal(), dhhttpUrl).sendToTarget();
                        }
                        Logger.d(tag, "LCSDK_Talk p2pUrl     :" + dhhttpUrl);
                    } else {
                        handler.obtainMessage(LogEventStatus.getP2PPortFail.getValue()).sendToTarget();
                        handler.obtainMessage(LogEventStatus.getMTSUrlBegin.getValue()).sendToTarget();

                        URLData dhHttpTalkInfo=null;

                        if (talkProType == TalkProType.DHHTTP)
                        {
                            // Blocks this thread for up to 10 s; a timeout or task failure lands
                            // in the catch below.
                            dhHttpTalkInfo = CustomExecutor.getInstance().sumbit(new GetTalkDHHttpUrlTask(deviceSn, channelId,
                                    subType, encryptMode, deviceType, talkType, isSharedLink,  isAudioEncode ,isTls, requestId, severParameter)).get(10, TimeUnit.SECONDS);

                            if (dhHttpTalkInfo != null && dhHttpTalkInfo.getUrl() != null) {
                                handler.obtainMessage(LogEventStatus.getMTSUrlOK.getValue(), dhHttpTalkInfo).sendToTarget();
                            }

                            Logger.d(tag, "LCSDK_Talk dhHttpUrl :" + dhHttpTalkInfo.getUrl());

                            // The result carries what=TYPE_MTS, arg1 and arg2 set to the DHHTTP
                            // ordinal, and the URL string as obj.
                            handler.obtainMessage(TYPE_MTS, TalkProType.DHHTTP.ordinal(), TalkProType.DHHTTP.ordinal(), dhHttpTalkInfo.getUrl()).sendToTarget();
                        }
                    }

                } catch (Exception e) {
                    // The failure status carries the exception text, and the following null-obj
                    // TYPE_MTS message gives the receiver a result it can tell apart from a URL.
                    handler.obtainMessage(LogEventStatus.getMTSUrlFail.getValue(), e.toString()).sendToTarget();
                    Logger.e(tag, "receive an exception" + e.toString());
                    handler.obtainMessage(TYPE_MTS, TalkProType.DHHTTP.ordinal(), TalkProType.DHHTTP.ordinal(), null).sendToTarget();
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    public static String getDHHTTPTalkUrl(int port, int channel, int subtype, int encrypt,   String level , String talkType, boolean forward) {
        StringBuilder url = new StringBuilder();
        url.append("127.0.0.1:");
        url.append(port);
        channel = channel+1;
        if (forward)
        {
            String rtspparams = "/live/visualtalk.xav?channel="+channel + "&subtype=" + subtype;
            url.append(rtspparams);
        }
        else
        {
            String rtspparams = "/live/talk.xav?channel="+channel + "&subtype=" + subtype;
            url.append(rtspparams);
        }

        if (encrypt==1)
        {
            url.append("&encrypt=2");
        }
        else if (encrypt==3)
        {
            url.append("&encrypt=3");
        }
        if ("channel".equals(level))
        {
            String levelParams = "&level=2";
            url.append(levelParams );
        }

        String talkTypeParam = "&talktype=" + talkType;
        url.append(talkTypeParam );
        return url.toString();
    }

    /**
     * Same two-stage flow as the DHHTTP variant, but the P2P path always posts a result, and the
     * fallback uses GetTalkRestUrlTask and always tags results with the RTSP ordinal.
     */
    public static void getRTSPTalkUrl(final String deviceSn, final int channelId, final int subType, final int encryptMode, final boolean forceMts, final String deviceType, final String talkType,
            final long context, final Handler handler, final boolean isAudioEncode, final boolean isTls, final String requestId, final ProxySeverParameter severParameter) {
        Runnable runnable = new Runnable() {
            public void run() {
                Future p2pPort = null;
                if (!forceMts) {
                    p2pPort = CustomExecutor.getInstance().sumbit(new GetTalkP2PUrlTask(deviceSn, channelId, context));
                }
                handler.obtainMessage(LogEventStatus.getP2PPortBegin.getValue()).sendToTarget();
                int port = 0;
                try {
                    LCSDK_Login mLogin = LCSDK_Login.getInstance();
                    boolean relayMode = mLogin.isRelay();
                    if (p2pPort != null) {
                        // relay mode waits longer for the P2P port
                        if (relayMode)
                        {
                            port = (Integer) (p2pPort.get(5000, TimeUnit.MILLISECONDS));
                        }
                        else
                        {
                            port = (Integer) (p2pPort.get(50, TimeUnit.MILLISECONDS));
                        }
                    }
                } catch (Exception e1) {
                }
                try {
                    Logger.d(tag, "LCSDK_Talk p2pPort  : " + port);
                    // A port of 0 means the lookup was skipped, timed out or failed; only a
                    // positive port takes the P2P path.
                    if (port > 0) {
                        handler.obtainMessage(LogEventStatus.getP2PPortOK.getValue()).sendToTarget();
                        String rtspUrl = getRtspTalkUrl(port, channelId, subType, encryptMode, deviceType, talkType);
                        handler.obtainMessage(TYPE_P2P, TalkProType.RTSP.ordinal(), TalkProType.RTSP.ordinal(), rtspUrl).sendToTarget();
                        Logger.d(tag, "LCSDK_Talk p2pUrl     :" + rtspUrl);
                    } else {
                        handler.obtainMessage(LogEventStatus.getP2PPortFail.getValue()).sendToTarget();
                        handler.obtainMessage(LogEventStatus.getMTSUrlBegin.getValue()).sendToTarget();

                        // Waits up to 10 s for the REST task; a timeout goes to the catch, which
                        // posts getMTSUrlFail and a null TYPE_MTS result.
                        URLData rstpInfo = CustomExecutor.getInstance().sumbit(new GetTalkRestUrlTask(deviceSn, channelId, subType, encryptMode
                                , deviceType, talkType, isAudioEncode, isTls, requestId, severParameter)).get(10, TimeUnit.SECONDS);

                        if (rstpInfo != null && rstpInfo.getUrl() != null) {
                            handler.obtainMessage(LogEventStatus.getMTSUrlOK.getValue(), rstpInfo).sendToTarget();
                        }

                        Logger.d(tag, "LCSDK_Talk rtspUrl  :" + rstpInfo.getUrl());
                        handler.obtainMessage(TYPE_MTS, TalkProType.RTSP.ordinal(), TalkProType.RTSP.ordinal(), rstpInfo.getUrl()).sendToTarget();
                    }

                } catch (Exception e) {
                    handler.obtainMessage(LogEventStatus.getMTSUrlFail.getValue(), e.toString()).sendToTarget();
                    Logger.d(tag, "receive an exception" + e.toString());
                    handler.obtainMessage(TYPE_MTS, TalkProType.RTSP.ordinal(), TalkProType.RTSP.ordinal(), null).sendToTarget();
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    public static String getRtspTalkUrl(int port, int channel, int subtype, int encrypt, String level ,String talkType) {
        StringBuilder url = new StringBuilder();
        url.append("rtsp://127.0.0.1:");
        url.append(port);
        String rtspparams = "/cam/realmonitor?channel="+(channel+1) + "&subtype=" + subtype ;

        url.append(rtspparams );
        if (encrypt==1 || encrypt==3)
        {
            String encryptParams = "&encrypt=" + encrypt;
            url.append(encryptParams);
        }
        if ("channel".equals(level))
        {
            String levelParams = "&level=2";
            url.append(levelParams );
        }
        // A null talkType is concatenated as the text "null".
        String talkTypeParam = "&talktype=" + talkType;
        url.append(talkTypeParam );
        return url.toString();
    }
}

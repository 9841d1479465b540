/*
 * Adapts the common player callbacks, which name a player by a string context, to
 * LCSDK_PlayListener calls that name it by an integer window index. Each forwarding callback
 * parses the context as a long and checks that the weakly held LCSDK_PlayWindow is still reachable
 * and that its mUUID equals that number. Only then does it call the listener with mIndex. Call
 * setIndex before playback; until then the index is 0.
 */
package com.lorreno.lcsdk.listener;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;

import java.lang.ref.WeakReference;

/**
 * LCSDK_PlayListener适配器
 */
public class PlayAdaptListener extends IPlayListener {

    private final static String tag = "LCSDK";

    /**
     * Held weakly so this adapter does not keep the window alive; once the window is collected,
     * get() returns null and every window-gated callback drops its event.
     */
    private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;
    private LCSDK_PlayListener mListener;
    /**
     * Reported to the listener in place of the context; stays 0 until setIndex is called.
     */
    private int mIndex;

    /**
     * 播放状态接口
     * 
     */
    public interface PlayStatus {

        /**
         * 是否拦截错误回调
         * 
         * @param context
         * @param resultCode
         * @return
         */
        boolean isInterceptOnPlayerResult(String context, int resultCode);

        /**
         * 播放开始
         */
        void onPlayBegan();
    }

    /**
     * Neither argument is checked: a null window makes every gated callback drop its event, while
     * a null listener throws only when a matching event arrives.
     */
    public PlayAdaptListener(LCSDK_PlayListener listener, LCSDK_PlayWindow playWindow) {
        super();
        mListener = listener;
        mWeakPlayWindow = new WeakReference<LCSDK_PlayWindow>(playWindow);
    }

    /**
     * 获取播放index
     * 
     * @return index
     */
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void onBadFile(String context) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        // Long.parseLong throws NumberFormatException for a null or non-numeric context, so a
        // malformed context fails the callback rather than being skipped; the same parse-and-match
        // step repeats in each forwarding callback below.
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onBadFile(mIndex);
        }
    }

    @Override
    public void onConnectInfoConfig(String context, String sessionID,
            String tcpServerIp, int tcpServerPort, int p2pType) {
        // The base handler runs first, whether or not the context matches this window.
        super.onConnectInfoConfig(context, sessionID, tcpServerIp, tcpServerPort, p2pType);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            // The narrowing casts keep only the low 16 bits, so a port of 40000 becomes -25536;
            // p2pType wraps the same way. The session is stored under the window's device Sn.
            LCSDK_Login.getInstance().setSessionInfo((short) p2pType, tcpServerIp,
                    (short) tcpServerPort, sessionID, playWindow.mDeviceSn);
        }
    }

    @Override
    public void onFileTime(String context, long currTime, long totalTime) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onFileTime(mIndex, currTime, totalTime);
        }
    }

    @Override
    public void onFrameLost(String context) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onFrameLost(mIndex);
        }
    }

    @Override
    public void onIVSInfo(String context, String sourePicData, long dataSize, long size, long extra) {
        super.onIVSInfo(context, sourePicData, dataSize, size, extra);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            // A dataSize of 0x07 is routed to onIVSRawInfo instead of onIVSInfo, with the same
            // arguments.
            if (dataSize == 0x07) {
                mListener.onIVSRawInfo(mIndex, sourePicData, dataSize, size, extra);
            } else {
                mListener.onIVSInfo(mIndex, sourePicData, dataSize, size, extra);
            }
        }
    }

    @Override
    public void onIVSRawInfo(String context, String sourePicData, long dataSize, long size, long extra) {
        super.onIVSRawInfo(context, sourePicData, dataSize, size, extra);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onIVSRawInfo(mIndex, sourePicData, dataSize, size, extra);
        }
    }

    @Override
    public void onNetworkDisconnected(String context) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onNetworkDisconnected(mIndex);
        }
    }

    @Override
    public void onPlayBegan(String context) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            // The window's own onPlayBegan runs before the listener is told.
            playWindow.onPlayBegan();
            mListener.onPlayBegan(mIndex);
        }
    }

    @Override
    public void onPlayFinished(String context) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onPlayFinished(mIndex);
        }
    }

    @Override
    public void onPlayerResult(String context, String phase, int errCode) {
        super.onPlayerResult(context, phase, errCode);
        Logger.d(tag, "onPlayerResult context " + context + " index " + mIndex + " code " + phase + " resultSource " + errCode);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        // The result reaches the listener only when the window's isInterceptOnPlayerResult returns
        // false for this phase and code; when it returns true, only the base handler and the log
        // line above have seen the event.
        if (playWindow != null && playWindow.mUUID == uuid
                && !playWindow.isInterceptOnPlayerResult(phase, errCode)) {
            mListener.onPlayerResult(mIndex, phase, errCode);
        }
    }

    @Override
    public void onPlayerTime(String context, long currTime) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onPlayerTime(mIndex, currTime);
        }
    }

    @Override
    public void onProgressStatus(String context, String loadRate) {
        super.onProgressStatus(context, loadRate);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onProgressStatus(mIndex, loadRate);
        }
    }

    @Override
    public void onReceiveData(String context, int realLength) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onReceiveData(mIndex, realLength);
        }
    }

    @Override
    public void onRecordInfo(String context, int recordType, String fileName) {
        super.onRecordInfo(context, recordType, fileName);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onRecordInfo(mIndex, recordType, fileName);
        }
    }

    @Override
    public void onRecordStop(String context, int recordType) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onRecordStop(mIndex, recordType);
        }
    }

    @Override
    public void onResolutionChanged(String context, int width, int height) {
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onResolutionChanged(mIndex, width, height);
        }
    }

    @Override
    public void onStreamCallback(String context, byte[] buf, int length) {
        // Raw stream bytes go only to the base handler and never reach LCSDK_PlayListener.
        super.onStreamCallback(context, buf, length);
    }

    @Override
    public void onStreamLogInfo(String context, String info) {
        super.onStreamLogInfo(context, info);
        LCSDK_PlayWindow playWindow = mWeakPlayWindow.get();
        long uuid = Long.parseLong(context);
        if (playWindow != null && playWindow.mUUID == uuid) {
            mListener.onStreamLogInfo(mIndex, info);
        }
    }

    /**
     * Changes the index reported by every later forwarded callback.
     */
    public void setIndex(int index) {
        mIndex = index;
    }
}

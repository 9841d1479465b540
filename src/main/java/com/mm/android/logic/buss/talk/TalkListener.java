/*
 * Receives talk-session callbacks from the LCSDK talker and turns each session result into a state
 * on a shared TalkOutParam and one call to the TalkManager callback. Only onTalkResult and
 * onTalkLogMessage do work; the audio, data-length, IVS, ready and stream-log callbacks are empty.
 * onTalkResult decides from the status and message whether the talk succeeded. It then starts or
 * stops audio sampling through LCSDK_Talk and may start playback on the AudioTalker.
 */
package com.mm.android.logic.buss.talk;

import android.text.TextUtils;
import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbera.dhcommonlib.audio.AudioTalker;

public class TalkListener implements LCSDK_TalkerListener {
    AudioTalker mAudioTalker;
    TalkManager.TalkCallback mCallback;
    TalkOutParam mTalkOutParam;
    int mDeviceType;

    /**
     * The TalkOutParam passed here is changed on every result and handed back to the callback, so
     * its holder sees the latest state.
     */
    TalkListener(AudioTalker talker, TalkOutParam param, TalkManager.TalkCallback callback, int deviceType) {
        mAudioTalker = talker;
        mCallback = callback;
        mTalkOutParam = param;
        mDeviceType = deviceType;
    }

    @Override
    public void onAudioReceive(byte[] buffer, int bufferLength, int audioType, int audioSampleRate, int audioCodecId) {
    }

    @Override
    public void onAudioRecord(byte[] buffer, int bufferLength, int reserved, int audioSampleRate, int audioCodecId) {
    }

    // 更新音频码率
    @Override
    public void onDataLength(int dataLength) {
    }

    @Override
    public void onIVSInfo(String s, long first, long second, long third) {
        
    }

    @Override
    public void onTalkLogMessage(String log) {
        LogUtils.logWithThread("cacheLog", "_", TalkListener.class.getSimpleName(), Thread.currentThread().getId(),
                "onTalkLogMessage ", log);
    }

    @Override
    public void onTalkPlayReady() {
    }

    @Override
    public void onTalkResult(String msg, int status) {
        Log.i("tester", msg + " " + status);
        // Status 5 with message "4000" is dropped early: no state change, no fields written and no
        // callback.
        if ((status == 5) && (TextUtils.equals(msg, "4000"))) {
            return;
        }

        // Stays -1 on every failure branch and for any status other than 0, 3 and 5. For those
        // other statuses the state is left as it was, but code, type and the callback still run.
        int retCode = -1;
        switch (status) {
            case 0:
                if (msg.equals("4")) {
                    retCode = 0;
                    LCSDK_Talk.startSampleAudio();
                    // Device types 5 and 1 start sampling but skip playback on the AudioTalker.
                    if ((mDeviceType != 5) && (mDeviceType != 1)) {
                        mAudioTalker.startPlayback();
                    }
                    mTalkOutParam.state = 0;
                } else {
                    LCSDK_Talk.stopSampleAudio();
                    mTalkOutParam.state = 5;
                }
                break;
            // Unlike statuses 0 and 5, success here starts playback for every device type, and
            // failure does not stop sampling.
            case 3:
                if (msg.equals("0")) {
                    retCode = 0;
                    LCSDK_Talk.startSampleAudio();
                    mAudioTalker.startPlayback();
                    mTalkOutParam.state = 0;
                } else {
                    mTalkOutParam.state = 5;
                }
                break;
            case 5:
                if (!TextUtils.equals(msg, "1000")) {
                    LCSDK_Talk.stopSampleAudio();
                    mTalkOutParam.state = 5;
                } else {
                    retCode = 0;
                    LCSDK_Talk.startSampleAudio();
                    if ((mDeviceType != 5) && (mDeviceType != 1)) {
                        mAudioTalker.startPlayback();
                    }
                    mTalkOutParam.state = 0;
                }
                break;
        }

        // Written for every handled result. For example, status 0 with msg "4" reaches the
        // callback with retCode 0, state 0, code "4" and type 0.
        mTalkOutParam.code = msg;
        mTalkOutParam.type = status;
        if (mCallback != null) {
            mCallback.onResult(retCode, mTalkOutParam);
        }
    }

    @Override
    public void onTalkStreamLogInfo(String info) {
    }

}

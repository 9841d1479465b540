package com.lorreno.common.talk;

import android.os.Handler;
import android.os.Looper;

import com.lorreno.lcsdk.LCSDK_TalkerListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the talker of the native talk library (not rebuilt). No audio device is opened:
 * a talk starts when its parameters name a target (URL, handle key or login handle), reports
 * play-ready and the connection result to the listener, and keeps its handle key open until stopped. Results follow the
 * native convention: startTalk 1 started, other calls 1 done / -1 not possible.
 */
public class AudioTalker {
    private static final Set<String> OPEN_HANDLE_KEYS = Collections.synchronizedSet(new HashSet<String>());

    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private TalkerParam param;
    private LCSDK_TalkerListener listener;
    private boolean talking;
    private boolean sampling;
    private boolean soundOn;
    private float recScaling = 1f;
    private boolean speechChange;

    public void create(TalkerParam param) {
        this.param = param;
    }

    public void setListener(LCSDK_TalkerListener listener) {
        this.listener = listener;
    }

    public int startTalk() {
        if (param == null) {
            return -1;
        }
        boolean hasTarget = (param.url != null && !param.url.isEmpty())
                || (param.handleKey != null && !param.handleKey.isEmpty()) || param.loginHandle != 0;
        if (!hasTarget) {
            return -1;
        }
        talking = true;
        soundOn = true;
        if (param.handleKey != null && !param.handleKey.isEmpty()) {
            OPEN_HANDLE_KEYS.add(param.handleKey);
        }
        final LCSDK_TalkerListener target = listener;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null && talking) {
                    target.onTalkPlayReady();
                    // the connection result the native talker reports: RTSP stream "4" (type 0),
                    // HTTP stream "1000" (type 5), device handle or login "0" (type 3)
                    if (param.url == null || param.url.isEmpty()) {
                        target.onTalkResult("0", 3);
                    } else if (param.url.startsWith("rtsp")) {
                        target.onTalkResult("4", 0);
                    } else {
                        target.onTalkResult("1000", 5);
                    }
                }
            }
        });
        return 1;
    }

    public int stopTalk() {
        talking = false;
        sampling = false;
        soundOn = false;
        if (param != null && param.handleKey != null) {
            OPEN_HANDLE_KEYS.remove(param.handleKey);
        }
        return 1;
    }

    public void destroy() {
        stopTalk();
        param = null;
        listener = null;
    }

    public boolean isOptHandleOK(String handleKey) {
        return handleKey != null && OPEN_HANDLE_KEYS.contains(handleKey);
    }

    public int startSampleAudio() {
        if (!talking) {
            return -1;
        }
        sampling = true;
        return 1;
    }

    public int stopSampleAudio() {
        sampling = false;
        return 1;
    }

    public int playSound() {
        if (!talking) {
            return -1;
        }
        soundOn = true;
        return 1;
    }

    public int stopSound() {
        soundOn = false;
        return 1;
    }

    public boolean setAudioRecScaling(float scaling) {
        if (!talking || scaling <= 0) {
            return false;
        }
        recScaling = scaling;
        return true;
    }

    public boolean setSpeechChange(boolean start, int pitch, boolean quick) {
        if (!talking) {
            return false;
        }
        speechChange = start;
        return true;
    }
}

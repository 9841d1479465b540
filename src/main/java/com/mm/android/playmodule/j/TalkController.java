/*
 * Forwards talk events from the LCSDK_Talk SDK to a single TalkCallback on the UI thread of a
 * bound activity. One process-wide instance registers itself as the SDK's static listener in bind,
 * which also stores the activity weakly, the callback and the channel number. unbind clears the
 * SDK listener and the callback. Volume and result events are posted through runOnUiThread and
 * tagged with the channel from the latest bind. If no activity is bound, or it has been collected,
 * they are dropped. Audio, IVS, play-ready and stream-log events are ignored, and talk log
 * messages are only written to the log.
 */
package com.mm.android.playmodule.j;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TalkController implements LCSDK_TalkerListener {


    public interface TalkCallback {
        void onTalkVolume(int channel, final int vol);

        void onTalkResultReceived(int channel, String code, int type);

        void onTalkStateChanged(int channel);
    }

    private TalkCallback callback;
    private Reference<FragmentActivity> activityRef;

    private int channelIndex;

    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static TalkController instance = null;

    private TalkController() {
    }

    public static TalkController getInstance() {
        if (instance == null) {
            synchronized (TalkController.class) {
                if (instance == null) {
                    instance = new TalkController();
                }
            }
        }
        return instance;
    }

    public boolean isBoundTo(FragmentActivity activity) {
        return activityRef != null && activityRef.get() != null && activityRef.get().equals(activity);
    }

    /**
     * Bind the active host activity and record the target channel.
     */
    public void bind(FragmentActivity activity, TalkCallback talkCallback, int channel) {
        // The weak reference is replaced only when the activity differs, so binding the same
        // activity again keeps the existing reference.
        if (activityRef == null || activityRef.get() == null || !activityRef.get().equals(activity)) {
            activityRef = null;
            activityRef = new WeakReference<>(activity);
        }
        if (callback == null || !callback.equals(talkCallback)) {
            callback = talkCallback;
        }
        // Locks on the class, so the check of the current SDK listener and its replacement form
        // one step with respect to other binds.
        synchronized (TalkController.class) {
            LCSDK_TalkerListener listener = LCSDK_Talk.getListener();
            if (listener == null || !listener.equals(this)) {
                LCSDK_Talk.setListener(this);
            }
        }
        // This is set on every call, even when the activity and callback are unchanged. Posted
        // events read it when they run, so an event queued earlier can report a newer channel.
        channelIndex = channel;
    }

    public void unbind() {
        // activityRef is kept, so isBoundTo can still return true after unbind.
        LCSDK_Talk.setListener(null);
        callback = null;
    }


    @Override
    public void onAudioReceive(byte[] buffer, int bufferLength, int audioType, int audioSampleRate, int audioCodecId) {

    }

    @Override
    public void onAudioRecord(byte[] buffer, int bufferLength, int reserved, int audioSampleRate, int audioCodecId) {

    }

    @Override
    public void onDataLength(final int volume) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // callback is read when the runnable runs, not when it is posted, so an unbind in
                // between drops the event.
                if (callback != null) {
                    callback.onTalkVolume(channelIndex, volume);
                }
            }
        });
    }

    @Override
    public void onIVSInfo(String info, long frameIndex, long timeStamp, long signa) {

    }

    @Override
    public void onTalkLogMessage(String log) {
        LogUtils.logFormatted("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onTalkLogMessage ", log);
    }

    @Override
    public void onTalkPlayReady() {

    }

    @Override
    public void onTalkResult(final String code, final int type) {
        LogUtils.debug("LCSDK_talkResult", "onTalkResult: code==" + code + " type == " + type);
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTalkResultReceived(channelIndex, code, type);
                }
            }
        });
    }

    @Override
    public void onTalkStreamLogInfo(String info) {

    }
}

package com.lorreno.common;

/**
 * Stand-in for the native audio capture library (not rebuilt). There is no microphone here, so
 * the format given to create has nothing to open; start captures nothing, reports
 * ERROR_NO_MICROPHONE to the listener and returns false; onAudioCapture is never called.
 */
public class AudioCapture {
    private static AudioCaptureListener listener;

    public static void create(int sampleRate, int bitsPerSample, int encodeType) {
    }

    public static synchronized void setListener(AudioCaptureListener listener) {
        AudioCapture.listener = listener;
    }

    public static boolean start() {
        AudioCaptureListener target;
        synchronized (AudioCapture.class) {
            target = listener;
        }
        if (target != null) {
            target.onAudioCaptureError(AudioCaptureListener.ERROR_NO_MICROPHONE);
        }
        return false;
    }

    public static void stop() {
    }
}

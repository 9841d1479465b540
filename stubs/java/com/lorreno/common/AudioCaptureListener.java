package com.lorreno.common;

/**
 * Stand-in for the capture listener of the native audio capture library (not rebuilt). Captured
 * buffers arrive through onAudioCapture; onAudioCaptureError tells that capture could not start
 * (the stand-in has no microphone), and does nothing unless a listener overrides it.
 */
public interface AudioCaptureListener {
    int ERROR_NO_MICROPHONE = -1;

    void onAudioCapture(byte[] data, int length);

    default void onAudioCaptureError(int error) {
    }
}

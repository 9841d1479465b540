package com.lorreno.common;

/**
 * Stand-in for the result callback of the native Wi-Fi check library (not rebuilt). Each
 * measurement reports through one call with only its own slot set: delay (ms), download speed,
 * upload speed; the other two are 0. -1 means the check failed, -2 that the network is down.
 */
public interface ResultCallBack {
    void onResultCallBack(int delay, int downloadSpeed, int uploadSpeed);
}

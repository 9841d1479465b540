package com.lorreno.common.play;

/**
 * Stand-in for the callback base class of the native player library (not rebuilt). The player
 * calls these with the window's context string; each does nothing unless overridden.
 */
public class IPlayListener {
    public void onBadFile(String context) {
    }

    public void onConnectInfoConfig(String context, String sessionID, String tcpServerIp, int tcpServerPort, int p2pType) {
    }

    public void onFileTime(String context, long currTime, long totalTime) {
    }

    public void onFrameLost(String context) {
    }

    public void onIVSInfo(String context, String sourePicData, long dataSize, long size, long extra) {
    }

    public void onIVSRawInfo(String context, String sourePicData, long dataSize, long size, long extra) {
    }

    public void onNetworkDisconnected(String context) {
    }

    public void onPlayBegan(String context) {
    }

    public void onPlayFinished(String context) {
    }

    public void onPlayerResult(String context, String phase, int errCode) {
    }

    public void onPlayerTime(String context, long currTime) {
    }

    public void onProgressStatus(String context, String loadRate) {
    }

    public void onReceiveData(String context, int realLength) {
    }

    public void onRecordInfo(String context, int recordType, String fileName) {
    }

    public void onRecordStop(String context, int recordType) {
    }

    public void onResolutionChanged(String context, int width, int height) {
    }

    public void onStreamCallback(String context, byte[] buf, int length) {
    }

    public void onStreamLogInfo(String context, String info) {
    }
}

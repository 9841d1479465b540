package com.lorreno.common.talk;

/**
 * Stand-in for the talk parameters of the native talk library (not rebuilt): where the talk goes
 * (stream URL, opened device handle key, or NetSDK login handle) and the audio format.
 */
public class TalkerParam {
    final String url;
    final String handleKey;
    final long loginHandle;
    final int encryptMode;
    final String psk;
    int sampleRate;
    int sampleDepth;
    int packType;
    int encodeType;

    public TalkerParam(String url, int encryptMode, String psk) {
        this(url, null, 0, encryptMode, psk);
    }

    public TalkerParam(String url, int encryptMode, String psk, String userName, String psw, boolean isTls,
                       String requestId, String deviceSn) {
        this(url, null, 0, encryptMode, psk);
    }

    public TalkerParam(String url, int encryptMode, String psk, String userName, String psw, int sharedLinkMode,
                       String handleKey, boolean isTls, String requestId, String deviceSn, String wsseKey) {
        this(url, handleKey, 0, encryptMode, psk);
    }

    /** Talk on a device handle already opened under handleKey. */
    public TalkerParam(int type, String handleKey, String talkType) {
        this(null, handleKey, 0, 0, "");
    }

    /** Talk over a NetSDK login handle. */
    public TalkerParam(long loginHandle, boolean isTalkWithChannel, int channel, boolean isAutoDecideParam) {
        this(null, null, loginHandle, 0, "");
    }

    private TalkerParam(String url, String handleKey, long loginHandle, int encryptMode, String psk) {
        this.url = url;
        this.handleKey = handleKey;
        this.loginHandle = loginHandle;
        this.encryptMode = encryptMode;
        this.psk = psk;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }
}

/*
 * Holds the parameters of a talk session so that later code can read them back through the
 * getters. The two save methods fill most fields in one call. saveDHHTTPTalkParameter also sets
 * sharedLinkMode, handleKey and wsseKey, while saveRTSPTalkParameter leaves those three as they
 * were, so a value from an earlier HTTP save stays visible after an RTSP save. The single-field
 * setters change one value without a full save.
 */
package com.lorreno.lcsdk.Data;

/**
* 实时对讲参数获取临时存储类
 */
public class TalkParameter {
    /**
     * Fields are package-private, so classes in the same package can read or write them directly,
     * bypassing the setters and the null handling in saveDHHTTPTalkParameter.
     */
    String mDeviceSn;
    int mChannelId;
    String mUserName;
    String mPsw;
    int mSubType;
    int mEncryptMode;
    String mPSK;
    boolean mForceMts;
    /**
     * Opaque long passed in by the caller and returned unchanged by getContext; nothing in this
     * class interprets it.
     */
    long mContext;
    int sharedLinkMode;
    String handleKey;
    boolean isTls;
    String requestId;
    String wsseKey;


    public int getChannelId() {
        return mChannelId;
    }

    public long getContext() {
        return mContext;
    }

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public int getEncryptMode() {
        return mEncryptMode;
    }

    public boolean getForceMts() {
        return mForceMts;
    }

    public String getHandleKey() {
        return handleKey;
    }

    public String getPSK() {
        return mPSK;
    }

    public String getPsw() {
        return mPsw;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSharedLinkMode() {
        return sharedLinkMode;
    }

    public int getSubType() {
        return mSubType;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getWsseKey() { return wsseKey; }

    public boolean isTls() {
        return isTls;
    }

    /**
     * 保存DH设备HTTP的Talk参数
     * @param deviceSn
     * @param channelId
     * @param username
     * @param password
     * @param subType
     * @param encryptMode
     * @param psk
     * @param forceMts
     * @param context
     * @param sharedLinkMode
     * @param handleKey
     * @param tls
     */
    public void saveDHHTTPTalkParameter(String deviceSn, int channelId, String username, String password, int subType,
                                     int encryptMode, String psk, boolean forceMts, long context, int sharedLinkMode, String handleKey, boolean tls, String requestId,String wsseKey) {
        mDeviceSn = deviceSn;
        mChannelId = channelId;
        mUserName =username;
        mPsw = password;
        mSubType = subType;
        mEncryptMode = encryptMode;
        mPSK = psk;
        mForceMts = forceMts;
        mContext = context;
        this.sharedLinkMode = sharedLinkMode;
        this.handleKey = handleKey;
        isTls = tls;
        this.requestId=requestId;
        // A null wsseKey is stored as an empty string, so getWsseKey returns non-null after this
        // save; setWsseKey has no such handling and can store null.
        if(wsseKey==null){
            this.wsseKey="";
        }else{
            this.wsseKey=wsseKey;
        }

        }

    /**
     * 保存DH设备RTSP的Talk参数
     * @param deviceSn
     * @param channelId
     * @param username
     * @param password
     * @param subType
     * @param encryptMode
     * @param psk
     * @param forceMts
     * @param context
     * @param tls
     */
    public void saveRTSPTalkParameter(String deviceSn, int channelId, String username, String password, int subType,
                                   int encryptMode, String psk, boolean forceMts, long context, boolean tls, String requestId) {
        mDeviceSn = deviceSn;
        mChannelId = channelId;
        mUserName =username;
        mPsw = password;
        mSubType = subType;
        mEncryptMode = encryptMode;
        mPSK = psk;
        mForceMts = forceMts;
        mContext = context;
        // sharedLinkMode, handleKey and wsseKey are not assigned here, so they keep any values set
        // by an earlier HTTP save or by their setters.
        isTls = tls;
        this.requestId=requestId;
    }

    public void setEncryptMode(int encryptMode) {
        mEncryptMode = encryptMode;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public void setTls(boolean tls) {
        isTls = tls;
    }

    public void setWsseKey(String wsseKey) { this.wsseKey = wsseKey; }
}

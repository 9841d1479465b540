/*
 * Collects the parameters of one video play request, live or recorded, so they can be read back
 * later through getters. Each save method fills one group of fields through the setters and leaves
 * every field outside that group untouched, so values from an earlier save or setter call remain
 * when the object is reused. saveDevRecordStreamParam, saveDevRecordStreamParamEx and
 * saveDHDevRecordStreamParam set isPlayBack to true and saveRTStreamParam sets it to false.
 * saveCloudRecordStreamParam and saveDHRTStreamParam leave it as it was. No save method sets
 * mediaOpt or resolutins; only their own setters do.
 */
package com.lorreno.lcsdk.Data;

/**
* 视频播放类的临时存储数据
 */
public class VideoPlayParameter {
    /**
     * Every one of the six save methods writes the serial, so it is the one field always refreshed
     * by a save.
     */
    private String mDeviceSn;

    /**
     * 通道，对于不需要区分通道的，默认给0即可
     */
    private int mChannelId;

    private String mCloudRecordType;
    /**
     * mHlsType>=1时，代表需要先调用startcloud接口，startcloud接口返回live地址，再获取解码的回调
     * 没有请调用startcloudrec接口，startcloudrec接口返回play地址，直接获取解码
     */
    private int mHlsType;

    /**
     * 起始时间
     */
    private long mStartTime;

    /**
     * 终止时间
     */
    private long mEndTime;
    /**
     * 若传入event则起始和终止时间无效
     */
    private String mExtraInfo;


    /**
     * 通知云厂商返回live/play地址的位置，默认0，为从头看，0-Integer.MaxValue
     */
    private int mOffsetTime;

    /**
     * 此处用作播放速度大—1 小（0,1)
     */
    private int speed = 1;

    /**
     * 停止播放时参数mRecordId,用于 远程回放停止传入
     */
    private long mRecordId;


    /**
     * 远程回放参数，设备录像
     */
    private String mSubType;
    private String mUserName;
    private String mPsw;
    /**
     * Among the save methods only saveDHDevRecordStreamParam writes this; the other record saves
     * leave the earlier value.
     */
    private int mRecordType;
    private boolean isPlayBack;
    /**
     * Written by saveDHDevRecordStreamParam, saveDHRTStreamParam and saveRTStreamParam;
     * saveDevRecordStreamParam and its Ex variant identify the stream by subtype or file name
     * instead and leave this unchanged.
     */
    private int streamMode;
    private int encryptMode;
    private String mPSK;
    /**
     * Written by saveDevRecordStreamParam, saveDevRecordStreamParamEx and saveRTStreamParam; the
     * cloud and DH saves leave it as it was.
     */
    private int mIsOPT;
    /**
     * DH设备播放SDCARD录像时用来获取可用地址的时间
     */
    private int mTimeout;
    private boolean isTls;
    private String requestId;
    private String wsseKey;

    /**
     * netra库的参数  mediaopt;1 audio_only;2 video_only;0 audio_video
     */
    private int mediaOpt;


    /**
     * 码流分辨 是否支持码流分辨率切换 1: 支持switch ; 0 (不支持), -1 请求失败
     */
    private String resolutins;

    /**
     * shared_token使用参数sharedLink的模式
     * 传入支持的值：1,2
     * 1 - 共用loginhandle通道
     * 2 - 单独建立共享通道
     * 不填:3 - 旧方法（服务端申请产生独立通道，sharetoken加入到play的地址中）
     */
    private int sharedLinkMode;

    /**
     * 使用参数sharedLink的模式
     * SharedLinkMode为1，传handle参数值；
     * SharedLinkMode为2，传sharetoken
     * 传入值：
     * 1-loginHandke
     * 2-sharedToken
     */
    private String handleKey;

    /**
     * shared_token使用参数sharedLink的模式
     * 是否绕过服务端鉴权
     * 1-跳过
     * 0-进行
     */
    private String skipAuth;

    public int getChannelId() {
        return mChannelId;
    }

    public String getCloudRecordType() {
        return mCloudRecordType;
    }

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * An ordinary private field despite being declared among the getters; among the save methods
     * only saveDevRecordStreamParamEx writes it.
     */
    private String mFileName;
    public String getFileName() {
        return mFileName;
    }

    public String getHandleKey() {
        return handleKey;
    }

    public int getHlsType() {
        return mHlsType;
    }

    public int getIsOPT() {
        return mIsOPT;
    }

    public int getMediaOpt() {
        return mediaOpt;
    }

    public int getOffsetTime() {
        return mOffsetTime;
    }

    public String getPSK() {
        return mPSK;
    }

    public String getPassword() {
        return mPsw;
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    public long getRecordId() {
        return mRecordId;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Reads the field spelled resolutins; the accessor pair is spelled getResolutions and
     * setResolutions.
     */
    public String getResolutions() {
        return resolutins;
    }

    public int getSharedLinkMode() {
        return sharedLinkMode;
    }

    public String getSkipAuth() {
        return skipAuth;
    }

    /**
     * Returns 1 until a save or setSpeed replaces it, because the field starts at 1.
     */
    public int getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public String getSubType() {
        return mSubType;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getWsseKey() { return wsseKey; }

    public boolean isTls() {
        return isTls;
    }

    /**
     * 保存到VideoPlayParameter
     *
     * @param recordId
     * @param cloudRecordType
     * @param hlsType
     * @param extraInfo
     * @param offsetTime
     * @param encryptMode
     * @param psk
     * @param timeout
     * @param speed
     * @param username
     * @param password
     * @param deviceSn
     */
    public void saveCloudRecordStreamParam(long recordId, String cloudRecordType, int hlsType, String extraInfo,
                                        int offsetTime, int encryptMode, String psk, int timeout, int speed, String username, String password, String deviceSn) {

        // Channel, start and end times, isPlayBack, TLS, request id and wsseKey are not touched by
        // this cloud save, so earlier values stay in place.
        setRecordId(recordId);
        setCloudRecordType(cloudRecordType);
        setHlsType(hlsType);
        setExtraInfo(extraInfo);
        setOffsetTime(offsetTime);
        setEncryptMode(encryptMode);
        setPSK(psk);
        setTimeout(timeout);
        setSpeed(speed);
        setUserNameAndPsw(username,password);
        setDeviceSn(deviceSn);
    }

    public void saveDHDevRecordStreamParam( String deviceSn, int channelId,
                                      int streamMode, long startDate, long endDate,int recordType) {
        // Takes no credentials, encryption, PSK, request id or TLS flag, so those keep the values
        // from any earlier call.
        setDeviceSn(deviceSn);
        setChannelId(channelId);
        setStreamMode(streamMode);
        setStartTime(startDate);
        setEndTime(endDate);
        setPlayBack(true);
        setRecordType(recordType);

    }

    public void saveDHRTStreamParam(String deviceSn, int channelId,
                                    int streamMode) {
        // isPlayBack is left as is, so after a record save this object still reports playback
        // until setPlayBack(false) or saveRTStreamParam clears it.
        setDeviceSn(deviceSn);
        setChannelId(channelId);
        setStreamMode(streamMode);
    }

    /**
     * 保存到VideoPlayParameter
     *
     * @param deviceSn
     * @param channel
     * @param subtype
     * @param userName
     * @param pwd
     * @param startDate
     * @param endDate
     * @param encryptMode
     * @param psk
     * @param offsetTime
     * @param isOPT
     * @param tls
     * @param requestId
     * @param speed
     * @param wsseKey
     */
    public void saveDevRecordStreamParam(String deviceSn, int channel, String subtype,String userName, String pwd,long startDate,long endDate,int encryptMode,String psk,int offsetTime,int isOPT,boolean tls,String requestId,int speed,String wsseKey) {
        // Identifies the recording by a string subtype plus start and end times; the file name and
        // recordType keep earlier values.
        setDeviceSn(deviceSn);
        setChannelId(channel);
        setSubType(subtype);
        setUserNameAndPsw(userName,pwd);
        setStartTime(startDate);
        setEndTime(endDate);
        setEncryptMode(encryptMode);
        setPSK(psk);
        setPlayBack(true);

        setOffsetTime(offsetTime);
        setIsOPT(isOPT);
        setTls(tls);
        setRequestId(requestId);
        setSpeed(speed);
        // wsseKey is stored as given, including null, unlike TalkParameter's HTTP save, which maps
        // null to an empty string.
        setWsseKey(wsseKey);
    }

    /**
     * 保存到VideoPlayParameter
     * @param deviceSn
     * @param channel
     * @param fileName
     * @param userName
     * @param pwd
     * @param encryptMode
     * @param psk
     * @param offsetTime
     * @param isOPT
     * @param endDate
     * @param tls
     * @param requestId
     * @param speed
     * @param wsseKey
     */

    public void saveDevRecordStreamParamEx(String deviceSn, int channel,String fileName,String userName, String pwd,int encryptMode,String psk,int offsetTime,int isOPT,long endDate, boolean tls, String requestId,int speed,String wsseKey) {
        // Identifies the recording by file name and takes only an end date, so mStartTime and
        // mSubType keep whatever an earlier call stored.
        setDeviceSn(deviceSn);
        setChannelId(channel);
        setFileName(fileName);
        setUserNameAndPsw(userName,pwd);
        setEncryptMode(encryptMode);
        setPSK(psk);
        setPlayBack(true);
        setOffsetTime(offsetTime);
        setIsOPT(isOPT);
        setEndTime(endDate);
        setTls(tls);

        setRequestId(requestId);
        setSpeed(speed);
        setWsseKey(wsseKey);
    }

    public void saveRTStreamParam(String deviceSn, int channel, String userName, String pwd,
                                  int streamMode, int encryptMode, String psk, int isOPT,int sharedLinkMode,String handleKey,String skipAuth, boolean tls, String requestId,String wsseKey) {
        // The only save method that writes sharedLinkMode, handleKey and skipAuth; start, end and
        // offset times keep earlier values.
        setDeviceSn(deviceSn);
        setChannelId(channel);
        setUserNameAndPsw(userName,pwd);

        setStreamMode(streamMode);
        setEncryptMode(encryptMode);
        setPlayBack(false);
        setPSK(psk);
        setIsOPT(isOPT);
        setSharedLinkMode(sharedLinkMode);
        setHandleKey(handleKey);
        setSkipAuth(skipAuth);
        setTls(tls);
        setRequestId(requestId);
        setWsseKey(wsseKey);
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setCloudRecordType(String cloudRecordType) {
        mCloudRecordType = cloudRecordType;
    }

    public void setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setHandleKey(String handleKey) {
        this.handleKey = handleKey;
    }

    public void setHlsType(int hlsType) {
        mHlsType = hlsType;
    }

    public void setIsOPT(int isOPT) {
        mIsOPT = isOPT;
    }

    public void setMediaOpt(int mediaOpt) {
        this.mediaOpt = mediaOpt;
    }

    public void setOffsetTime(int offsetTime) {
        mOffsetTime = offsetTime;
    }

    public void setPSK(String mPSK) {
        this.mPSK = mPSK;
    }

    public void setPlayBack(boolean mPlayBack) {
        this.isPlayBack = mPlayBack;
    }

    public void setRecordId(long recordId) {
        mRecordId = recordId;
    }

    public void setRecordType(int recordType) {
        mRecordType = recordType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResolutions(String resolutins) {
        this.resolutins = resolutins;
    }

    public void setSharedLinkMode(int sharedLinkMode) {
        this.sharedLinkMode = sharedLinkMode;
    }

    public void setSkipAuth(String skipAuth) {
        this.skipAuth = skipAuth;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setTls(boolean tls) {
        isTls = tls;
    }

    /**
     * Both credentials are replaced together, so changing only the user name still overwrites the
     * password with the second argument, null included.
     */
    public void setUserNameAndPsw(String userName, String password) {
        mUserName = userName;
        mPsw = password;
    }

    public void setWsseKey(String wsseKey) { this.wsseKey = wsseKey; }

}

package com.lorreno.lcsdk;

/**
 * Every callback carries the player id, so one listener can serve several players.
 */
public interface LCSDK_PlayListener {
	/**
	 * 视频开始回调
	 * @param playerId
	 */
	void onPlayBegan(int playerId);
	/**
	 * 结束回调
	 * @param playerId
	 */
	public void onPlayFinished(int playerId);
	/**
	 * 帧数据回调
	 * @param playerId
	 * @param dataSize
	 */
	public void onReceiveData(int playerId, int dataSize);
	
	/**
	 * 播放链接状态回调
	 * @param playerId
	 * @param descStr
	 * @param errorCode
	 */
	public void onPlayerResult(int playerId, String descStr, int errorCode);

	/**
	 * 渲染时间回调
	 * @param playerId
	 * @param time
	 */
	public void onPlayerTime(int playerId, long time);
	
	/**
	 * 进度状态回调
	 * @param playerId
	 * @param descStr
	 */
	public void onProgressStatus(int playerId, String descStr);

	/**
	 * 播放流时间区间回调
	 * @param playerId
	 * @param beginTime
	 * @param endTime
	 */
	public void onFileTime(int playerId, long beginTime, long endTime);

	/**
	 * 播放流分辨率回调
	 * @param playerId
	 * @param width
	 * @param height
	 */
	public void onResolutionChanged(int playerId, int width, int height);

	/**
	 * 播放流IVS信息回调
	 */
	public void onIVSInfo(int playerId, String info, long frameIndex, long timeStamp, long signa);

	/**
	 * 播放流IVS信息回调
	 */
	public void onIVSRawInfo(int playerId, String info, long frameIndex, long timeStamp, long signa);

	/**
	 * 播放流网络中断回调
	 */
	public void onNetworkDisconnected(int playerId);

    /**
     * 播放文件错误回调
     */
    public void onBadFile(int playerId);

    public void onRecordStop(int playerId ,int ret);

    public void onRecordInfo(int playerId ,int width,String id);

    public void onFrameLost(int playerId);

    /**
     * Declared without public, yet interface members are implicitly public, so implementations
     * must still mark it public.
     */
    void onStreamLogInfo(int playerId, String logInfo);
}

package com.lorreno.lcsdk;

/**
 * Every callback carries the player id, so one listener can serve several players.
 */
public interface LCSDK_PlayListener {
	/**
	 * 视频开始回调
	 * @param param1_playerId
	 */
	void onPlayBegan(int param1_playerId);
	/**
	 * 结束回调
	 * @param param1_playerId
	 */
	public void onPlayFinished(int param1_playerId);
	/**
	 * 帧数据回调
	 * @param playerId
	 * @param dataSize
	 */
	public void onReceiveData(int playerId, int dataSize);
	
	/**
	 * 播放链接状态回调
	 * @param param1_playerId
	 * @param param2_descStr
	 * @param param3_errorCode
	 */
	public void onPlayerResult(int param1_playerId, String param2_descStr, int param3_errorCode);

	/**
	 * 渲染时间回调
	 * @param param1_playerId
	 * @param param2_playerId
	 */
	public void onPlayerTime(int param1_playerId, long param2_playerId);
	
	/**
	 * 进度状态回调
	 * @param param1_playerId
	 * @param param2_descStr
	 */
	public void onProgressStatus(int param1_playerId, String param2_descStr);

	/**
	 * 播放流时间区间回调
	 * @param param1_playerId
	 * @param param2_param1Long
	 * @param param3_param2Long
	 */
	public void onFileTime(int param1_playerId, long param2_param1Long, long param3_param2Long);

	/**
	 * 播放流分辨率回调
	 * @param param1_playerId
	 * @param param2_width
	 * @param param3_height
	 */
	public void onResolutionChanged(int param1_playerId, int param2_width, int param3_height);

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

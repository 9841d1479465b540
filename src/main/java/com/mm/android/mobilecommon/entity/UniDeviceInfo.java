package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniDeviceInfo extends DataInfo {

	public enum AbilitysSwitch {
		smartLocate,
		smartTrack,
		localRecord,
		regularCruise,
		motionDetect,
		headerDetect,
		linkDevAlarm,
		linkAccDevAlarm,
		/**联动白光灯*/
		linkageWhiteLight,
		/**强制黑白*/
		whnl,
		/**开启/关闭呼吸灯*/
		breathingLight,
		/**宽动态模式*/
		wideDynamic,
		/**红外灯光*/
		inll,
	}

	/**
	 * Declared in the order 0 to 3 that getShareState documents, so each constant's ordinal()
	 * equals its shareState code.
	 */
	public enum ShareToState {
		Both,/*分享+授权*/
		Shared,
		Authoritied,//被授权
		Owner
	}

	public enum SpeechState {
		Unknown,
		Open,
		Close
	}

	public enum ModeState {
		indicatorColor,
		whiteLight,
		video
	}

	/**
	 * hasAbility looks these up by name(), so each constant's spelling must be an entry of the
	 * device's ability string (a count may follow it). Renaming a constant changes what it matches.
	 */
	public enum Abilitys {
		WLAN,
		AlarmPIR,
		AlarmMD,
		AudioTalk,
		AudioTalkV1,
		VVP2P,
		DHP2P,
		PTZ,
		PT,
		HSEncrypt,
		CloudStorage,
		AGW,
		BreathingLight,
		PlaybackByFilename,
		LocalStorage,
		RegCode,
		RemoteControl,
		Panorama,
		RD,
		SLAlarm,
		CK,
		AudioEncodeOff,
		MDS,
		MDW,
		HeaderDetect,
		SR,
		AGWDisarm,
		CollectionPoint,
		TimedCruise,//巡航点定时巡航
		SmartTrack,//智能跟踪
		SmartLocate,//智能定位
		LocalRecord,//本地录像
		XUpgrade,
		XUpgradeV2,
		Auth, //支持查询设备是否被授权
		NumberStat, //支持人数统计
		ZoomFocus,//支持变倍变焦
		UnsupportLiveShare,//不支持生活空间动态分享
		Siren,/*声光设备*/
		WhiteLight,/*白光灯*/
		SearchLight,/*探照灯*/
		CSL,/*云存储生命周期*/
		AudioEncodeControl,
		AudioEncodeControlV2,/*音频编码*/
		AECV3,//回声消除(V3)
		ChnWhiteLight,//补光类设备
		ChnSiren,
		ChnSirenV2,
		ALL,/*表示查询所有的能力集*/
		Videomotion,
		AiCar,
		AiHuman,
		RtFaceCompa,
		VideoMotionSMD,
		MotionHumanCarMutex,
		AIRecordV1,
		AbAlarmSound,//异常声音检测
		FGLB,//蜂鸣器
		FGL,//反光灯
		FaceDetect,//能力集-人脸检测
		Doorbell,//门铃绑定
		ElecInfo,
		magnetomerAlarmClose,
		magnetomerAlarm,
		SplitScreen,//分屏
		CallAnswer,//门铃绑定；磁阻：双向通话
		SMDR,//智能搜索
		FaceMask,
		CrossRegion,
		CrossLine,
		ANIMAL,  //动物检测
		LRRF, //车位检测
		PackageDetection,  // 快递遗留检测
		ObjectPlacement,  // 遗留检测
		ObjectRemoval  // 遗失检测
	}

	public enum DeviceState{
		Online,
		Offline,
		Upgrade
	}

	public enum DeviceCatalog {
		UNKNOWN, NVR, DVR, HCVR, IPC, SD, IHG, ARC
	}

	public enum DeviceType {

		@Deprecated//alarmhost
		CameraAlarm(""),


		UNKNOWN(""), //未知
		IPC(""), // 通用ipc
		IPC_KW12W(""), //KW12W网络摄像机
		IPC_HFW(""), //HFW网络摄像机
		IPC_HDW(""), //HDW网络摄像机
		IPC_TC1(""), //TC1商务69球
		IPC_TK1(""), //TK1天钻69球
		IPC_TC3(""), //TC3商务69固球
		IPC_TK3(""), //TK3天钻69固球
		CE_TC5S(""),
		IPDOME(""), //无线半球云
		NVR(""), // NVR主机
		DVR(""), // DVR主机
		HDVR(""), // HDVR主机
		BOX(""),
		SWITCH(""), // 开关
		JACK(""), //门铃
		INFRARED_SENSOR(""), // 红外传感器
		MOVE_SENSOR(""), // 移动传感器
		HCVR(""),

		G1(""),

		//物联设备
		WP2("WP2"),
		WP3("WP3"),
		WM1("WM1"),
		WD1("WD1"),
		WR1("WR1"),
		WE1("WE1"),
		LOCK("K4S"),//物联设备门锁
		WL1("WL1"),
		WS1("WS1"),

		DEFENCE("defence"),// 智能防区
		CURTAINSENSOR("curtainsensor"),//窗帘
		ALARMBELL("alarmbell"),//声光报警
		MAGNETOMER("magnetomer"),//门磁
		MOBILESENSOR("mobilesensor"),//人体红外
		URGENCYBUTTON("urgencybutton"),//求助按钮
		SMARLOCK("smarlock"),//智能门锁
		WATERDETECTOR("waterdetector"),//水浸
		SMOKEDETECTOR("smokedetector"),//烟雾
		XVRLOREX("xvrlorex"),



		DB10("DB10"),
		DB11("DB11"),
		C26E("C26E"),
		C26EI("C26EI"),

		/*智能面板*/
		LNZW422B("LNZW422B"),
		LNBW421B("LNBW421B"),
		M1("M1"), //视频钮扣

		/*视频钮扣外接设备*/
		HUB_CAMERA("HUB_CAMERA");

		/**
		 * Most constants pass an empty string, so getDeviceTypeStr cannot tell them apart. The
		 * string also need not equal the constant name: LOCK carries "K4S".
		 */
		private String mDeviceTypeStr = "";

		DeviceType(String deviceTypeStr) {
			mDeviceTypeStr = deviceTypeStr;
		}

		public String getDeviceTypeStr() {
			return mDeviceTypeStr;
		}
	}

	//设备分享者
	public enum Share {
		ShareUserName,
		ShareUserNcikName,
		ShareFunctions,
		ShareUserIcon,
		ShareTime,
	}

	public enum RelateType {
		device, accessory, reply,
		local, //指本地的
		quickReply
	}
	
	/**
	 * Each value is a single bit, so flags can be combined with | and tested with &.
	 */
	public static class StateFlags {
		public static final int BIT_1 = 1;
		public static final int BIT_2 = 2;
		public static final int BIT_4 = 4;
	}

	/**
	 * Single-bit values from 1 to 128, so up to eight features fit in the low byte of an int when
	 * combined with |.
	 */
	public static class FeatureFlags {
		public static final int BIT_1 = 1;
		public static final int BIT_2 = 2;
		public static final int BIT_4 = 4;
		public static final int BIT_8 = 8;
		public static final int BIT_16 = 16;
		public static final int BIT_32 = 32;
		public static final int BIT_64 = 64;
		public static final int BIT_128 = 128;
	}

	private String name;

	private DeviceState state;

	private boolean beShareFrom;

	private DeviceType type;

	private boolean isMultiDevice;

	private String mode;

	/**
	 * temperature and region start with display defaults rather than null. Their setters can still
	 * store null.
	 */
	private String temperature = "N/A";


	private String region = "未知位置";

	private boolean canUpgrade;

	/**
	 * A comma-separated list of ability names. getSplitScreenCount splits it on ',', while
	 * hasAbility searches the whole string at once.
	 */
	private String mAbility;

	private SpeechState speechState;

	private String brand;

	private DeviceCatalog catalog;

	private String rtspAuthUserName;

	private String rtspAuthPassword;
	
	private String snCode;

	private String mStreamEntryAddr;
	
	private int shareState;//0=Both,1=Share,2=Authorized,3=Owner

	private int encryptMode;

	private int devPlatform;

	private String pano;
	/**
	 * 获取设备加密模式 0 表示无加密，1表示国际密码
	 */
	public int getEncryptMode(){
		return encryptMode;
	}
	
	public void  setEncryptMode(int encryptMode){
		this.encryptMode = encryptMode;
	}

	public int getDevPlatform() {
		return devPlatform;
	}

	public void setDevPlatform(int devPlatform) {
		this.devPlatform = devPlatform;
	}

	public String getSnCode() {
		return snCode;
	}

	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}
	
	public void setShareState( int shareState) {
		this.shareState = shareState;
	}
	
	/**
	 * 获取分享状态
	 * 0 = 分享，授权,
	 * 1 = 分享,
	 * 2 = 授权,
	 * 3 = 所属
	 */
	public int getShareState() {
		return shareState;
	}
	
	public boolean isCanUpgrade() {
		return canUpgrade;
	}

	public void setCanUpgrade(boolean canUpgrade) {
		this.canUpgrade = canUpgrade;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	
	/**
	 * 获得设备的分享状态
	 *true: 是分享的设备.
	 *false: 是属于自己的设备
	 *
	 */
	public boolean isShareFrom() {
		return beShareFrom;
	}

	public void setShareFrom(boolean beShareFrom) {
		this.beShareFrom = beShareFrom;
	}

	/**
	 * 获得设备的类型
	 *
	 * @return 类型可能是IPC,NVR,HCVR,HDVR,IPDOME,INFRARED_SENSOR,JACK,DVR,MOVE_SENSOR
	 */
	public DeviceType getType() {
		return type;
	}

	public void setType(DeviceType type) {
		this.type = type;
	}

	public DeviceState getState() {
		return state;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

	public boolean isMultiDevice() {
		return isMultiDevice;
	}

	public void setMultiDevice(boolean isMultiDevice) {
		this.isMultiDevice = isMultiDevice;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setDayWeather(String day) {
	}

	public void setNightWeather(String night) {
	}

	public String getAbilitys() {
		return mAbility;
	}

	public void setAbility(String ability) {
		mAbility = ability;
	}

	/**
	 * Matches a whole entry of the comma-separated list, or one with a count after the name
	 * ("SplitScreen4", see getSplitScreenCount), so asking for "AudioTalk" is false when only
	 * "AudioTalkV1" is present. A null or empty list gives false.
	 */
	public boolean hasAbility(String ability) {
		if(TextUtils.isEmpty(mAbility))
			return false;
		for (String item : mAbility.split(",")) {
			if (item.startsWith(ability) && TextUtils.isDigitsOnly(item.substring(ability.length())))
				return true;
		}
		return false;
	}

	public boolean hasAbility(Abilitys ability){
		return hasAbility(ability.name());
	}

	/**
	 * A null or empty argument gives false. The loop stops at the first ability found.
	 */
	public boolean hasAnyAbility(Abilitys... abilitys) {
		if (abilitys==null)return false;
		for (Abilitys ability : abilitys) {
			if (hasAbility(ability))return true;
		}
		return false;
	}
	
	public SpeechState getSpeechState() {
		return speechState;
	}

	public void setSpeechState(SpeechState speechState) {
		this.speechState = speechState;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DeviceCatalog getCatalog() {
		return catalog;
	}

	public void setCatalog(DeviceCatalog catalog) {
		this.catalog = catalog;
	}
	
	
	public String getRTSPAuthPassword() {
		return rtspAuthPassword;
	}

	public void setRTSPAuthPassword(String rtspAuthPassword) {
		this.rtspAuthPassword = rtspAuthPassword;
	}

	public String getRTSPAuthUserName() {
		return rtspAuthUserName;
	}

	public void setRTSPAuthUserName(String rtspAuthUserName) {
		this.rtspAuthUserName = rtspAuthUserName;
	}
	
	public void setStreamEntryAddr(String addr){
		this.mStreamEntryAddr = addr;
	}
	
	public String getStreamEntryAddr(){
		return mStreamEntryAddr;
	}

	/**
	 * uuid is inherited from DataInfo. This class has no getter for it.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	// The first "SplitScreen<n>" ability entry gives the count; defaults to 9
	public int getSplitScreenCount(){
		// Example: "WLAN,SplitScreen4" gives 4. A bare "SplitScreen" entry leaves "", and that
		// gives the default.
		int count=9;
		String[] strs=mAbility.split(",");
		for(String item:strs){
			Abilitys value=Abilitys.SplitScreen;
			if(item.contains(value.name())){
				String num=item.replace(value.name(),"");
				return TextUtils.isEmpty(num)?count:Integer.parseInt(num);
			}
		}
		return count;
	}

	/**
	 * Only mode 1 counts as encrypted. 0 and any other value give false.
	 */
	public boolean getEncryptState(){
		if(encryptMode == 1){
			return true;
		}
		return false;
	}

	public void setPano(String pano){
		this.pano=pano;
	}

	public String getPano(){
		return pano;
	}

	/**
	 * Only Offline reports false, so a device in Upgrade state counts as online.
	 */
	public boolean isOnline(){
		return !"Offline".equalsIgnoreCase(state.name());
	}
}

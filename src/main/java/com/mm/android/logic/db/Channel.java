/*
 * Holds one channel of a device as a row of the ORMLite table "channels", plus a few values kept
 * only in memory such as the selection flag and cover path. The capability list and alarm-type
 * list are not columns: each has a string column beside it, and the setters convert between the
 * two forms. Capabilities use comma-separated text, and alarm types use bracketed text such as
 * "[a,b]". Identity in equals and hashCode rests only on deviceSN and num, so two objects for the
 * same device channel match whatever their other fields hold.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通道
 * 
 */
@DatabaseTable(tableName = Channel.TAB_NAME)
public class Channel implements Serializable
{
    /**
     * Java serialization compares this value when reading objects back, so changing it stops
     * earlier serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;
    public static final String TAB_NAME = "channels";

    /** 数据库声明列 */
    public static final String COL_ID = "id";
    /**
     * Renaming any of these strings changes the schema column name, so stored tables would no
     * longer match.
     */
    public static final String COL_DSN = "deviceSn";
    public static final String COL_NAME = "name";
    public static final String COL_NUM = "num";
    public static final String COL_CHANNEL_CODE = "channelCode";
    public static final String COL_CHANNEL_DEV_MODEL = "channelDevModel";
    public static final String COL_ELECTRIC = "electric";
    public static final String COL_ONLINE_STATUS = "onlineStatus";
    public static final String COL_CAMERA_STATUS = "camerastatus";
    public static final String COL_ALARM_TYPES = "alarmTypes";
    public static final String COL_CLOUD_STATE = "cloud_state";
    public static final String COL_ABILITY = "ability";
    public static final String COL_WIFI_INTENSITY = "wifiIntensity";
    public static final String COL_WIFI_LINK_ENABLE = "wifiLinkEnable";
    public static final String COL_WIFI_SSID = "wifiSSID";
    public static final String COL_PUSH_REMIND = "pushRemind";
    public static final String COL_SMART_DISPLAY = "smartDisplay";
    
    /**
     * Values stored in onlineStatus; 2 and 3 are defined here in addition to the three values the
     * field's own comment lists.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_NOT_REPORT = -1;
    public static final int STATUS_STANDBY = 3;//待机
    public static final int STATUS_CLOSE = 2;//休眠
    
    /**
     * ORMLite assigns this on insert, so it stays 0 on an object that has not been saved yet.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COL_DSN)
    private String deviceSN;
    
    @DatabaseField(columnName = COL_NAME)
    private String name;
    
    @DatabaseField(columnName = COL_NUM)
    private int num;
    
    @DatabaseField(columnName = COL_CHANNEL_CODE)
    private String channelCode;
    
    @DatabaseField(columnName = COL_CHANNEL_DEV_MODEL)
    private String channelDevModel;
    
    /**电量*/
    @DatabaseField(columnName = COL_ELECTRIC)
    private int electric;
    
    /** 在线状态1在线0离线-1未上报状态 */
    @DatabaseField(columnName = COL_ONLINE_STATUS)
    private int onlineStatus;
    
    @DatabaseField(columnName = COL_CAMERA_STATUS)
    private int cameraStatus;
    
    /**
     * Stored form of alarmTypes; setAlarmTypes writes it in bracketed form, e.g. ["x","y"] becomes
     * "[x,y]".
     */
    @DatabaseField(columnName = COL_ALARM_TYPES)
    private String alarmTypeString;

    /**
     * Not a column, so an object loaded by ORMLite has this null until setAlarmTypes is called.
     */
    private List<String> alarmTypes;
    
    /** 0 - 关闭 1 - 开启 */
    @DatabaseField(columnName = COL_CLOUD_STATE)
    private int cloudState;
    
    /** 能力集（逗号分隔） */
    @DatabaseField(columnName = COL_ABILITY)
    private String abiStr;
    
    /** 能力集列表*/
    private List<String > ability;
    
    /**WiFi信号强度*/
    @DatabaseField(columnName = COL_WIFI_INTENSITY)
    private int wifiIntensity;
    
    @DatabaseField(columnName = COL_WIFI_LINK_ENABLE)
    private int wifiLinkEnable;
    
    /**WiFi SSID*/
    @DatabaseField(columnName = COL_WIFI_SSID)
    private String wifiSSID;
    
    /**消息推送设置*/
    @DatabaseField(columnName = COL_PUSH_REMIND)
    private String pushRemindStatus;
    
    /**智能显示设置*/
    @DatabaseField(columnName = COL_SMART_DISPLAY)
    private String smartDisplayStatus;
    
    /**
     * Not annotated, so neither this nor chanCoverPath is written to the table.
     */
    private boolean isSelected;
    
    //通道封面
    private String chanCoverPath;

    /**
     * Only deviceSN and num decide equality; id, name and the status fields are ignored, so a
     * saved row and an unsaved copy of the same channel are equal.
     */
    @Override
    public boolean equals(Object o) {
    	if (this == o) return true;
    	if (o == null) return false;
    	// Comparing classes rather than using instanceof means a subclass instance never equals a
    	// plain Channel.
    	if (getClass() != o.getClass()) return false;
    	Channel other = (Channel) o;
    	// A null serial matches only another null serial.
    	if (deviceSN == null) {
    		if (other.deviceSN != null) return false;
    	} else if (!deviceSN.equals(other.deviceSN)) return false;
    	if (num != other.num) return false;
    	return true;
    }

	/**
	 * 获取通道能力集(数据库)
	 * @return the abiStr
	 */
	public String getAbiStr()
	{
		return abiStr;
	}

	/**
	 * 获取通道能力集
	 * @return the ability
	 */
	public List<String> getAbility()
	{
		return ability;
	}

	/**
	 * 获取能力集string
	 * @return
	 */
	public String getAbilityString()
	{
		// A null or empty list yields "" rather than null.
		if(null == ability || 0 == ability.size()){
			return "";
		}
		
		StringBuilder builder = new StringBuilder("");
		// Each entry gets a trailing comma, and the last comma is then removed, e.g. ["A","B"]
		// gives "A,B," and then "A,B".
		for(String ab : ability){
			builder.append(ab);
			builder.append(",");
		}
		
		if(0 != builder.length()){
			builder.deleteCharAt(builder.length() - 1);
		}
		
		return builder.toString();
		
	}

    /**
     * 获取报警类型字符串
     * @return the alarmTypeString
     */
    public String getAlarmTypeString()
    {
        return alarmTypeString;
    }
	
    /**
     * 获取报警类型
     * @return the alarmTypes
     */
    public List<String> getAlarmTypes()
    {
        return alarmTypes;
    }
    
    /**
     * 获取摄像机电源状态(本地状态)
     * 
     * @return
     */
    public int getCameraStatus() {
    	return cameraStatus;
    }
    
    public String getChanCoverPath()
    {
        return chanCoverPath;
    }
    
    /**
     * 获取通道number
     * @return
     */
    public String getChannelCode() {
		return channelCode;
	}

    /**
     * 获取通道设备型号
     * @return
     */
    public String getChannelDevModel() {
		return channelDevModel;
	}
    
    /**
     * 获取云状态
     * @return the cloudState
     */
    public int getCloudState()
    {
        return cloudState;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    /**
     * 获取设备电量
     * @return
     */
    public int getElectric() {
		return electric;
	}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    /** 
     * 获取在线状态 1在线0离线-1未上报状态 
     * @see Channel#STATUS_ONLINE
     * @see Channel#STATUS_OFFLINE
     * @see Channel#STATUS_NOT_REPORT
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }
    
    /**消息推送设置*/
    public String getPushRemindStatus() {
        // A null or empty stored value is reported as "false", so this never returns null or "".
        return TextUtils.isEmpty(pushRemindStatus) ? "false" : pushRemindStatus;
    }
    
    public boolean getSelected(){
    	return isSelected;
    }
    
    /**智能显示设置*/
    public String getSmartDisplayStatus() {
        // Same rule as getPushRemindStatus: null or empty becomes "false".
        return TextUtils.isEmpty(smartDisplayStatus) ? "false" : smartDisplayStatus;
    }
    
    /**WiFi信号强度*/
    public int getWifiIntensity() {
        return wifiIntensity;
    }

    public int getWifiLinkEnable() {
        return wifiLinkEnable;
    }
    
    /**WiFi SSID*/
    public String getWifiSSID() {
        return wifiSSID;
    }

    /**
     * Exact, case-sensitive match against the list entries; it is false while the list is still
     * null, as it is right after an ORMLite load.
     */
    public boolean hasAbility(String ability)
    {
        if(null != this.ability){
            return this.ability.contains(ability);
        } else {
            return false;
        }
    }

	@Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// Mixes deviceSN and num, the fields equals compares, with the multiplier 31; a null string adds 0.
    	result = prime * result + ((deviceSN == null) ? 0 : deviceSN.hashCode());
    	result = prime * result + num;
    	return result;
    }

    /**
     * 
     * 获取摄像机电源状态(本地状态)
     * @return 状态为1时返回true
     */
    public boolean isCameraClose() {
    	// Only the value 1 counts as closed; every other value, including 0 and 2, returns false.
    	return 1==cameraStatus;
    }
    
	/**
	 * @return 消息推送是否开启
	 */
	public boolean isPushRemindOpen()
	{
		// The literal comes first, so a null status gives false; "TRUE" or "True" count as open,
		// and any other text counts as closed.
		return "true".equalsIgnoreCase(pushRemindStatus);
	}
	
	/**
     * @return 智能显示是否开启
     */
    public boolean isSmartDisplayOpen()
    {
        return "true".equalsIgnoreCase(smartDisplayStatus);
    }

    /**
     * 设置通道能力集(数据库)
     * @param abiStr the abiStr to set
     */
    public void setAbiStr(String abiStr)
    {
        // The raw string is always stored first. A null or empty value then returns early, leaving
        // the previous list in place, so abiStr and ability can disagree afterwards.
        this.abiStr = abiStr;
        if(null == abiStr || 0 == abiStr.length()){
            return;
        }
        
        // Splitting "a,b" gives ["a","b"]; String.split drops trailing empty pieces, so "a,b,"
        // also gives two entries.
        String[] abiStrs = abiStr.split(",");
        if(null == this.ability){
            this.ability = new ArrayList<String>();
        }
        
        // The existing list is cleared and refilled in place, so a list handed in earlier through
        // setAbility is changed as well.
        this.ability.clear();
        Collections.addAll(this.ability, abiStrs);
        
    }
    
	/**
	 * 设置通道能力集
	 * @param ability the ability to set
	 */
	public void setAbility(List<String> ability)
	{
	    // Keeps the caller's list by reference, then rebuilds abiStr from it; a null or empty list
	    // sets abiStr to "".
	    this.ability = ability;
	    this.abiStr = getAbilityString();
	}

	/**
	 * 设置通道能力集
	 * @param abilityString the abilityString to set
	 */
	public void setAbilityString(String abilityString)
	{
	    // Unlike setAbiStr, a null or empty value changes neither abiStr nor the list.
	    if(null == abilityString || 0 == abilityString.length()){
            return;
        }
        
        String[] abilityStrings = abilityString.split(",");
        if(null == this.ability){
            this.ability = new ArrayList<String>();
        }
        
        this.ability.clear();
        Collections.addAll(this.ability, abilityStrings);
        // abiStr is set only after the list is rebuilt, and only on this non-empty path.
        this.abiStr = abilityString;
	}

	/**
	 * 设置报警类型
	 * @param alarmTypeString the alarmTypeString to set
	 */
	public void setAlarmTypeString(String alarmTypeString)
	{
		this.alarmTypeString = alarmTypeString;
	}

	/**
	 * @param alarmTypes the alarmTypes to set
	 */
	public void setAlarmTypes(List<String> alarmTypes)
	{
		// The list is stored first; a null or empty list then returns early and leaves
		// alarmTypeString as it was.
		this.alarmTypes = alarmTypes;
		
		if(null == alarmTypes || alarmTypes.size() == 0){
			return;
		}
		
		// Builds "[" plus each entry followed by a comma, then drops the final comma, e.g.
		// ["x","y"] gives "[x,y," and then "[x,y".
		StringBuilder stringBuilder = new StringBuilder("[");
		for(String alarmType : alarmTypes){
		    stringBuilder.append(alarmType);
		    stringBuilder.append(",");
		}
		
		if(stringBuilder.length() != 0){
		    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		
		this.alarmTypeString = stringBuilder.toString() + "]";
	}

    /**
     * 设置摄像机电源状态(本地状态)
     * @param status
     */
	public void setCameraStatus(int status) {
		cameraStatus = status;
	}

    /**
     * @param chanCoverPath the chanCoverPath to set
     */
    public void setChanCoverPath(String chanCoverPath)
    {
        this.chanCoverPath = chanCoverPath;
    }

    /**
     * 设置通道number
     * @param channelCode
     */
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	/**
	 * 设置通道设备型号
	 * 
	 * @param channelDevModel
	 */
	public void setChannelDevModel(String channelDevModel){
	    this.channelDevModel = channelDevModel;
	}
	
	/**
     * @param cloudState the cloudState to set
     */
    public void setCloudState(int cloudState)
    {
        this.cloudState = cloudState;
    }

    /**
     * deviceSN feeds equals and hashCode, so changing it while the object sits in a HashSet or
     * HashMap strands the entry.
     */
    public void setDeviceSN(String deviceSN) { 
        this.deviceSN = deviceSN;
    }

	/**
	 * 设置设备电量
	 * 
	 * @param electric
	 */
	public void setElectric(int electric) {
		this.electric = electric;
	}

	/**
	 * Overwrites the generated key; a later ORMLite update or delete uses this value to find the
	 * row.
	 */
	public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * num is the second identity field, with the same hashing caveat as setDeviceSN.
     */
    public void setNum(int num) {
        this.num = num;
    }

    /** 
     * 设置在线状态 1在线0离线-1未上报状态 
     * @see Channel#STATUS_ONLINE
     * @see Channel#STATUS_OFFLINE
     * @see Channel#STATUS_NOT_REPORT
     */
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
	 * @param pushRemindStatus the pushRemindStatus to set
	 */
	public void setPushRemindStatus(String pushRemindStatus)
	{
		this.pushRemindStatus = pushRemindStatus;
	}
	
	public void setSelected(boolean isSelected){
		this.isSelected = isSelected;
	}
	
	/**
     * @param smartDisplayStatus the smartDisplayStatus to set
     */
    public void setSmartDisplayStatus(String smartDisplayStatus)
    {
        this.smartDisplayStatus = smartDisplayStatus;
    }
    
    /**WiFi信号强度*/
    public void setWifiIntensity(int wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }
    
    public void setWifiLinkEnable(int wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }
    
    /**WiFi SSID*/
    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
    
}

/*
 * Describes one channel: its name, an abilities string, online, cloud-storage, SD-card, sharing
 * and flip states, plus token, encryption and preview fields. Ability checks are substring tests
 * on the abilities string, with single, any-of and all-of forms built on hasAbility. Status
 * helpers derive booleans from stored values, such as isOnline from state and isCameraClose from
 * cameraStatus. The nested enums supply the fixed value sets these fields use.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniChannelInfo extends DataInfo {

    public static enum CloudStorageState {
        NoneOpen, Fail, Useing, Stop
    } //云存储状态 未开通, 故障, 运行中 , 欠费停止使用

    public static enum ChannelState {Online, Offline, Upgrade} // 通道在线、离线、升级状态

    public static enum OverturnStatus {None, Reverse, Normal}

    private boolean smartDisplayStatus;

    private boolean isSleepStatus;
    private SdcardStatus sdcardStatus;
    private String name;
    private String mAbility;
    /**
     * Public and read directly; no getter or setter is declared for it.
     */
    public String resolutions;

    private int index;

    private int shareState;
    /**
     * Defaults to false and is set separately from shareState and shareToState; nothing here keeps
     * these fields in agreement.
     */
    private boolean isShare = false;

    private String backgroudImgURL;

    private String token;

    private int encrypt;

    private String deviceSnCode;

    private String deviceUuid;

    private int cameraStatus;           //摄像头状态：1、关闭

    private boolean isFromPreview;

    private long publicExpire = 0;

    private String pushRemindStatus;

    public static enum ShareToState {
        Both,
        Shared,
        Authoritied,
        Owner
    }

    /**
     * Has no default, unlike overturnStatus, so getShareToState returns null until it is set. The
     * same holds for cloudStorageState, state and sdcardStatus.
     */
    private ShareToState shareToState;

    private CloudStorageState cloudStorageState;  //云存储状态

    private ChannelState state;             //在线状态

    /**
     * Defaults to None, so getOverturnStatus returns null only if null was passed to the setter.
     */
    private OverturnStatus overturnStatus = OverturnStatus.None;

    private boolean trackAndFollow;

    /**
     * 获取能力集
     */
    public String getAbilitys() {
        return this.mAbility;
    }

    public String getBackgroudImgURL() {
        return this.backgroudImgURL;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public CloudStorageState getCloudStorageState() {
        return this.cloudStorageState;
    }

    public String getDeviceSnCode() {
        return this.deviceSnCode;
    }

    public String getDeviceUuid() {
        return this.deviceUuid;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean getIsSleepStatus() {
        return this.isSleepStatus;
    }

    public String getName() {
        return this.name;
    }

    public OverturnStatus getOverturnStatus() {
        return overturnStatus;
    }

    public long getPublicExpire() {
        return this.publicExpire;
    }

    /**
     * The stored text counts as true only for "true" in any letter case; null or any other text
     * gives false.
     */
    public boolean getPushRemindStatus() {
        return "true".equalsIgnoreCase(pushRemindStatus);
    }

    /**
     * 获取SD卡状态
     *
     * @return SD卡状态  异常、正常、未插卡、初始化中
     */
    public SdcardStatus getSdcardStatus() {
        return this.sdcardStatus;
    }

    public int getShareState() {
        return shareState;
    }

    public ShareToState getShareToState() {
        return this.shareToState;
    }

    public boolean getSmartDisplayStatus() {
        return this.smartDisplayStatus;
    }

    /**
     * 获取在线状态
     *
     * @return 在线状态 在线、离线、升级状态
     */
    public ChannelState getState() {
        return this.state;
    }

    public String getToken() {
        return token;
    }

    public boolean hasAbility(UniDeviceInfo.Abilitys ability) {
        if (TextUtils.isEmpty(mAbility)) {
            return false;
        }
        // Tests the enum constant's name as a substring of the abilities string; empty or null
        // abilities give false.
        return mAbility.contains(ability.name());
    }

    /**
     * 是否拥有能力集
     *
     * @param abilitys 设备能力集
     * @return true：拥有该能力集，反之不拥有
     */
    public boolean hasAbility(String abilitys) {

        if (TextUtils.isEmpty(mAbility)) {
            return false;
        }
        // A plain substring check with no delimiter handling: abilities "PTZ,AudioTalk" match
        // "PTZ" and "AudioTalk", and also "Talk". A null argument throws NullPointerException from
        // String.contains once the abilities string is non-empty.
        return mAbility.contains(abilitys);
    }

    public boolean hasAnyAbility(UniDeviceInfo.Abilitys... abilitys) {
        // A null array gives false; an empty array also gives false, because the loop never runs.
        if (abilitys == null) {
            return false;
        }

        // Stops at the first match, so later entries are not checked.
        for (UniDeviceInfo.Abilitys ability : abilitys) {
            if (hasAbility(ability)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否拥有任一个能力集，同 hasAnyAbility 效果
     *
     * @param abilitys 设备能力集
     * @return true：拥有能力集
     */
    public boolean hasAnyAbility(String... abilitys) {
        if (abilitys == null || abilitys.length == 0) {
            return false;
        }

        for (String ability : abilitys) {
            if (hasAbility(ability)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否拥任有所有能力集
     *
     * @param abilitys 设备能力集
     * @return true：拥有所有能力集
     */
    public boolean hasAllAbility(String... abilitys) {
        // Null or empty input gives false here, not true. Otherwise the first missing ability ends
        // the loop with false.
        if (abilitys == null || abilitys.length == 0) {
            return false;
        }

        for (String ability : abilitys) {
            if (!hasAbility(ability)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCameraClose() {
        // Only the value 1 counts as closed; any other value, including the default 0, gives
        // false.
        return cameraStatus == 1;
    }

    public boolean isFromPreview() {
        return isFromPreview;
    }

    /**
     * 是否在线
     */
    public boolean isOnline() {
        // Every state except Offline counts as online, so both Upgrade and an unset (null) state
        // return true.
        return ChannelState.Offline != this.state;
    }

    public boolean isShare() {
        return this.isShare;
    }

    public boolean isTrackAndFollow() {
        return trackAndFollow;
    }

    public void setAbility(String ability) {
        mAbility = ability;
    }

    public void setBackgroudImgURL(String backgroudImgURL) {
        this.backgroudImgURL = backgroudImgURL;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;

    }

    public void setCloudStorageState(CloudStorageState cloudStorageState) {
        this.cloudStorageState = cloudStorageState;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setFromPreview(boolean fromPreview) {
        isFromPreview = fromPreview;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsSleepStatus(boolean isSleepStatus) {
        this.isSleepStatus = isSleepStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverturnStatus(final OverturnStatus overturnStatus) {
        this.overturnStatus = overturnStatus;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }

    public void setPushRemindStatus(String pushRemindStatus) {
        this.pushRemindStatus = pushRemindStatus;
    }

    public void setSdcardStatus(SdcardStatus sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setShareToState(ShareToState shareToState) {
        this.shareToState = shareToState;
    }

    public void setSmartDisplayStatus(boolean smartDisplayStatus) {
        this.smartDisplayStatus = smartDisplayStatus;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackAndFollow(boolean trackAndFollow) {
        this.trackAndFollow = trackAndFollow;
    }

    /**
     * Sets the uuid field inherited from DataInfo, not deviceUuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The type of the sdcardStatus field. Its constants are Exception, Nor, Nocard and Initing, so
     * their ordinals run from 0 to 3.
     */
    public static enum SdcardStatus {Exception, Nor, Nocard, Initing}
}

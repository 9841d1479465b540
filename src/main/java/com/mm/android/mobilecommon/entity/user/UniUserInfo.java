/*
 * Holds a user's profile: numeric id and type, contact addresses, names from linked accounts,
 * country and area data, avatar details and a video standard setting. Most string fields start as
 * "", and several getters also map null to "", so a value set to null through a setter still reads
 * as empty. The nested UserIcon groups the avatar URL with two MD5 strings.
 */
package com.mm.android.mobilecommon.entity.user;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniUserInfo extends DataInfo {

    private static final long serialVersionUID = 1L;
    private String areaCode = "";
    private String entryUrl = "";
    private String country = "";
    private String preCountry = "";
    private long userId;
    private String email = "";
    private String nickName = "";
    private String weixinName = "";
    private String facebookName = "";
    /**
     * phone has no initial value, so it is null until set, unlike the other string fields.
     */
    private String phone;
    private String url = "";
    private UserIcon userIcon = new UserIcon();
    private int userType;
    private String countryCode = "";
    /**
     * Starts at 2 until setEmVideoStandard changes it.
     */
    private int emVideoStandard = 2;//全局视频制式
    private boolean emailVerified;

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * The country, email and preCountry getters guard against null passed through the setters. The
     * getters for areaCode, countryCode, nickName, facebookName, weixinName and url do not, and
     * return whatever was stored.
     */
    public String getCountry() {
        return country == null ? "" : country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getEmVideoStandard() {
        return emVideoStandard;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getEntryUrl() {
        return TextUtils.isEmpty(entryUrl) ? "" : entryUrl;
    }

    public String getFacebookName() {
        return facebookName;
    }

    /**
     * Returns "" when userIcon is null or its avatarUrl is null or empty, and otherwise returns
     * avatarUrl. The null check on userIcon comes first, so the second read of avatarUrl only
     * happens when userIcon is non-null.
     */
    public String getHeadIconUrl() {
        return TextUtils.isEmpty(null == userIcon ? "" : userIcon.avatarUrl) ? "" : userIcon.avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreCountry() {
        return preCountry == null ? "" : preCountry;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns a fresh empty UserIcon when the field is null. That new object is not assigned back,
     * so changes made to it are not stored in this user.
     */
    public UserIcon getUserIcon() {
        return userIcon == null ? new UserIcon() : userIcon;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmVideoStandard(int emVideoStandard) {
        this.emVideoStandard = emVideoStandard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreCountry(String preCountry) {
        this.preCountry = preCountry;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserIcon(UserIcon userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    /**
     * Public mutable fields, each starting as "". getHeadIconUrl reads avatarUrl.
     */
    public static class UserIcon extends DataInfo {
        public String avatarUrl = "";
        public String avatarMD5 = "";
        public String lastMD5 = "";

    }
}

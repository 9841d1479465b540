/*
 * Holds one friend a device is shared with: account, user id, nickname, icon, alias, account
 * status and hash, share time, the shared function as an int, and an opreation value. The class
 * only stores and returns these values. toString builds a multi-line summary with Chinese labels.
 */
package com.mm.android.mobilecommon.entity.share;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * 分享好友信息
 */
public class ShareFriendInfo extends DataInfo {


    private String account;//用户名
    private String userId;
    private String nickName;
    private String userIcon;//头像
    /**
     * Kept as a long, while shareTime below is kept as a String; nothing here converts one into
     * the other.
     */
    private long activeTime;// 时间

    private String shareTime;// 分享时间
    private int function;// 分享的功能

    private String accountStatus;// 账号状态
    private String friendAlias;// 好友昵称 Friend alias
    private String accountHash;// 用户账号的加密信息

    /**
     * Holds one of the three Opreation constants, or null until setOpreation is called.
     */
    private ShareFriendInfo.Opreation opreation;

    public String getAccount() {
        return account;
    }

    public String getAccountHash() {
        return accountHash;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public String getFriendAlias() {
        return friendAlias;
    }

    public int getFunction() {
        return function;
    }

    public String getNickName() {
        return nickName;
    }

    public ShareFriendInfo.Opreation getOpreation() {
        return opreation;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountHash(String accountHash) {
        this.accountHash = accountHash;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpreation(ShareFriendInfo.Opreation opreation) {
        this.opreation = opreation;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("设备共享好友信息：");
        sb.append("\n").append("用户名：").append(" ").append(account);
        sb.append("\n").append("用户id：").append(" ").append(userId);
        sb.append("\n").append("昵称：").append(" ").append(nickName);
        sb.append("\n").append("头像：").append(" ").append(userIcon);
        sb.append("\n").append("备注名:").append(" ").append(friendAlias);
        sb.append("\n").append("分享时间:").append(" ").append(shareTime);
        sb.append("\n").append("分享的功能:").append(" ").append(function);

        return sb.toString();
    }

    /**
     * Nested enums are implicitly static, so the static modifier changes nothing here. The
     * constants are lower-case, so their name() values are "delete", "add" and "update".
     */
    public static enum Opreation {
        delete,
        add,
        update
    }
}

/*
 * Holds the result of an app upgrade check: the current app and OS versions, the latest version,
 * its notes, the package url and whether the upgrade is forced. It is a plain bean with no base
 * class. Each field is set and read through its own setter and getter, and none is checked or
 * derived.
 */
package com.mm.android.mobilecommon.entity.service;

public class UpgradeInfo2 {
    /**
     * APP当前版本
     */
    private String baseVersion;
    /**
     * 终端系统当前版本
     */
    private String baseOSVersion;
    /**
     * 最新版本
     */
    private String lastVersion;
    /**
     * 版本升级提示信息
     */
    private String updateInfo;
    /**
     * 升级包下载地址
     */
    private String apkUrl;
    /**
     * 是否强制升级，默认false
     */
    private boolean forceUpgrade;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getBaseOSVersion() {
        return baseOSVersion;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setBaseOSVersion(String baseOSVersion) {
        this.baseOSVersion = baseOSVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{" +
                "baseVersion='" + baseVersion + '\'' +
                ", baseOSVersion='" + baseOSVersion + '\'' +
                ", lastVersion='" + lastVersion + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", forceUpgrade=" + forceUpgrade +
                '}';
    }
}

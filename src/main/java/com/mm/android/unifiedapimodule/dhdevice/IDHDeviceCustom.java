/*
 * Declares device operations keyed by device serial number and, mostly, a channel id. The query
 * and check calls return their result directly, as a boolean, list, string or entity, and the
 * calls declared with BusinessException report failure through that exception. cancelUserInvites,
 * refreshDevice, syncDevice and getDeviceTempPassword return void and take a Handler as their last
 * argument. The Activity methods open or leave device pages.
 */
package com.mm.android.unifiedapimodule.dhdevice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;


import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface IDHDeviceCustom extends IBaseProvider {
    boolean isAbilityEnabled(String deviceSn, String channelId);

    /**
     * Setter counterpart of isAbilityEnabled, keyed the same way; it reports its outcome as a
     * boolean and declares no checked exception.
     */
    boolean setAbilityEnabled(String deviceSn, String channelId, boolean enabled);

    boolean addApKey(String deviceSn, String channelId, ApKeyInfo keyInfo);

    boolean checkDeviceCode(String deviceSn, String channelId, String code);

    boolean checkDevice(String deviceSn) throws BusinessException;

    /**
     * getUnlockRecords and getSnapKeyList both end with the same mid and limit parameters after
     * serial and channel.
     */
    List<ApUnlockRecordInfo> getUnlockRecords(String deviceSn, String channelId, long mid, int limit);

    List<ApSnapKeyInfo> getSnapKeyList(String deviceSn, String channelId, long mid, int limit);

    String getLocalSnapshotPath(String deviceSn, String channelId);

    /**
     * Unlike its neighbours, the channel id comes third here, after strId, so swapping these two
     * String arguments still compiles.
     */
    ApSnapKeyInfo getSnapKeyInfo(String deviceSn, String strId, String channelId, String creator);

    List<CruiseConfig> getCruiseConfigs(String deviceSn, String channelId) throws BusinessException;

    List<String> getChannelImageUrls(String deviceSn, String channelId);

    String getChannelCoverUrl(String deviceSn, String channelId);

    void cancelUserInvites(String deviceSn, List<UserInviteInfo> inviteInfo, Handler handler);

    void exitPage(Activity activity);

    void startDeviceSettingForResult(Activity activity, int type, Bundle bundle);

    void startDevicePage(Activity activity, int type, String deviceSn, String channelId, boolean isFromChannelPlay);

    /**
     * Takes a BaseMessageHandler rather than the plain Handler that the other asynchronous calls
     * here use.
     */
    void addCallback(BaseMessageHandler callback);

    boolean deleteOwnShare(String deviceSn, String channelId) throws BusinessException;

    String getSnapshotFileName(String deviceSn, String channelId);

    boolean hasKey(String deviceSn, String channelId) throws BusinessException;

    /**
     * Keeps the serial-then-channel order of syncDevice, though its parameters are named deviceSN
     * and cid.
     */
    void refreshDevice(String deviceSN, String cid, Handler handler);

    void syncDevice(String deviceSn, String channelId, Handler handler);

    void saveSnapshot(String deviceSn, String channelId, Bitmap bitmap);

    void handleDeviceAddResult(Bundle bundle);

    void getDeviceTempPassword(String deviceSn, String password, Handler handler);

    boolean verifyValidateCode(String account, String validateCode) throws BusinessException;

    boolean isAccountExist(String account) throws BusinessException;

    /**
     * Drops the requests still running for a page that was closed.
     */
    void reset();
}

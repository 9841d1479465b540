/*
 * Answers device questions for other modules through an ARouter-registered provider: snapshot and
 * cover image paths, cruise configurations, share removal, temporary device passwords, and account
 * or validation-code checks. Synchronous calls go straight to the SaaS provider and return its
 * answer. cancelUserInvites and getDeviceTempPassword instead run a BusinessOnSubscribe on a
 * lazily created RxSubscriptionManager and post the Boolean result to the caller's Handler as
 * message what 1. Snapshot file names are built by DeviceMapper from the device serial and a
 * numeric channel index, and are given appendFilePrefix when returned as paths. reset drops the
 * task manager, and the next background call builds a new one.
 */
package app.device.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/DHDeviceCustomProvider")
public class DHDeviceCustomProvider extends ModuleLock implements IDHDeviceCustom {
    /**
     * Created on first use by getTaskServer and dropped by reset. Both take the ModuleLock class
     * lock around it.
     */
    private SubscriptionManager taskServer;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    private SubscriptionManager getTaskServer() {
        if (taskServer == null) {
            synchronized (ModuleLock.class) {
                if (taskServer == null) {
                    taskServer = new RxSubscriptionManager();
                }
            }
        }
        return taskServer;
    }

    @Override
    public boolean isAbilityEnabled(String deviceSn, String serialNo) {
        return false;
    }

    @Override
    public boolean setAbilityEnabled(String deviceSn, String serialNo, boolean b) {
        return false;
    }

    @Override
    public boolean addApKey(String deviceSn, String channelId, ApKeyInfo keyInfo) {
        return false;
    }

    @Override
    public boolean checkDeviceCode(String deviceSn, String channelId, String code) {
        return false;
    }

    @Override
    public boolean checkDevice(String deivceSn) throws BusinessException {
        return false;
    }

    @Override
    public List<ApUnlockRecordInfo> getUnlockRecords(String deviceSn, String channelId, long mid,
                                                     int limit) {
        return null;
    }

    @Override
    public List<ApSnapKeyInfo> getSnapKeyList(String deviceSn, String channelId, final long mid,
                                              final int limit) {
        return null;
    }

    @Override
    public String getLocalSnapshotPath(@Nullable @NonNull String deviceSn, @Nullable @NonNull String serialNo) {
        // The result is the snapshot file name from getSnapshotFileName with the appendFilePrefix
        // prefix added, so it is a file path rather than a display label.
        String deviceToken = getSnapshotFileName(deviceSn, serialNo);
        return FilePathKt.appendFilePrefix(deviceToken);
    }

    @Override
    public ApSnapKeyInfo getSnapKeyInfo(String deviceSn, String strId, String channelId,
                                        final String creator) {
        return null;
    }

    @Override
    public List<CruiseConfig> getCruiseConfigs(String deviceSn, String channelId)
            throws BusinessException {

        List<CruiseConfig> cruiseConfigs = ServiceProviders.getSaasProvider()
                .getCruiseConfigs(deviceSn, channelId, 15000);

        return cruiseConfigs;
    }

    @Override
    public List<String> getChannelImageUrls(@Nullable String deviceSn, @Nullable String token) {

        final List<String> rtn = new ArrayList<>();
        // token must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for anything else, null included. Each sub item that DeviceMapper
        // lists is prefixed with appendFilePrefix, in the same order.
        final List<String> list = DeviceMapper.listSubItems(deviceSn, Integer.parseInt(token));
        for (String i : list) {
            rtn.add(FilePathKt.appendFilePrefix(i));
        }
        return rtn;
    }

    @Override
    public String getChannelCoverUrl(@Nullable String deviceSn, @Nullable String serialNo) {
        final DHChannelExtra channelExtra = ServiceProviders.getDeviceCacheManager().getChannelExtra(deviceSn,
                serialNo);
        // The choice rests on the alarm ID, not the URL: a channel with a latest alarm ID returns
        // the alarm picture URL even if that URL is null. Only channels without an ID, or with no
        // cached extra, fall back to the local snapshot path.
        if (channelExtra != null && channelExtra.getLatestAlarmID() != null) {
            LogUtils.debug("testHomePageAlarmCoverTag",
                              "getLatestExistCoverUriIfAutoMode is alarmPicUrl:" + channelExtra
                                      .getLatestAlarmPicUrl());
            return channelExtra.getLatestAlarmPicUrl();
        }
        return getLocalSnapshotPath(deviceSn, serialNo);
    }

    @Override
    public void cancelUserInvites(String deviceSn, final List<UserInviteInfo> inviteInfo,
                            final Handler handler) {
        // execute runs on the background subscription. The result is posted only if getHandler
        // still returns a handler, as message what 1 carrying the Boolean from the provider.
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean response = ServiceProviders.getSaasProvider()
                        .cancelUserInvites(deviceSn, inviteInfo, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, response)
                            .sendToTarget();
                }
            }
        };
        // Schedules the task on the shared manager, building a new one if reset has dropped it.
        getTaskServer().subscribeInBackgroundAndGet(task);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void exitPage(Activity activity) {

    }

    @Override
    public void startDeviceSettingForResult(Activity activity, int type, Bundle bundle) {

    }

    @Override
    public void startDevicePage(Activity activity, int type, String deviceSn, String serialNo,
                                  boolean isFromChannelPlay) {
    }


    @Override
    public void reset() {
        // Pending work on the manager is cleared before the manager is dropped.
        synchronized (ModuleLock.class) {
            if (taskServer != null) {
                taskServer.clear();
                taskServer = null;
            }
        }
    }

    @Override
    public void addCallback(BaseMessageHandler callback) {

    }

    @Override
    public boolean deleteOwnShare(String deviceSn, String channelId) throws BusinessException {
        // The share to delete is the current user's own ID with an empty function list; the
        // boolean from deleteShares is the answer.
        List<ShareInfo> shareInfoList = new ArrayList<>();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setAccountType("userId");
        String name = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        shareInfo.setAccount(name);
        shareInfo.setFunctions("");
        shareInfoList.add(shareInfo);
        return ServiceProviders.getSaasProvider()
                .deleteShares(deviceSn, "", shareInfoList, 15000);
    }

    @Override
    public String getSnapshotFileName(@Nullable @NonNull String devicesn, @Nullable @NonNull String serialno) {
        // serialno is the channel index as a decimal string. A non-numeric or null value makes
        // Integer.parseInt throw NumberFormatException before any file name is built. Example:
        // serial "0" asks DeviceMapper.buildFileName for sensor index 0.
        int sensorIndex = Integer.parseInt(serialno);
        String fileName = DeviceMapper.buildFileName(devicesn, sensorIndex);
        LogUtils.debug("testHomePageAlarmCoverTag",
                          "getLatestExistCoverUriIfAutoMode is oldSnapshotFile:" + fileName);
        return fileName;
    }

    @Override
    public boolean hasKey(String deviceSn, String channelId) throws BusinessException {
        return false;
    }

    @Override
    public void refreshDevice(String deviceSN, String cid, final Handler handler) {

    }

    @Override
    public void syncDevice(final String deivceSn, final String serialNo, final Handler handler) {

    }

    @Override
    public void saveSnapshot(String deviceSn, String channelId, Bitmap bitmap) {
        String oldPath = AppUtils.getSnapshotPath(deviceSn, channelId);
        String path = FilePathKt.appendFilePrefix(oldPath);
        // Both image-loader caches are evicted under the prefixed form of the path before the
        // bitmap is written to the plain path. This way the next load of the prefixed path reads
        // the new file instead of a cached older image.
        ServiceProviders.getImageLoader().removeMemoryCache(path);
        ServiceProviders.getImageLoader().removeDiskCache(path);
        BitmapUtils.saveBitmap(AppUtils.getSnapshotPath(deviceSn, channelId), bitmap);
    }

    @Override
    public void handleDeviceAddResult(Bundle bundle) {
    }

    @Override
    public void getDeviceTempPassword(final String deviceSn, String password, final Handler handler) {
        // The caller has already matched the password against the account's. The cloud is asked
        // for a temporary device password for the logged-in account; what 1 with a Boolean on
        // success, a failure goes to the handler as the BusinessException.
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean response = ServiceProviders.getSaasProvider()
                        .getDeviceTempPassword(deviceSn, ServiceProviders.getAccountProvider().getAccount(), 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, response)
                            .sendToTarget();
                }
            }
        };
        getTaskServer().subscribeInBackgroundAndGet(task);
    }

    @Override
    public boolean verifyValidateCode(String account, String validateCode) throws BusinessException {
        // The code was requested to reset the device password, so it is checked for that usage;
        // the account is an email when it has an '@', else a phone number.
        UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccount(account);
        // A null account is typed as Phone, because Email needs a non-null account that contains
        // '@'.
        info.setAccountType(account != null && account.contains("@")
                ? UniAccountUniversalInfo.AccountType.Email : UniAccountUniversalInfo.AccountType.Phone);
        info.setUsage(UniAccountUniversalInfo.Usage.ResetCustomPassword);
        info.setValideCode(validateCode);
        return ServiceProviders.getSaasProvider().checkValidCode(info, 15000);
    }

    @Override
    public boolean isAccountExist(String account) throws BusinessException {
        return ServiceProviders.getSaasProvider().checkAccountExists(account, 15000);
    }
}

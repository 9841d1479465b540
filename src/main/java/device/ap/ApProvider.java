/*
 * Implements the IAP accessory interface as a provider registered under a route path, wrapping
 * server calls for one AP that belongs to a parent device. Each public method runs on a background
 * Rx subscription, calls ServiceProviders.getSaasProvider(), and reports only through the caller's
 * Handler. Message what 1 carries the result object as obj. What 2 carries errorCode and
 * expandCode as arg1 and arg2, with errorDescription as obj. Some methods then update local state:
 * latest messages and the AP cache, or ApInfoManager records. saveLinkageList merges the server
 * linkage list with cached channels through the private collectLinkageDevices helper.
 */
package device.ap;

import android.content.Context;
import android.os.Handler;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.unifiedapimodule.device.IAP;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Callers resolve this provider through the route path string, so any lookup must use exactly this
 * path.
 */
@Route(path = "/DeviceModule/provider/ApProvider")
public class ApProvider implements IAP {

    private final int invalidIndex = -1;


    /**
     * init and release hold no state, so the other methods do not depend on either having been
     * called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {

    }


    @Override
    public void getApInfo(final String deviceId, final String apId, final Handler resultHandler) {
        // The subscriber is never signalled, so the generic type has no effect and the handler
        // message is the only outcome the caller sees.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The server-side deleteAp runs first. If it throws, the message clearing and
                    // AP cache removal below are skipped and only the what 2 failure is posted.
                    Boolean apMsg = ServiceProviders.getSaasProvider().deleteAp(deviceId, apId, 15000);

                    // without an AP id the latest messages of the whole device are cleared
                    if (apId == null || apId.length() == 0) {

                        // The Ap child type's ordinal serves as the key both for filtering the
                        // latest messages and for clearing them.
                        int apType = UniChannelLatestMessageInfo.ChildType.Ap.ordinal();
                        // Only entries of this device whose child type is Ap are cleared, with one
                        // call per child id; latest messages of other devices stay untouched.
                        for (UniChannelLatestMessageInfo latest : ServiceProviders.getMessageProvider().getChannelLatestMessages(false, false)) {
                            if (latest.getChildType() == apType && deviceId.equals(latest.getDeviceId())) {
                                ServiceProviders.getMessageProvider().clearChildLatestMessage(apType, deviceId, latest.getChildId());
                            }
                        }
                        // Both branches pass apId to removeApCache, even when it is null or
                        // empty.
                        ServiceProviders.getDeviceCacheManager().removeApCache(deviceId, apId);
                    } else {

                        ServiceProviders.getMessageProvider().clearChildLatestMessage(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId, apId);
                        ServiceProviders.getDeviceCacheManager().removeApCache(deviceId, apId);
                    }

                    // apMsg is posted as is, even when it is false, and the message and cache
                    // cleanup above has already run in either case.
                    resultHandler.obtainMessage(1, apMsg).sendToTarget();
                } catch (BusinessException e1) {
                    e1.printStackTrace();
                    // Failures use the same layout in every method here: what 2, arg1 errorCode,
                    // arg2 expandCode, obj errorDescription.
                    resultHandler.obtainMessage(2, e1.errorCode, e1.expandCode, e1.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryApConfig(final String deviceId, final String apId, final Handler resultHandler) {

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<UpgradeInfo>() {

            @Override
            public void call(Subscriber<? super UpgradeInfo> subscriber) {
                try {
                    // The upgrade info is posted unchanged and no local record is touched, so
                    // callers must read it from msg.obj.
                    UpgradeInfo info = ServiceProviders.getSaasProvider().getApUpgradeInfo(deviceId, apId, 15000);
                    resultHandler.obtainMessage(1, info).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    @Override
    public void getApStatus(final String deviceId, final String apId, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<UpgradeStatusInfo>() {
            @Override
            public void call(Subscriber<? super UpgradeStatusInfo> subscriber) {
                try {
                    UpgradeStatusInfo statusInfo = ServiceProviders.getSaasProvider().getApUpgradeStatus(deviceId, apId, 15000);
                    // resultHandler may be null in this method, setApName and bindGateway; the
                    // other methods call it unguarded, so their callers must pass a non-null
                    // handler.
                    if (resultHandler != null)
                        resultHandler.obtainMessage(1, statusInfo).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (resultHandler != null)
                        resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void upgradeDevice(final String deviceId, final String apId, final String packageUrl, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // upgradeAp sends ExecuteApUpgrade, the accessory upgrade.
                    Boolean isSucess = ServiceProviders.getSaasProvider().upgradeAp(deviceId, apId, packageUrl, 15000);
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApName(final String deviceId, final String apId, final String apName, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Unlike setApChannel, this method writes nothing to ApInfoManager, so the
                    // local record keeps its old name until refreshed elsewhere.
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApName(deviceId, apId, apName, 15000);
                    if (resultHandler != null)
                        resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (resultHandler != null)
                        resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends AddAPDevice (ag.operate.AddAPDevice) with the gateway as deviceId and the device as apId.
     */
    @Override
    public void bindGateway(final String gatewaySn, final String deviceSn, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The third argument of addAp is passed as null.
                    Boolean isSucess = ServiceProviders.getSaasProvider().addAp(gatewaySn, deviceSn, null, 15000);
                    if (resultHandler != null)
                        resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (resultHandler != null)
                        resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApWifiInfo(final String deviceId, final String apId, final String ssid, final Handler resultHandler) {

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApWifiInfo(deviceId, apId, ssid, 15000);
                    // No local state changes here; only the server result is posted.
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApChannel(final String deviceId, final String apId, final String channel, final Handler resultHandler) {

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApName(deviceId, apId, channel, 15000);
                    // The local name is written only after the server call returns without
                    // throwing, so a failed call leaves the stored record unchanged.
                    ApInfoManager.getInstance().updateFields(deviceId, apId, channel);
                    // isSucess is posted after the local write, so a false result from the server
                    // still leaves the new value stored locally.
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApEnabled(final String deviceId, final String apId, final String apStatus, final boolean isChange, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // isChange picks "on" or "off". The same value reaches both the server call
                    // and the local updateByKey below.
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApEnable(deviceId, apId, apStatus, isChange ? "on" : "off", 15000);
                    // The local state is stored only if setApEnable returns without throwing, but
                    // it is stored whether isSucess is true or false. For example, isChange true
                    // with a false result still writes "on".
                    ApInfoManager.getInstance().updateByKey(deviceId, apId, !isChange ? "off" : "on");
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApMode(final String deviceId, final String apId, final String mode, final Handler resultHandler) {

        // The String type parameter does not match the Boolean result, but it has no effect
        // because the subscriber is never used.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApMode(deviceId, apId, mode, 15000);
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getApGuardPlan(final String deviceId, final String apId, final BaseMessageHandler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<ApGuardPlanInfo>() {

            @Override
            public void call(Subscriber<? super ApGuardPlanInfo> subscriber) {
                try {
                    ApGuardPlanInfo planInfo = ServiceProviders.getSaasProvider().getApGuardPlan(deviceId, apId, 15000);
                    resultHandler.obtainMessage(1, planInfo).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setApGuardPlan(final String deviceId, final String apId, final ApGuardPlanInfo planInfo, final BaseMessageHandler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApGuardPlan(deviceId, apId, planInfo, 15000);
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void saveLinkageList(final List<LinkageInfo> linkageInfos, final int index, final Handler resultHandler) {

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<List<LinkageDeviceInfo>>() {
            @Override
            public void call(Subscriber<? super List<LinkageDeviceInfo>> subscriber) {
                try {
                    // The full linkage list is fetched from the server each time, and the caller's
                    // list only marks which of those links are current.
                    List<LinkageInfo> listLinkage = ServiceProviders.getSaasProvider().getLinkageInfos(15000);
                    List<LinkageDeviceInfo> transformList = collectLinkageDevices(listLinkage, linkageInfos, index);
                    // transformList is never null; it is empty when the channel cache is
                    // unavailable.
                    resultHandler.obtainMessage(1, transformList).sendToTarget();
                } catch (BusinessException e) {
                    // This failure path goes through sendFailMsg instead of building the what 2
                    // message inline, and it prints no stack trace here.
                    HandlerMessagesKt.sendFailMsg(resultHandler, e);
                }
            }
        });

    }

    @Override
    public void setApLinkageItem(final String apParentSn, final String apId, final LinkageInfo linkageInfo, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {

                    // A local ApInfo record must exist for apParentSn and apId before the server
                    // is contacted.
                    ApInfo info = ApInfoManager.getInstance().findInfo(apParentSn, apId);
                    if (info == null) {
                        // A missing record posts what 2 with arg1 and arg2 both 1 and no obj, so
                        // callers cannot tell it from a server error by the message layout alone.
                        resultHandler.obtainMessage(2, 1, 1).sendToTarget();
                        return;
                    }

                    // This call gets 30000, twice the 15000 passed by every other server call in
                    // this class.
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApLinkageItem(apParentSn, apId, linkageInfo, 30000);
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }


    @Override
    public void setApLinkage(final String deviceId, final String apId, final List<LinkageInfo> listLinkage, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    Boolean isSucess = ServiceProviders.getSaasProvider().setApLinkage(deviceId, apId, listLinkage, 15000);
                    resultHandler.obtainMessage(1, isSucess).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void removeApLinkage(final String apParentSn, final String apId, final Handler resultHandler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<List<LinkageInfo>>() {

            @Override
            public void call(Subscriber<? super List<LinkageInfo>> subscriber) {
                try {

                    ApInfo info = ApInfoManager.getInstance().findInfo(apParentSn, apId);
                    // When the record is missing the method returns without posting anything, so
                    // the handler never hears back.
                    if (info == null) {
                        return;
                    }

                    // The parent serial comes from the stored record and not from the apParentSn
                    // argument, so a record's parent can differ from the value used in the lookup.
                    String devSn = info.getParentSn();

                    // The fetched list is posted as obj of what 1; nothing is removed locally by
                    // this method.
                    List<LinkageInfo> listLinkage = ServiceProviders.getSaasProvider().getApLinkageList(devSn, apId, 15000);
                    resultHandler.obtainMessage(1, listLinkage).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    resultHandler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }


    /**
     * Builds one LinkageDeviceInfo per eligible cached channel, then enriches those that match a
     * server link. curIndex must be -1 or a valid index into currents; otherwise currents.get
     * throws once a matching link is reached.
     */
    private List<LinkageDeviceInfo> collectLinkageDevices(List<LinkageInfo> allLinks, List<LinkageInfo> currents, int curIndex) {

        List<UniChannelInfo> channelInfos;
        try {
            channelInfos = ServiceProviders.getChannelCacheProvider().getAllChannels();

        } catch (BusinessException e) {
            e.printStackTrace();
            // A cache error is treated like an absent cache, so the caller receives an empty list
            // instead of a failure message.
            channelInfos = null;
        }

        List<LinkageDeviceInfo> devices = new ArrayList<>();
        if (channelInfos == null) {
            return devices;
        }

        for (UniChannelInfo info : channelInfos) {

            // Only channels whose share state equals 4 are considered; all others are dropped
            // silently.
            if (info.getShareState() == 4) {
                UniDeviceInfo deviceInfo = null;
                try {
                    // If the device lookup throws, deviceInfo stays null and the channel is
                    // excluded by the check below.
                    deviceInfo = getDeviceInfo(info.getDeviceUuid());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                // Devices of catalog IHG never become linkage candidates.
                if (deviceInfo != null && deviceInfo.getCatalog() != UniDeviceInfo.DeviceCatalog.IHG) {
                    devices.add(toLinkageDevice(info));
                }
            }
        }

        // Every device is compared with every link. If several links match one device, each match
        // resets isLinkage and isCurrentIndex, so the last matching link decides the final flags.
        for (LinkageDeviceInfo linkageDevice : devices) {

            for (LinkageInfo info : allLinks) {

                // Matching needs both ids equal as strings, for example linkDeviceId "A1" and
                // linkChannelId "2" against a device built from serial "A1" and channel index 2.
                if (info.getLinkChannelId().equals(linkageDevice.getChannelId()) && info.getLinkDeviceId().equals(linkageDevice.getDeviceId())) {

                    UniDeviceInfo deviceInfo = null;
                    UniChannelInfo curChannel = null;
                    try {
                        deviceInfo = getDeviceInfo(linkageDevice.getDeviceUuid());
                        if (deviceInfo != null) {
                            // The channel uuid is rebuilt from the device serial, the link's
                            // channel id and the device share state, and then resolved in the
                            // channel cache.
                            String uuid = DeviceUtils.buildUuidWithIndex(deviceInfo.getSnCode(), info.getLinkChannelId(), deviceInfo.getShareState());
                            curChannel = getChannelInfo(uuid);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }

                    // An unresolved channel leaves the device with the defaults from
                    // toLinkageDevice: not linked, not current and not at max.
                    if (curChannel == null) {
                        continue;
                    }

                    linkageDevice.setDeviceId(info.getLinkDeviceId());
                    linkageDevice.setChannelId(info.getLinkChannelId());
                    linkageDevice.setChannelUUid(curChannel.getUuid());
                    linkageDevice.setName(curChannel.getName());
                    linkageDevice.setIsOnLine(curChannel.getState() == UniChannelInfo.ChannelState.Online);
                    linkageDevice.setIsLinkage(false);
                    linkageDevice.setIsCurrentIndex(false);

                    // A device is marked linked if any entry in currents has the same device and
                    // channel ids as this link.
                    if (!currents.isEmpty()) {
                        for (LinkageInfo current : currents) {
                            if (current.getLinkDeviceId().equals(info.getLinkDeviceId()) && current.getLinkChannelId().equals(info.getLinkChannelId())) {
                                linkageDevice.setIsLinkage(true);

                                // With curIndex 0, only the link equal to currents.get(0) also
                                // gets isCurrentIndex true; -1 skips this check.
                                if (curIndex != -1) {
                                    LinkageInfo curInfo = currents.get(curIndex);
                                    if (curInfo.getLinkDeviceId().equals(info.getLinkDeviceId()) && curInfo.getLinkChannelId().equals(info.getLinkChannelId())) {
                                        linkageDevice.setIsCurrentIndex(true);
                                    }
                                }
                            }
                        }
                    }

                    // isLinkageMax copies the server link's exceed flag and is set even when no
                    // current entry matched.
                    linkageDevice.setIsLinkageMax(info.getIsExceed());

                    // deviceInfo is non-null here because curChannel is only assigned after
                    // deviceInfo passed its null check.
                    linkageDevice.setIsEnable(curChannel.hasAbility(UniDeviceInfo.Abilitys.RemoteControl) || deviceInfo.hasAbility(UniDeviceInfo.Abilitys.RemoteControl));
                    linkageDevice.setIsPTZ(curChannel.hasAbility(UniDeviceInfo.Abilitys.PTZ) || deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ));
                }
            }
        }

        return devices;
    }

    /**
     * Maps a cached channel to a candidate with all linkage flags false; collectLinkageDevices may
     * overwrite these later.
     */
    private LinkageDeviceInfo toLinkageDevice(UniChannelInfo info) {

        LinkageDeviceInfo device = new LinkageDeviceInfo();
        device.setDeviceId(info.getDeviceSnCode());
        device.setDeviceUuid(info.getDeviceUuid());
        // The channel id is the decimal string of the channel index, for example index 3 becomes
        // "3", which is the form compared with link channel ids.
        device.setChannelId(String.valueOf(info.getIndex()));
        device.setChannelUUid(info.getUuid());
        device.setName(info.getName());
        device.setIsOnLine(info.getState() == UniChannelInfo.ChannelState.Online);
        device.setIsLinkage(false);
        device.setIsCurrentIndex(false);
        device.setIsLinkageMax(false);

        UniDeviceInfo deviceInfo = null;
        try {
            deviceInfo = getDeviceInfo(info.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // A capability counts if either the channel or its device has it. A failed or empty device
        // lookup falls back to the channel's own abilities.
        device.setIsEnable(info.hasAbility(UniDeviceInfo.Abilitys.RemoteControl) || (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.RemoteControl)));
        device.setIsPTZ(info.hasAbility(UniDeviceInfo.Abilitys.PTZ) || (deviceInfo != null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ)));

        return device;
    }

    /**
     * Thin wrapper whose BusinessException is caught by the callers in collectLinkageDevices.
     */
    private UniChannelInfo getChannelInfo(String uuid) throws BusinessException {
        return ServiceProviders.getChannelCacheProvider().getChannelInfo(uuid);
    }

    /**
     * Shared device lookup used by both the filter pass and the enrichment pass, so each matching
     * channel is looked up more than once.
     */
    private UniDeviceInfo getDeviceInfo(String uuid) throws BusinessException {
        return ServiceProviders.getDeviceCacheProvider().getDeviceInfo(uuid);
    }


}

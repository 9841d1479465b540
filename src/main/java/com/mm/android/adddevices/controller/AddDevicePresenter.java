/*
 * Adds a device to the account by polling its online state for up to about 120 seconds, then
 * either binding it and sending the view to the next setup page, or, in the check-only flow,
 * pushing summer-time settings and returning home. startAddDevice runs onlineCheckObservable,
 * flatMaps into bindObservable, maps the result through BindResponseMapper (which calls
 * afterBindResponse and its upgrade lookup) and delivers it to bindSubscriber on the main thread.
 * uploadDeviceSettings instead re-sends the password and, once that task calls back, runs the same
 * online check into finishSubscriber. A one-second ticker writes onlineCheckSeconds, which the
 * polling loop reads along with isCancelled. onTitleClick sets that flag and drops the ticker and
 * both subscribers.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.widget.Toast;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;
import app.device.config.DeviceTaskLauncher;

import com.mm.android.adddevices.addinterface.AddDeviceNavView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.adddevices.model.DeviceAddModel;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.KtCoroutineHelperKt;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDevicePresenter extends BaseClickListener {
    public static final String LOG_TAG = "addDevice";
    private static final int ONLINE_TIMEOUT_SECONDS = 120;
    private final Context context;
    private final AddDeviceNavView view;
    private final Device device;
    private final WifiHelper addDevHelper;
    /**
     * In standalone mode the online check emits null instead of the check response once the device
     * is online, and finishSubscriber also posts a device-list refresh event.
     */
    private final boolean isStandalone;
    /**
     * Passed unchanged to bindDevice on each bind.
     */
    private final double[] coordinates;
    private final DeviceAddModel addDeviceModel = new DeviceAddModelImpl();
    /**
     * Set by onTitleClick and cleared by startAddDevice; the polling loop reads it before each
     * request, so a cancel stops polling after the current request returns.
     */
    private boolean isCancelled;
    /**
     * Seconds since the poll began: written by the ticker on the main thread, read by the polling
     * loop on the executor thread, and reset to 0 by startSecondsTimer.
     */
    private long onlineCheckSeconds;
    /**
     * Summer-time window as MM-dd HH:mm text, set from defaults in the constructor and overwritten
     * with fixed dates by resolveSummerTimeDevice.
     */
    private String dstEndTime;
    private String dstStartTime;


    private int summerTimeType;// 2 when the device supports week-based summer time, otherwise 1

    /**
     * Case-insensitive match on "exist"; a null argument gives false, since equalsIgnoreCase(null)
     * returns false.
     */
    public boolean isDeviceExist(String devExist) {
        return "exist".equalsIgnoreCase(devExist);
    }

    /**
     * Runs the blocking bind request on whichever thread subscribes (the executor in
     * startBindFlow) and emits its response without calling onCompleted.
     */
    private final Observable<BaseResponse<Device>> bindObservable = Observable.create(new Observable
            .OnSubscribe<BaseResponse<Device>>() {
        @Override
        public void call(Subscriber<? super BaseResponse<Device>> subscriber) {
            LogUtils.debug(LOG_TAG, "start bind device...");
            subscriber.onNext(addDeviceModel.bindDevice(coordinates, device));
        }
    });

    /**
     * Ignores the online-check response, including the null that standalone mode emits, so each
     * emission from the check leads to one bind.
     */
    private Observable bindAfterCheck(BaseResponse baseResponse) {
        return this.bindObservable;
    }

    /**
     * Called by BindResponseMapper on the executor thread, because the map step comes before
     * observeOn, so the blocking upgrade query stays off the main thread; the response passes
     * through unchanged.
     */
    public BaseResponse afterBindResponse(BaseResponse baseResponse) {
        checkUpgradeAfterBind(baseResponse);
        return baseResponse;
    }

    /**
     * Polls checkDeviceInfo back to back, with no pause, until the device reports online, the flow
     * is cancelled or the ticker reaches 120. Standalone and online emits null; offline with no
     * response, a nonzero platform or devExist other than exist ends in onError(null); in every
     * other case the last response is emitted, so an offline device that exists on platform 0
     * still goes on to bind.
     */
    private final Observable<BaseResponse<AddDeviceInfo>> onlineCheckObservable = Observable.create(new Observable
            .OnSubscribe<BaseResponse<AddDeviceInfo>>() {
        @Override
        public void call(Subscriber<? super BaseResponse<AddDeviceInfo>> subscriber) {
            BaseResponse checkDeviceResponse = null;
            boolean devOnline = false;
            // Restarts the ticker so each subscription gets its own budget; Observable.interval
            // emits 0 after the first second, so the value 120 arrives about 121 seconds in.
            startSecondsTimer();
            while (!isCancelled && !devOnline && onlineCheckSeconds < 120) {
                long startTime = System.currentTimeMillis();
                LogUtils.debug(LOG_TAG, "start check online state...");
                checkDeviceResponse = addDeviceModel.checkDeviceInfo("", device.getSN());
                long costTime = System.currentTimeMillis() - startTime;
                LogUtils.debug(LOG_TAG, "check online state result..." + "cost:" + costTime + "ms");
                // 20000 is the success code throughout this flow; any other result leaves
                // devOnline false and the loop tries again.
                if (checkDeviceResponse.getResult() == 20000) {
                    boolean online;
                    // onOffLine values 1 and 4 both count as online.
                    if (((AddDeviceInfo) checkDeviceResponse.getData()).getOnOffLine() == 1 || ((AddDeviceInfo) checkDeviceResponse.getData()).getOnOffLine() == 4) {
                        online = true;
                    } else {
                        online = false;
                    }
                    devOnline = online;
                    if (devOnline) {
                        LogUtils.debug(LOG_TAG, "device is online...");
                        // Stops the ticker once online; the loop itself already ends on devOnline.
                        secondsTicker.unsubscribe();
                    } else {
                        LogUtils.debug(LOG_TAG, "device is offline...");
                    }
                } else {
                    LogUtils.debug(LOG_TAG, "check online state failed");
                }
            }
            if (isStandalone && devOnline) {
                subscriber.onNext(null);
            } else if (!devOnline && (checkDeviceResponse == null || ((AddDeviceInfo)
                    checkDeviceResponse.getData()).getPlatForm() != 0 || !isDeviceExist(
                    ((AddDeviceInfo)checkDeviceResponse.getData()).getDevExist()))) {
                LogUtils.debug(LOG_TAG, "check online timeout...");
                subscriber.onError(null);
            } else {
                subscriber.onNext((BaseResponse<AddDeviceInfo>) checkDeviceResponse);
            }
        }
    });

    /**
     * Ends the check-only flow started by uploadDeviceSettings; onNext never reads its argument,
     * so the null emitted in standalone mode is handled like a response.
     */
    private Subscriber<BaseResponse<AddDeviceInfo>> finishSubscriber = new Subscriber<BaseResponse<AddDeviceInfo>>() {
        @Override
        public void onNext(BaseResponse<AddDeviceInfo> baseResponse) {
            // Summer time is pushed only for devices initialised by the app: summerTimeType 1 uses
            // date-based settings and 2 week-based ones, and the SummerTimeV1 ability picks the
            // variant that also sends the switch flag as true.
            if (AddDeviceCache.instance().getDeviceInfo().isInitByApp()) {
                if (summerTimeType == 1) {
                    if (device.hasAbility("SummerTimeV1")) {
                        Device dstDevice = resolveSummerTimeDevice();
                        ServiceProviders.getDeviceProvider().setDateSummerTime(dstDevice.getSN(), "" + dstDevice
                                .getAreaIndex(), "" + dstDevice.getAreaDesc(), "" + dstDevice.getTimeZone(),
                                dstDevice.getBeginSunTime(), dstDevice.getEndSumTime(), true, null);
                    } else {
                        // Without SummerTimeV1 the zone and window go as JSON; buildDstJson gives
                        // "" when the window is an hour or less or when building the JSON fails.
                        AddDeviceNavigator.setDeviceTimeZone(context, device, buildDstJson());
                    }
                } else {
                    Device dstDevice = resolveDstDevice();
                    if (device.hasAbility("SummerTimeV1")) {
                        ServiceProviders.getDeviceProvider().setWeekSummerTimeWithSwitch(dstDevice.getSN(), "" + dstDevice.getAreaIndex(), "" + dstDevice
                                .getAreaDesc(), "" + dstDevice.getTimeZone(), dstDevice.getBeginSunTime(),
                                dstDevice.getEndSumTime(), true, null);
                    } else {
                        ServiceProviders.getDeviceProvider().setWeekSummerTime(dstDevice.getSN(), "" +
                                dstDevice.getAreaIndex(), "" + dstDevice.getAreaDesc(), "" + dstDevice
                                .getTimeZone(), dstDevice.getBeginSunTime(), dstDevice.getEndSumTime(), null);
                    }
                }
            }
            view.showToastInfo(R.string.device_added_success);
            ServiceProviders.getDeviceCacheManager().updateDeviceStatus(device.getSN(), "online");
            if (isStandalone) {
                EventBus.getDefault().post(new ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST_WITH_LOADING));
            }
            view.gotoHomePage();
        }

        @Override
        public void onError(Throwable e) {
            view.showToastInfo(R.string.device_add_failed);
            view.gotoHomePage();
        }

        // The online check never calls onCompleted, so reaching it is handled as a failure, the
        // same as onError.
        @Override
        public void onCompleted() {
            view.showToastInfo(R.string.device_add_failed);
            view.gotoHomePage();
        }
    };

    /**
     * startBindFlow replaces this when it is null or unsubscribed, since an RxJava subscriber
     * stays unsubscribed once onTitleClick or a finished stream has unsubscribed it.
     */
    private Subscriber<BaseResponse<Device>> bindSubscriber = newBindSubscriber();

    private Subscriber<BaseResponse<Device>> newBindSubscriber() {
        return new Subscriber<BaseResponse<Device>>() {
        @Override
        public void onCompleted() {
        }

        // Any failure in the check or bind, including the onError(null) timeout, shows result 9999
        // and cancels the remaining work through onTitleClick.
        @Override
        public void onError(Throwable e) {
            LogUtils.debug(LOG_TAG, "check device onError...");
            view.hideProDialog();
            view.gotoAddDevResult(9999);
            onTitleClick();
        }

        @Override
        public void onNext(BaseResponse<Device> baseResponse) {
            view.hideProDialog();
            // On 20000 with data, the bound device is updated and the view is sent to at most one
            // next page; 20000 without data shows 9999, and any other code is shown as the result
            // itself.
            if (baseResponse.getResult() == 20000) {
                LogUtils.debug(LOG_TAG, "bind device succuss");
                String deviceSerial = AddDeviceCache.instance().getDeviceInfo().getDeviceSerial();
                String deviceModel = AddDeviceCache.instance().getDeviceInfo().getDeviceModel();
                Device boundDevice = baseResponse.getData();
                if (boundDevice != null) {
                    // Re-encrypts the returned password with AesDecrypt256 and then AesEncrypt
                    // under the same account key, and saves the device with that value.
                    boundDevice.setDevPlatform(2);
                    String originalPwd = boundDevice.getPassWord();
                    String plainPwd = RalbeRaComponentApi.instance()
                            .AesDecrypt256(ServiceProviders.getAccountProvider()
                                    .getEncryptKey(), originalPwd);
                    String encryptedPwd = RalbeRaComponentApi.instance()
                            .AesEncrypt(ServiceProviders.getAccountProvider()
                                    .getEncryptKey(), plainPwd);
                    boundDevice.setPassWord(encryptedPwd);
                    DeviceTaskLauncher.getInstance().modifyDeviceInfo(boundDevice.getSN(), null, AddDeviceNavigator
                            .buildDeviceInfoJson(boundDevice).toString());
                    AddDeviceNavigator.postRefreshDeviceEvent(boundDevice.getSN());
                    // The first and fifth tests take the cached serial and the others the cached
                    // model; all of them are checked before the doorbell and audio tests, which
                    // read the bound device.
                    if (DeviceUtils.isDb6iModel(deviceSerial) || DeviceHelper.isB451ajModel(AddDeviceCache.instance()
                            .getDeviceInfo().getDeviceModel()) || DeviceHelper.isB241ajcModel(AddDeviceCache.instance()
                            .getDeviceInfo().getDeviceModel()) || DeviceHelper.isB463ajModel(AddDeviceCache.instance()
                            .getDeviceInfo().getDeviceModel()) ||
                            DeviceUtils.isDb11Model(deviceSerial) ||
                            DeviceHelper.isBindSuccessModel(deviceModel)) {
                        view.gotoBindSuccess(boundDevice.getSN());
                        return;
                    } else if (DeviceHelper.isAcchm2Model(boundDevice.getDeviceModel())) {
                        view.gotoBindDoorbellPage(boundDevice.getSN());
                        return;
                    } else if (boundDevice.hasAbility("AudioEncodeControl") || boundDevice.hasAbility
                            ("AudioEncodeControlV2") || boundDevice.hasAbility("AECV3")) {
                        view.gotoAudioRecording();
                        return;
                    } else {
                        // When none of the above apply, the time-zone page opens only if the
                        // default summer setting has not been saved yet; otherwise no page
                        // follows, and the dialog is already hidden.
                        if (!AppPreferences.isSummerDefSet()) {
                            view.gotoTimeZone();
                            return;
                        }
                        return;
                    }
                }
                LogUtils.debug(LOG_TAG, "bind device failed...result code:" +
                        baseResponse.getResult());
                view.gotoAddDevResult(9999);
            } else {
                view.gotoAddDevResult(baseResponse.getResult());
            }
        }
        };
    }

    /**
     * With a null device only the fields are set, and startAddDevice then does nothing.
     */
    public AddDevicePresenter(Context context, double[] coordinates, AddDeviceNavView addDeviceNavView, Device targetDevice,
                              boolean standalone) {
        this.context = context;
        this.coordinates = coordinates;
        this.view = addDeviceNavView;
        this.device = targetDevice;
        this.isStandalone = standalone;
        this.addDevHelper = new WifiHelper(context);
        if (targetDevice != null) {
            boolean isZHAreaAndAersion;
            isZHAreaAndAersion = CityHelper.isInEnglandBySystemZone(context);
            boolean hasWeekTime = targetDevice.hasAbility("WeekSummerTime");
            // 1 for date-based summer time, 2 when the device has the WeekSummerTime ability; the
            // same value picks the default window from DateUtils.
            int initTimeType = hasWeekTime ? 2 : 1;
            this.summerTimeType = initTimeType;
            Pair<String, String> dstDateRange = DateUtils.getDefaultSummerTimeRange(isZHAreaAndAersion,
                    initTimeType != 1 ? 2 : 1);
            setDstDates(dstDateRange.getFirst(), dstDateRange.getSecond());
            // Keeps the text after the first three characters of the local offset and looks for
            // the first zone whose name contains it.
            String currentGMT = TimeUtils.getLocalGmtOffset().substring(3);
            for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(this.context)) {
                if (zone.getName().contains(currentGMT)) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    targetDevice.setTimeZone(zone.getId());
                    targetDevice.setAreaIndex(zone.getId());
                    targetDevice.setAreaDesc(CityHelper.getHelper().getAreadescByIndex
                            (this.context, zone.getId()));
                    // Returning ends the constructor at the first match; with no match the device
                    // keeps its own time zone and area.
                    return;
                }
            }
        }
    }

    /**
     * Calls WifiHelper to release the network binding and reconnect the saved network before the
     * check starts; isCancelled is reset so an earlier cancel does not end the new poll at once.
     */
    public void startAddDevice() {
        if (this.device != null) {
            view.showProDialog("");
            WifiHelper.releaseNetworkBinding(this.context);
            addDevHelper.connectSavedNetwork();
            this.isCancelled = false;
            startBindFlow();
        }
    }

    private void startBindFlow() {
        if (this.bindSubscriber == null || this.bindSubscriber.isUnsubscribed()) {
            this.bindSubscriber = newBindSubscriber();
        }
        // The poll, the bind and the upgrade query all run on the shared executor; only the
        // callbacks of bindSubscriber run on the main thread.
        this.onlineCheckObservable.flatMap(response -> bindAfterCheck(response)).map(new BindResponseMapper(this))
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(this.bindSubscriber);
    }

    private void startOnlineCheckFlow() {
        this.onlineCheckObservable.subscribeOn(Schedulers.from(RxSubscriptionManager
                .executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(this.finishSubscriber);
    }

    /**
     * Sends the re-encrypted password to the device and then starts the online check whatever
     * result the task reports, because onPasswordSynced ignores that result.
     */
    public void uploadDeviceSettings(Device device) {
        String aesKey = ServiceProviders.getAccountProvider().getEncryptKey();
        String originalPwd = RalbeRaComponentApi.instance().AesDecrypt256(aesKey, device.getPassWord());
        String encryptedPwd = RalbeRaComponentApi.instance().AesEncrypt(aesKey, originalPwd);
        JSONObject request = JsonRequestUtils.buildDevPwdJson(encryptedPwd);
        DeviceTaskLauncher.getInstance().modifyDeviceInfo(device.getSN(), taskResult -> onPasswordSynced(taskResult), request
                .toString());
    }

    private void onPasswordSynced(int result) {
        startOnlineCheckFlow();
    }

    /**
     * Cancels the whole flow: the flag ends the poll at its next check, and the ticker and both
     * subscribers are unsubscribed and nulled; later, startBindFlow builds a new bindSubscriber
     * and startSecondsTimer a new ticker.
     */
    @Override
    public void onTitleClick() {
        this.isCancelled = true;
        if (!(this.secondsTicker == null || this.secondsTicker.isUnsubscribed())) {
            this.secondsTicker.unsubscribe();
            this.secondsTicker = null;
        }
        if (this.bindSubscriber != null) {
            this.bindSubscriber.unsubscribe();
            this.bindSubscriber = null;
        }
        if (this.finishSubscriber != null) {
            this.finishSubscriber.unsubscribe();
            this.finishSubscriber = null;
        }
    }

    private BaseResponse checkUpgradeAfterBind(BaseResponse baseResponse) {
        // The upgrade lookup runs only for a successful bind of an app-initialised, non-AP device
        // that is not an L871 model; otherwise the cached upgrade info is left as it was.
        if (baseResponse.getResult() == 20000 && AddDeviceCache.instance().getDeviceInfo().isInitByApp() && !AddDeviceCache.instance().getDeviceInfo().getIsAP() && !DeviceHelper.isL871Model(device.getDeviceModel())) {
            boolean canUpgrade;
            UpgradeInfo queryUpgradeInfo = queryUpgradeInfo(device.getSN());
            boolean needUpgrade;
            if (queryUpgradeInfo == null || !queryUpgradeInfo.isCanBeUpgrade()) {
                needUpgrade = false;
            } else {
                needUpgrade = true;
            }
            // An upgrade whose version string contains this marker is treated as not upgradeable
            // for a C26EI device whose user's country is not CA.
            if (needUpgrade && queryUpgradeInfo.getUpgradeVersion() != null && queryUpgradeInfo.getUpgradeVersion().contains("191031") && !"CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry()) && DHDevice.DeviceType.C26EI == com.mm.android.mobilecommon.entity.DeviceUtils.parseDeviceType(((Device) baseResponse.getData()).getDeviceModel())) {
                queryUpgradeInfo.setCanBeUpgrade(false);
                canUpgrade = false;
            } else {
                canUpgrade = needUpgrade;
            }
            LogUtils.debug("238643", "bind device success,device info:" + ((Device) baseResponse.getData()).getDeviceModel());
            if (!canUpgrade) {
                queryUpgradeInfo = null;
            }
            // The cache gets null whenever no upgrade is offered, so it only holds info for an
            // upgrade that is available.
            AddDeviceCache.instance().getDeviceInfo().setUpgradeInfo(queryUpgradeInfo);
        }
        return baseResponse;
    }

    /**
     * On a BusinessException, ifAuthFailLogout is given the error code and null is returned.
     */
    private UpgradeInfo queryUpgradeInfo(String sn) {
        UpgradeInfo version = null;
        try {
            // Blocking call; it runs on the executor thread because it is reached from the map
            // step.
            version = ServiceProviders.getSaasProvider().getUpgradeInfo(sn, 15000);
            LogUtils.debug("238643", "version info:" + version.toString());
        } catch (BusinessException e) {
            KtCoroutineHelperKt.ifAuthFailLogout(e.errorCode);
            LogUtils.debug("238643", "version query error:" + e.getMessage());
        }
        return version;
    }

    private BaseSubscriber<Long> secondsTicker = newSecondsTicker();

    /**
     * Each ticker copies the interval's tick count into onlineCheckSeconds; a fresh one is built
     * for each timer start because an unsubscribed subscriber cannot be reused.
     */
    private BaseSubscriber<Long> newSecondsTicker() {
        return new BaseSubscriber<Long>() {
            @Override
            public void onResult(Long e) {
                onlineCheckSeconds = ((Long)e).longValue();
            }
        };
    }

    /**
     * Stops any running ticker before zeroing the count, so an old ticker cannot write its larger
     * count into the new poll's budget.
     */
    private void startSecondsTimer() {
        if (this.secondsTicker != null) {
            this.secondsTicker.unsubscribe();
        }
        this.onlineCheckSeconds = 0;
        this.secondsTicker = newSecondsTicker();
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this.secondsTicker);
    }

    /**
     * Used for date-based summer time with SummerTimeV1. It matches the zone from the city at the
     * device's area index and then replaces the window with fixed dates from 03-01 00:00 to 11-01
     * 00:00; any exception is printed and the device is returned with whatever had been set.
     */
    private Device resolveSummerTimeDevice() {
        try {
            String originalTimezone = ((CityHelper.City) CityHelper.getHelper().getCityList(this.context).get(this.device.getAreaIndex())).getTimeZone().substring(3);
            for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(this.context)) {
                if (zone.getName().contains(originalTimezone)) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    this.device.setTimeZone(zone.getId());
                    this.device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(this.context, zone.getId()));
                    break;
                }
            }
            this.dstStartTime = "03-01 00:00";
            this.dstEndTime = "11-01 00:00";
            long beginTime = TimeUtils.parseMonthDayTime("03-01 00:00");
            // An end within 3600000 ms (one hour) of the start shows a toast and leaves the
            // device's dates unwritten.
            if (Math.abs(TimeUtils.parseMonthDayTime(this.dstEndTime) - beginTime) <= 3600000) {
                this.view.showToastInfo(this.context.getResources().getString(R.string.summer_time_too_short));
            } else {
                this.device.setBeginSunTime(TimeUtils.reformatDate(this.dstStartTime, "MM-dd HH:mm", "MM-dd HH:mm:ss"));
                this.device.setEndSumTime(TimeUtils.reformatDate(this.dstEndTime, "MM-dd HH:mm", "MM-dd HH:mm:ss"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.device;
    }

    /**
     * Does the same zone match and one-hour check as above, but on the stored window; it returns
     * "" and writes nothing when the window is too short, and only JSONException is caught.
     */
    private String buildDstJson() {
        try {
            for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(this.context)) {
                if (zone.getName().contains((CityHelper.getHelper().getCityByIndex
                        (this.context, this.device.getAreaIndex())).getTimeZone().substring(3))) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    this.device.setTimeZone(zone.getId());
                    this.device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(this.context, zone.getId()));
                    break;
                }
            }
            String beginSunTime = TimeUtils.reformatDate(this.dstStartTime, "MM-dd HH:mm", "MM-dd HH:mm:ss");
            String endSumTime = TimeUtils.reformatDate(this.dstEndTime, "MM-dd HH:mm", "MM-dd HH:mm:ss");
            long beginTime = TimeUtils.parseMonthDayTime(this.dstStartTime);
            if (Math.abs(TimeUtils.parseMonthDayTime(this.dstEndTime) - beginTime) <= 3600000) {
                this.view.showToastInfo(this.context.getResources().getString(R.string.summer_time_too_short));
                return "";
            }
            this.device.setBeginSunTime(beginSunTime);
            this.device.setEndSumTime(endSumTime);
            return AddDeviceNavigator.buildTimeZoneJson(this.device);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Used for week-based summer time: it matches the zone, reformats the stored window and writes
     * it unless isSameDstWindow rejects it; exceptions are printed and the device is returned
     * either way.
     */
    private Device resolveDstDevice() {
        try {
            for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(this.context)) {
                if (zone.getName().contains((CityHelper.getHelper().getCityByIndex(this.context, this
                        .device.getAreaIndex())).getTimeZone().substring(3))) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    this.device.setTimeZone(zone.getId());
                    this.device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(this.context, zone.getId()));
                    break;
                }
            }
            String beginSunTime = TimeUtils.reformatDate(this.dstStartTime, "MM-dd HH:mm", "MM-dd HH:mm:ss");
            String endSumTime = TimeUtils.reformatDate(this.dstEndTime, "MM-dd HH:mm", "MM-dd HH:mm:ss");
            if (isSameDstWindow(beginSunTime, endSumTime)) {
                Toast.makeText(this.context, R.string.summer_time_too_short, Toast.LENGTH_SHORT).show();
            } else {
                this.device.setBeginSunTime(beginSunTime);
                this.device.setEndSumTime(endSumTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.device;
    }

    private void setDstDates(String startTime, String endTime) {
        this.dstStartTime = startTime;
        this.dstEndTime = endTime;
    }

    // Compares "date time" pairs; only same or adjacent days are treated as a too short range
    private boolean isSameDstWindow(String beginTime, String endTime) {
        int cost;
        // Without a space in both values the pair is never treated as too short.
        if (!beginTime.contains(" ") || !endTime.contains(" ")) {
            return false;
        }
        String[] beginParts = beginTime.split(" ");
        String[] endParts = endTime.split(" ");
        String beginDay = beginParts[0];
        String beginClock = beginParts[1];
        String endDay = endParts[0];
        String endClock = endParts[1];
        // On the same day, cost is begin minus end in seconds, and integer division makes any cost
        // below 3600, negative ones included, count as too short; 05:00:00 to 02:00:00 gives 10800
        // / 3600 = 3, which is not too short.
        if (beginDay.equals(endDay)) {
            cost = parseTimeToSeconds(beginClock) - parseTimeToSeconds(endClock);
        } else if (isAdjacentDstDay(beginDay, endDay, beginClock, endClock)) {
            return true;
        } else {
            return false;
        }
        if (cost / 3600 < 1) {
            return true;
        }
        return false;
    }

    /**
     * Requires both days with a dash and both clocks with a colon; dashes are removed and the days
     * read as numbers, so 03-05 and 03-06 give 305 and 306, a difference of 1.
     */
    private boolean isAdjacentDstDay(String beginDay, String endDay, String beginClock, String endClock) {
        if (!beginDay.contains("-") || !endDay.contains("-") || !beginClock.contains(":") || !endClock.contains(":")) {
            return false;
        }
        // A day ending in 0 has every 0 in it replaced by 7 before parsing, so 2-0 becomes 2-7,
        // which reads as 27, one after 2-6.
        if (endDay.endsWith("0")) {
            endDay = endDay.replace("0", "7");
        }
        int startDate = Integer.parseInt(beginDay.replace("-", ""));
        if (Integer.parseInt(endDay.replace("-", "")) - startDate != 1) {
            return false;
        }
        // 82800 s is 23 hours: 23:00:00 plus 00:30:00 gives 84600 - 82800 = 1800, and 1800 / 3600
        // = 0, so the days count as adjacent; 23:30:00 plus 00:30:00 gives 3600, and 3600 / 3600 =
        // 1, so they do not.
        if (((parseTimeToSeconds(beginClock) + parseTimeToSeconds(endClock)) - 82800) / 3600 >= 1) {
            return false;
        }
        return true;
    }

    /**
     * Expects H:M:S, so 02:30:00 gives 9000; a value without a colon counts as 0, and one with a
     * colon but fewer than three fields throws.
     */
    private int parseTimeToSeconds(String time) {
        if (!time.contains(":")) {
            return 0;
        }
        String[] split = time.split(":");
        return ((Integer.parseInt(split[0]) * 60) * 60) + (Integer.parseInt(split[1]) * 60) +
                Integer.parseInt(split[2]);
    }
}

/*
 * Drives the last step of adding a device. It shows a derived device name and a time zone, edits
 * the summer-time (daylight saving) range, and on confirm sends the time settings and then the
 * name to the device. The constructor loads the device from the cache, or builds a bare one from
 * the serial number, and fills the view with a default name, time zone and summer-time range.
 * onActivityResult writes picker results into the shared fields device, beginSumTime, endSumTime
 * and summerTimeType, and onClick reads them when it pushes settings. After the rename,
 * newAddDeviceSubscriber or apModeHandler hides the progress dialog and picks the next screen.
 */
package com.mm.android.adddevices.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mm.android.adddevices.addinterface.AddDeviceDetailView;
import com.mm.android.adddevices.addinterface.DeviceInterfaceManager;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.devicemodule.state.TextCheckState;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import com.mm.android.ralbera.R;

import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class AddDeviceTimeZonePresenter extends BaseClickListener {
    private final Context context;
    private final AddDeviceDetailView view;
    /**
     * Used only by the access-point path in addDevice, to rename the accessory's channel on its
     * gateway.
     */
    private final DeviceModelImpl deviceModel = new DeviceModelImpl();
    private final AddDeviceInfo addDeviceInfo;
    private DeviceInterfaceManager deviceInterfaceManager;
    /**
     * The device being configured. The time-zone and summer-time methods change this one instance
     * in place and return it, so later calls see earlier changes.
     */
    private Device device;

    /**
     * Set true by the add-another button and false by the preview button. It is read only on the
     * hub-camera success path, to choose gotoAddAnother over viewFinish.
     */
    private boolean addAnotherPending = false;

    /**
     * Starts at 0. The constructor sets it to 2 when the device has the WeekSummerTime ability,
     * and picker result 151 overwrites it (default 1). onClick handles 1 and any value other than
     * 2 with the same date-based code, and uses week-based code for 2.
     */
    private int summerTimeType;

    /**
     * Display strings of the chosen range. setDateTimeRange and result 151 set them, and the save
     * methods overwrite them with fixed defaults when the summer-time switch is off.
     */
    private String beginSumTime;
    private String endSumTime;
    /**
     * When true, every success path goes to the device upgrade screen instead of finishing, and
     * the next button gets upgrade text.
     */
    private boolean hasUpgradeInfo = false;
    private boolean inEngland = false;

    public AddDeviceTimeZonePresenter(Context context, AddDeviceDetailView view) {
        this.context = context;
        this.view = view;
        this.addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // Without cached add info the constructor stops here, so device and deviceInterfaceManager
        // stay null and the view is not filled in. The other methods read these fields without
        // null checks.
        if (this.addDeviceInfo == null) {
            return;
        }

        // The next check covers a device that is not yet in the device cache.
        this.device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDeviceBySn(this.addDeviceInfo.getDeviceSN()));

        UpgradeInfo upgradeInfo = AddDeviceCache.instance().getDeviceInfo().getUpgradeInfo();
        hasUpgradeInfo = upgradeInfo != null;
        // For a device not in the cache, a minimal Device holding only the serial number and
        // platform value 2 stands in, so the rest of the presenter can run.
        if (device == null) {
            device = new Device();
            device.setSN(this.addDeviceInfo.getDeviceSN());

            device.setDevPlatform(2);

        }

        // Wraps the device for the rename calls in addDevice and supplies the device type checked
        // on success.
        deviceInterfaceManager = new DeviceInterfaceManager(device);

        // The name defaults to the serial number. An access point uses its AP id, prefixed with
        // the model when one is set. A device with a model gets model plus the last four serial
        // characters, e.g. model "X1", serial "ABC12345" gives "X1-2345". IDs shorter than four
        // characters keep the bare value.
        String deviceName = device.getSN();
        if (this.addDeviceInfo.getIsAP()) {
            deviceName = this.addDeviceInfo.getApId();
            if (!TextUtils.isEmpty(this.addDeviceInfo.getDeviceModel())) {
                int length = deviceName.length();
                if (length >= 4) {
                    deviceName = this.addDeviceInfo.getDeviceModel() + "-"
                            + deviceName.substring(length - 4);
                }
            }
        } else if (DeviceHelper.isL871Model(this.addDeviceInfo.getDeviceModel())) {
            // L871-model devices keep their own stored name, not a derived one.
            deviceName = device.getDeviceName();
        } else if (!TextUtils.isEmpty(device.getDeviceModel())) {
            int length = deviceName.length();
            if (length >= 4) {
                deviceName = device.getDeviceModel() + "-"
                        + deviceName.substring(length - 4);
            }
        }

        // For a camera paired under a hub, the cached channel's model and channel id take
        // priority, e.g. "C2-3". If the channel isn't cached, the earlier name stays.
        if (view.isHubCameraPair()) {
            DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(device.getSN(), this.addDeviceInfo.getChannelId() + "");
            if (dhChannel != null) {
                deviceName = dhChannel.getChannelDevModel() + "-" + dhChannel.getChannelId();
            }
        }

        view.setDevName(deviceName);
        boolean hasWeekSummerTime = device.hasAbility("WeekSummerTime");
        inEngland = CityHelper.isInEnglandBySystemZone(ResProvider.appContext);
        // The default range depends on the region and on the rule style: 2 asks for a week-based
        // rule, 1 for a date-based one.
        Pair<String, String> summerTime = DateUtils.getDefaultSummerTime(inEngland, hasWeekSummerTime ? 2 : 1);
        // Only the week-based case changes the type here. Otherwise it keeps its current value,
        // which is 0 on a fresh presenter.
        summerTimeType = hasWeekSummerTime ? 2 : summerTimeType;
        setDateTimeRange(summerTime.getFirst(), summerTime.getSecond());
        if(hasUpgradeInfo){
            view.setNextText(R.string.next_to_upgrade);
        }
        initTimeZone();
        // These pairing modes and models also hide the settings section. onClick skips sending
        // summer time for local-config and access-point pairing as well.
        if (isLocalConfigPair() || isApMode() || isSpecialDeviceModel()) {
            view.showMoreSettingLayout(false);
        }
    }

    /**
     * Keeps the date and hours:minutes and forces seconds to zero, e.g. "03-10 02:30" becomes
     * "03-10 02:30:00". The input needs a space and a colon; otherwise array indexing throws.
     */
    private String formatSummerTimeWithTime(String s) {
        String[] temp = s.split(" ");
        String[] times = temp[1].split(":");
        return temp[0] + " " + times[0] + ":" + times[1] + ":" + "00";
    }

    /**
     * Week-based path. It copies the zone matching the selected city into the device, then the
     * begin and end rule strings. On any exception it prints the stack and still returns the
     * device with whatever was set so far.
     */
    private Device buildDeviceWithSummerTime() {
        try {
            List<CityHelper.Zone> zones = CityHelper.getHelper().getZoneList(context);
            for (CityHelper.Zone zone : zones) {
                // The match is a substring test against the city's time-zone text with its first
                // three characters dropped. The first matching zone wins. If none matches, the
                // device's time zone stays as it was.
                if (zone.getName().contains(CityHelper.getHelper().getCityByIndex(context, device.getAreaIndex()).getTimeZone().substring(3))) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    device.setTimeZone(zone.getId());
                    device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(context, zone.getId()));
                    break;
                }
            }
            String beginDate = "";
            String endDate = "";
            if (view.getSumSwitch()) {
                beginDate = TimeUtils.displayToRuleString(beginSumTime);
                endDate = TimeUtils.displayToRuleString(endSumTime);
            } else {
                beginSumTime = "Mar 2nd Sun 02:00";
                endSumTime = "Nov 1st Sun 02:00";
            }

            if (isSummerTimeOverlap(beginDate, endDate)) {
                // A begin and end that are too close only raise a toast. The device keeps its
                // previous begin and end values, and the caller still sends them.
                Toast.makeText(context, R.string.summer_time_too_close, Toast.LENGTH_SHORT).show();
            } else {
                device.setBeginSunTime(beginDate);
                device.setEndSumTime(endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * The only place that sets the range fields and the view together, so both show the same
     * values.
     */
    private void setDateTimeRange(String from, String to) {
        beginSumTime = from;
        endSumTime = to;
        view.setDateTimeFrom(from);
        view.setDateTimeTo(to);
    }

    private void initTimeZone() {
        // Matches cities against the phone's current GMT offset text minus its first three
        // characters. The first city whose time zone contains it is chosen. With no match,
        // areaIndex and the label stay unchanged.
        String defaultTimeZone = TimeUtils.getLocalGmtOffset().substring(3);
        List<CityHelper.City> cities = CityHelper.getHelper().getCityList(context);
        for (CityHelper.City city : cities) {

            if (!city.getTimeZone().contains(defaultTimeZone)) {
                continue;
            }

            String uctShow;
            // City id 13 is redirected to the entry at position 14 when the list is long enough.
            // Other cities store their own id.
            if (city.getId() == 13 && CityHelper.getHelper().getCityList(context).size() > 14) {
                device.setAreaIndex(14);
                CityHelper.City city14 = CityHelper.getHelper().getCityList(context).get(14);
                uctShow = ByteCodecUtils.concatStrings("(", city14.getTimeZone(), ")", " ", city14.getName());

            } else {
                // The id becomes areaIndex, which the save methods and the time-zone picker later
                // use as a list position, so ids must equal positions in the city list.
                device.setAreaIndex(city.getId());
                uctShow = ByteCodecUtils.concatStrings("(", city.getTimeZone(), ")", " ", city.getName());
            }
            view.setTimeZoneUTC(uctShow);
            break;
        }

    }

    /**
     * Converts "HH:mm:ss" to seconds, e.g. "02:30:00" gives 7200 + 1800 + 0 = 9000. A string
     * without a colon gives 0, and fewer than three parts throws.
     */
    private int parseTimeToSeconds(final String time) {
        if (!time.contains(":")) {
            return 0;
        }
        final String[] timeArrys = time.split(":");
        return Integer.parseInt(timeArrys[0]) * 60 * 60 + Integer.parseInt(timeArrys[1]) * 60
                + Integer.parseInt(timeArrys[2]);
    }

    private boolean isApMode() {
        return addDeviceInfo.getIsAP();
    }

    private boolean isSpecialDeviceModel() {
        return DeviceHelper.isSpecialModel(addDeviceInfo.getDeviceModel());
    }

    /**
     * True only when the end date is exactly one after the begin date and the two times add up to
     * less than 24 hours. Any argument missing its separator gives false.
     */
    private boolean isSummerTimeSwitchDay(final String beginDate, final String endDate, final String beginTime, final String endTime) {
        if (!beginDate.contains("-")) {
            return false;
        }

        if (!endDate.contains("-")) {
            return false;
        }

        if (!beginTime.contains(":")) {
            return false;
        }

        if (!endTime.contains(":")) {
            return false;
        }

        String adjustedEndDate = endDate;
        // String.replace changes every "0", not just the last one, e.g. "3-2-0" becomes "3-2-7"
        // and "10-1-0" becomes "17-1-7".
        if (endDate.endsWith("0")) {
            adjustedEndDate = endDate.replace("0", "7");
        }
        final int beginDateTemp = Integer.parseInt(beginDate.replace("-", ""));
        final int endDateTemp = Integer.parseInt(adjustedEndDate.replace("-", ""));
        // The dashes are removed and both values compared as plain integers, e.g. "3-2-6" and
        // "3-2-7" give 326 and 327, which differ by 1.
        if (endDateTemp - beginDateTemp != 1) {
            return false;
        }
        final int beginTimeSec = parseTimeToSeconds(beginTime);
        final int endTimeSec = parseTimeToSeconds(endTime);
        // Integer division truncates toward zero. Begin 23:00:00 and end 00:30:00 give (82800 +
        // 1800 − 82800) / 3600 = 0, so true. Begin 20:00:00 and end 05:00:00 give 7200 / 3600 = 2,
        // so false.
        if ((beginTimeSec + endTimeSec - 23 * 60 * 60) / (1 * 60 * 60) < 1) {
            return true;
        }

        return false;
    }

    private boolean isLocalConfigPair() {
        return addDeviceInfo != null && addDeviceInfo.getPairMode() == AddDeviceInfo.DevicePairMode.localConfig;
    }

    /**
     * Expects "date time" strings. Anything without a space, including the empty strings used when
     * summer time is off, counts as no overlap.
     */
    private boolean isSummerTimeOverlap(final String beginDate, final String endDate) {
        if (!beginDate.contains(" ")) {
            return false;
        }

        if (!endDate.contains(" ")) {
            return false;
        }

        final String[] beginTemp = beginDate.split(" ");
        final String[] endTemp = endDate.split(" ");

        final String beginDateTemp = beginTemp[0];
        final String beginTimeTemp = beginTemp[1];
        final String endDateTemp = endTemp[0];
        final String endTimeTemp = endTemp[1];

        if (beginDateTemp.equals(endDateTemp)) {
            final int beginTime = parseTimeToSeconds(beginTimeTemp);
            final int endTime = parseTimeToSeconds(endTimeTemp);
            // On the same date this is true unless begin is at least an hour after end. Begin
            // 02:00:00 and end 03:30:00 give −5400 / 3600 = −1, so true. Begin 05:00:00 and end
            // 02:00:00 give 3, so false.
            if ((beginTime - endTime) / (1 * 60 * 60) < 1) {
                return true;
            }
        } else {
            // Different dates are only flagged when they fall on adjacent days with a short gap,
            // as decided by isSummerTimeSwitchDay.
            if (isSummerTimeSwitchDay(beginDateTemp, endDateTemp, beginTimeTemp, endTimeTemp)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Renames the device by one of three routes. Each callback hides the progress dialog shown
     * here and chooses the next screen. The JSON name payload is sent only on the last route.
     */
    private void addDevice() {
        view.showProDialog("");
        String devName = view.getDevName();
        JSONObject ctlData = JsonRequestUtils.buildDevNameJson(devName);
        if (addDeviceInfo.getIsAP()) {
            // Access points are renamed as a channel of the cached accessory gateway. The reply
            // goes to apModeHandler, not to the subscriber.
            deviceModel.setChannelProperty(AddDeviceCache.instance().getAccessoryGateway().getSN(),
                    addDeviceInfo.getApId(), devName, true, apModeHandler.getHandler());
        } else if (view.isHubCameraPair()) {
            deviceInterfaceManager.setDeviceConfig(device, AddDeviceCache.instance().getDeviceInfo().getChannelId(),
                    devName, newAddDeviceSubscriber());
        } else {
            deviceInterfaceManager.checkDeviceLogin(device.getSN(), ctlData.toString(), newAddDeviceSubscriber());
        }
    }

    /**
     * Same split as formatSummerTimeWithTime but joined with dashes, e.g. "03-10 02:30" becomes
     * "03-10-02-30-00", for the JSON stored by saveSummerTimeSettings.
     */
    private String formatSummerTimeWithDashes(String s) {
        String[] temp = s.split(" ");
        String[] times = temp[1].split(":");
        return temp[0] + "-" + times[0] + "-" + times[1] + "-" + "00";
    }

    private Subscriber<TextCheckState> newAddDeviceSubscriber() {
        return new Subscriber<TextCheckState>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            view.showToastInfo(context.getString(R.string.add_device_failed));
        }

        @Override
        public void onNext(TextCheckState textCheckState) {
            view.hideProDialog();
            // Only a position of 20000 is treated as success. Any other value shows the failure
            // toast.
            if (textCheckState.getPosition() == 20000) {
                // The hub-camera case updates the cached channel name, not the device name, and
                // returns before the device-type switch.
                if (view.isHubCameraPair()) {
                    ServiceProviders.getDeviceCacheManager().updateChannelName(device.getSN(), AddDeviceCache.instance().getDeviceInfo().getChannelId() + "", view.getDevName());
                    if (hasUpgradeInfo) {
                        view.navToDeviceUpgrade();
                    } else if (addAnotherPending) {
                        view.gotoAddAnother(device.getSN());
                    } else {
                        view.viewFinish();
                    }
                    return;
                }
                // Only the SDK and PaaS device types continue. For any other type nothing follows,
                // and the screen stays open with the dialog already hidden.
                switch (deviceInterfaceManager.getDeviceType()) {
                    case SDK_TYPE:
                    case PAAS_TYPE:
                        ServiceProviders.getDeviceCacheManager().updateDeviceName(device.getSN(), view.getDevName());
                        if (hasUpgradeInfo) {
                            view.navToDeviceUpgrade();
                        } else {
                            // Priority order: a recorder class with a supported model gets the NVR
                            // dialog, an H871 hub may pair cameras, and anything else finishes via
                            // postDeviceAddedEvent.
                            if (AddDeviceNavigator.isRecorderType(addDeviceInfo.getmClass()) && DeviceHelper.isSupportedModel(device.getDeviceModel())) {
                                view.showNvrDialog();
                            } else if (DeviceHelper.isH871Model(device.getDeviceModel())) {
                                // a hub accepts at most six paired cameras
                                if (ServiceProviders.getDeviceCacheManager().getDeviceBySn(device.getSN()).getChannels().size() < 6) {
                                    view.showHubPairCamerasDialog();
                                } else {
                                    view.showToastInfo(context.getString(R.string.hub_channel_limit_reached));
                                    postDeviceAddedEvent();
                                }
                            } else {
                                postDeviceAddedEvent();
                            }
                        }
                        break;
                    default:
                }
            } else {

                view.showToastInfo(context.getString(R.string.add_device_failed));
            }
        }
        };
    }


    private final HandlerProvider apModeHandler = new HandlerProvider () {
        @Override
        public void handleBusiness(Message msg) {
            view.hideProDialog();
            // what == 1 is the only success value from the access-point rename. It leads to
            // linking cameras, not to finishing.
            if (msg.what == 1) {
                view.showLinkCamerasDialog();
            } else {
                view.showToastInfo(context.getString(R.string.add_device_failed));
            }
        }
    };

    /**
     * Date-based path for devices with the SummerTimeV1 ability. It copies the matching zone into
     * the device, then the begin and end times with seconds. On any exception it prints the stack
     * and still returns the device.
     */
    private Device saveSummerTimeAndGetDevice() {
        try {
            // areaIndex is used as a position in the city list here, so an index outside the list
            // throws and is caught below.
            CityHelper.City city = CityHelper.getHelper().getCityList(context).get(device.getAreaIndex());
            String tiemZoneExcludeUTCList = city.getTimeZone().substring(3);
            List<CityHelper.Zone> Zones = CityHelper.getHelper().getZoneList(context);
            for (CityHelper.Zone zone : Zones) {
                if (zone.getName().contains(tiemZoneExcludeUTCList)) {
                    LogUtils.debug("info", "zone=" + zone.getId());
                    device.setTimeZone(zone.getId());
                    device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(context, zone.getId()));
                    break;
                }
            }

            String beginDate = "";
            String endDate = "";
            if (view.getSumSwitch()) {
                beginDate = formatSummerTimeWithTime(beginSumTime);
                endDate = formatSummerTimeWithTime(endSumTime);
            } else {
                beginSumTime = "03-01 00:00";
                endSumTime = "11-01 00:00";
            }
            long startMills = TimeUtils.parseMonthDayTime(beginSumTime);
            long endMills = TimeUtils.parseMonthDayTime(endSumTime);
            // begin and end must be more than one hour apart
            if (Math.abs(endMills - startMills) <= 60 * 60 * 1000) {
                view.showToastInfo(context.getResources().getString(R.string.summer_time_too_close));
            } else {
                device.setBeginSunTime(beginDate);
                device.setEndSumTime(endDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;

    }

    /**
     * Same steps as saveSummerTimeAndGetDevice but with the dashed format. On success it also
     * builds the time-zone JSON and stores it as the default config. It returns that JSON, or ""
     * when the range is too close or the JSON cannot be built.
     */
    private String saveSummerTimeSettings() {
        String data = "";
        try {
            List<CityHelper.Zone> Zones = CityHelper.getHelper().getZoneList(context);
            for (CityHelper.Zone zone : Zones) {
                // The city is looked up again for each zone, giving the same city every time
                // because areaIndex does not change inside the loop.
                CityHelper.City city = CityHelper.getHelper().getCityList(context).get(device.getAreaIndex());
                String tiemZoneExcludeUTCList = city.getTimeZone().substring(3);
                if (zone.getName().contains(tiemZoneExcludeUTCList)) {
                    LogUtils.verbose("info", "zone=" + zone.getId());
                    device.setTimeZone(zone.getId());
                    device.setAreaDesc(CityHelper.getHelper().getAreadescByIndex(context, zone.getId()));
                    break;
                }
            }

            String beginDate = "";
            String endDate = "";
            if (view.getSumSwitch()) {
                beginDate = formatSummerTimeWithDashes(beginSumTime);
                endDate = formatSummerTimeWithDashes(endSumTime);
            } else {
                beginSumTime = "03-01 00:00";
                endSumTime = "11-01 00:00";
            }
            long startMills = TimeUtils.parseMonthDayTime(beginSumTime);
            long endMills = TimeUtils.parseMonthDayTime(endSumTime);
            if (Math.abs(endMills - startMills) <= 60 * 60 * 1000) {
                view.showToastInfo(context.getResources().getString(R.string.summer_time_too_close));
            } else {
                device.setBeginSunTime(beginDate);
                device.setEndSumTime(endDate);
                data = AddDeviceNavigator.buildTimeZoneJson(device);
                // Saves both the JSON and the state of the default switch.
                AppPreferences.setSummerDefConfig(data);
                AppPreferences.setSummerDefSet(view.getDefSwitch());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private final HandlerProvider hubSummerTimeHandler = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
        }
    };

    private final HandlerProvider summerTimeEventHandler = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
        }
    };

    public void cancelAddDevice() {
        // Needs the accessory gateway in AddDeviceCache and the AP id of the current add info.
        DeviceUtils.openLinkageList(context, AddDeviceCache.instance().getAccessoryGateway().getSN(), addDeviceInfo.getApId());
    }

    /**
     * Asks listeners to refresh this device by its serial number, then opens the main page and
     * closes this screen.
     */
    public void postDeviceAddedEvent() {
        final ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getSN());
        actionEvent.setBundle(bundle);
        EventBus.getDefault().post(actionEvent);
        DeviceUtils.openMainPage(context);
        view.viewFinish();
    }

    /**
     * The parameter shadows the field: view is the clicked widget and this.view is the screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Stays true only for the preview and add-another buttons, so only those two clicks go on
        // to addDevice.
        boolean isShowTip = true;
        Device tempDevice;
        if (view.getId() == R.id.tv_preview) {
            addAnotherPending = false;
            // The time settings are sent first, then addDevice runs straight away, without waiting
            // for the handlers given to the provider calls. The preview button also skips ACCHM1
            // models, which the add-another branch does not exclude.
            if (!isLocalConfigPair() && !addDeviceInfo.getIsAP() && !DeviceHelper.isL871Model(addDeviceInfo.getDeviceModel()) && !this.view.isHubCameraPair() && !AddDeviceNavigator.isAcchm1Model(addDeviceInfo.getDeviceModel())) {
                if (summerTimeType == 1) {
                    if(device.hasAbility("SummerTimeV1")){
                        tempDevice = saveSummerTimeAndGetDevice();
                        ServiceProviders.getDeviceProvider().setDateSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), summerTimeEventHandler.getHandler());
                    } else {
                        // Devices without SummerTimeV1 get the stored JSON. It is "" when the
                        // range was rejected.
                        AddDeviceNavigator.setDeviceTimeZone(context,device, saveSummerTimeSettings());
                    }
                } else if (summerTimeType == 2) {
                    // Week-based rules are sent with the switch state when the device has
                    // SummerTimeV1, and without it otherwise.
                    tempDevice = buildDeviceWithSummerTime();
                    if(device.hasAbility("SummerTimeV1")) {
                        ServiceProviders.getDeviceProvider().setWeekSummerTimeWithSwitch(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), hubSummerTimeHandler.getHandler());
                    }else {
                        ServiceProviders.getDeviceProvider().setWeekSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), hubSummerTimeHandler.getHandler());
                    }
                } else {
                    if(device.hasAbility("SummerTimeV1")){
                        tempDevice = saveSummerTimeAndGetDevice();
                        ServiceProviders.getDeviceProvider().setDateSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), summerTimeEventHandler.getHandler());
                    } else {
                        AddDeviceNavigator.setDeviceTimeZone(context,device, saveSummerTimeSettings());
                    }
                }
            }
        } else if (view.getId() == R.id.ll_timezone) {
            isShowTip = false;
            // Opens the city picker at the current area index. Its result returns as request 150.
            this.view.gotoTimeZone(device.getAreaIndex());
        } else if (view.getId() == R.id.iv_sum_switch) {
            isShowTip = false;
            boolean isSummerTimeOn = !this.view.getSumSwitch();
            this.view.setSumSwitch(isSummerTimeOn);
        } else if (view.getId() == R.id.iv_def_switch) {
            isShowTip = false;
            AddDeviceDetailView addDeviceDetailView = this.view;
            addDeviceDetailView.defSwitchChange(!addDeviceDetailView.getDefSwitch());
        } else if (view.getId() == R.id.ll_summer_time_select) {
            isShowTip = false;
            // Opens the summer-time picker with the current range. Its result returns as request
            // 151.
            this.view.gotoSummerTime(beginSumTime, endSumTime, device.getSN());
        } else if (view.getId() == R.id.tv_label_1 || view.getId() == R.id.tv_label_2 || view.getId() == R.id.tv_label_3 || view.getId() == R.id.tv_label_4 || view.getId() == R.id.tv_label_5 || view.getId() == R.id.tv_label_6) {
            isShowTip = false;
            this.view.selectLabelName(view.getId());
        } else if (view.getId() == R.id.cl_more) {
            isShowTip = false;
            this.view.showMoreSetting();
        } else if (view.getId() == R.id.tv_add_another) {
            addAnotherPending = true;
            // Same time-setting sequence as the preview button, but it sets addAnotherPending so a
            // successful hub-camera rename returns to adding another device.
            if (!isLocalConfigPair() && !addDeviceInfo.getIsAP() && !DeviceHelper.isL871Model(addDeviceInfo.getDeviceModel()) && !this.view.isHubCameraPair()) {
                if (summerTimeType == 1) {
                    if(device.hasAbility("SummerTimeV1")){
                        tempDevice = saveSummerTimeAndGetDevice();
                        ServiceProviders.getDeviceProvider().setDateSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), summerTimeEventHandler.getHandler());
                    } else {
                        AddDeviceNavigator.setDeviceTimeZone(context,device, saveSummerTimeSettings());
                    }
                } else if (summerTimeType == 2) {
                    tempDevice = buildDeviceWithSummerTime();
                    if(device.hasAbility("SummerTimeV1")) {
                        ServiceProviders.getDeviceProvider().setWeekSummerTimeWithSwitch(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), hubSummerTimeHandler.getHandler());
                    }else {
                        ServiceProviders.getDeviceProvider().setWeekSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), hubSummerTimeHandler.getHandler());
                    }
                } else {
                    if(device.hasAbility("SummerTimeV1")){
                        tempDevice = saveSummerTimeAndGetDevice();
                        ServiceProviders.getDeviceProvider().setDateSummerTime(tempDevice.getSN(), tempDevice.getAreaIndex() + "", tempDevice.getAreaDesc() + "", tempDevice.getTimeZone() + "",
                                tempDevice.getBeginSunTime(), tempDevice.getEndSumTime(), this.view.getSumSwitch(), summerTimeEventHandler.getHandler());
                    } else {
                        AddDeviceNavigator.setDeviceTimeZone(context,device, saveSummerTimeSettings());
                    }
                }
            }
        } else {
            isShowTip = false;
        }

        if (isShowTip) {
            addDevice();
        }
    }


    public boolean isInEngland() {
        return inEngland;
    }

    /**
     * Only OK results are handled, and data is read without a null check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 150:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    // The city id becomes areaIndex, matching how initTimeZone stores it.
                    device.setAreaIndex(city.getId());
                    String uctShow = ByteCodecUtils.concatStrings("(", city.getTimeZone(), ")", " ", city.getName());
                    view.setTimeZoneUTC(uctShow);
                    // Picking a city recomputes the region and replaces any custom range with that
                    // region's defaults. summerTimeType may still be 0 here, unlike the 1 or 2
                    // passed by the constructor.
                    inEngland = CityHelper.isInEnglandByCityId(city.id);
                    Pair<String, String> summerTime = DateUtils.getDefaultSummerTime(inEngland, summerTimeType);
                    setDateTimeRange(summerTime.getFirst(), summerTime.getSecond());
                    break;
                case 151:
                    // The picker returns display strings in the same form as the fields, and its
                    // rule type replaces summerTimeType, defaulting to 1.
                    beginSumTime = data.getStringExtra("beginSumTime");
                    endSumTime = data.getStringExtra("endSumTime");
                    summerTimeType = data.getIntExtra("setTimeByType", 1);
                    view.setDateTimeFrom(beginSumTime);
                    view.setDateTimeTo(endSumTime);
                    break;
            }

        }
    }
}

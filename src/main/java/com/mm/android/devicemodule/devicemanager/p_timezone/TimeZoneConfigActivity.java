/*
 * Lets the user pick a device's time-zone city and set its summer-time (daylight saving) period,
 * then sends the result through the presenter. initView schedules presenter.loadSummerTime 100 ms
 * later. The presenter answers with showDeviceInfo, which caches the loaded DeviceInfo in config,
 * or with onLoadFailed, which falls back to defaults. The city and the period are edited in
 * TimeZoneSelectActivity (request 217) and SummerTimeActivity (request 218), and their results
 * arrive in onActivityResult. The save button runs saveConfig. Back and the left title button
 * compare the screen with config and ask before discarding edits.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.presenter.SummerTimePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.Iterator;

import kotlin.Pair;

public class TimeZoneConfigActivity<T extends DeviceSettingContract.Presenter> extends BaseManagerFragmentActivity<T>
        implements DeviceSettingContract.View2, CommonTitle.OnTitleClickListener, View.OnClickListener, CommonItem.ItemSwitchClickListener {

    /**
     * Period kinds: TYPE_DAY values are read from getModel/getLocation and TYPE_WEEK values from
     * getDescription/getExtra. TYPE_NONE is only the default when a SummerTimeActivity result
     * carries no type, and saveConfig then sends nothing.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_NONE = -1;

    CommonTitle titleBar;
    CommonItem cityItem;
    CommonItem summerTimeItem;
    ViewGroup summerTimeContainer;
    TextView startTimeView;
    TextView endTimeView;

    /**
     * The last day-type and week-type texts, kept apart so SummerTimeActivity can be reopened with
     * both variants; readStartTime/readEndTime and request 218 results refresh them.
     */
    String startTypeDay;
    String endTypeDay;
    String startTypeWeek;
    String endTypeWeek;
    /**
     * Times to show when the summer-time switch turns on; they come from the loaded config, from
     * defaults or from a picker result.
     */
    String startTime;
    String endTime;
    private int summerTimeType = TYPE_DAY;

    /**
     * Set from the selected city and passed to DateUtils.getDefaultSummerTime and to
     * SummerTimeActivity to choose default periods.
     */
    boolean inEngland;
    /**
     * Compared as a string with config.getDeviceId() to detect an unsaved city change.
     */
    private int cityIndex = 0;
    private DeviceInfo config;
    /**
     * Switch state as loaded, used by hasUnsavedChanges.
     */
    private boolean summerTimeEnabled = false;

    /**
     * Keeps the first four "-"-separated parts as "a-b c:d", e.g. "03-10-02-00" becomes "03-10
     * 02:00"; empty input or fewer than four parts gives "".
     */
    private String toDisplayTime(String value) {
        String[] arr = !TextUtils.isEmpty(value) ? value.split("-") : null;
        return (arr == null || arr.length < 4) ? "" : arr[0] + "-" + arr[1] + " " + arr[2] + ":" + arr[3];
    }

    /**
     * Reads the shown start time and also caches it, as day-type when it contains "-" and as
     * week-type otherwise, so the cached texts sent to SummerTimeActivity follow what is on
     * screen.
     */
    private String readStartTime() {
        String time = this.startTimeView.getText() == null ? "" : this.startTimeView.getText().toString();
        if (time.contains("-")) {
            this.startTypeDay = time;
        } else {
            this.startTypeWeek = time;
        }

        return time;
    }

    /**
     * Same as readStartTime, for the end time.
     */
    private String readEndTime() {
        String time = this.endTimeView.getText() == null ? "" : this.endTimeView.getText().toString();
        if (time.contains("-")) {
            this.endTypeDay = time;
        } else {
            this.endTypeWeek = time;
        }

        return time;
    }

    /**
     * Day type compares the shown texts with the loaded model/location minus seconds. Week type
     * compares them with the loaded description/extra formatted by DateUtils.formatWeekTime. Case
     * is ignored, and TYPE_NONE counts as unchanged.
     */
    private boolean isSummerTimeChanged() {
        if (this.summerTimeType == TYPE_DAY) {
            return !(this.readStartTime().equalsIgnoreCase(this.stripSeconds(this.config.getModel()))
                    && this.readEndTime().equalsIgnoreCase(this.stripSeconds(this.config.getLocation())));
        } else if (this.summerTimeType == TYPE_WEEK) {

            return !this.readStartTime().equalsIgnoreCase(DateUtils.formatWeekTime(this.config.getDescription())) || !this.readEndTime().equalsIgnoreCase(DateUtils.formatWeekTime(this.config.getExtra()));
        } else {
            return false;
        }
    }

    /**
     * Only "day" (any case) gives TYPE_DAY; "week", null and any other value give TYPE_WEEK.
     */
    public int getSummerTimeType(String timeType) {
        return DeviceConstant.SummerTimeMode.day.name().equalsIgnoreCase(timeType) ? TYPE_DAY
                : DeviceConstant.SummerTimeMode.week.name().equalsIgnoreCase(timeType) ? TYPE_WEEK : TYPE_WEEK;
    }

    /**
     * With no mode or "day", both day-type times must be present; "week" needs both week-type
     * values; "none" and unknown modes give false. A non-null getOnline() then overrides the
     * derived result.
     */
    private boolean isSummerTimeEnabled(DeviceInfo deviceInfo) {
        boolean flag = false;
        if (deviceInfo != null) {
            String mode = deviceInfo.getAddress();
            if (TextUtils.isEmpty(mode)) {
                flag = !TextUtils.isEmpty(deviceInfo.getModel()) && !TextUtils.isEmpty(deviceInfo.getLocation());
            } else if (DeviceConstant.SummerTimeMode.day.name().equalsIgnoreCase(mode)) {
                flag = !TextUtils.isEmpty(deviceInfo.getModel()) && !TextUtils.isEmpty(deviceInfo.getLocation());
            } else if (DeviceConstant.SummerTimeMode.week.name().equalsIgnoreCase(mode)) {
                flag = !TextUtils.isEmpty(deviceInfo.getDescription()) && !TextUtils.isEmpty(deviceInfo.getExtra());
            } else if (DeviceConstant.SummerTimeMode.none.name().equalsIgnoreCase(mode)) {
                flag = false;
            }

            // an explicit switch state from the device overrides the derived one
            if (deviceInfo.getOnline() != null) {
                flag = deviceInfo.getOnline();
            }
        }

        return flag;
    }

    /**
     * The screen counts as unchanged only when the city index matches config's deviceId, the
     * switch matches its loaded state, and either the switch is off or the times are unchanged.
     * E.g. city 5 with deviceId "5" and the switch off both at load and now returns false,
     * whatever times are shown.
     */
    private boolean hasUnsavedChanges() {
        boolean flag = String.valueOf(this.cityIndex).equalsIgnoreCase(this.config.getDeviceId());
        flag = flag && this.summerTimeEnabled == this.summerTimeItem.isSwitchSelected();
        flag = flag && (!this.summerTimeItem.isSwitchSelected() || !this.isSummerTimeChanged());

        return !flag;
    }

    /**
     * Builds a fresh DeviceInfo instead of editing config, so config keeps the loaded values that
     * hasUnsavedChanges compares against.
     */
    private void saveConfig() {
        DeviceInfo currentConfig = new DeviceInfo();
        CityHelper.City currentCity = CityHelper.getHelper().getCityByIndex(this, this.cityIndex);
        // Drops the first three characters of the city's time-zone text. The first zone whose name
        // contains the rest supplies channel, deviceId and token; if none matches, those three
        // stay unset.
        String timeZone = currentCity.getTimeZone().substring(3);

        Iterator iterator = CityHelper.getHelper().getZoneList(this).iterator();
        while (iterator.hasNext()) {
            CityHelper.Zone zone = (CityHelper.Zone) iterator.next();
            if (zone.getName().contains(timeZone)) {
                currentConfig.setChannel(zone.getId());
                currentConfig.setDeviceId(this.cityIndex + "");
                String timeZoneSwx = CityHelper.getHelper().getAreadescByIndex(context, zone.getId());
                currentConfig.setToken(timeZoneSwx);
                break;
            }
        }

        // online carries the switch state, which isSummerTimeEnabled reads back in preference to
        // the derived state.
        currentConfig.setOnline(this.summerTimeItem.isSwitchSelected());
        String startTime = this.readStartTime();
        String endTime = this.readEndTime();
        if (this.summerTimeType == TYPE_DAY) {
            if (this.summerTimeItem.isSwitchSelected()) {
                // Seconds are appended because stored day times carry a trailing ":ss" that
                // stripSeconds removes on load.
                this.setStartEnd(currentConfig, startTime + ":00", endTime + ":00");
                long startLong = DateUtils.parseDayTime(startTime);
                long endLong = DateUtils.parseDayTime(endTime);
                // start and end must be more than one hour apart
                if (Math.abs(endLong - startLong) <= 3600000L) {
                    // Exactly 3600000 ms apart is rejected too; returning here skips
                    // applySummerTime, so nothing is sent.
                    this.showToastInfo(R.string.summer_time_range_invalid);
                    return;
                }
            } else {
                this.setStartEnd(currentConfig, "", "");
            }

             // With the SummerTimeV1 ability the times are written even when the switch is off, so
             // the device gets a period while online is false.
             if(this.presenter.getDevice().hasAbility("SummerTimeV1")) {
                 this.setStartEnd(currentConfig, startTime + ":00", endTime + ":00");
            }

            // Day-type saves go through applySummerTime and week-type saves through
            // applyStandardTime; both carry their times in model/location via setStartEnd.
            this.presenter.applySummerTime(currentConfig);
        } else if (this.summerTimeType == TYPE_WEEK) {
            if (this.summerTimeItem.isSwitchSelected()) {
                this.setStartEnd(currentConfig, DateUtils.toDeviceWeekTime(startTime), DateUtils.toDeviceWeekTime(endTime));
                // Week ranges are checked by the presenter's isTimeRangeOverlap instead of the
                // one-hour rule, and a rejection returns before anything is sent.
                if (this.presenter.isTimeRangeOverlap(startTime, endTime)) {
                    this.showToastInfo(R.string.summer_time_range_invalid);
                    return;
                }
            } else {
                this.setStartEnd(currentConfig, "", "");
            }

             if(this.presenter.getDevice().hasAbility("SummerTimeV1")) {
                 this.setStartEnd(currentConfig, DateUtils.toDeviceWeekTime(startTime), DateUtils.toDeviceWeekTime(endTime));
            }

            this.presenter.applyStandardTime(currentConfig);
        }

    }

    /**
     * Writes model/location, the pair that showDeviceInfo reads for day-type periods; week-type
     * saves reuse the same pair.
     */
    private void setStartEnd(DeviceInfo deviceInfo, String start, String end) {
        deviceInfo.setModel(start);
        deviceInfo.setLocation(end);
    }

    /**
     * The England choice comes from the selected city, as kept in inEngland.
     */
    private Pair<String, String> applyDefaultSummerTime(int timeType) {
        Pair<String, String> pair = DateUtils.getDefaultSummerTime(this.inEngland, timeType);
        this.showTimes(pair.getFirst(), pair.getSecond());
        // Recording the type keeps saveConfig and isSummerTimeChanged on the branch that matches
        // the shown defaults.
        this.summerTimeType = timeType;
        this.startTime = pair.getFirst();
        this.endTime = pair.getSecond();
        return pair;
    }

    private void showTimes(String start, String end) {
        this.startTimeView.setText(start);
        this.endTimeView.setText(end);
    }

    /**
     * Also sets the city label as "(time zone)name" and the England flag, but leaves the save
     * button state alone.
     */
    private void selectCity(int index) {
        cityIndex = index;
        CityHelper.City city = CityHelper.getHelper().getCityByIndex(this, index);
        String timeZoneName = StringCryptoUtils.concatStrings("(", city.getTimeZone(), ")", city.getName());
        cityItem.setName(timeZoneName);
        inEngland = CityHelper.isInEnglandByCityId(city.id);
    }

    private void setTitleSaveEnabled(boolean enabled) {
        // ID_RIGHT is the save button, matching case ID_RIGHT in onCommonTitleClick.
        titleBar.setTitleEnabled(enabled, CommonTitle.ID_RIGHT);
    }

    /**
     * Confirm closes the screen without saving.
     */
    private void showUnsavedChangesDialog() {

        BaseDialogFragment dialog = new LCAlertDialog.Builder(TimeZoneConfigActivity.this).setMessage(R.string.exit_unsaved_changes_tip).
                setCancelButton(R.string.common_cancel, null).setConfirmButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                TimeZoneConfigActivity.this.viewFinish();
            }
        }).create();

        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Shared by the left title button and the hardware back key.
     */
    private void checkExit() {
        if (this.hasUnsavedChanges()) {
            this.showUnsavedChangesDialog();
        } else {
            this.viewFinish();
        }

    }

    /**
     * Turning the switch on writes startTime/endTime into the views, because showDeviceInfo may
     * have cached times without showing them.
     */
    private void setSummerTimeSwitch(boolean isEnabled) {
        this.summerTimeItem.setSwitchSelected(isEnabled);
        this.summerTimeContainer.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        if (isEnabled) {
            this.showTimes(this.startTime, this.endTime);
        }

    }

    // drops the trailing ":ss" part; yields "" when there is no colon
    private String stripSeconds(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }

        // E.g. "02:00:00" gives "02:00"; the cut is at the last colon only.
        int lastIndex = timeStr.contains(":") ? timeStr.lastIndexOf(":") : 0;
        return timeStr.substring(0, lastIndex);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        // Replaces any presenter set by super with a SummerTimePresenter; the cast to T is
        // unchecked.
        this.presenter = (T) new SummerTimePresenter<>(this);
    }

    @Override
    public void viewFinish() {
        this.finish();
    }

    @Override
    public void showDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            this.config = deviceInfo;
            // deviceId holds the city index as text. An empty value resets the city and disables
            // save; a non-numeric value makes Integer.valueOf throw NumberFormatException.
            String zoneNumber = deviceInfo.getDeviceId();
            String startTime;
            String endTime;
            if (TextUtils.isEmpty(zoneNumber)) {
                this.resetCityToDefault();
            } else {
                int index = Integer.valueOf(zoneNumber);
                this.selectCity(index);
            }

            int timeType = getSummerTimeType(deviceInfo.getAddress());
            // Stored day times are cached without seconds but not shown here; setSummerTimeSwitch
            // below shows them only if the switch ends up on. Missing day times fall back to day
            // defaults.
            if (timeType == 1) {
                if (!TextUtils.isEmpty(deviceInfo.getModel()) && !TextUtils.isEmpty(deviceInfo.getLocation())) {
                    startTime = this.stripSeconds(deviceInfo.getModel());
                    endTime = this.stripSeconds(deviceInfo.getLocation());
                    this.startTime = startTime;
                    this.endTime = endTime;
                    this.summerTimeType = 1;
                } else {
                    this.applyDefaultSummerTime(1);
                }
            } else if (timeType == 2 && !TextUtils.isEmpty(deviceInfo.getDescription()) && !TextUtils.isEmpty(deviceInfo.getExtra())) {
                startTime = DateUtils.formatWeekTimeOrDefault(deviceInfo.getDescription(), "Mar 2nd Sun 02:00");
                endTime = DateUtils.formatWeekTimeOrDefault(deviceInfo.getExtra(), "Nov 1st Sun 02:00");
                this.startTime = startTime;
                this.endTime = endTime;
                this.summerTimeType = 2;
            } else {
                this.applyDefaultSummerTime(2);
            }

            // The switch and summerTimeEnabled get the same value, so a fresh load counts as
            // unchanged.
            boolean isPatternValid = this.isSummerTimeEnabled(deviceInfo);
            this.setSummerTimeSwitch(isPatternValid);
            this.summerTimeEnabled = isPatternValid;
        }

    }

    /**
     * Without device data, the city is unset and save is disabled. Week defaults are cached, and
     * the switch is off with its container hidden.
     */
    @Override
    public void onLoadFailed() {
        this.resetCityToDefault();
        this.applyDefaultSummerTime(2);
        this.summerTimeContainer.setVisibility(View.GONE);
        this.summerTimeItem.setSwitchSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // City result: City.getId() becomes cityIndex, and defaults for the current period
            // type replace any custom times. Save is enabled because the city changed.
            if (requestCode == 217) {
                CityHelper.City city = (CityHelper.City) data.getSerializableExtra("CITY");
                this.cityIndex = city.getId();
                String timeZoneName = StringCryptoUtils.concatStrings("(", city.getTimeZone(), ")", city.getName());
                this.cityItem.setName(timeZoneName);
                this.inEngland = CityHelper.isInEnglandByCityId(city.id);
                Pair<String, String> pair = DateUtils.getDefaultSummerTime(this.inEngland, this.summerTimeType);
                this.startTime = pair.getFirst();
                this.endTime = pair.getSecond();
                this.showTimes(this.startTime, this.endTime);
                this.setTitleSaveEnabled(true);
            } else if (requestCode == 218) {
                this.startTypeDay = data.getStringExtra("SUMMER_TIME_START_TYPE_DAY");
                this.endTypeDay = data.getStringExtra("SUMMER_TIME_END_TYPE_DAY");
                this.startTypeWeek = data.getStringExtra("SUMMER_TIME_START_TYPE_WEEK");
                this.endTypeWeek = data.getStringExtra("SUMMER_TIME_END_TYPE_WEEK");
                this.summerTimeType = data.getIntExtra("SUMMER_TIME_TYPE", TYPE_NONE);
                if (this.summerTimeType == TYPE_DAY) {
                    this.startTime = this.startTypeDay == null ? "" : this.startTypeDay;
                    this.endTime = this.endTypeDay == null ? "" : this.endTypeDay;
                } else if (this.summerTimeType == TYPE_WEEK) {
                    this.startTime = this.startTypeWeek == null ? "" : this.startTypeWeek;
                    this.endTime = this.endTypeWeek == null ? "" : this.endTypeWeek;
                }

                this.showTimes(this.startTime, this.endTime);
            }
        }

    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Class activityClass;
        int requestCode;
        // The city row opens the city list at the current index. Any view other than the city row
        // and the summer-time container is ignored.
        if (view == this.cityItem) {
            bundle = new Bundle();
            bundle.putInt("AREA_INDEX", this.cityIndex);
            activityClass = TimeZoneSelectActivity.class;
            requestCode = 217;
        } else {
            if (view != this.summerTimeContainer) {
                return;
            }

            bundle = new Bundle();
            // The non-short-circuit & makes both read calls run, so both cached ends are refreshed
            // before they go into the bundle. The type is day only when both shown texts contain
            // "-".
            boolean isDayType = this.readStartTime().contains("-") & this.readEndTime().contains("-");
            int timeType = isDayType ? TYPE_DAY : TYPE_WEEK;
            bundle.putString("device_id", this.presenter.getDeviceId());
            bundle.putBoolean("IN_ENGLAND", this.inEngland);
            bundle.putString("SUMMER_TIME_START_TYPE_DAY", this.startTypeDay);
            bundle.putString("SUMMER_TIME_END_TYPE_DAY", this.endTypeDay);
            bundle.putString("SUMMER_TIME_START_TYPE_WEEK", this.startTypeWeek);
            bundle.putString("SUMMER_TIME_END_TYPE_WEEK", this.endTypeWeek);
            bundle.putInt("SUMMER_TIME_TYPE", timeType);
            activityClass = SummerTimeActivity.class;
            requestCode = 218;
        }

        DeviceNavigator.startActivityForResult(this, activityClass, bundle, requestCode);
    }

    /**
     * The new state is the inverse of the current one; toggling does not change the save button.
     */
    @Override
    public void onCommonSwitchClick(View view) {
        if (view == this.summerTimeItem) {
            boolean isEnabled = !this.summerTimeItem.isSwitchSelected();
            this.setSummerTimeSwitch(isEnabled);
        }

    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                this.checkExit();
                break;
            // Any other title id is ignored.
            case CommonTitle.ID_RIGHT:
                this.saveConfig();
        }
    }

    /**
     * cityIndex is left unchanged; only the label, the England flag and the save button are reset.
     */
    public void resetCityToDefault() {
        cityItem.setName(R.string.time_zone_not_set);
        inEngland = false;
        setTitleSaveEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that unsaved edits raise the confirmation dialog instead of closing
        // at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.checkExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // The presenter gets the intent first. config then starts as city index 0 with no day
        // times, so hasUnsavedChanges has values to compare with before loading finishes.
        this.presenter.onNewIntent(this.getIntent());
        this.config = new DeviceInfo();
        this.config.setDeviceId(this.cityIndex + "");
        this.config.setModel("");
        this.config.setLocation("");
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_time_zone_config);
    }

    @Override
    protected void initView() {
        super.initView();

        this.cityItem = this.findViewById(R.id.time_zone_city_item);
        this.summerTimeItem = this.findViewById(R.id.summer_time_switch_item);
        this.summerTimeContainer = this.findViewById(R.id.summer_time_container);
        this.startTimeView = this.findViewById(R.id.summer_time_start_text);
        this.endTimeView = this.findViewById(R.id.summer_time_end_text);
        this.cityItem.setTitle(R.string.time_zone_city);
        this.summerTimeItem.setTitle(R.string.summer_time);
        this.cityItem.setOnClickListener(this);
        this.summerTimeItem.setOnSwitchClickListener(this);
        this.summerTimeContainer.setOnClickListener(this);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TimeZoneConfigActivity.this.isViewActive()) {
                    TimeZoneConfigActivity.this.presenter.loadSummerTime();
                }

            }
        }, 100L);
    }

    @Override
    protected View createTitleView() {
        this.titleBar = this.findViewById(R.id.title_bar);
        // Left is the back icon and right is the save text, matching ID_LEFT and ID_RIGHT in
        // onCommonTitleClick.
        this.titleBar.initView(R.drawable.title_back_icon, R.string.common_save,
                R.string.time_zone_settings_title);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }
}

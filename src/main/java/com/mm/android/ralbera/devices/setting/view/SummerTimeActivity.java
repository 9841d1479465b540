/*
 * Lets the user set a daylight-saving start and end, as either a day-based or a week-based rule,
 * and hands the chosen text back to the caller. init reads the start, end, device serial and
 * IN_ENGLAND extras, sorts the pair into DAY_TYPE, WEEK_TYPE or NO_TYPE, and marks the matching
 * row. It also builds a SummerTimePresenter that receives clicks on the four rows. The
 * view-interface methods open or toggle a DateWheelDialog or DatePeriodPopup for each endpoint,
 * switch the rule type, and write picks into the two text fields. Leaving by the title back icon
 * or the back key returns the field texts and currentType with RESULT_OK.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.SummerTimePresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ChannelSwitchView;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import app.ui.inject.BindView;

import kotlin.Pair;

/**
 * 夏令时
 */
@Route(path = "/app/activity/SummerTimeActivity")
public class SummerTimeActivity extends BaseActivity implements ChannelSwitchView, DatePeriodPopup.OnPeriodSelectedListener, DateWheelDialog.OnDateChangedListener {
    /**
     * FROM_INDEX and TO_INDEX tag which endpoint a picker edits; the tag is passed into each
     * picker and comes back in its callback to choose the text field to update.
     */
    public static final int FROM_INDEX = 0;
    public static final int TO_INDEX = 1;
    /**
     * NO_TYPE marks incoming strings that fit neither format; DAY_TYPE and WEEK_TYPE are the two
     * selectable rows.
     */
    public static final int NO_TYPE = -1;
    public static final int DAY_TYPE = 1;
    public static final int WEEK_TYPE = 2;
    @BindView(R.id.device_settings_summertime_title)
    private CommonTitle commonTitle;
    @BindView(R.id.summer_time_from_layout)
    private RelativeLayout fromLayout;
    @BindView(R.id.summer_time_to_layout)
    private RelativeLayout toLayout;
    @BindView(R.id.summer_time_from_date)
    private TextView fromDateText;
    @BindView(R.id.summer_time_to_date)
    private TextView toDateText;
    @BindView(R.id.summer_time_date_layout)
    private RelativeLayout dateLayout;
    @BindView(R.id.summer_time_week_layout)
    private RelativeLayout weekLayout;
    @BindView(R.id.summer_time_date_iv)
    private ImageView dateIcon;
    @BindView(R.id.summer_week_date_iv)
    private ImageView weekIcon;
    /**
     * A picker of each class is held per endpoint, and opening one endpoint first dismisses the
     * other endpoint's picker of the same class.
     */
    private DatePeriodPopup fromWheelPicker;
    private DatePeriodPopup toWheelPicker;
    private DateWheelDialog fromDatePicker;
    private DateWheelDialog toDatePicker;
    private SummerTimePresenter clickHandler;
    private boolean englandMode;
    /**
     * These are the start and end strings as received, kept so that switching back to the saved
     * type restores them.
     */
    private String fromTime;
    private String toTime;
    private String deviceSn;
    /**
     * currentType is the row shown as selected and the type returned to the caller. savedType is
     * the type the incoming strings matched, and it stays at 0 when they matched neither.
     */
    public int currentType = NO_TYPE;
    public int savedType;

    /**
     * Shows the check icon for the given type and records it as both current and saved type; any
     * other value hides both icons and leaves both fields unchanged. It then hides both type rows
     * for devices whose platform code is 1, or 2 with neither DaySummerTime nor WeekSummerTime in
     * the ability string.
     */
    private void applyTypeSelection(int type) {
        if (DAY_TYPE == type) {
            dateIcon.setVisibility(View.VISIBLE);
            weekIcon.setVisibility(View.GONE);
            currentType = DAY_TYPE;
            savedType = DAY_TYPE;
        } else if (WEEK_TYPE == type) {
            weekIcon.setVisibility(View.VISIBLE);
            dateIcon.setVisibility(View.GONE);
            currentType = WEEK_TYPE;
            savedType = WEEK_TYPE;
        } else {
            weekIcon.setVisibility(View.GONE);
            dateIcon.setVisibility(View.GONE);
        }
        // With no serial in the intent, the serial of the device held in AddDeviceCache is used;
        // if the cache has none, sn keeps the intent value.
        AddDeviceInfo deviceInfo = TextUtils.isEmpty(deviceSn) ? AddDeviceCache.instance().getDeviceInfo() : null;
        String sn = deviceInfo != null ? deviceInfo.getDeviceSN() : deviceSn;
        Device device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDeviceBySn(sn));
        // && binds tighter than ||, so these are two separate cases: platform 1 on its own, or
        // platform 2 lacking both ability names.
        if (device != null && device.getDevPlatform() == 1
                || device != null && device.getDevPlatform() == 2 && !device.getAbiStr().contains("DaySummerTime") && !device.getAbiStr().contains("WeekSummerTime")) {
            dateLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
        }
    }

    private void setDisplayDates(String fromText, String toText) {
        fromDateText.setText(fromText);
        toDateText.setText(toText);
    }

    private void init() {
        englandMode = getIntent().getBooleanExtra("IN_ENGLAND", false);
        fromTime = getIntent().getStringExtra("from_time");
        toTime = getIntent().getStringExtra("to_time");
        deviceSn = getIntent().getStringExtra("devSN");

        int type = NO_TYPE;

        // Both strings must pass the same test. Two 11-character strings without letters give
        // DAY_TYPE, and two longer strings with letters give WEEK_TYPE. An 11-character start with
        // a longer lettered end, or any null string, gives NO_TYPE.
        if (fromTime != null && toTime != null
                && fromTime.trim().length() == 11
                && toTime.trim().length() == 11
                && !StringUtils.containsLetter(fromTime)
                && !StringUtils.containsLetter(toTime)) {
            type = DAY_TYPE;
        } else if (fromTime != null && toTime != null
                && fromTime.trim().length() > 11
                && toTime.trim().length() > 11
                && StringUtils.containsLetter(fromTime)
                && StringUtils.containsLetter(toTime)) {
            type = WEEK_TYPE;
        }
        applyTypeSelection(type);
        // The activity is passed both as context and as the view the presenter reports to; the
        // same presenter object then listens for clicks on all four rows.
        clickHandler = new SummerTimePresenter(this, this, fromTime, toTime);
        commonTitle.initView(R.drawable.common_title_back, 0, R.string.add_devices_summer_time);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {

                // Only the left back icon is handled, and it returns the current values just as
                // the back key does.
                if (id == CommonTitle.ID_LEFT) {
                    SummerTimeActivity.this.onChannelChanged();
                }
            }
        });
        fromLayout.setOnClickListener(clickHandler);
        toLayout.setOnClickListener(clickHandler);
        dateLayout.setOnClickListener(clickHandler);
        weekLayout.setOnClickListener(clickHandler);
        fromDateText.setText(fromTime);
        toDateText.setText(toTime);
    }

    /**
     * Toggles the DateWheelDialog for one endpoint. The other endpoint's dialog is dismissed
     * first; then a showing dialog for this endpoint is closed, or else a new one is built from
     * both fields' current text and anchored to the root layout. Other type values do nothing.
     */
    @Override
    public void setChannelSwitchInfo(String date1, String date2, int type) {
        if (type == FROM_INDEX) {
            if (toDatePicker != null) {
                toDatePicker.dismiss();
                toDatePicker = null;
            }
            if (fromDatePicker != null && fromDatePicker.isShowing()) {
                fromDatePicker.dismiss();
                fromDatePicker = null;
            } else {
                fromDatePicker = new DateWheelDialog(this, fromDateText.getText().toString()
                        , toDateText.getText().toString(), type);
                fromDatePicker.setListener(this);
                fromDatePicker.show(findViewById(R.id.summer_time_setting_layout));
            }
        } else if (type == TO_INDEX) {
            if (fromDatePicker != null) {
                fromDatePicker.dismiss();
                fromDatePicker = null;
            }
            if (toDatePicker != null && toDatePicker.isShowing()) {
                toDatePicker.dismiss();
                toDatePicker = null;
            } else {
                toDatePicker = new DateWheelDialog(this, fromDateText.getText().toString()
                        , toDateText.getText().toString(), type);
                toDatePicker.setListener(this);
                toDatePicker.show(findViewById(R.id.summer_time_setting_layout));
            }
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Writes a DatePeriodPopup pick into the field its index names; an empty or null pick is
     * ignored, so a field is never blanked.
     */
    @Override
    public void onPeriodSelected(String day, int type) {
        if (TextUtils.isEmpty(day))
            return;
        if (type == FROM_INDEX)
            fromDateText.setText(day);
        else if (type == TO_INDEX)
            toDateText.setText(day);
    }

    /**
     * Routes DateWheelDialog picks the same way, again skipping empty values.
     */
    @Override
    public void onDateChanged(String day, int type) {
        if (TextUtils.isEmpty(day))
            return;
        if (type == FROM_INDEX) {
            fromDateText.setText(day);
        } else if (type == TO_INDEX) {
            toDateText.setText(day);
        }
    }


    /**
     * Switches the rule type. Only the first showing picker found, checked in the order from date,
     * to date, from period, to period, is closed. If the new type equals savedType, the received
     * strings come back; otherwise DateUtils defaults for that type and the IN_ENGLAND flag are
     * shown. For example, when opened as DAY_TYPE, choosing WEEK_TYPE shows defaults, and choosing
     * DAY_TYPE again restores the original start and end, dropping any edits.
     */
    @Override
    public void setChannelIndex(int index) {
        if (fromDatePicker != null && fromDatePicker.isShowing()) {
            fromDatePicker.dismiss();
            fromDatePicker = null;
        } else if (toDatePicker != null && toDatePicker.isShowing()) {
            toDatePicker.dismiss();
            toDatePicker = null;
        } else if (fromWheelPicker != null && fromWheelPicker.isShowing()) {
            fromWheelPicker.dismiss();
            fromWheelPicker = null;
        } else if (toWheelPicker != null && toWheelPicker.isShowing()) {
            toWheelPicker.dismiss();
            toWheelPicker = null;
        }
        // This is set before the checks, so an index other than DAY_TYPE or WEEK_TYPE is still
        // stored and later returned.
        currentType = index;
        if (DAY_TYPE == index) {
            dateIcon.setVisibility(View.VISIBLE);
            weekIcon.setVisibility(View.GONE);
            if (savedType == DAY_TYPE) {
                fromDateText.setText(fromTime);
                toDateText.setText(toTime);
                return;
            }
            Pair<String, String> dates = DateUtils.getDefaultSummerTime(englandMode, DAY_TYPE);
            setDisplayDates(dates.getFirst(), dates.getSecond());
        } else if (WEEK_TYPE == index) {
            dateIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.VISIBLE);
            if (savedType == WEEK_TYPE) {
                fromDateText.setText(fromTime);
                toDateText.setText(toTime);
                return;
            }
            Pair<String, String> dates = DateUtils.getDefaultSummerTime(englandMode, WEEK_TYPE);
            setDisplayDates(dates.getFirst(), dates.getSecond());
        } else {
            dateIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the two field texts and currentType back as beginSumTime, endSumTime and
     * setTimeByType, then closes. currentType is NO_TYPE (-1) if the user never chose a type and
     * the input matched neither format.
     */
    @Override
    public void onChannelChanged() {
        Intent mIntent = new Intent();
        mIntent.putExtra("beginSumTime", fromDateText.getText().toString());
        mIntent.putExtra("endSumTime", toDateText.getText().toString());
        mIntent.putExtra("setTimeByType", currentType);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public int getChannelIndex() {
        return currentType;
    }


    /**
     * The layout is set before the base onCreate, and init runs last because it works on the bound
     * views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_summer_time);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so leaving this way also returns the result with RESULT_OK
        // instead of taking the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onChannelChanged();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Toggles pickers the same way as setChannelSwitchInfo, but uses the DatePeriodPopup pickers
     * kept in fromWheelPicker and toWheelPicker.
     */
    @Override
    public void showChannelSwitchInfo(String date1, String date2, int targetIndex) {
        if (targetIndex == FROM_INDEX) {
            if (toWheelPicker != null) {
                toWheelPicker.dismiss();
                toWheelPicker = null;
            }
            if (fromWheelPicker != null && fromWheelPicker.isShowing()) {
                fromWheelPicker.dismiss();
                fromWheelPicker = null;
            } else {
                fromWheelPicker = new DatePeriodPopup(this
                        , fromDateText.getText().toString()
                        , toDateText.getText().toString(), targetIndex);
                fromWheelPicker.setListener(this);
                fromWheelPicker.show(findViewById(R.id.summer_time_setting_layout));
            }
        } else if (targetIndex == TO_INDEX) {
            if (fromWheelPicker != null) {
                fromWheelPicker.dismiss();
                fromWheelPicker = null;
            }
            if (toWheelPicker != null && toWheelPicker.isShowing()) {
                toWheelPicker.dismiss();
                toWheelPicker = null;
            } else {
                toWheelPicker = new DatePeriodPopup(this
                        , fromDateText.getText().toString()
                        , toDateText.getText().toString(), targetIndex);
                toWheelPicker.setListener(this);
                toWheelPicker.show(findViewById(R.id.summer_time_setting_layout));
            }
        }
    }

}

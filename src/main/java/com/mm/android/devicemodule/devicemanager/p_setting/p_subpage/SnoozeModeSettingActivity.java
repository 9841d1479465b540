/*
 * Builds one tick row per option from three parallel arrays, in which the row index selects the
 * status, the duration index and the label. A tap goes to the presenter as a status plus a snooze
 * time string, and pendingOption holds the tapped row until onSaveResult. The device's state
 * arrives through initSnoozeMode, which finds the first row matching status and duration.
 * shownOption tracks the ticked row, so a tap on it sends nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.SnoozeModeSettingContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.presenter.SnoozeModePresenter;
import com.mm.android.mobilecommon.entity.PushAlertStatus;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Snooze mode of a device: alerts on, snoozed for one of the listed durations, or off. A tap on a
 * row sends that choice to the presenter; the tick moves to it only once the device has saved it.
 */
public class SnoozeModeSettingActivity extends BaseManagerActivity<SnoozeModeSettingContract.Presenter>
        implements SnoozeModeSettingContract.View, CommonTitle.OnTitleClickListener, CommonItem.ItemTickClickListener {

    /**
     * Row i of all three arrays describes one option: row 0 is on, rows 1 to 6 are snoozes and row
     * 7 is off, so the arrays must keep the same length and order.
     */
    private static final String[] OPTION_STATUS = {PushAlertStatus.ON,
            PushAlertStatus.SNOOZE, PushAlertStatus.SNOOZE, PushAlertStatus.SNOOZE,
            PushAlertStatus.SNOOZE, PushAlertStatus.SNOOZE, PushAlertStatus.SNOOZE,
            PushAlertStatus.OFF};
    /**
     * On and off carry the not-set duration index, and each snooze row carries its own duration
     * index.
     */
    private static final int[] OPTION_DURATION = {PushAlertStatus.Companion.getSNOOZE_DURATION_NOT_SET_INDEX(),
            PushAlertStatus.Companion.getSNOOZE_30_MINUTES_INDEX(), PushAlertStatus.Companion.getSNOOZE_1_HOUR_INDEX(),
            PushAlertStatus.Companion.getSNOOZE_2_HOURS_INDEX(), PushAlertStatus.Companion.getSNOOZE_4_HOURS_INDEX(),
            PushAlertStatus.Companion.getSNOOZE_8_HOURS_INDEX(), PushAlertStatus.Companion.getSNOOZE_UNTIL_END_OF_DAY_INDEX(),
            PushAlertStatus.Companion.getSNOOZE_DURATION_NOT_SET_INDEX()};
    private static final int[] OPTION_TEXT = {R.string.snooze_mode_alert_on, R.string.key_30_minutes,
            R.string.key_one_hour, R.string.key_2_hours, R.string.key_4_hours, R.string.key_8_hours,
            R.string.key_until_end_of_day, R.string.snooze_mode_alert_off};

    private CommonTitle titleView;
    private final List<CommonItem> optionItems = new ArrayList<>();
    private String deviceId;
    private String channelId;
    /**
     * -1 means no row is ticked, as when the device's state matched no row.
     */
    private int shownOption = -1;
    /**
     * Row tapped and sent to the device, waiting for onSaveResult; -1 when nothing is pending.
     */
    private int pendingOption = -1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_snooze_mode_setting);
    }

    @Override
    public void initPresenter() {
        presenter = new SnoozeModePresenter(this);
    }

    @Override
    protected View createTitleView() {
        titleView = (CommonTitle) findViewById(R.id.title);
        return titleView;
    }

    @Override
    protected void initView() {
        titleView.initView(R.drawable.title_back_icon, 0, 0);
        titleView.setTitleCenter(R.string.snooze_mode);
        titleView.setOnTitleClickListener(this);
        LinearLayout optionList = (LinearLayout) findViewById(R.id.snooze_option_list);
        // Rows are added in OPTION_TEXT order, so a row's index in optionItems matches its index
        // in the arrays.
        for (int textId : OPTION_TEXT) {
            CommonItem item = new CommonItem(this);
            item.setTitle(textId);
            item.setSubVisible(false);
            item.setSwitchVisible(false);
            item.setTickVisible(true);
            item.setTickClickListener(this);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModeItemClick(v);
                }
            });
            optionList.addView(item);
            optionItems.add(item);
        }
    }

    @Override
    protected void initData() {
        // These ids are passed with every setSnoozeMode call.
        deviceId = getIntent().getStringExtra("device_id");
        channelId = getIntent().getStringExtra("channel_id");
        presenter.onNewIntent(getIntent());
    }

    @Override
    public void onModeItemClick(View view) {
        // indexOf finds the tapped row. A view not in the list gives -1 and is ignored, and so is
        // a tap on the row already ticked.
        int option = optionItems.indexOf(view);
        if (option < 0 || option == shownOption) {
            return;
        }
        pendingOption = option;
        showProgressDialog();
        // For row 2 this converts the 1-hour index into the time string and sends status SNOOZE;
        // for rows 0 and 7 the not-set index is converted.
        String snoozeTime = PushAlertStatus.Companion.snoozeDurationIndexToString(OPTION_DURATION[option]);
        presenter.setSnoozeMode(deviceId, channelId, snoozeTime, OPTION_STATUS[option]);
    }

    @Override
    public void initSnoozeMode(@NotNull String status, int duration) {
        int option = -1;
        for (int i = 0; i < OPTION_STATUS.length; i++) {
            // On and off match whatever duration is stored; a snooze must match its duration too.
            if (OPTION_STATUS[i].equalsIgnoreCase(status)
                    && (!PushAlertStatus.SNOOZE.equals(OPTION_STATUS[i]) || OPTION_DURATION[i] == duration)) {
                // With status "snooze" and the 2-hour index, rows 1 and 2 fail on duration and row
                // 3 matches. "on" matches row 0 whatever the duration, and no match leaves -1 with
                // no tick.
                option = i;
                break;
            }
        }
        showOption(option);
    }

    @Override
    public void onSaveResult(boolean result) {
        cancelProgressDialog();
        // A failed save keeps the old tick; in either case the pending row is cleared afterwards.
        if (result) {
            showOption(pendingOption);
        }
        pendingOption = -1;
    }

    private void showOption(int option) {
        shownOption = option;
        for (int i = 0; i < optionItems.size(); i++) {
            // Ticks only the given row and clears the others; -1 clears them all.
            optionItems.get(i).setTickSelected(i == option);
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Only the back button of the title bar closes the page.
        if (position == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}

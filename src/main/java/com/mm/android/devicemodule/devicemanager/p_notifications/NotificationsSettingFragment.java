/*
 * Shows a device channel's notification settings as four switch rows and a time-period row, driven
 * through ChannelSettingContract2 by a ChannelSettingsPresenter. initData hands the host
 * activity's intent to the presenter, and the view callbacks then fill in switch states, row
 * visibility, loading spinners and the period text. A switch tap reads the row's current state and
 * asks the presenter for the opposite. A tap on the period row opens a PeriodSelectDialog seeded
 * from the last period string, and a confirmed choice goes back as an "HH:mm-HH:mm" string.
 * Several callbacks drive rows unrelated to their names, for example setChannelRecord sets the
 * human row, so go by the mapping in each override.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.presenter.ChannelSettingsPresenter;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.contract2.ChannelSettingContract2;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationsSettingFragment<T extends ChannelSettingContract2.ChannelSettingPresenter> extends BaseManagerFragment<T> implements ChannelSettingContract2.ChannelSettingView, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener, android.view.View.OnClickListener {
    protected CommonTitle titleBar;
    protected LinearLayout switchLayout;
    protected CommonItem alarmItem;
    protected CommonItem motionItem;
    protected LinearLayout periodLayout;
    protected CommonItem periodItem;
    protected CommonItem offlineItem;
    protected CommonItem humanItem;
    /**
     * Raw period string from the last showChannelName call, without the next-day prefix; it is
     * null until the presenter reports one and seeds the period dialog.
     */
    private String periodValue;

    /**
     * Compares two "HH:mm" strings numerically, hour first and then minute. Equal times, or either
     * string lacking ':', give false. Example: start "22:00", end "06:30" gives 22 > 6, so true;
     * "08:15" against "08:10" has equal hours and 15 > 10, so true.
     */
    private boolean isStartAfterEnd(String start, String end) {
        boolean result = false;
        if(start.contains(":") && end.contains(":")) {
            String[] startSplit = start.split(":");
            String[] endSplit = end.split(":");
            int startHour = Integer.parseInt(startSplit[0]);
            int startMins = Integer.parseInt(startSplit[1]);
            int endHour = Integer.parseInt(endSplit[0]);
            int endMins = Integer.parseInt(endSplit[1]);
            if(startHour > endHour) {
                result = true;
            } else if(startHour == endHour && startMins > endMins) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The dialog defaults to 00:00–23:59 when the value is empty, has no '-', or does not split
     * into exactly two parts. Both times are parsed before any field is assigned, so a parse
     * failure in either one keeps all four defaults. Example: "22:00-06:30" seeds start 22:00 and
     * end 06:30.
     */
    private void showPeriodDialog(String timeValue) {
        String startValueTemp = "";
        String endValueTemp = "";
        int startHourTemp = 0;
        int startMinsTemp = 0;
        int endHourTemp = 23;
        int endMinsTemp = 59;
        if(!TextUtils.isEmpty(timeValue) && timeValue.contains("-")) {
            String[] tempValue = timeValue.split("-");
            if(tempValue.length == 2) {
                startValueTemp = tempValue[0];
                endValueTemp = tempValue[1];
                DateFormat dateFormat = DateUtils.getDateFormat("HH:mm");

                try {
                    Date startDate = dateFormat.parse(startValueTemp);
                    Date endDate = dateFormat.parse(endValueTemp);
                    if(startDate != null && endDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(startDate);
                        startHourTemp = cal.get(Calendar.HOUR_OF_DAY);
                        startMinsTemp = cal.get(Calendar.MINUTE);
                        cal.setTime(endDate);
                        endHourTemp = cal.get(Calendar.HOUR_OF_DAY);
                        endMinsTemp = cal.get(Calendar.MINUTE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        PeriodSelectDialog fragment = new PeriodSelectDialog();
        fragment.setListener(new PeriodSelectDialog.PeriodSelectListener() {
            @Override
            public void onPeriodConfirmed(int startHour, int startMins, int endHour, int endMins, BaseDialogFragment fragment) {
                // Locale.US keeps the digits ASCII. Example: 7, 5, 18, 0 becomes "07:05-18:00".
                // The row text is not changed here; the string only goes to the presenter's
                // setChannelTitle.
                String starTime = String.format(Locale.US, "%02d:%02d", startHour, startMins);
                String endTime = String.format(Locale.US, "%02d:%02d", endHour, endMins);
                String timeValue = starTime.concat("-");
                timeValue = timeValue.concat(endTime);
                NotificationsSettingFragment.this.presenter.setChannelTitle(timeValue);
                fragment.dismissAllowingStateLoss();
            }
        });
        Bundle args = new Bundle();
        args.putInt("BEGIN_HOUR", startHourTemp);
        args.putInt("BEGIN_MINUTE", startMinsTemp);
        args.putInt("END_HOUR", endHourTemp);
        args.putInt("END_MINUTE", endMinsTemp);
        fragment.setArguments(args);
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        fragment.show(this.getChildFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void showChannelAudio(boolean on) {
        // Despite the name, this shows or hides the whole switch layout.
        this.switchLayout.setVisibility(on?View.VISIBLE:View.GONE);
    }

    @Override
    public void showChannelSwitch(boolean on) {
        this.offlineItem.setSwitchSelected(on);
    }

    /**
     * Indexes 0–3 toggle the spinner on the alarm, motion, offline and human rows. Index 4 is the
     * period row, which also becomes unclickable while its spinner shows. Any other index does
     * nothing.
     */
    @Override
    public void showChannelIndex(int index, boolean on) {
        CommonItem item = null;
        switch(index) {
            case 0:
                item = this.alarmItem;
                break;
            case 1:
                item = this.motionItem;
                break;
            case 2:
                item = this.offlineItem;
                break;
            case 3:
                item = this.humanItem;
        }

        if(item != null) {
            item.setLoadingVisible(on);
        }

        switch(index) {
            case 4:
                this.periodItem.setLoadingVisible(on);
                this.periodItem.setItemClickable(!on);
                break;
            default:
        }

    }

    @Override
    public void setChannelLoading(boolean visible) {
        // Enables or disables the motion switch only; the check skips the call if the view has not
        // been built.
        if(this.motionItem != null) {
            this.motionItem.setSwitchEnable(visible);
        }

    }

    /**
     * Indexes 0–4 replace the matching row's name with the status hint text; other indexes are
     * ignored.
     */
    @Override
    public void showChannelStatus(int index) {
        CommonItem item = null;
        switch(index) {
            case 0:
                item = this.alarmItem;
                break;
            case 1:
                item = this.motionItem;
                break;
            case 2:
                item = this.offlineItem;
                break;
            case 3:
                item = this.humanItem;
                break;
            case 4:
                item = this.periodItem;
        }

        if(item != null) {
            item.setNoArrowName(R.string.item_status_hint);
        }

    }

    @Override
    public void setChannelOnline(boolean online) {
        if(this.alarmItem != null) {
            this.alarmItem.setSwitchEnable(online);
        }

        if(this.periodItem != null) {
            this.periodItem.setSwitchEnable(online);
            this.periodItem.setEnabled(online);
            this.periodItem.setSubVisible(online);
            this.periodItem.setLoadingVisible(online);
        }

        if(this.humanItem != null) {
            this.humanItem.setSwitchEnable(online);
        }

    }

    @Override
    public void setChannelRecord(boolean recording) {
        // Sets the selected state of the human detection switch.
        this.humanItem.setSwitchSelected(recording);
    }

    @Override
    protected boolean handsIntentOnCreate() {
        // The intent is not handled at creation; initData passes it to the presenter instead.
        return false;
    }

    @Override
    protected void initData() {
        if(this.getActivity() != null) {
            // The activity only adds this fragment when its intent carries a non-empty
            // "device_id", so the presenter receives that intent here.
            this.presenter.onNewIntent(this.getActivity().getIntent());
        }

    }

    @Override
    public void initPresenter() {
        // The unchecked cast gives every T a ChannelSettingsPresenter, whatever type a subclass
        // declares.
        this.presenter = (T) new ChannelSettingsPresenter(this);
    }

    @Override
    protected View initTitle(View parent) {
        this.titleBar = (CommonTitle)parent.findViewById(R.id.title_bar);
        this.titleBar.initView(R.drawable.title_back_icon, 0, R.string.notifications_setting_title);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        return this.titleBar;
    }

    @Override
    protected void initView(View parent) {
        this.alarmItem = (CommonItem)parent.findViewById(R.id.alarm_item);
        this.alarmItem.setTitle(R.string.device_setting_alarm);
        this.alarmItem.setSubVisible(false);
        // Each switch row starts with its spinner showing and its subtitle hidden until the
        // presenter reports a state.
        this.alarmItem.setLoadingVisible(true);
        this.alarmItem.setOnSwitchClickListener(this);
        this.switchLayout = (LinearLayout)parent.findViewById(R.id.switch_layout);
        this.motionItem = (CommonItem)parent.findViewById(R.id.motion_item);
        this.motionItem.setTitle(R.string.device_setting_audio);
        this.motionItem.setSubVisible(false);
        this.motionItem.setLoadingVisible(true);
        this.motionItem.setOnSwitchClickListener(this);
        this.periodLayout = (LinearLayout)parent.findViewById(R.id.period_layout);
        this.offlineItem = (CommonItem)parent.findViewById(R.id.offline_item);
        this.offlineItem.setTitle(R.string.ChnSwitch_PushMsgOffline);
        this.offlineItem.setSubVisible(false);
        this.offlineItem.setLoadingVisible(true);
        this.offlineItem.setOnSwitchClickListener(this);
        this.humanItem = (CommonItem)parent.findViewById(R.id.human_item);
        this.humanItem.setTitle(R.string.mobile_device_switch_human);
        this.humanItem.setSubVisible(false);
        this.humanItem.setLoadingVisible(true);
        this.humanItem.setOnSwitchClickListener(this);
        this.periodItem = (CommonItem)parent.findViewById(R.id.period_item);
        this.periodItem.setTitle(R.string.Device_ConfigPud_Setting);
        this.periodItem.setSubVisible(true);
        this.periodItem.setLoadingVisible(true);
        // The period row uses a plain click listener, not the switch listener, so its taps reach
        // onClick.
        this.periodItem.setOnClickListener(this);
    }

    @Override
    public void showChannelName(String name) {
        this.periodValue = name;
        String timeValue = name;
        // Only the first two '-' separated parts are used.
        if(!TextUtils.isEmpty(name) && name.contains("-")) {
            String[] tempValue = name.split("-");
            // The period crosses midnight: prefix the end time
            if(this.isStartAfterEnd(tempValue[0], tempValue[1])) {
                timeValue = tempValue[0] + "-" + this.getString(R.string.next_day_prefix) + tempValue[1];
            }
        }

        this.periodItem.setName(timeValue);
        // The subtitle shows only when DeviceHelper reports senior configuration for the
        // presenter's channel.
        this.periodItem.setSubVisible(DeviceHelper.hasSeniorConfigure(this.presenter.getChannel()));
    }

    @Override
    public void onClick(View v) {
        // Identity comparison: only the period row's own view opens the dialog.
        if(v == this.periodItem) {
            this.showPeriodDialog(this.periodValue);
        }

    }

    @Override
    public void onCommonSwitchClick(View view) {
        // Each branch asks for the inverse of the switch's current state; the switch itself is not
        // flipped here. The offline branch also reports an on or off event before calling the
        // presenter.
        int id = view.getId();
        if(id == R.id.alarm_item) {
            this.presenter.setChannelVisible(!this.alarmItem.isSwitchSelected());
        } else if(id == R.id.motion_item) {
            this.presenter.setChannelAudio(!this.motionItem.isSwitchSelected());
        } else if(id == R.id.offline_item) {
            boolean visible = !this.offlineItem.isSwitchSelected();
            EventReporter.reportEvent((visible?EventBean.EventType.offline_switch_on:EventBean.EventType.offline_switch_off).type);
            this.presenter.setChannelSwitch(visible);
        } else if(id == R.id.human_item) {
            this.presenter.setChannelEnabled(!this.humanItem.isSwitchSelected());
        }

    }

    @Override
    public void onCommonTitleClick(int type) {
        // Only the left title button is handled, and it closes the host activity.
        if(type == CommonTitle.ID_LEFT && this.getActivity() != null) {
            this.getActivity().finish();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_setting, container, false);
    }

    @Override
    public void setChannelPtz(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE; here they show or hide the alarm row.
        this.alarmItem.setVisibility(visible?0:8);
    }

    @Override
    public void setChannelMute(boolean visible) {
        // Shows or hides the layout that holds the period section.
        this.periodLayout.setVisibility(visible?0:8);
    }

    @Override
    public void setChannelTalk(boolean visible) {
        // One flag controls both the human row and the period row.
        this.humanItem.setVisibility(visible?0:8);
        this.periodItem.setVisibility(visible?0:8);
    }

    @Override
    public void setChannelEditable(boolean visible) {
        // Sets the alarm switch's selected state.
        this.alarmItem.setSwitchSelected(visible);
    }

    @Override
    public void setChannelVisibleState(boolean visible) {
        // Sets the motion switch's selected state.
        this.motionItem.setSwitchSelected(visible);
    }
}

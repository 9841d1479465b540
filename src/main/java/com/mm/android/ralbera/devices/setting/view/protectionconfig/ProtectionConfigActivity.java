/*
 * Screen that shows an accessory's protection schedule for one device as a list, and acts as the
 * TimeSchedulerView that ApProtectionPresenter pushes state into. onCreate binds the views, reads
 * the "apSN" and "devSN" extras and looks up the matching ApInfo. Only when that lookup succeeds
 * does it wire the presenter to title and icon clicks, build the plan adapter and ask the
 * presenter to load accessories and rules. Schedules from the presenter, or from an editor result
 * (request 207), are copied into timeSlices and fed to the adapter. The icon's selected state
 * mirrors the enabled flag.
 */
package com.mm.android.ralbera.devices.setting.view.protectionconfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.contract.TimeSchedulerView;
import com.mm.android.ralbera.adapter.LocalVideosPlanAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ApProtectionPresenter;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 保护计划配置
 */
public class ProtectionConfigActivity extends BaseFragmentActivity implements TimeSchedulerView {

    private CommonTitle title;
    private ImageView icon;
    private ListView planList;
    private ApProtectionPresenter presenter;
    private LocalVideosPlanAdapter planAdapter;
    /**
     * Keys are the first seven AppConstant.WEEKDAY_NAMES entries, each mapped to null.
     */
    private Map<String, ArrayList<String>> weekDays;
    /**
     * Latest schedule shown. It is replaced as a whole rather than merged, and setAllDayEnabled
     * redraws from it without reloading.
     */
    private Map<String, ArrayList<TimeSlice>> timeSlices = new HashMap<>();

    private String apSerial;
    private String deviceSerial;
    /**
     * Last enabled state from the presenter. It is applied to the adapter in showScheduleData and
     * setAllDayEnabled.
     */
    private boolean enabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection_config_plan);

        findViews();
        initPlanData();
    }

    private void initPlanData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        apSerial = bundle.getString("apSN");
        deviceSerial = bundle.getString("devSN");
        // If either serial is empty or no ApInfo matches, no presenter or adapter is created and
        // the title and icon get no click listeners.
        if (!TextUtils.isEmpty(apSerial) && !TextUtils.isEmpty(deviceSerial)) {
            ApInfo apInfo = ApInfoManager.getInstance().findInfo(deviceSerial, apSerial);
            if (apInfo == null) {
                return;
            }
            initWeekDays();
            presenter = new ApProtectionPresenter(this, apInfo);
            presenter.setView(this);
            title.setOnTitleClickListener(presenter);
            icon.setOnClickListener(presenter);
            planAdapter = new LocalVideosPlanAdapter(this, deviceSerial, true, 0, false);
            planAdapter.setApSn(apSerial);
            planList.setAdapter(planAdapter);
            // Loading starts only after planAdapter exists, because presenter callbacks such as
            // showScheduleData write into the adapter.
            reloadPlans();
        }
    }

    private void reloadPlans() {
        presenter.loadAccessories();
        presenter.loadProtectionRules();
    }

    private void initWeekDays() {
        weekDays = new HashMap<>();
        for (int i = 0; i < 7; ++i) {
            weekDays.put(AppConstant.WEEKDAY_NAMES[i], null);
        }
    }

    private void findViews() {
        title = (CommonTitle) findViewById(R.id.protection_config_plan_title);
        icon = (ImageView) findViewById(R.id.protection_config_icon);
        planList = (ListView) findViewById(R.id.protection_config_plan_lv);
    }

    @Override
    public void setScheduleEnabled(boolean status) {
        this.enabled = status;
        icon.setSelected(status);
    }

    @Override
    public void showScheduleData(Map<String, ArrayList<TimeSlice>> scheduleData) {
        // New data closes any progress dialog opened through onAddSlot before the list is
        // refreshed.
        onRemoveSlot();
        timeSlices.clear();
        timeSlices.putAll(scheduleData);
        planAdapter.setPlans(scheduleData);
        planAdapter.notifyDataSetChanged();
        planAdapter.setEnabled(enabled);
    }

    @Override
    public boolean isScheduleSaved() {
        // Reads the icon's selected state, which setScheduleEnabled and setAllDayEnabled keep
        // equal to enabled.
        return icon.isSelected();
    }

    @Override
    public void onAddSlot() {
        super.showProgressDialog("", false);
    }

    @Override
    public void onRemoveSlot() {
        super.hideProgressDialog();
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void setAllDayEnabled(boolean status) {
        this.enabled = status;
        icon.setSelected(enabled);
        planAdapter.setEnabled(enabled);
        // Redraws the stored timeSlices under the new enabled state; no new data is requested.
        planAdapter.setPlans(timeSlices);
        planAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful request 207 that carries data is applied, and a null extra is ignored.
        // Unlike showScheduleData, this path leaves the enabled state as it is.
        if (requestCode == 207 && resultCode == RESULT_OK && data != null) {
            HashMap<String, ArrayList<TimeSlice>> videosPlanData = (HashMap<String, ArrayList<TimeSlice>>) data.getSerializableExtra("videosPlanData");
            if (videosPlanData != null) {
                timeSlices.clear();
                timeSlices.putAll(videosPlanData);
                planAdapter.setPlans(videosPlanData);
                planAdapter.notifyDataSetChanged();
            }
        }
    }
}

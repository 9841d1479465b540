/*
 * Settings screen for a camera's smart cruise: an on/off switch, panorama or collection mode, the
 * stay time at each collection point, and the cruise periods. A presenter holds the device and its
 * cruise configuration; updateView maps that configuration and the user's authority onto the
 * controls, and each click is passed back to the presenter as a change request. The stay-time
 * choices are filled in initData before the presenter reads the intent, and the configuration is
 * requested 100 ms after the views are bound. Collection-related actions first ask the presenter
 * whether enough collection points exist and show a tip when they do not.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.shared.modules.device.mvp.contract.SmartCruisePresenter;
import app.shared.modules.device.mvp.contract.SmartCruiseView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.CruisePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@Route(path = "/DHDeviceModule/activity/SmartCruiseActivity")
public class SmartCruiseActivity<T extends SmartCruisePresenter> extends BaseManagerFragmentActivity<T> implements SmartCruiseView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    /**
     * Kept as a field so that onDestroy and dismissDialog can close the stay-time picker if it is
     * open.
     */
    private RelativeLayout cruiseTimeLayout;
    protected TextView collectionButton;
    private SingleWheelPickerDialog remainTimeDialog;
    private TextView cruiseTimeText;
    protected RelativeLayout stayTimeLayout;
    private TextView stayTimeText;
    private TextView panoramaButton;
    protected ImageButton switchButton;
    /**
     * Stay-time choices in seconds, held as strings because the picker shows text; each one must
     * parse as an int when chosen.
     */
    private ArrayList<String> remainTimeOptions = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until the picker has been opened once.
        BaseDialogFragment baseDialog = this.remainTimeDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    /**
     * Opens the stay-time picker with the presenter's current value preselected: a current value
     * of 45 matches "45" at index 3. A value that is not in the list, such as 20, finds no match
     * and leaves "10" at index 0 selected.
     */
    private void showRemainTimePicker() {
        int index = 0;
        int selectedIndex = 0;
        while (true) {
            if (index >= this.remainTimeOptions.size()) {
                break;
            }
            if (this.remainTimeOptions.get(index).equalsIgnoreCase(String.valueOf(this.presenter.getStayTime()))) {
                selectedIndex = index;
                break;
            }
            index++;
        }
        // A new dialog is made on each call and replaces the field, so only the latest one can be
        // dismissed through it.
        this.remainTimeDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_collection_remain_time), "S", this.remainTimeOptions, selectedIndex);
        this.remainTimeDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The picked index refers to the same list the dialog was built from, so "120" at
                // index 6 is sent to the presenter as 120.
                int pickedIndex = SmartCruiseActivity.this.remainTimeDialog.getSelectedIndex();
                SmartCruiseActivity.this.presenter.setStayTime(Integer.valueOf((String) SmartCruiseActivity.this.remainTimeOptions.get(pickedIndex)));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.remainTimeDialog.show(getSupportFragmentManager(), "CollectionRemainSelectDialog");
    }

    @Override
    protected void initData() {
        // Thirteen ascending values from 10 to 300; the picker relies on their order and the
        // presenter receives only these values.
        this.remainTimeOptions.add("10");
        this.remainTimeOptions.add("15");
        this.remainTimeOptions.add("30");
        this.remainTimeOptions.add("45");
        this.remainTimeOptions.add("60");
        this.remainTimeOptions.add("90");
        this.remainTimeOptions.add("120");
        this.remainTimeOptions.add("150");
        this.remainTimeOptions.add("180");
        this.remainTimeOptions.add("210");
        this.remainTimeOptions.add("240");
        this.remainTimeOptions.add("270");
        this.remainTimeOptions.add("300");
        // Runs after the options exist, in case the presenter calls back into the view while
        // reading the intent.
        this.presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_smart_cruise);
    }

    @Override
    public void initPresenter() {
        // Unchecked cast: the subclass's type argument is assumed to accept a CruisePresenter.
        this.presenter = (T) new CruisePresenter<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.switchButton = (ImageButton) findViewById(R.id.smart_cruise_switch);
        this.collectionButton = (TextView) findViewById(R.id.collection_cruise_btn);
        this.stayTimeLayout = (RelativeLayout) findViewById(R.id.stay_time_layout);
        this.panoramaButton = (TextView) findViewById(R.id.panorama_cruise_btn);
        this.cruiseTimeLayout = (RelativeLayout) findViewById(R.id.cruise_time_layout);
        this.stayTimeText = (TextView) findViewById(R.id.stay_time);
        this.cruiseTimeText = (TextView) findViewById(R.id.cruise_time);
        this.switchButton.setOnClickListener(this);
        this.panoramaButton.setOnClickListener(this);
        this.collectionButton.setOnClickListener(this);
        this.cruiseTimeLayout.setOnClickListener(this);
        this.stayTimeLayout.setOnClickListener(this);
        // The load waits 100 ms and is skipped when the page has already been destroyed, so the
        // presenter never updates a closed screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SmartCruiseActivity.this.isPageDestroyed()) {
                    SmartCruiseActivity.this.presenter.loadCruiseConfig();
                }
            }
        }, 100);
    }

    @Override
    protected View createTitleView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.smart_cruise_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_smart_cruise);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);
        return commonTitle;
    }

    public void onBackClick() {
        finish();
    }

    /**
     * Acts as a gate for collection actions: true when the presenter reports enough collection
     * points, otherwise the tip is shown and false is returned.
     */
    public boolean checkCollectionAvailable() {
        if (this.presenter.isCollectionCountEnough()) {
            return true;
        }
        showCollectionCountTip();
        return false;
    }

    @Override
    public void dismissDialog() {
        BaseDialogFragment baseDialog = this.remainTimeDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    @Override
    public void showRemainTimeTip() {
        LCAlertDialog.Builder alertDialogBuilder = new LCAlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.device_manager_cruise_remind_dialog_title);
        alertDialogBuilder.setMessage(R.string.device_manager_cruise_remind_set_remain_time_tip);
        alertDialogBuilder.setPositiveButton(R.string.device_manager_ok, null);
        alertDialogBuilder.create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void showCruisePeriodTip() {
        LCAlertDialog.Builder alertDialogBuilder = new LCAlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.device_manager_cruise_remind_dialog_title);
        alertDialogBuilder.setMessage(R.string.device_manager_cruise_remind_set_period_tip);
        alertDialogBuilder.setPositiveButton(R.string.device_manager_ok, null);
        alertDialogBuilder.create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void updateView(CruiseConfig cruiseConfig) {
        // In senior mode authority comes from the device's senior configure right; otherwise any
        // device that is not shared with the user counts as configurable.
        boolean hasAuthority;
        if (DeviceAbilityUtils.isSeniorMode()) {
            hasAuthority = DeviceHelper.hasSeniorConfigure(this.presenter.getDevice());
        } else {
            hasAuthority = !this.presenter.getDevice().isShared();
        }
        this.switchButton.setSelected(cruiseConfig.isCruiseEnable());
        this.switchButton.setEnabled(hasAuthority);
        // Mode 0 is panorama and mode 1 is collection; the switch sends the same numbers back
        // through setCruiseMode.
        this.panoramaButton.setSelected(cruiseConfig.getMode() == 0);
        this.panoramaButton.setEnabled(hasAuthority && cruiseConfig.isCruiseEnable());
        this.collectionButton.setSelected(cruiseConfig.getMode() == 1);
        this.collectionButton.setEnabled(hasAuthority && cruiseConfig.isCruiseEnable() && this.presenter.isCollectionCruiseSupported());
        // Without authority the stay-time row shows the no-authority text, loses its arrow
        // drawable and cannot be clicked.
        if (!hasAuthority) {
            ViewUtils2.setViewsEnabled(false, new View[]{this.stayTimeText});
            this.stayTimeText.setText(R.string.common_no_authority);
            this.stayTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.stayTimeLayout.setEnabled(false);
        } else {
            // The stay-time row is active only while cruise is on, collection cruise is supported
            // and collection mode is chosen; with mode 0 it stays disabled.
            this.stayTimeLayout.setEnabled(cruiseConfig.isCruiseEnable() && this.presenter.isCollectionCruiseSupported() && cruiseConfig.getMode() == 1);
            this.stayTimeLayout.setClickable(hasAuthority);
            int stayTime = cruiseConfig.getStayTime();
            // stay times below 10 seconds are shown as not set
            this.stayTimeText.setText(stayTime >= 10 ? stayTime + "s" : getString(R.string.common_no));
        }
        // Second authority check: the cruise period row is locked the same way, and the return
        // skips the normal setup below.
        if (!hasAuthority) {
            ViewUtils2.setViewsEnabled(false, new View[]{this.cruiseTimeText});
            this.cruiseTimeText.setText(R.string.common_no_authority);
            this.cruiseTimeLayout.setEnabled(false);
            this.cruiseTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // Mode -1 disables the period row even with cruise on; cruise on with mode 0 or 1 enables
        // it.
        this.cruiseTimeLayout.setEnabled(cruiseConfig.isCruiseEnable() && cruiseConfig.getMode() != -1);
        this.cruiseTimeLayout.setClickable(hasAuthority);
        // The none-done text appears only when cruise is on and no period exists; in every other
        // case the row text is cleared.
        this.cruiseTimeText.setText((cruiseConfig.getCruises().isEmpty() && cruiseConfig.isCruiseEnable()) ? getString(R.string.device_manager_none_done) : "");
    }

    /**
     * Sets all five controls at once without checking authority or mode, so their finer state
     * comes back only when updateView runs again.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        this.switchButton.setEnabled(enabled);
        this.panoramaButton.setEnabled(enabled);
        this.collectionButton.setEnabled(enabled);
        this.stayTimeLayout.setEnabled(enabled);
        this.cruiseTimeLayout.setEnabled(enabled);
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            onBackPressed();
        }
    }

    @Override
    public void showCollectionCountTip() {
        LCAlertDialog.Builder alertDialogBuilder = new LCAlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.device_manager_cruise_remind_dialog_title);
        alertDialogBuilder.setMessage(R.string.device_manager_cruise_remind_collection_count_tip);
        alertDialogBuilder.setPositiveButton(R.string.device_manager_ok, null);
        alertDialogBuilder.create().show(getSupportFragmentManager(), null);
    }

    /**
     * Passes every result to the presenter, including the one from the cruise period list this
     * screen starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.presenter.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The switch asks for the opposite of its shown state, and a mode button acts only when
        // that mode is not already selected. The period row skips the count check when panorama is
        // selected, while the stay-time row always needs it. Every exit path, early returns
        // included, records the click exactly once.
        int id = view.getId();
        if (id == R.id.smart_cruise_switch) {
            this.presenter.setCruiseEnable(!view.isSelected());
        } else if (id == R.id.panorama_cruise_btn) {
            if (!view.isSelected()) {
                this.presenter.setCruiseMode(0);
            }
        } else if (id == R.id.collection_cruise_btn) {
            if (!view.isSelected() && checkCollectionAvailable()) {
                this.presenter.setCruiseMode(1);
            }
        } else if (id == R.id.cruise_time_layout) {
            if (!this.collectionButton.isSelected() || checkCollectionAvailable()) {
                CruisePeriodListActivity.start(this, this.presenter.getDevice().getDeviceId(), this.presenter.getDevice().getChannelId(), this.presenter.getCruisePeriods());
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        } else if (id == R.id.stay_time_layout) {
            if (!checkCollectionAvailable()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showRemainTimePicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

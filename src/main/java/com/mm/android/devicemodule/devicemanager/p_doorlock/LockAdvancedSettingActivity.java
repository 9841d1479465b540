/*
 * Screen for a door lock's advanced settings: face opening, touch opening, open-door push
 * messages, wide dynamic, talk volume and prompt volume. initPresenter binds a
 * DoorLockAdvancedPresenterImpl to this activity, and initData hands it the launching intent.
 * initView wires every row and puts it in a loading state, then asks the presenter to load data
 * after a short delay. Taps on switches and volume rows become presenter requests such as
 * setFaceOpening or setVolume. The DoorLockAdvancedView callbacks below set each row's visibility,
 * checked state, loading spinner, enabled state or load-failed text.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.mm.android.ralbera.R;
import core.mobile.app.device.manager.contract.DoorLockAdvancedPresenter;
import core.mobile.app.device.manager.contract.DoorLockAdvancedView;
import core.mobile.app.device.manager.presenter.DoorLockAdvancedPresenterImpl;
import core.mobile.app.common.dialog.AlertDialog2;
import core.mobile.app.common.dialog.RollSelectDialog;

import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import java.util.TreeMap;

/**
 * Generic over the presenter type, so the inherited presenter field used throughout is typed T;
 * the activity itself is the listener for title clicks, switch taps and plain row clicks.
 */
public class LockAdvancedSettingActivity<T extends DoorLockAdvancedPresenter> extends BaseManagerFragmentActivity<T> implements DoorLockAdvancedView, CommonTitle.OnTitleClickListener, CommonItem.OnSwitchClickListener, View.OnClickListener {
    /**
     * Wrapper around the face opening row: visibility is set on this wrapper, while check and
     * loading state are set on the switch inside it.
     */
    private View faceOpeningLayout;
    private CommonItem faceOpeningSwitch;
    private View touchOpeningLayout;
    private CommonItem touchOpeningSwitch;
    private CommonItem openDoorPushSwitch;
    private CommonItem talkVolumeItem;
    private CommonItem promptVolumeItem;
    /**
     * Most recent volume picker; replaced each time one opens and read back by its confirm
     * listener to get the chosen index.
     */
    RollSelectDialog volumeDialog;
    /**
     * Wrapper around the wide dynamic row, toggled by setWideDynamicVisible, as with the face and
     * touch wrappers.
     */
    private View wideDynamicLayout;
    private CommonItem wideDynamicSwitch;

    @Override
    public void setFaceOpeningChecked(boolean isChecked) {
        // Unlike the visibility setters, this uses the switch without a null check, so it relies
        // on initView having found it first.
        this.faceOpeningSwitch.setSwitchSelected(isChecked);
    }

    @Override
    protected void initData() {
        // Needs the presenter to exist already, so initPresenter has to run before this.
        this.presenter.init(getIntent());
    }

    @Override
    public void setFaceOpeningVisible(boolean visible) {
        View view = this.faceOpeningLayout;
        // The null check lets this be called before initView has looked the layout up.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTouchOpeningVisible(boolean visible) {
        View view = this.touchOpeningLayout;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lock_advanced_setting);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Binds a new presenter to this activity as its DoorLockAdvancedView; initData, loadData
        // and every tap handler below use this instance.
        this.presenter = new DoorLockAdvancedPresenterImpl<>(this);
    }

    @Override
    public void setTouchOpeningChecked(boolean isChecked) {
        this.touchOpeningSwitch.setSwitchSelected(isChecked);
    }

    @Override
    public void setTouchOpeningLoading(boolean isLoading) {
        RelativeLayout relativeLayout = this.touchOpeningSwitch;
        // Loading changes apply only while the switch is VISIBLE. The check reads the switch's own
        // visibility, not that of touchOpeningLayout, which is what setTouchOpeningVisible
        // changes.
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.touchOpeningSwitch.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void setOpenDoorPushChecked(boolean isChecked) {
        this.openDoorPushSwitch.setSwitchSelected(isChecked);
    }

    @Override
    public void setOpenDoorPushLoading(boolean isLoading) {
        RelativeLayout relativeLayout = this.openDoorPushSwitch;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.openDoorPushSwitch.setLoadingVisible(isLoading);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Each row is found, titled, put in a loading state and given a listener: switch rows
        // report to onCommonSwitchClick, volume rows to onClick.
        this.faceOpeningLayout = findViewById(R.id.face_opening_layout);
        CommonItem commonItem = (CommonItem) findViewById(R.id.face_opening_switch);
        this.faceOpeningSwitch = commonItem;
        commonItem.setTitle(R.string.device_manager_face_opening);
        // Switch rows hide their sub view; the two volume rows below keep theirs, since their
        // value is set through setName.
        this.faceOpeningSwitch.setSubVisible(false);
        this.faceOpeningSwitch.setLoadingVisible(true);
        this.faceOpeningSwitch.setOnSwitchClickListener(this);
        this.touchOpeningLayout = findViewById(R.id.touch_opening_layout);
        CommonItem commonItem2 = (CommonItem) findViewById(R.id.touch_opening_switch);
        this.touchOpeningSwitch = commonItem2;
        commonItem2.setTitle(R.string.device_manager_touch_opening);
        this.touchOpeningSwitch.setSubVisible(false);
        this.touchOpeningSwitch.setLoadingVisible(true);
        this.touchOpeningSwitch.setOnSwitchClickListener(this);
        CommonItem commonItem3 = (CommonItem) findViewById(R.id.talk_volume_switch);
        this.talkVolumeItem = commonItem3;
        commonItem3.setTitle(R.string.device_manager_talk_volume);
        this.talkVolumeItem.setLoadingVisible(true);
        // Volume rows take a plain click rather than a switch click, because a tap opens a picker
        // instead of toggling.
        this.talkVolumeItem.setOnClickListener(this);
        CommonItem commonItem4 = (CommonItem) findViewById(R.id.prompt_volume_switch);
        this.promptVolumeItem = commonItem4;
        commonItem4.setTitle(R.string.device_manager_prompt_volume);
        this.promptVolumeItem.setLoadingVisible(true);
        this.promptVolumeItem.setOnClickListener(this);
        CommonItem commonItem5 = (CommonItem) findViewById(R.id.open_door_push_switch);
        this.openDoorPushSwitch = commonItem5;
        commonItem5.setTitle(R.string.device_manager_push_open_door_message);
        this.openDoorPushSwitch.setSubVisible(false);
        this.openDoorPushSwitch.setLoadingVisible(true);
        this.openDoorPushSwitch.setOnSwitchClickListener(this);
        this.wideDynamicLayout = findViewById(R.id.wide_dynamic_layout);
        CommonItem commonItem6 = (CommonItem) findViewById(R.id.wide_dynamic_switch);
        this.wideDynamicSwitch = commonItem6;
        commonItem6.setTitle(R.string.device_manager_wide_dynamic);
        this.wideDynamicSwitch.setSubVisible(false);
        this.wideDynamicSwitch.setLoadingVisible(true);
        this.wideDynamicSwitch.setOnSwitchClickListener(this);
        // Load the settings shortly after the views are set up, unless the activity is already gone
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LockAdvancedSettingActivity.this.isPageDestroyed()) {
                    LockAdvancedSettingActivity.this.presenter.loadData();
                }
            }
        }, 100L);
    }

    @Override
    protected View createTitleView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.lock_advanced_setting_title);
        // Title clicks arrive in onCommonTitleClick, where id 0 closes the page.
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_advanced_setting);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);
        return commonTitle;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 is the only title id acted on; any other id is ignored.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        // Taps that arrive before the presenter exists are dropped.
        if (this.presenter == null) {
            return;
        }
        // Each switch requests the opposite of its current state (a touch switch shown on sends
        // false); the switch is not flipped here, so it changes only when the matching
        // setXxxChecked callback runs.
        int id = v.getId();
        if (id == R.id.face_opening_switch) {
            // Turning face opening on needs a confirmation first
            if (this.faceOpeningSwitch.isSwitchSelected()) {
                // The switch is on here, so turning it off sends false at once, with no dialog.
                this.presenter.setFaceOpening(!this.faceOpeningSwitch.isSwitchSelected());
            } else {
                showFaceOpeningTipDialog();
            }
        } else if (id == R.id.touch_opening_switch) {
            this.presenter.setTouchOpening(!this.touchOpeningSwitch.isSwitchSelected());
        } else if (id == R.id.open_door_push_switch) {
            this.presenter.setOpenDoorPush(!this.openDoorPushSwitch.isSwitchSelected());
        } else if (id == R.id.wide_dynamic_switch) {
            this.presenter.setWideDynamic(!this.wideDynamicSwitch.isSwitchSelected());
        }
    }

    private void showFaceOpeningTipDialog() {
        // Cancel has no listener and leaves the switch as it is. Confirm re-reads the switch at
        // click time and sends its negation, normally true, because the dialog opens only from the
        // off state.
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
        builder.setMessage(R.string.device_manager_face_opening_dialog_tip);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.device_manager_instant_dis_alarm_conform, new AlertDialog2.CommonDialogListener() {
            @Override
            public void onDialogClick(AlertDialog2 alertDialog, int which, boolean isChecked) {
                LockAdvancedSettingActivity.this.presenter.setFaceOpening(!LockAdvancedSettingActivity.this.faceOpeningSwitch.isSwitchSelected());
            }
        });
        builder.create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void showLoadFailed() {
        // Marks each of the four switch rows as failed, skipping any that is null or not VISIBLE;
        // the volume rows have their own failure callbacks.
        RelativeLayout relativeLayout = this.faceOpeningSwitch;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.faceOpeningSwitch.setNoArrowName(R.string.device_manager_load_failed);
        }
        RelativeLayout relativeLayout2 = this.touchOpeningSwitch;
        if (relativeLayout2 != null && relativeLayout2.getVisibility() == View.VISIBLE) {
            this.touchOpeningSwitch.setNoArrowName(R.string.device_manager_load_failed);
        }
        RelativeLayout relativeLayout3 = this.wideDynamicSwitch;
        if (relativeLayout3 != null && relativeLayout3.getVisibility() == View.VISIBLE) {
            this.wideDynamicSwitch.setNoArrowName(R.string.device_manager_load_failed);
        }
        RelativeLayout relativeLayout4 = this.openDoorPushSwitch;
        if (relativeLayout4 != null && relativeLayout4.getVisibility() == View.VISIBLE) {
            this.openDoorPushSwitch.setNoArrowName(R.string.device_manager_load_failed);
        }
    }

    @Override
    public void disableTalkVolume() {
        if (this.talkVolumeItem != null) {
            // Disables the row, then enables its title, so the title ends up enabled while the
            // rest of the row does not.
            this.talkVolumeItem.setItemEnable(false);
            this.talkVolumeItem.setTitleEnable(true);
        }
    }

    @Override
    public void disablePromptVolume() {
        if (this.promptVolumeItem != null) {
            this.promptVolumeItem.setItemEnable(false);
            this.promptVolumeItem.setTitleEnable(true);
        }
    }

    @Override
    public void setTalkVolumeVisible(boolean visible) {
        RelativeLayout relativeLayout = this.talkVolumeItem;
        // Volume rows have no wrapper layout, so hiding the item here also makes
        // setTalkVolumeLoading skip it.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPromptVolumeVisible(boolean visible) {
        RelativeLayout relativeLayout = this.promptVolumeItem;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setWideDynamicVisible(boolean visible) {
        View view = this.wideDynamicLayout;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setWideDynamicLoading(boolean isLoading) {
        RelativeLayout relativeLayout = this.wideDynamicSwitch;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.wideDynamicSwitch.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void setWideDynamicChecked(boolean isChecked) {
        this.wideDynamicSwitch.setSwitchSelected(isChecked);
    }

    @Override
    public void showTalkVolumeLoadFailed() {
        CommonItem commonItem = this.talkVolumeItem;
        if (commonItem != null) {
            commonItem.setNoArrowName(R.string.device_manager_load_failed);
        }
    }

    @Override
    public void setTalkVolumeName(int index) {
        CommonItem commonItem = this.talkVolumeItem;
        if (commonItem != null) {
            commonItem.setName(index);
        }
    }

    @Override
    public void showPromptVolumeLoadFailed() {
        CommonItem commonItem = this.promptVolumeItem;
        if (commonItem != null) {
            commonItem.setNoArrowName(R.string.device_manager_load_failed);
        }
    }

    @Override
    public void setPromptVolumeName(int index) {
        CommonItem commonItem = this.promptVolumeItem;
        if (commonItem != null) {
            commonItem.setName(index);
        }
    }

    @Override
    public void setTalkVolumeLoading(boolean loading) {
        RelativeLayout relativeLayout = this.talkVolumeItem;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.talkVolumeItem.setLoadingVisible(loading);
        }
    }

    @Override
    public void setPromptVolumeLoading(boolean loading) {
        RelativeLayout relativeLayout = this.promptVolumeItem;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.promptVolumeItem.setLoadingVisible(loading);
        }
    }

    @Override
    public void setFaceOpeningLoading(boolean isLoading) {
        RelativeLayout relativeLayout = this.faceOpeningSwitch;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.faceOpeningSwitch.setLoadingVisible(isLoading);
        }
    }

    @Override
    public void disableTouchOpeningSwitch() {
        CommonItem commonItem = this.touchOpeningSwitch;
        if (commonItem != null) {
            // Only the switch control is disabled; the row stays shown and keeps its title and
            // state.
            commonItem.setSwitchEnable(false);
        }
    }

    @Override
    public void disableOpenDoorPushSwitch() {
        CommonItem commonItem = this.openDoorPushSwitch;
        if (commonItem != null) {
            commonItem.setSwitchEnable(false);
        }
    }

    @Override
    public void disableWideDynamicSwitch() {
        CommonItem commonItem = this.wideDynamicSwitch;
        if (commonItem != null) {
            commonItem.setSwitchEnable(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The presenter gives the current level for the tapped row, keyed "talksound" or
        // "playsound", and the same key goes back to it in setVolume when the picker is confirmed.
        if (this.presenter != null) {
            int id = v.getId();
            if (id == R.id.talk_volume_switch) {
                showVolumeSelectDialog(this.presenter.getVolumeIndex("talksound"), "talksound");
            } else if (id == R.id.prompt_volume_switch) {
                showVolumeSelectDialog(this.presenter.getVolumeIndex("playsound"), "playsound");
            }
        }
        // Tracking runs for every click, even with no presenter or when the id matches neither
        // volume row.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showVolumeSelectDialog(int selectedIndex, final String volumeType) {
        // A fresh picker is built on every open and stored in volumeDialog, so the confirm
        // listener reads the dialog that was actually shown.
        this.volumeDialog = new RollSelectDialog();
        this.volumeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BaseDialogFragment baseDialog = LockAdvancedSettingActivity.this.volumeDialog;
                if (baseDialog != null) {
                    // Dismissing does not clear the field, so the selected index below is still
                    // read from the same dialog.
                    baseDialog.dismiss();
                }
                if (LockAdvancedSettingActivity.this.presenter != null) {
                    int newIndex = LockAdvancedSettingActivity.this.volumeDialog.getSelectedIndex();
                    LockAdvancedSettingActivity.this.presenter.setVolume(volumeType, newIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Bundle args = new Bundle();
        // Index 0 is mute and 1 to 5 are the five levels; the TreeMap keeps them ordered by key.
        TreeMap<Integer, String> list = new TreeMap<>();
        list.put(0, getString(R.string.device_manager_mute));
        list.put(1, getString(R.string.device_manager_volum_1));
        list.put(2, getString(R.string.device_manager_volum_2));
        list.put(3, getString(R.string.device_manager_volum_3));
        list.put(4, getString(R.string.device_manager_volum_4));
        list.put(5, getString(R.string.device_manager_volum_5));
        args.putSerializable("commonSourceInfo", list);
        // Any volumeType other than "talksound" gets the prompt volume title.
        args.putString("commonSelectDialogTitle", getString("talksound".equals(volumeType) ? R.string.device_manager_talk_volume : R.string.device_manager_prompt_volume));
        // Preselects the level the presenter reported, for example 3 puts the picker on the third
        // level.
        args.putInt("commonCurrentSelectedIndex", selectedIndex);
        this.volumeDialog.setArguments(args);
        this.volumeDialog.show(getSupportFragmentManager(), "CommonRollSelectDialog");
    }
}

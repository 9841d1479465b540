/*
 * Drives a device's siren settings screen: an on/off switch for devices with the "LAS" ability, or
 * else three sound-type buttons and an alarm-duration row. newInstance stores the DHDevice in the
 * arguments, initView finds the rows, and initData, which uses those rows and so needs initView to
 * have run, builds the AlarmSettingPresenter and requests the current values. Taps only send
 * requests to the presenter, and the rows change when it calls the View2 methods back. The
 * exception is the sound-type buttons, which highlight at once and go back to the last confirmed
 * type in onSoundTypeSetFailed. The duration picker opens only after a duration has been shown.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.presenter.AlarmSettingPresenter;
import com.mm.android.devicemodule.contract2.ChannelNameContract;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 声光报警
 */

public class SirenSettingFragment<T extends ChannelNameContract.Presenter> extends BaseMvpFragment<T> implements
        ChannelNameContract.View2, CommonTitle.OnTitleClickListener, View.OnClickListener,
        CommonItem.ItemSwitchClickListener {
    protected CommonTitle titleBar;
    private CommonItem switchItem;
    private LinearLayout modeContainer;
    private ImageButton modeOneButton;
    private ImageButton modeTwoButton;
    private ImageButton modeThreeButton;
    protected CommonItem intervalItem;
    /**
     * Set while the interval picker is open and cleared by dismissPickerDialog.
     */
    protected SingleWheelPickerDialog pickerDialog;
    /**
     * Row preselected when the interval picker opens. It is an index into intervalOptions, set by
     * the presenter and by onDurationSet.
     */
    private int pickerIndex = 0;
    private DHDevice device;
    /**
     * Created in initData for the same device; every request from this screen goes through it.
     */
    private AlarmSettingPresenter presenter;
    /**
     * Sound type last chosen or reported, from 1 to 3. savedMode is what onSoundTypeSetFailed restores;
     * only presenter callbacks set it.
     */
    private int mode;
    private int savedMode;
    /**
     * True after showDuration has filled the interval row, false after onDurationLoadFailed;
     * onClick uses it to choose between opening the picker and retrying the load.
     */
    private boolean intervalFromText = false;
    /**
     * Picker row labels, loaded from a string array in initData; pickerIndex and the argument of
     * onDurationSet are positions in this list.
     */
    private ArrayList<String> intervalOptions;

    public SirenSettingFragment() {
    }

    /**
     * The device is stored under "DHDEVICE_INFO", the key initData reads it back from.
     */
    public static SirenSettingFragment newInstance(DHDevice device) {
        SirenSettingFragment sirenSettingFragment = new SirenSettingFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("DHDEVICE_INFO", device);
        sirenSettingFragment.setArguments(extras);
        return sirenSettingFragment;
    }

    private void showPirIntervalDialog() {
        // The dialog opens on the row at pickerIndex, which is the last index the presenter
        // reported or confirmed.
        pickerDialog = SingleWheelPickerDialog.newInstanceWithLayout(getString(R.string.dev_mgr_pir_interval_dialog_title), "", intervalOptions, pickerIndex);
        pickerDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = pickerDialog.getSelectedIndex();
                // Sends the chosen index, not its label. The row text only changes when
                // onDurationSet is called back.
                presenter.setAlarmDuration(device.getDeviceId(), index);
            }
        });
        pickerDialog.show(getActivity().getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    /**
     * Selects one sound-type button and deselects the other two. Values outside 1 to 6 leave all
     * buttons as they are, while 4 to 6 clear all three and select none, e.g. highlightMode(5)
     * ends with no button selected.
     */
    private void highlightMode(int checkedId) {
        if (checkedId < 1 || checkedId > 6) {
            return;
        }

        modeOneButton.setSelected(false);
        modeTwoButton.setSelected(false);
        modeThreeButton.setSelected(false);

        ImageButton button;

        if (checkedId == 1) {
            button = modeOneButton;
        } else if (checkedId == 2) {
            button = modeTwoButton;
        } else if (checkedId == 3) {
            button = modeThreeButton;
        } else {
            return;
        }

        button.setSelected(true);
    }

    /**
     * Does nothing when no picker is open, so onDurationSet can call it whether or not the dialog
     * was shown.
     */
    private void dismissPickerDialog() {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    @Override
    public void setDurationIndex(int pickerIndex) {
        this.pickerIndex = pickerIndex;
    }

    @Override
    public void onLightAlarmQueryFailed(int Id) {
        switchItem.setName(Id);
    }

    @Override
    public void onDurationSet(int viewId) {
        pickerIndex = viewId;
        intervalItem.setName(intervalOptions.get(viewId));
        dismissPickerDialog();
    }

    @Override
    public void onDurationLoadFailed(int Id) {
        intervalItem.setLoadingVisible(false);
        intervalItem.setName(Id);
        intervalFromText = false;
    }

    @Override
    public void setLightAlarmChecked(boolean isChecked) {
        switchItem.setSwitchSelected(isChecked);
        modeContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        intervalItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDuration(String interval) {
        intervalItem.setLoadingVisible(false);
        intervalFromText = true;
        intervalItem.setName(interval);
    }

    @Override
    protected void initData() {
        if (null == getArguments()) {
            return;
        }

        intervalOptions = new ArrayList<String>();
        intervalOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.dev_mgr_motion_detect_interval_array)));

        device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
        presenter = new AlarmSettingPresenter(this, device);

        // Devices with "LAS" get only the switch, and the other rows stay hidden until
        // setLightAlarmChecked(true). Other devices get the mode buttons and interval row, and
        // both their sound type and duration are requested.
        if (device.hasAbility("LAS")) {
            switchItem.setVisibility(View.VISIBLE);
            modeContainer.setVisibility(View.GONE);
            intervalItem.setVisibility(View.GONE);
            presenter.queryLightAlarm();
        } else {
            switchItem.setVisibility(View.GONE);
            modeContainer.setVisibility(View.VISIBLE);
            intervalItem.setVisibility(View.VISIBLE);
            presenter.loadSoundType(device.getDeviceId());
            presenter.loadAlarmDuration(device.getDeviceId());
        }
    }


    @Override
    protected void initView(View content) {
        titleBar = (CommonTitle) content.findViewById(R.id.ct_title);
        titleBar.setTitleResources(R.drawable.common_title_back_selector, 0, R.string.dev_mgr_alarm_setting_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);

        switchItem = (CommonItem) content.findViewById(R.id.siren_switch_item);
        switchItem.setTitle(R.string.dev_mgr_alarm_sound);
        switchItem.setSubVisible(false);
        // Stays visible until the presenter calls showSwitchLoading.
        switchItem.setLoadingVisible(true);
        switchItem.setOnSwitchClickListener(this);

        modeContainer = (LinearLayout) content.findViewById(R.id.alarm_mode_layout);
        modeOneButton = (ImageButton) content.findViewById(R.id.siren_one);
        modeTwoButton = (ImageButton) content.findViewById(R.id.siren_two);
        modeThreeButton = (ImageButton) content.findViewById(R.id.siren_three);

        intervalItem = (CommonItem) content.findViewById(R.id.siren_item);
        intervalItem.setTitle(R.string.dev_alarm_duration);
        intervalItem.setOnClickListener(this);
        // Stays visible until showDuration or onDurationLoadFailed hides it.
        intervalItem.setLoadingVisible(true);

        modeOneButton.setOnClickListener(this);
        modeTwoButton.setOnClickListener(this);
        modeThreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Each button sends its number, 1 to 3, and is highlighted before the presenter answers.
        // savedMode still holds the last confirmed type, so a failure can move the highlight back.
        if (viewId == R.id.siren_one || viewId == R.id.siren_two || viewId == R.id.siren_three) {
            if (v.getId() == R.id.siren_one) {
                mode = 1;
            } else if (v.getId() == R.id.siren_two) {
                mode = 2;
            } else if (v.getId() == R.id.siren_three) {
                mode = 3;
            }

            highlightMode(mode);
            presenter.setAlarmSoundType(device.getDeviceId(),(mode));
        } else if (viewId == R.id.siren_item) {
            // Before a duration has been shown there is nothing to preselect, so a tap retries the
            // load.
            if (intervalFromText) {
                showPirIntervalDialog();
            } else {
                presenter.loadAlarmDuration(device.getDeviceId());
            }
        }

    }

    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.siren_switch_item) {
            // Requests the opposite of the current state. The switch itself only flips when
            // setLightAlarmChecked is called.
            presenter.setLightAlarmEnabled(!switchItem.isSwitchSelected());
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            // Back finishes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold every id that initView looks up.
        return inflater.inflate(R.layout.dev_setting_sub_siren, container, false);
    }

    @Override
    public void showSoundLevel(int mode) {
        // Sets both fields so a later onSoundTypeSetFailed restores this confirmed value.
        savedMode = mode;
        this.mode = mode;
        highlightMode(mode);
    }

    @Override
    public void showSwitchLoading(boolean loading) {
        switchItem.setLoadingVisible(loading);
    }

    @Override
    public void onSoundTypeSet(int mode) {
        this.savedMode = mode;
    }

    @Override
    public void onSoundTypeSetFailed() {
        highlightMode(savedMode);
    }
}

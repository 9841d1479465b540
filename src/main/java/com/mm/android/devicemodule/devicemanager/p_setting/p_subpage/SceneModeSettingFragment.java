/*
 * Shows a gateway device's scene settings. The Home and Away rows open GatewayModeConfigActivity
 * for that scene. A duration row, shown only for devices with the "DDT" ability, loads and sets
 * its value through RecordDurationPresenter. initView builds the rows and the presenter, and
 * initData reads the device and starts the first load. showDurationLabel and showErrorTip set the
 * row label and isCustomSelected, which decides whether the next tap opens the wheel picker or
 * retries the load; a confirmed pick goes to the presenter, and the picker closes in showDuration.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelTimeContract;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeConfigActivity;
import com.mm.android.devicemodule.devicemanager.presenter.RecordDurationPresenter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p> 场景设置 </p>
 */

public class SceneModeSettingFragment<T extends ChannelTimeContract.Presenter> extends BaseMvpFragment<T>
        implements ChannelTimeContract.View2, CommonTitle.OnTitleClickListener,
        View.OnClickListener {

    private static final int MAX_SECONDS = 60;
    protected CommonTitle titleBar;     // 标题
    protected CommonItem homeModeItem;
    protected CommonItem awayModeItem;
    protected CommonItem ddtItem;
    private TextView loadingText;

    private DHDevice device;
    /**
     * Created in initView and used by initData, so initView must run first.
     */
    private RecordDurationPresenter presenter;
    protected SingleWheelPickerDialog optionDialog;

    /**
     * Decides what a tap on the ddt row does. true opens the picker; false reloads the value.
     * showDurationLabel sets it true and showErrorTip sets it false.
     */
    private boolean isCustomSelected = false;
    /**
     * Labels from the ddt_options array; a picker index is a position in this list.
     */
    private ArrayList<String> optionList = new ArrayList<>();
    /**
     * Preselected picker position, kept in step with the last duration shown.
     */
    private int selectedIndex = 0;


    private void setupDdtItem() {
        ddtItem.setTitle(R.string.ddt_title);
        ddtItem.setOnClickListener(this);
    }

    public static SceneModeSettingFragment newInstance(DHDevice device) {
        SceneModeSettingFragment fragment = new SceneModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showOptionPicker() {
        String title = getString(R.string.ddt_picker_title);
        // Opens at selectedIndex, as last set by showDurationLabel or showDuration.
        optionDialog = SingleWheelPickerDialog.newInstance(title, "", optionList, selectedIndex);
        optionDialog.setCustomButtonText(true);
        optionDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; it closes only when showDuration calls
                // dismissPicker().
                int currentIndex = optionDialog.getSelectedIndex();
                // Sends the list position, not the label text.
                presenter.setDuration(device.getDeviceId(), currentIndex);
            }
        });
        optionDialog.show(getActivity().getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    private void dismissPicker() {
        // The null check lets showDuration run when no picker is open; clearing the field makes a
        // second call do nothing.
        if (optionDialog != null) {
            optionDialog.dismiss();
            optionDialog = null;
        }
    }

    @Override
    public void showSetFailed() {
        showToastInfo(R.string.operation_failed);
    }

    @Override
    public void hideLoading() {
        ddtItem.setLoadingVisible(false);
        loadingText.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Without arguments nothing loads, and device stays null.
        if (getArguments() == null) {
            return;
        }
        optionList = new ArrayList<>();
        String[] optionArray = getResources().getStringArray(R.array.ddt_options);
        optionList.addAll(Arrays.asList(optionArray));
        device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
        // The row appears only when the device reports "DDT", and the first load starts only in
        // that case.
        ddtItem.setVisibility(device.hasAbility("DDT")
                ? View.VISIBLE : View.GONE);
        if (ddtItem.getVisibility() == View.VISIBLE) {
            loadingText.setVisibility(View.VISIBLE);
            presenter.loadDuration(device.getDeviceId());
        }
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.title_back, 0, R.string.scene_mode_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        homeModeItem = (CommonItem) view.findViewById(R.id.home_mode_item);
        awayModeItem = (CommonItem) view.findViewById(R.id.away_mode_item);
        ddtItem = (CommonItem) view.findViewById(R.id.ddt_item);
        loadingText = (TextView) view.findViewById(R.id.loading_text);

        homeModeItem.setTitle(R.string.home_mode_title);
        awayModeItem.setTitle(R.string.away_mode_title);
        setupDdtItem();
        homeModeItem.setOnClickListener(this);
        awayModeItem.setOnClickListener(this);
        presenter = new RecordDurationPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Compares the view objects themselves, not ids; the scene enum name tells the config
        // screen which mode to edit.
        if (view == homeModeItem) {
            GatewayModeConfigActivity.launch(getActivity(), DHDevice.SceneMode.Home.name(), device);
        } else if (view == awayModeItem) {
            GatewayModeConfigActivity.launch(getActivity(), DHDevice.SceneMode.Away.name(), device);
        } else if (view == ddtItem) {
            // After a failed load, a tap retries and shows the spinner instead of opening the
            // picker.
            if (isCustomSelected) {
                showOptionPicker();
            } else {
                presenter.loadDuration(device.getDeviceId());
                ddtItem.setLoadingVisible(true);
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0: 左侧返回按钮
        if (id == CommonTitle.ID_LEFT) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scene_mode_setting, container, false);
    }

    @Override
    public void showLoading() {
        ddtItem.setLoadingVisible(true);
    }

    @Override
    public void showDuration(int index) {
        // index must lie within optionList, or ArrayList.get throws.
        selectedIndex = index;
        ddtItem.setName(optionList.get(selectedIndex));
        dismissPicker();
    }

    @Override
    public void showErrorTip(int resId) {
        // The error text replaces the value, so the next tap retries instead of opening the
        // picker.
        ddtItem.setName(getString(resId));
        loadingText.setVisibility(View.GONE);
        isCustomSelected = false;
    }

    @Override
    public void showDurationLabel(String option) {
        ddtItem.setName(option);
        loadingText.setVisibility(View.GONE);
        // A label not in the list is still shown, but selectedIndex keeps its earlier value, so
        // the picker opens at the previous position.
        if (optionList.contains(option)) {
            selectedIndex = optionList.indexOf(option);
        }
        isCustomSelected = true;
    }
}

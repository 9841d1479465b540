/*
 * Shows an intelligent-tracking switch for each channel of a device. On create it reads the
 * channel count and keeps only channels that have a stored smart-track entry in AppPreferences. It
 * lists those channels with their saved states, then asks SmartTrackPresenter to load the device
 * config. The presenter can send a channel list through showSnapshotChannels and confirms each
 * change through setSnapshotState, which also writes the preference. Toggles arrive as a
 * SettingBundleEvent tagged "smartTrack" and are passed on to the presenter.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.widget.ListView;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.adapter.ChannelFlipAdapter;
import com.mm.android.ralbera.devices.setting.presenter.SmartTrackPresenter;
import com.mm.android.ralbera.devices.setting.settingevent.SettingBundleEvent;
import com.mm.android.ralbera.devices.setting.view.contract.SnapshotSettingView;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SmartTrackActivity extends BaseActivity implements SnapshotSettingView {
    @BindView(R.id.device_settings_video_flip_title)
    private CommonTitle title;
    @BindView(R.id.device_settings_video_flip_list)
    private ListView channelList;

    private int channelCount;
    private String deviceSn;

    private SmartTrackPresenter presenter;
    private List<Integer> enabledChannels;
    private HashMap<Integer, Boolean> channelStates;
    private ChannelFlipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_video_flip);
        super.onCreate(savedInstanceState);
        // initViews must run first because loadChannels needs deviceSn and presenter.
        initViews();
        loadChannels();
    }

    private void initViews() {
        deviceSn = getIntent().getStringExtra("devSN");
        presenter = new SmartTrackPresenter(this, deviceSn);
        title.setTitleTextCenter(getResources().getString(R.string.device_settings_intelligent_track));
        title.setRightVisibility(false);
        title.setOnTitleClickListener(presenter);
    }

    private void loadChannels() {
        channelCount = DeviceManager.getInstance().getDevice(deviceSn).getChannelCount();
        channelStates = new HashMap<>();
        enabledChannels = new ArrayList<>();
        for (int i = 0; i < channelCount; i++) {
            // Channels with no stored entry are left out; with 4 channels and entries only for 1
            // and 3, enabledChannels becomes [1, 3].
            if (AppPreferences.hasSmartTrack(deviceSn, i)) {
                boolean isOpen = AppPreferences.isSmartTrack(deviceSn, i);
                channelStates.put(i, isOpen);
                enabledChannels.add(i);
            }
        }
        if (enabledChannels.size() > 0) {
            Collections.sort(enabledChannels);
            adapter = new ChannelFlipAdapter(this, deviceSn, enabledChannels);
            for (int i = 0; i < enabledChannels.size(); i++) {
                // Adapter positions index enabledChannels, not channel numbers: in the example
                // above, position 0 gets channel 1's saved state.
                adapter.setChecked(i, channelStates.get(enabledChannels.get(i)));
            }
            channelList.setAdapter(adapter);
        } else {
            // With no cached channels, a loading indicator is shown until the presenter reports.
            showLoading(false);
        }
        // 加载智能跟踪配置
        presenter.loadSmartTrack();
    }

    @Override
    public void showSnapshotChannels(List<Integer> channelSelected) {
        // With no adapter built from preferences, the presenter's list builds one, with every
        // channel unchecked.
        if (adapter == null) {
            enabledChannels = new ArrayList<>(channelSelected);
            adapter = new ChannelFlipAdapter(this, deviceSn, enabledChannels);
            for (int i = 0; i < enabledChannels.size(); i++) {
                adapter.setChecked(i, false);
            }
            channelList.setAdapter(adapter);
        } else {
            // An existing adapter takes the new channel ids only when the count differs; a list of
            // the same size with other ids is not applied.
            if (enabledChannels.size() != channelSelected.size()) {
                adapter.setChannelIds(channelSelected);
            }
        }
    }

    @Override
    public void onMessageEvent(EventPayload event) {
        super.onMessageEvent(event);
        if (event instanceof SettingBundleEvent && "smartTrack".equals(event.getTag())) {
            showLoading(false);
            Bundle bundle = event.getData();
            boolean isOpen = bundle.getBoolean("enable", false);
            // A missing value falls back to channel 0 and disabled.
            int channelId = bundle.getInt("channelId", 0);
            presenter.setSmartTrack(channelId, isOpen);
        }
    }

    @Override
    public void setSnapshotState(int index, boolean isOpen) {
        adapter.setChecked(index, isOpen);
        adapter.notifyDataSetChanged();
        // index is used both as the adapter position and as the channel index for the stored
        // preference.
        AppPreferences.setSmartTrack(deviceSn, index, isOpen);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}

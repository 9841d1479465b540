/*
 * Loads and changes the smart-track setting of a device's channels and pushes the results to a
 * SnapshotSettingView. loadSmartTrack asks DeviceRequestManager for the device capabilities.
 * onCapabilityResult then picks the channels whose ability list names smart track and asks for
 * their current state, which onChannelAbilityResult writes to the view channel by channel.
 * setSmartTrack sends one channel's new value, and onSetAbilityResult shows the value reported
 * back. The progress dialog stays open until the chain ends on a failure, on no supporting
 * channel, or on a state reply.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.SnapshotSettingView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

import app.remote.ChannelAbilityTask;
import app.remote.DeviceCapabilityTask;
import app.remote.DeviceRequestManager;
import app.remote.SetAbilityTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartTrackPresenter extends BaseSubscriptionHandler
        implements DeviceCapabilityTask.CapabilityListener, ChannelAbilityTask.ChannelAbilityListener, SetAbilityTask.SetAbilityListener {

    private SnapshotSettingView view;
    private String deviceSN;

    public SmartTrackPresenter(SnapshotSettingView view, String deviceSN) {
        this.view = view;
        this.deviceSN = deviceSN;
    }

    public void loadSmartTrack() {
        DeviceRequestManager.getInstance().getDeviceCapabilities(this, deviceSN, "");
    }

    /**
     * Only the smartTrack key is sent, for the one channel given; the reply arrives in
     * onSetAbilityResult.
     */
    public void setSmartTrack(int channelNumber, boolean enabled) {
        HashMap<String, Boolean> abilityMap = new HashMap<>();
        abilityMap.put("smartTrack", enabled);
        DeviceRequestManager.getInstance().setDeviceAbilities(this, deviceSN, channelNumber, abilityMap);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCapabilityResult(int code, String msg, List<String> abilities,
            HashMap<Integer, List<String>> channelAbilities) {
        // 20000 is the success code in each of the three callbacks here.
        if (code == 20000) {
            HashMap<Integer, String> channels = new HashMap<Integer, String>();
            List<Integer> channelNum = new ArrayList<>();
            for (Integer channelNumber : channelAbilities.keySet()) {
                // Both spellings are accepted, and each matching channel is requested under the
                // single key smartTrack. For example, channel 1 listing SmartTrack and channel 3
                // listing smartTrack give the map {1: smartTrack, 3: smartTrack} and the list [1,
                // 3], in key-set order.
                if (channelAbilities.get(channelNumber).contains("smartTrack") || channelAbilities.get(channelNumber).contains("SmartTrack")) {
                    channels.put(channelNumber, "smartTrack");
                    channelNum.add(channelNumber);
                }
            }
            // The channel list is shown at once while the state request is pending;
            // onChannelAbilityResult closes the dialog later. With no supporting channel the chain
            // ends here.
            if (channels.size() > 0) {
                DeviceRequestManager.getInstance().getChannelAbilities(this, this.deviceSN, channels);
                view.showSnapshotChannels(channelNum);
            } else {
                view.hideProgressDialog();
            }
        } else {
            view.hideProgressDialog();
            view.showToast(R.string.common_msg_get_cfg_failed, code);
        }
    }

    @Override
    public void onChannelAbilityResult(int code, HashMap<Integer, Boolean> channelAbilities,
            String msg) {
        view.hideProgressDialog();
        if (code == 20000) {
            // A success with no map leaves every switch as it is.
            if (channelAbilities == null) {
                return;
            }
            for (Map.Entry<Integer, Boolean> entry : channelAbilities.entrySet()) {
                int channel = entry.getKey();
                boolean enabled = entry.getValue();
                view.setSnapshotState(channel, enabled);
            }
        } else {
            view.showToast(R.string.common_msg_get_cfg_failed, code);
        }
    }

    @Override
    public void onSetAbilityResult(int code, String deviceSN, int channelNumber,
            HashMap<String, Boolean> channelAbilities) {
        view.hideProgressDialog();
        if (code == 20000) {
            // The state shown is the one in the reply map, not the value that was requested.
            if(channelAbilities.containsKey("smartTrack")){
                boolean state = channelAbilities.get("smartTrack");
                view.setSnapshotState(channelNumber,state);
            }
        } else {
            view.showToast(R.string.common_msg_save_cfg_failed, code);
        }
    }

}

/*
 * Lets the user choose the ring used by a device. loadRings fetches the ring list through
 * RalbeRaDeviceApi, remembers which ring the device has marked as checked, and shows the list.
 * Selecting a ring records it, enables saving only when it differs from the checked one, and plays
 * it as a test. Saving, from the title's right button or the dialog's right button, sends the
 * selected ring's index and closes the screen when the result is 20000. A progress dialog is shown
 * before each request and hidden in its callback.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.adapter.RingsAdapter.OnRingSelectListener;
import com.mm.android.ralbera.devices.setting.view.contract.RingtoneSelectView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.lorex.R;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.List;

public class RingSettingPresenter extends BaseSubscriptionHandler implements OnRingSelectListener, LCDialog.DialogClickListener {

    private List<String> ringList;
    private String deviceSn;
    private RalbeRaDeviceApi ringManager;
    private RingtoneSelectView settingView;
    private RingsInfo selectedRing;

    /**
     * Stays -1 until a load finds a checked ring, so before that any ring whose index is not -1
     * counts as a change.
     */
    private int checkedRingIndex = -1;

    public RingSettingPresenter(RingtoneSelectView settingView, String devSN, List<String> list) {
        this.settingView = settingView;
        this.deviceSn = devSN;
        this.ringList = list;

        ringManager = new RalbeRaDeviceApi();
    }

    /**
     * With no ring selected yet, saving does nothing and no progress dialog appears.
     */
    private void saveRing(RingsInfo ringsInfo) {

        if (ringsInfo == null) {
            return;
        }

        settingView.showProDialog("");
        ringManager.setBellMusic(deviceSn, ringsInfo.getIndex(), saveCallback);
    }

    /**
     * 20000 shows the success toast and finishes. Any other value goes to setRingSelected with the
     * failure text and that code.
     */
    private BaseSubscriber<Integer> saveCallback = new BaseSubscriber<Integer>() {

        @Override
        public void handleResult(Integer result) {
            settingView.hideProDialog();
            if (result == 20000) {
                settingView.showToastInfo(R.string.device_settings_wifi_config_save_succeed);
                settingView.viewFinish();
            }else {
                settingView.setRingSelected(R.string.device_settings_wifi_config_save_failed, result);
            }
        }
    };

    public void loadRings() {
        settingView.showProDialog("");
        ringManager.getBellMusicList(deviceSn, loadCallback);
    }

    /**
     * A null response, a result other than 20000, or null data shows the failure toast and no
     * list. The loop stops at the first checked ring and disables saving, since nothing different
     * is selected yet. The list is shown in both branches, including when it is empty.
     */
    private BaseSubscriber<BaseResponse<List<RingsInfo>>> loadCallback = new BaseSubscriber<BaseResponse<List<RingsInfo>>>() {

        @Override
        public void handleResult(BaseResponse<List<RingsInfo>> response) {
            settingView.hideProDialog();
            if (response == null || response.getResult() != 20000) {
                settingView.showToastInfo(R.string.common_msg_get_cfg_failed);
                return;
            }
            List<RingsInfo> ringsInfos = response.getData();
            if (ringsInfos == null) {
                settingView.showToastInfo(R.string.common_msg_get_cfg_failed);
                return;
            }
            if (ringsInfos.size() > 0) {
                // remember the ring currently set on the device
                for (RingsInfo ringsInfo : ringsInfos) {
                    if (ringsInfo.isChecked()) {
                        checkedRingIndex = ringsInfo.getIndex();
                        settingView.setRingEnabled(false);
                        break;
                    }
                }

                settingView.showRings(ringsInfos);
            } else {
                settingView.showRings(ringsInfos);
            }
        }
    };

    /**
     * The left button leaves without saving; the right button saves the current selection.
     */
    @Override
    public void onDialogClick(LCDialog dialog, int actionId) {
        switch (actionId) {
            case R.id.left_btn:
                settingView.viewFinish();
                break;
            case R.id.right_btn:
                saveRing(selectedRing);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                saveRing(selectedRing);
                break;
            case R.id.title_left:
                // The back click goes to onRingChanged instead of finishing the view directly.
                settingView.onRingChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Saving is enabled only when the index differs from checkedRingIndex. An empty ringList skips
     * the test ring; otherwise the test call gets the device, the ring index and the whole list.
     */
    @Override
    public void onRingSelected(RingsInfo ring) {
        selectedRing = ring;
        settingView.setRingEnabled(ring.getIndex() != checkedRingIndex);

        if (ringList.size() == 0) {
            return;
        }
        ringManager.testBellRing(deviceSn, ring.getIndex(), ringList);
    }
}

/*
 * Links selected devices to one device and saves a third-party ring type through RalbeRaDeviceApi.
 * DeviceCheckAdapter reports the selection through onSelectionChanged. The dialog's right button
 * sends the serial numbers of the selected devices to linkThings, and deleteCallback passes the
 * result code and selection to the view. saveConfig sends a ring type index, and saveCallback
 * shows success or failure. Title and add-button clicks close the screen, open the main activity
 * or refresh the list, depending on multiSelect.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.adapter.DeviceCheckAdapter;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceListView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyBellPresenter extends BaseSubscriptionHandler implements LCDialog.DialogClickListener, DeviceCheckAdapter.SelectionListener {
    private DeviceListView view;
    /**
     * False until setMultiSelect is called. It decides whether the right title button opens the
     * main activity or just finishes the view.
     */
    private boolean multiSelect;
    /**
     * Holds the adapter's own list by reference, so it always shows the adapter's latest
     * selection.
     */
    private List<Device> selectedDevices;
    private RalbeRaDeviceApi deviceManager;
    private String deviceSn;
    private Context context;

    public ThirdPartyBellPresenter(Context context, DeviceListView view, String sn) {
        this.context = context;
        this.view = view;
        this.deviceSn = sn;
        this.deviceManager = new RalbeRaDeviceApi();
    }

    @Override
    public void onClick(LCDialog dialog, int id) {
        switch (id) {
            case R.id.left_btn:
                view.viewFinish();
                break;
            case R.id.right_btn:
                // With nothing selected, the click does nothing: no progress dialog and no
                // request.
                if (selectedDevices == null || selectedDevices.size() == 0) {
                    return;
                }
                view.showProDialog("");
                // Collects the serial numbers in selection order, so two checked devices give a
                // list of their two serial numbers, linked to deviceSn.
                List<String> devices = new ArrayList<>();
                for (Device device : selectedDevices) {
                    devices.add(device.getSN());
                }
                deviceManager.linkThings(deviceSn, devices, deleteCallback);
                break;
            default:
                break;
        }
    }

    public void saveConfig(String sn, int index) {
        view.showProDialog("");
        deviceManager.setThirdRingType(sn, index, saveCallback);
    }

    @Override
    public void onSelectionChanged(List<Device> selectedList) {
        selectedDevices = selectedList;
        // The view's refreshing flag is true exactly while at least one device is selected.
        view.setRefreshing(selectedList.size() != 0);
    }

    public List<Device> getSelectedDevices() {
        return selectedDevices;
    }

    public void setMultiSelect(boolean select) {
        multiSelect = select;
    }

    private BaseSubscriber<Integer> deleteCallback = new BaseSubscriber<Integer>() {
        @Override
        public void onNext(Integer resultCode) {
            view.hideProgressDialog();
            // Passes the result code and the current selection unchanged; the view decides what
            // they mean.
            view.showDevices(resultCode, selectedDevices);
        }
    };

    private BaseSubscriber<Integer> saveCallback = new BaseSubscriber<Integer>() {
        @Override
        public void onNext(Integer integer) {
            view.hideProgressDialog();
            // 20000 is the success code. Any other code is shown with the failed-save string and
            // the code itself.
            if (integer == 20000) {
                view.showToastInfo(R.string.device_settings_wifi_config_save_succeed);
            } else {
                view.updateDeviceStatus(R.string.device_settings_wifi_config_save_failed, integer);
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                if (multiSelect) {
                    CommonHelper.gotoMainActivity(this.context);
                } else {
                    view.viewFinish();
                }
                break;
            case R.id.doorbell_add_third_party_bell:
                view.refreshDeviceList();
                break;
            case R.id.title_left:
                // The left title button shows the empty view instead of closing the screen.
                view.showEmptyView();
                break;
            default:
                break;
        }
    }
}

/*
 * Lets the user choose bells of one device type to link to a doorbell, and also offers a separate
 * third-party chime path. The intent gives the doorbell serial, the serials of already-linked
 * bells and whether the screen is part of the add-device flow. Bells not yet linked fill a
 * checklist backed by DeviceCheckAdapter. ThirdPartyBellPresenter holds the selection and handles
 * title, save and third-party clicks. It reports results, requests confirmations and closes the
 * screen through the DeviceListView methods here.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.adapter.DeviceCheckAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ThirdPartyBellPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceListView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddBellActivity extends BaseActivity implements DeviceListView {

    @BindView(R.id.device_settings_add_bells_title)
    private CommonTitle title;

    @BindView(R.id.doorbell_add_bells_list)
    private ListView gv;

    @BindView(R.id.doorbell_add_third_party_bell)
    private TextView tv_third_party_bell;

    @BindView(R.id.doorbell_dahua_bell_tv)
    private TextView tv_dahua_bell;

    private ThirdPartyBellPresenter presenter;

    /**
     * True when opened from the add-device flow; it turns on multi-select and makes leaving with
     * nothing selected exit that whole flow.
     */
    private boolean isFromAddDevice;

    private DeviceCheckAdapter mRingsAdapter;

    private List<Device> mAllBellList;

    private List<Device> allDahuaBells;

    /**
     * Serials of bells already linked; never null after loading, because a missing extra becomes
     * an empty list.
     */
    private List<String> bellList;

    private String mDevSn;

    private Device device;


    @Override
    public void viewFinish() {
        this.finish();

    }

    @Override
    public void showProDialog(String msg) {
        showLoading(false);
    }

    @Override
    public void showToastInfo(int msg) {
        showToastByResId(msg);
    }

    @Override
    public void showSureDialog(String surr) {
        // The presenter is the dialog's click listener, so it decides what Save and Cancel do.
        showConfirmDialog(this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_save), surr, presenter);
    }

    @Override
    public void refreshDeviceList() {
        PopWindowFactory popWindowFactory=new PopWindowFactory();
        // Opens the third-party bell pop-up for the doorbell record looked up in
        // readIntentAndLoadBells.
        popWindowFactory.createPopWindow(this,false,AppConstant.PopWindowType.AddThirdPartyBellPop,device);
    }

    @Override
    public void showDevices(int status, List<Device> devices) {
        // Only status 20000 counts as success; the saved devices go back to the caller under
        // "device" with RESULT_OK. Any other status shows the failure text together with the
        // status.
        if (status == 20000) {

            Bundle selectDevice = new Bundle();
            selectDevice.putSerializable("device", (Serializable) devices);
            Intent intent = new Intent();
            intent.putExtras(selectDevice);
            setResult(RESULT_OK, intent);
            showToastInfo(R.string.device_settings_wifi_config_save_succeed);
            finish();
        }  else {
            updateDeviceStatus(R.string.device_settings_wifi_config_save_failed,status);
        }
    }


    @Override
    public void showEmptyView() {
        // Reached on back: with nothing selected it leaves at once, exiting the add-device flow if
        // it came from there; otherwise it asks whether to save, and the presenter handles the
        // answer.
        List list=presenter==null?null:presenter.getSelectedDevices();
        if (list==null||list.size()==0){
            if (isFromAddDevice) {
                CommonHelper.exitAddDeviceProcess(this);
            } else {
                viewFinish();
            }
        }
        else {
            showConfirmDialogWithCallback(this, getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_save), getResources().getString(R.string.common_save_confirm), presenter);
        }


    }

    @Override
    public void updateDeviceStatus(int type, int totalDevices) {
        showToast(type,totalDevices);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Enables Save whatever value is passed.
        title.setRightEnable(true);
    }


    private void readIntentAndLoadBells() {
        // Without a serial, loading stops before the presenter is created, so initTitleBar
        // registers null listeners and the list stays empty.
        mDevSn = getIntent().getExtras().getString("devSN");
        if (TextUtils.isEmpty(mDevSn)) {
            return;
        }
        bellList = getIntent().getStringArrayListExtra("bellList");
        isFromAddDevice = getIntent().getBooleanExtra("isFromAddDeviceProcess", false);
        if (bellList == null) {
            bellList = new ArrayList<>();
        }

        device=DeviceManager.getInstance().getDevice(mDevSn);
        presenter=new ThirdPartyBellPresenter(this,this,mDevSn);
        presenter.setMultiSelect(isFromAddDevice);
        // CommonHelper decides support from the device record; when support is missing, the
        // third-party entry is disabled.
        if (!CommonHelper.supportThirdPartyBell(device)){
            setThirdPartyButtonEnabled(false);
        }

        setRefreshing(false);

        allDahuaBells=new ArrayList<>();
        mAllBellList = DeviceManager.getInstance().listDevicesByType(6);

        // only bells that are not linked yet can be added
        for (Device device:mAllBellList) {
            // Example: bells A, B and C with B already linked leave A and C in the list.
            if (!bellList.contains(device.getSN())){
                allDahuaBells.add(device);
            }
        }

        // With no unlinked bells, the tv_dahua_bell label is hidden and no adapter is set, so the
        // list shows nothing.
        if(allDahuaBells==null||allDahuaBells.size()==0){
            tv_dahua_bell.setVisibility(View.GONE);
            return;
        }

        mRingsAdapter = new DeviceCheckAdapter(R.layout.device_settings_rings_item, allDahuaBells,this,presenter);
        gv.setAdapter(mRingsAdapter);
    }
    /**
     * Must run after readIntentAndLoadBells, because the presenter it registers is created there.
     */
    private void initTitleBar(){
        title.setTitleTextCenter(getResources().getString(R.string.link_additional_chime));
        title.setOnTitleClickListener(presenter);
        title.setRightIcon(R.string.common_save);
        title.setRightListener(presenter);
        tv_third_party_bell.setOnClickListener(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_add_bells);
        super.onCreate(savedInstanceState);

        readIntentAndLoadBells();
        initTitleBar();


    }
    /**
     * 设置第三方门铃是否可用
     */
    private void setThirdPartyButtonEnabled(boolean enabled) {
        // Disabling also fades the label to 0.5 alpha; enabling restores full opacity.
        tv_third_party_bell.setEnabled(enabled);
        tv_third_party_bell.setAlpha(enabled ? 1f : 0.5f);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to showEmptyView, which decides whether to leave or
        // to ask about saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showEmptyView();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Lets the user pick one device from the account's device list and returns it to the caller.
 * initView sets up the title and error views, then loadDevices queries the device provider. The
 * MessageHandler shows the list, a no-device tip, or a retry tip after a failure. Tapping the
 * retry text hides the tip and queries again. Choosing a row sets RESULT_OK with the device under
 * "deviceInfo" and finishes, while the back button finishes without setting a result.
 */
package com.mm.android.ralbera.me.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class ChooseDeviceActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    private LinearLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorText;
    private ListView deviceListView;
    private BaseListAdapter<DeviceDetailInfo> deviceAdapter;

    private void initView() {
        CommonTitle mobiletitle = (CommonTitle) findViewById(R.id.common_title);
        // Back icon on the left, no right icon (0), and the device-choice title.
        mobiletitle.initView(R.drawable.user_module_title_back, 0, R.string.device_choose_info);
        mobiletitle.setOnTitleClickListener(this);
        mobiletitle.setVisibleBottom(View.GONE);

        errorLayout = (LinearLayout) findViewById(R.id.get_device_error_ll);
        errorIcon = (ImageView) findViewById(R.id.error_tip_iv);
        errorText = (TextView) findViewById(R.id.error_tip_tv);

        deviceListView = (ListView) findViewById(R.id.device_list_lv);
        // Only the error text is clickable, and it acts as the retry button.
        errorText.setOnClickListener(this);

        loadDevices();
    }

    /**
     * true selects the no-device icon and text. false selects the network-failure icon, the retry
     * text and a refresh drawable on the right.
     */
    private void showErrorTip(boolean isNoDevice) {
        errorLayout.setVisibility(View.VISIBLE);

        errorIcon.setImageDrawable(isNoDevice ? getResources().getDrawable(R.drawable.default_no_device)
                : getResources().getDrawable(R.drawable.common_defaultpage_nonetwork));
        if (isNoDevice) {
            errorText.setText(getString(R.string.common_no_devices));
        } else {
            errorText.setText(getString(R.string.mobile_common_get_fail_try_again));
            errorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_refresh, 0);
        }
    }

    private void showDeviceList(List<DeviceDetailInfo> deviceList) {
        deviceListView.setVisibility(View.VISIBLE);
        // A new adapter is built on every successful load. Each row shows the name and "<serial
        // label>: <deviceId>", and tapping the row returns that device.
        deviceAdapter = new BaseListAdapter<DeviceDetailInfo>(R.layout.device_list_item, deviceList, this) {

            @Override
            public void bindView(CommonViewHolder holder, final DeviceDetailInfo deviceInfo, int position, ViewGroup parent) {
                LinearLayout deviceItem = (LinearLayout) holder.getView(R.id.device_item);
                TextView deviceName = (TextView) holder.getView(R.id.device_name);
                TextView deviceSN = (TextView) holder.getView(R.id.device_id);
                deviceName.setText(deviceInfo.getName());
                deviceSN.setText(getString(R.string.device_manager_device_sn)+": "+deviceInfo.getDeviceId());
                deviceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnDevice(deviceInfo);
                    }
                });
            }
        };
        deviceListView.setAdapter(deviceAdapter);
    }


    private void loadDevices() {
        // The loading indicator is shown before the query, and the handler hides it first on both
        // outcomes.
        showLoading(false);
        ServiceProviders.getDeviceProvider().queryDeviceList(new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                hideProgressDialog();
                // what == 1 is treated as success with a device list in obj. Any other value is
                // treated as failure with a BusinessException in obj.
                if (msg.what == 1) {
                    List<DeviceDetailInfo> deviceList = (List<DeviceDetailInfo>) msg.obj;
                    // An empty list shows the no-device tip instead of an empty list.
                    if (deviceList.size() == 0) {
                        showErrorTip(true);
                    } else {
                        showDeviceList(deviceList);
                    }
                } else {
                    showToast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    // The list is hidden so that only the error tip is visible after a failure.
                    deviceListView.setVisibility(View.GONE);
                    showErrorTip(false);
                }
            }
        });
    }

    private void returnDevice(DeviceDetailInfo info) {
        Intent data = new Intent();
        // putExtra needs DeviceDetailInfo to be Serializable or Parcelable for the caller to read
        // it back.
        data.putExtra("deviceInfo", info);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_tip_tv:
                // The tip is hidden before reloading, and the outcome decides whether it shows
                // again.
                errorLayout.setVisibility(View.GONE);
                loadDevices();
                break;

        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                // No setResult is called, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        initView();
    }

}

/*
 * Asks the user whether a device is installed indoors or outdoors, then sends that choice to the
 * device. The choice is held only in which check icon is visible. setLocationMode keeps the two
 * rows, icons and text colours in step, and indoor is preselected. Confirm stays disabled until
 * the checkbox is ticked. Confirming logs into the device at the Wi-Fi gateway address, then
 * passes the login handle and "Indoor" or "Outdoor" to updateDeviceFirmware. Its reply arrives as
 * a Message on a HandlerProvider, and a reply with what 1 moves on to the doorbell Wi-Fi
 * configuration screen.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adddevices.R;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InstallLocationFragment extends BaseWifiListenerFragment implements View.OnClickListener{
    private RelativeLayout mIndoorLayout;
    private ImageView mIndoorCheckIv;
    private RelativeLayout mOutdoorLayout;
    private ImageView mOutdoorCheckIv;
    private TextView mIndoorTv;
    private TextView mOutdoorTv;

    private TextView mConfirmTv;
    private CheckBox mConfirmCb;

    /**
     * Handler for the pending location request; each confirm replaces it, releasing the previous
     * one first.
     */
    private HandlerProvider mSetDeviceLocationHandler;

    /**
     * Read from the arguments in onActivityCreated; getLoginHandle does nothing while it is null.
     */
    private Device mDevice;

    /**
     * Stores the device as a Serializable argument under "device", the key onActivityCreated reads
     * back.
     */
    public static InstallLocationFragment newInstance(Device device) {

        InstallLocationFragment installLocationFragment = new InstallLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        installLocationFragment.setArguments(bundle);
        return installLocationFragment;
    }
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_install_location, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIndoorLayout = view.findViewById(R.id.indoor_layout);
        mIndoorCheckIv = view.findViewById(R.id.indoor_check_iv);
        mOutdoorLayout = view.findViewById(R.id.outdoor_layout);
        mOutdoorCheckIv = view.findViewById(R.id.outdoor_check_iv);
        mIndoorTv = view.findViewById(R.id.indoor_tv);
        mOutdoorTv = view.findViewById(R.id.outdoor_tv);

        mConfirmTv = view.findViewById(R.id.confirm_tv);
        mConfirmCb = view.findViewById(R.id.confirn_cb);

        mIndoorLayout.setOnClickListener(this);
        mOutdoorLayout.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mConfirmCb.setOnClickListener(this);

        // Indoor is the default choice each time the view is created.
        setLocationMode(true);

        // Disabled until the confirmation checkbox is ticked; the checkbox click in onClick keeps
        // the two in step, so unticking disables it again.
        mConfirmTv.setEnabled(false);
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        titleBar.initView(View.GONE, View.VISIBLE, R.string.common_location);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null)
            mDevice = (Device)bundle.getSerializable("device");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.indoor_layout)
            setLocationMode(true);
        else if(v.getId() == R.id.outdoor_layout)
            setLocationMode(false);
        else if(v.getId() == R.id.confirn_cb)
            mConfirmTv.setEnabled(mConfirmCb.isChecked());
        else if(v.getId() == R.id.confirm_tv)
            getLoginHandle(mIndoorCheckIv.getVisibility() == View.VISIBLE);
    }

    /**
     * Only one row shows as chosen at a time. The chosen row gets the visible check icon, the
     * selected state and black text, and the other gets an invisible icon and grey text. INVISIBLE
     * rather than GONE keeps each icon's space in the layout.
     */
    private void setLocationMode(boolean isIndoor) {
        if (isIndoor) {
            mIndoorCheckIv.setVisibility(View.VISIBLE);
            mOutdoorCheckIv.setVisibility(View.INVISIBLE);

            mIndoorLayout.setSelected(true);
            mOutdoorLayout.setSelected(false);

            mIndoorTv.setTextColor(getResources().getColor(R.color.common_black));
            mOutdoorTv.setTextColor(getResources().getColor(R.color.common_gray_9));

        } else {
            mIndoorCheckIv.setVisibility(View.INVISIBLE);
            mOutdoorCheckIv.setVisibility(View.VISIBLE);

            mIndoorLayout.setSelected(false);
            mOutdoorLayout.setSelected(true);

            mIndoorTv.setTextColor(getResources().getColor(R.color.common_gray_9));
            mOutdoorTv.setTextColor(getResources().getColor(R.color.common_black));
        }

    }

    private void getLoginHandle(final boolean locationFlag) {

        // Returns before the progress dialog is shown, so no dialog opens when there is no device.
        if(mDevice == null)
            return;

        // The dialog stays open across the login and the location request; it is hidden on a
        // zero-handle login or when the location reply arrives.
        showProgressDialog("",false);

        DeviceAddModelImpl deviceAddModel = new DeviceAddModelImpl();
        // Login runs on RxSubscriptionManager.executor. The result is handled on the main thread,
        // where the dialog and views are touched.
        deviceAddModel.loginDevice(new WifiHelper(getActivity().getApplicationContext()).getGatewayAddress(), mDevice).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber() {
                    @Override
                    public void handleNext(Object result) {
                        LoginResult loginResult = (LoginResult) result;
                        if (loginResult != null) {
                            long handle = loginResult.handle;
                            // A zero handle means the login failed, so the dialog is hidden here
                            // since no request follows, and the errorCode is logged. Any non-zero
                            // handle goes on to the location request with the dialog still open.
                            if(handle == 0) {
                                hideProgressDialog();
                                LogUtils.printLog("330840"," getLoginHandle errorCode = " + loginResult.errorCode);
                                showToast(R.string.common_operate_failed);
                            } else {
                                setLocationStatusAsync(handle, locationFlag);
                            }
                        }
                    }
                });
    }

    private void setLocationStatusAsync(long handle, boolean isIndoor) {
        // A repeated confirm releases the earlier handler before creating its replacement, so the
        // field holds only the newest one.
        if (null != mSetDeviceLocationHandler) {
            mSetDeviceLocationHandler.release();
            mSetDeviceLocationHandler = null;
        }

        mSetDeviceLocationHandler = new HandlerProvider() {

            @Override
            public void handleMessageSafely(Message msg) {
                hideProgressDialog();
                // A what of 1 is the success case; any other value shows the failure toast.
                // isAdded guards the navigation because the reply can arrive after the fragment
                // has left its activity.
                if(msg.what == 1) {
                    if (isAdded()) {
                        AddDeviceNavigator.showDoorbellWifiConfig(InstallLocationFragment.this, mDevice);
                    }
                } else {
                    showToast(R.string.common_operate_failed);
                }

            }
        };

        // The location is sent as the literal string "Indoor" or "Outdoor" together with the login
        // handle, and the reply is posted to the handler above.
        ServiceProviders.getDeviceProvider().updateDeviceFirmware(handle, isIndoor ? "Indoor": "Outdoor", mSetDeviceLocationHandler.getHandler());
    }
}

/*
 * Runs the doorbell's set-region screen and shows its state while a DoorbellHotspotController does
 * the work. When the activity is created, init reads the country code and device info from the
 * arguments and builds the controller from the cached serial number. It then asks the controller
 * to configure the country with the device MAC. The controller reports back through the
 * NetworkConfigView callbacks, which switch the image, title, description and Next button between
 * the in-progress, country-failed and hotspot-connect-failed layouts. The flags mNeedReceive,
 * isSuccess and mNoticeToBack carry state between these callbacks, network-change broadcasts and
 * onResume.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.NetworkConfigView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.DoorbellConnHotController;
import com.mm.android.adddevices.controller.DoorbellHotspotController;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.eventbus.event.BooleanEvent;
import com.mm.android.mobilecommon.eventbus.event.PlaceholderEvent;
import com.mm.android.mobilecommon.eventbus.event.StringEvent;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.RomUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceConfigCountryFragment extends BaseAddDeviceFragment implements NetworkConfigView {
    /**
     * Created in init during onActivityCreated, so it is null before then; every callback,
     * broadcast and lifecycle method below goes through it.
     */
    private DoorbellHotspotController mController;

    private TextView tvDescription;

    private ImageView ivConfig;
    /**
     * Holds "toback" once a matching StringEvent arrives on a background thread; onResume reads
     * it. The flag stays set after it is received.
     */
    private String mNoticeToBack;
    private TextView tvNext;
    private TextView tvTitle;
    /**
     * Hotspot SSID taken from the controller in init; connectFailed puts it into the failure
     * description in place of "XXXX".
     */
    private String mNetSsid;
    /**
     * Gates onReceive: network-change broadcasts are acted on only while this is true.
     */
    private boolean mNeedReceive;
    private boolean mIsScanFailed;
    /**
     * Set true by onStartSearch and false by configCountryFailed; on Android 10 and above,
     * onResume repeats the hotspot-connected dispatch only while it is true.
     */
    private boolean isSuccess;
    /**
     * Region code from the arguments, also given to the controller through getCountryCode.
     */
    private String countryCode;

    //设备信息，提供设备的mac地址
    private DEVICE_NET_INFO_EX deviceInfo;

    //地区
    private static final String VALUE_AREA_EU = "DE";
    private static final String VALUE_AREA_US = "US";

    private void initTestView(View view){
        String v = "当前设置地区为：" + countryCode ;
        view.findViewById(R.id.test_country_layout).setVisibility(View.VISIBLE);
        final TextView TestTitleView = (TextView)view.findViewById(R.id.test_country_text);
        TestTitleView.setText(v);
        view.findViewById(R.id.test_country_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestTitleView.setText("当前设置地区为：英国" + " " + VALUE_AREA_EU);
                countryCode = VALUE_AREA_EU;

            }
        });
        view.findViewById(R.id.test_country_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestTitleView.setText("当前设置地区为：美国" + " " + VALUE_AREA_US);
                countryCode = VALUE_AREA_US;
            }
        });
        view.findViewById(R.id.test_country_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(countryCode.equals(VALUE_AREA_US) || countryCode.equals(VALUE_AREA_EU)) {
                    mController.gotoConfigCountry(countryCode, deviceInfo.szMac);
                } else {
                    mController.connectWifiAction();
                }
            }
        });
    }

    /**
     * The keys "DEVICE_NET_INFO_EX" and "ADD_DEVICE_COUNTRY_CODE" must match the ones init reads
     * back.
     */
    public static AddDeviceConfigCountryFragment newInstance(boolean isEthernet, DEVICE_NET_INFO_EX deviceNetInfo, String countryCode) {
        AddDeviceConfigCountryFragment fragment = new AddDeviceConfigCountryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        bundle.putSerializable("DEVICE_NET_INFO_EX", deviceNetInfo);
        bundle.putString("ADD_DEVICE_COUNTRY_CODE", countryCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clearing isSuccess keeps onResume from redispatching the hotspot connection, and the Next
     * button comes back as a retry.
     */
    @Override
    public void configCountryFailed() {
        isSuccess = false;
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setText(R.string.config_country_retry);
        ivConfig.setImageResource(R.drawable.config_country_failed);
        tvTitle.setText(R.string.config_country_failed_title);
        tvDescription.setText(R.string.config_country_failed_description);
    }

    @Override
    public void connectFailed() {
        // getString needs an attached fragment, so the toast is skipped once the fragment is
        // detached; the view updates below still run.
        if (isAdded()) {
            showToastInfo(getString(R.string.connect_failed_toast));
        }
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setText(R.string.connect_failed_next);
        ivConfig.setImageResource(R.drawable.config_country_failed);
        tvTitle.setText(R.string.connect_failed_title);
        String ssid = getActivity().getResources().getString(R.string.connect_hotspot_description);
        // Each "XXXX" in the resource text is replaced with the hotspot SSID, so the message names
        // the network the user must join.
        ssid = ssid.replace("XXXX", mNetSsid);
        tvDescription.setText(ssid);
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        return wifiFilter;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public byte[] getMac() {
        return deviceInfo.szMac;
    }

    @Override
    public void gotoDeviceInit(boolean isEthernet, DEVICE_NET_INFO_EX deviceNetInfo) {
        AddDeviceNavigator.showDeviceInit(this, isEthernet, deviceNetInfo);
    }

    @Override
    public void gotoDeviceEdit(boolean isLan) {
        AddDeviceNavigator.showDeviceEdit(this, isLan);
    }

    @Override
    public void gotoWifiSettings() {
        // The flag is set before leaving the app, so the network change caused by picking a
        // network in the system picker is handled on return.
        mNeedReceive = true;
        EventBus.getDefault().post(new BooleanEvent(true));
        Intent wifiAction = new Intent();
        // NO_HISTORY keeps the system Wi-Fi picker off the back stack once the user leaves it.
        wifiAction.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        wifiAction.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(wifiAction);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * Must run after onCreateChildView, because it binds tvNext to the controller; configuration
     * starts at once, before the user taps anything.
     */
    public void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            countryCode = arguments.getString("ADD_DEVICE_COUNTRY_CODE");
            deviceInfo = (DEVICE_NET_INFO_EX) arguments.getSerializable("DEVICE_NET_INFO_EX");
        }
        mController = new DoorbellHotspotController(getActivity(), this, AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        mController.gotoConfigCountry(countryCode, deviceInfo.szMac);
        mNetSsid = mController.getHotSsid();
        // The controller is the click listener, so it decides what Next does (retry or connect) in
        // each state.
        tvNext.setOnClickListener(mController);
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        if (titleBar != null) {
            titleBar.initTitleBar(View.GONE, View.VISIBLE, R.string.config_country_page_title);
        }
    }

    @Override
    public boolean isProgressShow() {
        return isProgressDialogShowing();
    }

    /**
     * init runs here rather than at creation so that the child views already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Locale appLocale = Locale.getDefault();
        String country = appLocale.getCountry();
        View result = inflater.inflate(R.layout.fragment_add_device_config_country, container, false);

        ivConfig = (ImageView)result.findViewById(R.id.config_country_image);
        tvTitle = (TextView)result.findViewById(R.id.config_country_title);
        tvDescription = (TextView)result.findViewById(R.id.config_country_description);
        tvNext = (TextView)result.findViewById(R.id.config_country_next);
        return result;
    }

    /**
     * Stops the controller's search so it does not keep calling back into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mController.stopSearch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Network changes that happen while the screen is in the background, such as in system
        // Wi-Fi settings, are processed once they arrive.
        mNeedReceive = true;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug(DoorbellConnHotController.TAG, "收到网络变化广播:" + intent.getAction());
        if (getActivity() != null && isAdded()) {
            if (mNeedReceive) {
                int networkState = NetworkUtils.getActiveNetworkType(context);
                LogUtils.debug(DoorbellHotspotController.TAG, "收到网络变化广播，开始判断处理  mNeedReceive true networkState->" + networkState);
                EventBus.getDefault().post(new PlaceholderEvent());
                mController.checkWifiConnect();
                mController.dispatchHotConnected();
            }
        } else {
            LogUtils.debug(DoorbellHotspotController.TAG, "getActivity() == null || !isAdded()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsScanFailed) {
            hideProgress();
            connectFailed();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isSuccess) {
            mController.dispatchHotConnected();
        }

        // Returns to the previous screen only if the phone is not on the device hotspot; while
        // connected, it stays here.
        if ("toback".equals(mNoticeToBack) && !mController.isConnectedToHot()) {
            hideProgress();
            getActivity().getSupportFragmentManager().popBackStack();
        }
        EventBus.getDefault().post(new BooleanEvent(true));
    }

    @Override
    public void onStartSearch() {
        mNeedReceive = !RomUtils.isMiui() || CommonUtils.isAndroid10OrAbove();
        isSuccess = true;

    }

    @Override
    public void showConfigCountry() {
        tvNext.setVisibility(View.GONE);
        ivConfig.setImageResource(R.drawable.config_country_in_progress);
        tvTitle.setText(R.string.configuring_country_title);
        tvDescription.setText(R.string.configuring_country_description);
    }

    @Override
    public void showProgress() {
        showProgressDialog("", false);
        mController.startForceFailTimer();
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void showToastInfo(String message, int duration) {
        showToast(message, duration);
    }

    /**
     * ASYNC mode delivers the event on a background thread; only the value "toback" is kept and
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void toBack(StringEvent event) {
        if ("toback".equals(event.value)) {
            mNoticeToBack = event.value;
        }
    }
}

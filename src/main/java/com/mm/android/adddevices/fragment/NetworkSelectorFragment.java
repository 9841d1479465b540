package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

/**
 * Lets the user choose Wi-Fi or wired pairing for the device held in AddDeviceCache.
 * onCreateChildView binds the views, then onActivityCreated runs init, which sets the device
 * picture and listeners, and after it initData. initData reads the cached device info to decide
 * soft-AP support, change the tip and Wi-Fi texts, and read the reset-tip flag from the arguments.
 * onClick uses those fields: on a soft-AP device, Wi-Fi opens the doorbell hotspot step with the
 * serial and reset flag. Otherwise both buttons route by network state, with the Wi-Fi flag set to
 * true or false.
 */
public class NetworkSelectorFragment extends BaseAddDeviceFragment implements TitleClickListener, View.OnClickListener {

    /**
     * Set only in initData; it stays false when no device info is cached, so the Wi-Fi button then
     * routes by network state.
     */
    private boolean isSupportSoftAp;

    private ImageView mDeviceImage;

    /**
     * Stays null when the cache holds no device info.
     */
    private String mDeviceSn;

    private TextView mGoPairModeTip;

    private TextView mGoWiFi;

    private TextView mGoWired;

    private static final String KEY_NEED_SHOW_RESET_TIP = "key_need_show_reset_tip";
    /**
     * Defaults to false when the fragment has no arguments.
     */
    boolean mNeedShowResetTip;

    private void init() {
        // The picture comes from the same cached device info that initData reads afterwards.
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenAdding(AddDeviceCache.instance().getDeviceInfo()));

        mGoWiFi.setOnClickListener(this);
        mGoWired.setOnClickListener(this);
    }

    private void initData() {
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // Without cached device info, the tip and Wi-Fi texts keep the layout's defaults.
        if (addDeviceInfo != null) {
            AddDeviceInfo.DevicePairMode pairMode = addDeviceInfo.getPairMode();

            mDeviceSn = addDeviceInfo.getDeviceSN();

            // soft AP pairing for apAndWired devices and for nc code 24
            isSupportSoftAp = (pairMode == AddDeviceInfo.DevicePairMode.apAndWired || addDeviceInfo.getNcCode() == 24);
            // The tip and the Wi-Fi label follow the same flag that onClick checks, so the text
            // shown matches where the Wi-Fi button leads.
            mGoPairModeTip.setText(isSupportSoftAp ? R.string.pair_mode_tip_soft_ap : R.string.pair_mode_tip_default);
            mGoWiFi.setText(isSupportSoftAp ? R.string.go_wifi_soft_ap : R.string.go_wifi_default);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            mNeedShowResetTip = bundle.getBoolean(KEY_NEED_SHOW_RESET_TIP, false);
        }
    }

    public static NetworkSelectorFragment newInstance(boolean needShowTip) {
        NetworkSelectorFragment fragment = new NetworkSelectorFragment();
        Bundle args = new Bundle();
        // Same key that initData reads back.
        args.putBoolean(KEY_NEED_SHOW_RESET_TIP, needShowTip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initTitle(@NonNull CommonTitle commonTitle) {
        super.initTitle(commonTitle);

        commonTitle.initView(0,0, R.string.add_device_network_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
        // init must run before initData here, and both rely on the views found in
        // onCreateChildView.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_selector_go_wifi) {  //wifi pairing
            if (isSupportSoftAp) {
                // isSupportSoftAp can only be true when device info was present, so mDeviceSn was
                // assigned from it in initData.
                AddDeviceNavigator.showDoorbellOpenHot(this, 8, mDeviceSn, mNeedShowResetTip);
            } else {
                // The third argument is true for the Wi-Fi button, against false on the wired path
                // below.
                AddDeviceNavigator.routeByNetworkState(getActivity(), this, true, false);
            }
        } else if(id == R.id.network_selector_go_wired) {   //wired pairing
            AddDeviceNavigator.routeByNetworkState(getActivity(), this, false, false);
        }

    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_selector, container, false);

        mDeviceImage = (ImageView) view.findViewById(R.id.network_selector_device_image);
        mGoWiFi = (TextView) view.findViewById(R.id.network_selector_go_wifi);
        mGoWired = (TextView) view.findViewById(R.id.network_selector_go_wired);
        mGoPairModeTip = (TextView) view.findViewById(R.id.network_selector_pair_mode_tip);

        return view;
    }
}

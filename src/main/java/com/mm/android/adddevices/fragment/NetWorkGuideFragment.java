/*
 * Shows a guide step in the add-device flow with a Next button and an underlined link that opens
 * the system Wi-Fi settings. newInstance stores a Wi-Fi-or-wired flag in the arguments.
 * onCreateChildView binds the two views, and onActivityCreated later attaches the listeners, so
 * the views exist before they are wired. On Next, the phone must already be on Wi-Fi; the stored
 * flag then picks either the Wi-Fi guide or the wired guide.
 */
package com.mm.android.adddevices.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

/**
 * 引导页
 */
public class NetWorkGuideFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    private TextView mNext;

    private TextView mWifiConfig;

    /**
     * Needs mNext and mWifiConfig already set by onCreateChildView, which is why it runs from
     * onActivityCreated and not earlier.
     */
    private void init() {
        mNext.setOnClickListener(this);

        mWifiConfig.setOnClickListener(this);
        // setFlags replaces the whole paint flag set rather than adding to it, so anti-aliasing is
        // cleared here and has to be switched back on by the next line.
        mWifiConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mWifiConfig.getPaint().setAntiAlias(true);
    }

    public static NetWorkGuideFragment newInstance(boolean useWifi) {
        NetWorkGuideFragment fragment = new NetWorkGuideFragment();
        Bundle args = new Bundle();

        // The "isWifi" key must match the key read back in onClick.
        args.putBoolean("isWifi", useWifi);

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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_guide_next) {
            /*
                next: cable or wifi
             */
            if (!WifiUtils.isWifiConnected(getActivity())) {
                showToast(R.string.wifi_not_connected_tip);
                return;
            }

            // Arguments are missing when the fragment is created without newInstance; isWifi then
            // stays false and Next leads to the wired guide.
            Bundle bundle = getArguments();
            boolean isWifi = false;
            if (bundle != null) {
                isWifi = bundle.getBoolean("isWifi", false);
            }
            if (isWifi) {
                AddDeviceNavigator.showWifiGuide(this);
            } else {
                AddDeviceNavigator.showWiredGuide(this, false);
            }
        } else if (id == R.id.network_guide_wifi_config) {
            /*
                wifi config
             */
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_guide, container, false);
        mNext = (TextView) view.findViewById(R.id.network_guide_next);
        mWifiConfig = (TextView) view.findViewById(R.id.network_guide_wifi_config);
        return view;
    }
}

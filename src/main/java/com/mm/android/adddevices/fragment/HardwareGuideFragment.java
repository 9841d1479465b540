/*
 * Shows one hardware preparation step: a picture for the cached device, and an instruction text
 * chosen by the device family. Next leads to the Wi-Fi guide only while the phone is on a Wi-Fi
 * network, and otherwise shows a warning and stays on this page.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adddevices.R;
import androidx.annotation.NonNull;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class HardwareGuideFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    private TextView mGuideView;
    private TextView mNext;
    private ImageView mDeviceImage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragmentHardwareGuideFragment2, parent, false);
        mGuideView = view.findViewById(R.id.hardwareGuide);
        mNext = view.findViewById(R.id.hardwareGuideNext);
        mDeviceImage = view.findViewById(R.id.hardwareGuideImage);
        return view;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setTitleText(0,0, R.string.add_wifi_connect);
    }

    /**
     * Called once from onActivityCreated, after onCreateChildView has bound the views it uses.
     */
    private void init() {
        // The picture depends on both the cached device info and the cached device type.
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenAdding(AddDeviceCache.instance().getDeviceInfo(), AddDeviceCache.instance().getDeviceDT()));
        // Family "A" gets the turn text, "C" and "K" get the aging text, and any other family
        // keeps the layout's default text; this needs a non-null family, because equals is called
        // on it.
        if (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("A")) {
            mGuideView.setText(getResources().getString(R.string.ap_guide_do_turn));
        } else if (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("C") || AddDeviceCache.instance().getDeviceInfo().getDeviceFamily().equals("K")) {
            mGuideView.setText(getResources().getString(R.string.ap_guide_do_aging));
        }
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hardwareGuideNext) {
            // Navigation is blocked until Wi-Fi is connected, because the next guide step relies
            // on the phone's Wi-Fi network.
            if (!WifiUtils.isWifiNetworkConnected(getActivity())) {
                showToast(R.string.wifi_unconnected_warn);
                return;
            }
            AddDeviceNavigator.showWifiGuide(this);
        }
    }
}

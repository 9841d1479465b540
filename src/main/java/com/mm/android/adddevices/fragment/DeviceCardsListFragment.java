/*
 * Lets the user pick one of two cards, scan or typed serial number, and routes to that page. The
 * optional Device travels from newInstance through the fragment arguments into mDevice, and only
 * the scan route passes it on.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * First page of the add-device flow: the user picks how to give the device, by scanning its QR
 * code or by typing its serial number. A device passed in (an accessory gateway) goes on to the
 * scan page.
 */
public class DeviceCardsListFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    /**
     * The argument key under which newInstance stores the device and onCreate reads it back.
     */
    private static final String KEY_DEVICE = "device";

    private Device mDevice;

    public static DeviceCardsListFragment newInstance(Device device) {
        DeviceCardsListFragment fragment = new DeviceCardsListFragment();
        Bundle bundle = new Bundle();
        // A null device is stored as is and comes back as null in onCreate.
        bundle.putSerializable(KEY_DEVICE, device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments are read once, here. A fragment built without newInstance has no bundle, so
     * mDevice stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDevice = (Device) bundle.getSerializable(KEY_DEVICE);
        }
    }

    @Override
    public void initTitle(CommonTitle title) {
        super.initTitle(title);
        if (title != null) {
            title.initView(R.drawable.common_icon_nav_back, 0, R.string.add_device_title);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_cards_list, container, false);
        // Both cards share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.device_card_scan).setOnClickListener(this);
        view.findViewById(R.id.device_card_input_sn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_card_scan) {
            // Passes mDevice through to the capture page, which may be null when no device was
            // given.
            AddDeviceNavigator.replaceWithCaptureFragment(this, mDevice);
        } else if (id == R.id.device_card_input_sn) {
            // The serial number page is opened without the device.
            AddDeviceNavigator.showDeviceSN(this);
        }
    }
}

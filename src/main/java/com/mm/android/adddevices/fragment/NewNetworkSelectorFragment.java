/*
 * Shows the device picture from the cached device info and two choices. The serial number given to
 * newInstance goes through the arguments into mDeviceSn. The Wi-Fi choice passes it on to the
 * hotspot page, while the wired choice routes by network state without it.
 */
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
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Network choice for devices that pair over their own hotspot or a cable: Wi-Fi opens the
 * hotspot (AP) pairing of the device with serial number deviceSN, wired goes the cable way.
 */
public class NewNetworkSelectorFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    /**
     * This is the argument key shared by newInstance and onCreateChildView.
     */
    private static final String KEY_DEVICE_SN = "devSN";

    private String mDeviceSn;

    public static NewNetworkSelectorFragment newInstance(String deviceSN) {
        NewNetworkSelectorFragment fragment = new NewNetworkSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_SN, deviceSN);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTitle(CommonTitle title) {
        super.initTitle(title);
        if (title != null) {
            title.initView(R.drawable.common_icon_nav_back, 0, R.string.add_device_network_title);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_network_selector, container, false);
        Bundle bundle = getArguments();
        // The serial number is read when the view is built. Without arguments it is null and is
        // passed on as null.
        mDeviceSn = bundle == null ? null : bundle.getString(KEY_DEVICE_SN);
        ImageView deviceImage = (ImageView) view.findViewById(R.id.new_network_selector_device_image);
        // The picture comes from AddDeviceCache, so the device info should be cached before this
        // page opens.
        deviceImage.setImageResource(DevicePictureHelper.getPicWhenAdding(AddDeviceCache.instance().getDeviceInfo()));
        TextView goWifi = (TextView) view.findViewById(R.id.new_network_selector_go_wifi);
        TextView goWired = (TextView) view.findViewById(R.id.new_network_selector_go_wired);
        // Both choices share this fragment as listener, and onClick tells them apart by view id.
        goWifi.setOnClickListener(this);
        goWired.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_network_selector_go_wifi) {
            // Opens the hotspot page with the fixed values 8 and false and the serial number read
            // from the arguments.
            AddDeviceNavigator.showDoorbellOpenHot(this, 8, mDeviceSn, false);
        } else if (id == R.id.new_network_selector_go_wired) {
            // The wired choice takes no serial number: the route is picked from the network state
            // with both flags false.
            AddDeviceNavigator.routeByNetworkState(getActivity(), this, false, false);
        }
    }
}

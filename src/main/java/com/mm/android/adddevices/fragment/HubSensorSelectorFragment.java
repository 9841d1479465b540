/*
 * Offers two sensor rows, of which only one can be selected at a time. A choice enables the next
 * button, which writes the chosen model into the cached device info and opens pairing. The hub's
 * accessory count comes from AddDeviceCache, so the cached device info must be set before this
 * view is created.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Sensor choice for a hub that takes no cameras: a motion or an entryway sensor. A hub holds at
 * most 32 accessories, so both rows are disabled once it is full. The chosen model is put into
 * the cached device info and the sensor pairing page opens with the arguments given.
 */
public class HubSensorSelectorFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    /**
     * The accessory count must stay below this value for sensors to be selectable.
     */
    private static final int MAX_AP_COUNT = 32;

    private View mMotionSensorView;
    private View mEntrywaySensorView;
    private TextView mCompleteTv;

    public static HubSensorSelectorFragment newInstance(Bundle bundle) {
        HubSensorSelectorFragment fragment = new HubSensorSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTitle(CommonTitle title) {
        super.initTitle(title);
        if (title != null) {
            title.initView(R.drawable.common_icon_nav_back, 0, R.string.hub_sensor_select_title);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hub_sensor_selector, container, false);
        mMotionSensorView = view.findViewById(R.id.hub_motion_sensor);
        mEntrywaySensorView = view.findViewById(R.id.hub_entryway_sensor);
        mCompleteTv = (TextView) view.findViewById(R.id.hub_sensor_next);
        mMotionSensorView.setOnClickListener(this);
        mEntrywaySensorView.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
        // The next button stays disabled until a sensor is picked, so the complete branch of
        // onClick always runs with one row selected.
        mCompleteTv.setEnabled(false);
        // For example, an accessory count of 31 leaves both rows enabled, while 32 disables them
        // and the next button can never be enabled.
        boolean enabled = AddDeviceCache.instance().getDeviceInfo().getApNum() < MAX_AP_COUNT;
        mMotionSensorView.setEnabled(enabled);
        mEntrywaySensorView.setEnabled(enabled);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mMotionSensorView || v == mEntrywaySensorView) {
            // Setting both rows on each click keeps the selection exclusive, so picking one row
            // clears the other.
            mMotionSensorView.setSelected(v == mMotionSensorView);
            mEntrywaySensorView.setSelected(v == mEntrywaySensorView);
            mCompleteTv.setEnabled(true);
        } else if (v == mCompleteTv) {
            // With the motion row selected the model is "AM41TK". Otherwise the entryway row was
            // the one picked, and the model is "AK41TK".
            AddDeviceCache.instance().getDeviceInfo().setDeviceModel(mMotionSensorView.isSelected() ? "AM41TK" : "AK41TK");
            // The arguments this fragment received are handed unchanged to the pairing page.
            AddDeviceNavigator.showApPairing(this, getArguments());
        }
    }
}

/*
 * Shows the hub camera setup step, with image, serial caption, hints and title switched by the
 * pairing flag read from the arguments. init, run from onActivityCreated, fills in the views found
 * in onCreateChildView. Next branches on whether the cached device model is in a model group. Such
 * devices go to the doorbell hotspot screen with the cached serial number, and all others go to
 * the hub AP guide with the same arguments bundle.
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
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class HubCameraGuideFragment extends BaseAddDeviceFragment
        implements View.OnClickListener {
    private TextView mAddDevoceSN;
    private TextView mHint1Tv;
    private TextView mHint2Tv;
    private TextView mHint3Tv;
    private View mHubCameraAddTip;
    private ImageView mAddDeviceImage;
    private TextView mNext;
    private boolean isHubPair;
    private String hubType;
    private Bundle bundle;

    public static HubCameraGuideFragment newInstance(Bundle bundle) {
        HubCameraGuideFragment fragment = new HubCameraGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Saved for onClick, which forwards it to the next screen; it is null when the fragment
        // has no arguments, leaving isHubPair false.
        this.bundle = args;
        if (args != null) {
            isHubPair = args.getBoolean("hub_pair_param", false);
            hubType = args.getString("hub_type_param", null);
        }
        View view = inflater.inflate(R.layout.fragment_hub_camera_guide, container, false);
        mNext = view.findViewById(R.id.next);
        mHint2Tv = view.findViewById(R.id.tvHint2);
        mHint1Tv = view.findViewById(R.id.tvHint1);
        mHint3Tv = view.findViewById(R.id.tvHint3);
        mAddDevoceSN = view.findViewById(R.id.tvSN);

        mAddDeviceImage = view.findViewById(R.id.ivDevice);
        // Placeholder; init sets the final image by pairing.
        mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_power);
        mHubCameraAddTip = view.findViewById(R.id.ll_hub_camera_add_tip);
        return view;
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    private void init() {

        mNext.setOnClickListener(this);
        mAddDeviceImage.setImageResource(isHubPair ? R.drawable.adddevice_hub_camera_pair : R.drawable.adddevice_hub_power);

        mAddDevoceSN.setText(isHubPair ? R.string.add_hub_camera_sn : R.string.add_devices_sn);
        mHint1Tv.setTextColor(getContext().getResources()
                .getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));
        mHint1Tv.setText(isHubPair ? R.string.add_hub_device_sptatus1 : R.string.add_hub_device_status_tip);
        mHint2Tv.setTextColor(getContext().getResources()
                .getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));
        mHint2Tv.setText(getString(R.string.add_hub_device_sptatus2));
        // Hint 3 never shows. INVISIBLE keeps its space in the layout when pairing or when the
        // model is in a model group, while GONE removes it otherwise.
        mHint3Tv.setVisibility(isHubPair || DeviceHelper.isModelGroup(AddDeviceCache.instance()
                .getDeviceInfo()
                .getDeviceModel()) ? View.INVISIBLE : View.GONE);
        mHubCameraAddTip.setVisibility(isHubPair ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        // Unlike the two AP guide pages, the title here depends on the pairing flag alone, with no
        // model check.
        titleBar.initView(0,
                View.GONE,
                isHubPair ? R.string.hub_four_camera_title : R.string.add_hub_three_camera_pair_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next) {
            // The model group is checked against the cache at click time rather than stored, so
            // the branch follows whatever device info is cached then.
            if (DeviceHelper.isModelGroup(AddDeviceCache.instance()
                    .getDeviceInfo()
                    .getDeviceModel())) {
                // 8 and false are passed to the navigator as they stand; the serial comes from the
                // cached device info.
                AddDeviceNavigator.showDoorbellOpenHot(this,
                        8,
                        AddDeviceCache.instance().getDeviceInfo().getDeviceSN(),
                        false);
            } else {
                AddDeviceNavigator.showHubApGuideInActivity(getActivity(), bundle);
            }
        }
    }
}

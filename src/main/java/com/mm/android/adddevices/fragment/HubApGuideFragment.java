/*
 * Shows the first hub Wi-Fi setup step: a device image, a serial-number caption, two status hints
 * and a Next button. The wording, colours and title are chosen by whether the flow is hub pairing.
 * onCreateChildView reads the arguments and finds the views, then onActivityCreated calls init to
 * fill in text and listeners, so init relies on those fields already being set. When pairing, a
 * note and a reset link are also shown. Next hands the same arguments bundle to
 * AddDeviceNavigator.showHubApGuideTwoInActivity, and the reset link opens the device reset
 * screen.
 */
package com.mm.android.adddevices.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adddevices.R;
import androidx.annotation.NonNull;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class HubApGuideFragment extends BaseAddDeviceFragment
        implements View.OnClickListener {
    /**
     * True only when pairing and the cached device model is "H871T6"; initTitle uses it to pick
     * the title.
     */
    boolean isHubPair2KCamera = false;
    private ImageView mAddDeviceImage;
    private TextView mAddDevoceSN;
    private TextView mHint1Tv;
    private TextView mHint2Tv;
    private View mHub3PairNote;
    private TextView mNext;
    private boolean isHubPair;
    private String hubType;
    private Bundle bundle;
    TextView mResetLink;

    public static HubApGuideFragment newInstance(Bundle bundle) {
        HubApGuideFragment fragment = new HubApGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Kept so onClick can forward these exact arguments; it stays null when none were set,
        // which leaves both flags false.
        bundle = args;
        if (args != null) {
            isHubPair = args.getBoolean("hub_pair_param", false);
            hubType = args.getString("hub_type_param", null);
            String deviceModel = AddDeviceCache.instance().getDeviceInfo().getDeviceModel();
            isHubPair2KCamera = isHubPair && "H871T6".equals(deviceModel);
        }
        View view = inflater.inflate(R.layout.fragment_hub_ap_guide, container, false);
        mNext = view.findViewById(R.id.next);
        mHint2Tv = view.findViewById(R.id.tvHint2);

        mHint1Tv = view.findViewById(R.id.tvHint1);
        mHint1Tv.setTextColor(getContext().getResources().getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));

        mHint2Tv.setTextColor(getContext().getResources().getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));

        mAddDevoceSN = view.findViewById(R.id.tvSN);

        mAddDeviceImage = view.findViewById(R.id.ivDevice);
        // Placeholder image; init replaces it with the one from getImageResource.
        mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_power);
        mHub3PairNote = view.findViewById(R.id.fl_hub3_pair_note);
        mResetLink = view.findViewById(R.id.reset_device);
        return view;
    }

    @SuppressLint("StringFormatInvalid")
    private void init() {
        mNext.setOnClickListener(this);
        // The button label is reused below as the format argument of the non-pairing status hint,
        // so that hint quotes the same button text.
        String nextStep = getString(R.string.add_doorbell_next_tip5);
        mNext.setText(nextStep);
        mAddDeviceImage.setImageResource(getImageResource());

        mAddDevoceSN.setText(getString(isHubPair ? R.string.add_hub_three_camera_pair_step5 : R.string.add_devices_sn));
        mHint1Tv.setText(isHubPair ? R.string.add_page_hub_leds_status
                                   : R.string.add_hub_device_status_tip);
        mHint2Tv.setText(isHubPair ? getString(R.string.add_page_hub_leds_status1) : Html.fromHtml(
                getString(R.string.add_hub_device_status, nextStep)));
        mHub3PairNote.setVisibility(isHubPair ? View.VISIBLE : View.GONE);

        // The reset link is only made visible and clickable here; when not pairing it keeps the
        // visibility given by the layout.
        if (isHubPair) {
            mResetLink.setVisibility(View.VISIBLE);
            mResetLink.setText(R.string.reset_4k);
            mResetLink.setOnClickListener(this);
        }
    }

    /**
     * Picks the power-step image. The light hub image is used only when pairing and the cached
     * model is one of the three listed strings, for example pairing with "AK41TK" gives
     * adddevice_light_hub_power. Any other model, or not pairing, falls through to
     * adddevice_hub_power.
     */
    private int getImageResource() {
        if (isHubPair) {
            String deviceModel = AddDeviceCache.instance().getDeviceInfo().getDeviceModel();
            switch (deviceModel) {
                case "AM41TK":
                case "H871T6":
                case "AK41TK":
                    return R.drawable.adddevice_light_hub_power;

                default:
            }
        }
        return R.drawable.adddevice_hub_power;
    }

    @Override
    public boolean supportSlideBack() {

        return true;
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        titleBar.initView(0,
                View.GONE,
                isHubPair2KCamera ? R.string.hub_four_camera_title : R.string.add_hub_three_camera_pair_title);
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
            AddDeviceNavigator.showHubApGuideTwoInActivity(getActivity(), bundle);
        } else if (id == R.id.reset_device) {
            // The third argument is 1 when pairing and 0 otherwise; the second guide page passes 2
            // instead when pairing.
            AddDeviceNavigator.showDeviceReset(this, 0, isHubPair ? 1 : 0);
        }
    }
}

/*
 * Shows the second hub Wi-Fi setup step, which asks the user to check the hub's Bluetooth and
 * Wi-Fi status before AP pairing. onCreateChildView reads the pairing flag and caches the device
 * model. init, run from onActivityCreated, then chooses the image, captions, hint colours and
 * reset link from those values. The title, captions and reset-link visibility depend on
 * isHub3Camera, which needs both pairing and the model "H871T6". Next forwards the same arguments
 * bundle to AddDeviceNavigator.showApPairing.
 */
package com.mm.android.adddevices.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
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

public class HubApGuideTwoFragment extends BaseAddDeviceFragment
        implements View.OnClickListener {
    /**
     * Set only when pairing with the cached model "H871T6"; it drives the title, the step caption,
     * both hint texts and whether the reset link shows.
     */
    boolean isHub3Camera = false;
    private ImageView mAddDeviceImage;
    private TextView mAddDevoceSN;
    private TextView mHint4Tv;
    private TextView mHint5Tv;
    private TextView mHint6Tv;
    private TextView mNext;
    private boolean isHubPair;
    private String hubType;
    private String deviceModel;
    private Bundle bundle;
    TextView mResetLink;

    public static HubApGuideTwoFragment newInstance(Bundle bundle) {
        HubApGuideTwoFragment fragment = new HubApGuideTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        bundle = args;
        if (args != null) {
            isHubPair = args.getBoolean("hub_pair_param", false);
            hubType = args.getString("hub_type_param", null);
            // Cached for init; with no arguments it stays null and isHubPair stays false, so init
            // takes the branch that rereads the cache.
            deviceModel = AddDeviceCache.instance().getDeviceInfo().getDeviceModel();
            isHub3Camera = isHubPair && "H871T6".equals(deviceModel);
        }
        View view = inflater.inflate(R.layout.fragment_hub_ap_guide_two, container, false);
        mNext = view.findViewById(R.id.next);

        mHint4Tv = view.findViewById(R.id.tvHint4);
        mHint5Tv = view.findViewById(R.id.tvHint5);
        mHint6Tv = view.findViewById(R.id.tvHint6);

        mAddDeviceImage = view.findViewById(R.id.ivDevice);
        // Default image; init may replace it based on the model.
        mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_wifi);

        mAddDevoceSN = view.findViewById(R.id.tvSN);
        mResetLink = view.findViewById(R.id.reset_device);
        return view;
    }

    @SuppressLint("StringFormatInvalid")
    private void init() {

        mNext.setOnClickListener(this);

        // When pairing, Bluetooth hub models get the Bluetooth image, Wi-Fi hub models the Wi-Fi
        // image, and any other model the pairing image. When not pairing, the model is read from
        // the cache again, and a model that is neither type keeps the Wi-Fi image set in
        // onCreateChildView.
        if (isHubPair) {
            if (!DeviceHelper.isBluetoothHubModel(deviceModel)) {
                if (DeviceHelper.isWifiHubModel(deviceModel)) {
                    mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_wifi);
                } else {
                    mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_pair);
                }
            } else {
                mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_bluetooth);
            }
        } else {
            if (!DeviceHelper.isBluetoothHubModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                if (DeviceHelper.isWifiHubModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                    mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_wifi);
                }
            } else {
                mAddDeviceImage.setImageResource(R.drawable.adddevice_hub_bluetooth);
            }
        }

        mAddDevoceSN.setText(isHub3Camera ? R.string.add_hub_three_camera_pair_step6 : R.string.add_devices_sn);

        mHint4Tv.setTextColor(getContext().getResources()
                .getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));
        mHint5Tv.setTextColor(getContext().getResources()
                .getColor(isHubPair ? R.color.hub_pair_hint_text : R.color.hub_hint_text));

        mHint4Tv.setText(Html.fromHtml(getString(isHub3Camera ? R.string.add_page_bluetooth_open
                                                        : R.string.add_devices_bt_status)));
        mHint5Tv.setText(Html.fromHtml(getString(isHub3Camera ? R.string.add_page_wifi_open
                                                        : R.string.add_devices_wifi_status)));

        // Visible only for isHub3Camera, but the text and listener are set in every case, so the
        // link works whenever it is shown.
        mResetLink.setVisibility(isHub3Camera ? View.VISIBLE : View.GONE);
        mResetLink.setText(isHubPair ? R.string.reset_4k : R.string.reset_device);
        mResetLink.setOnClickListener(this);
    }

    /**
     * Returns s with its first '#' drawn as the drawable res, at intrinsic size and aligned to the
     * text baseline; s needs a '#'. For example, in "Press # now" the '#' is at index 6, so the
     * span covers [6, 7).
     */
    public SpannableString buildSpanStringWithImage(String s, int res) {
        SpannableString spaStr1 = new SpannableString(s);
        Drawable d1 = getResources().getDrawable(res);
        d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d1, DynamicDrawableSpan.ALIGN_BASELINE);
        int i = s.indexOf("#");
        spaStr1.setSpan(span, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spaStr1;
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
                isHub3Camera ? R.string.hub_four_camera_title : R.string.add_hub_three_camera_pair_title);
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
            AddDeviceNavigator.showApPairing(this, bundle);
        } else if (id == R.id.reset_device) {
            // Passes 2 as the third argument when pairing and 0 otherwise, where the first guide
            // page passes 1.
            AddDeviceNavigator.showDeviceReset(this, 0, isHubPair ? 2 : 0);
        }
    }
}

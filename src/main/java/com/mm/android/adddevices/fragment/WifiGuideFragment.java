/*
 * Shows the Wi-Fi pairing guide for the device being added, reading its data from the shared
 * AddDeviceCache device info rather than from fragment arguments. onCreateChildView binds the
 * views, and onActivityCreated then calls init, which picks the device image, decides whether the
 * ethernet alternative is offered and may swap the router guide for band value 3. onClick sends
 * Next to the smart-config password step, the ethernet link to the wired guide, and the
 * change-Wi-Fi text to the system Wi-Fi settings.
 */
package com.mm.android.adddevices.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.annotation.NonNull;

import com.mm.android.adddevices.addinterface.ToastView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class WifiGuideFragment extends BaseAddDeviceFragment implements ToastView,
        View.OnClickListener {

    private static final String TAG = "WifiGuideFragment";

    private ImageView mDevImage, mRouterGuideImg, mRouterGuideTwoStepIv;
    private TextView mNext, mEthernetConfig, mEthernetConfigTip, mRouterGuideTv,
            mRouterGuideStepTwoTv, mChangeWifiTv;
    private BasePopupWindow mPopWindow = null;

    /**
     * Maps the cached device family to a drawable with a string switch, which matches exactly and
     * case-sensitively. "C3" shares the "C" image and the whole string "Guardian Station" has its
     * own image. Anything unlisted, for example "c" or "X", gets the default image.
     */
    private int getDevImageResource() {
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        String family = info.getDeviceFamily();
        switch (family) {
            case "A":
                return R.drawable.deviceImageA;
            case "C":
            case "C3":
                return R.drawable.deviceImageC;
            case "E":
                return R.drawable.deviceImageE;
            case "K":
                return R.drawable.deviceImageK;
            case "S":
                return R.drawable.deviceImageS;
            case "Guardian Station":
                return R.drawable.guardianStationImage;
            default:
                return R.drawable.deviceImageDefault;
        }
    }

    /**
     * Must run after onCreateChildView has bound the fields, because every step here dereferences
     * them; calling it from onActivityCreated keeps that order.
     */
    private void init() {
        mDevImage.setImageResource(getDevImageResource());
        mNext.setOnClickListener(this);
        mChangeWifiTv.setOnClickListener(this);
        mRouterGuideTwoStepIv.setOnClickListener(this);
        String family = AddDeviceCache.instance()
                                      .getDeviceInfo()
                                      .getDeviceFamily();

        // Ack families and wifi-only pairing hide the ethernet link and its tip. The other path
        // shows them, with the click handler and the underlined, anti-aliased text.
        if (AddDeviceNavigator.isAckFamily(family) || AddDeviceCache.instance()
                                                                    .getDeviceInfo()
                                                                    .getPairMode() == AddDeviceInfo.DevicePairMode.wifi) {
            mEthernetConfig.setVisibility(View.GONE);
            mEthernetConfigTip.setVisibility(View.GONE);
        } else {
            mEthernetConfig.setVisibility(View.VISIBLE);
            mEthernetConfigTip.setVisibility(View.VISIBLE);
            mEthernetConfig.setOnClickListener(this);
            mEthernetConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mEthernetConfig.getPaint().setAntiAlias(true);//抗锯齿
        }
        // Only a wifi band value of exactly 3 replaces the router guide image and text; any other
        // value keeps the ones set in the layout.
        if (AddDeviceCache.instance()
                          .getDeviceInfo()
                          .getWifiBand() == 3) {
            mRouterGuideImg.setImageResource(R.drawable.routerGuideBand3Image);
            mRouterGuideTv.setText(this.getString(R.string.routerGuideBand3Text));
        }
    }

    public static WifiGuideFragment newInstance() {
        return new WifiGuideFragment();
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(View.VISIBLE, View.GONE, R.string.titleDeviceAdd);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int time) {
        showToast(info, time);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Dispatches on view id. Ethernet clicks only arrive when init registered that listener, that
     * is for non-ack families outside wifi pair mode, and they open the wired guide with its
     * ethernet flag set to true. Views registered in init without a matching branch here, such as
     * the router step image, produce no action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.idNextButton) {
            AddDeviceNavigator.showSmartConfigPwd(this);
        } else if (id == R.id.idEthernetConfig) {
            AddDeviceNavigator.showWiredGuide(this, true);
        } else if (id == R.id.idChangeWifi) {
            // Opens the system Wi-Fi settings screen so the user can switch networks, and this
            // fragment stays in place to come back to.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }

    }

    /**
     * Only inflates and binds views; all setup that depends on cached device data waits for init.
     */
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layoutWifiGuide, container, false);
        mDevImage = (ImageView) contentView.findViewById(R.id.idDevImage);
        mNext = (TextView) contentView.findViewById(R.id.idNextButton);
        mEthernetConfig = (TextView) contentView.findViewById(R.id.idEthernetConfig);
        mEthernetConfigTip = (TextView) contentView.findViewById(R.id.idEthernetConfigTip);
        mRouterGuideImg = (ImageView) contentView.findViewById(R.id.idRouterGuideImg);
        mRouterGuideTv = (TextView) contentView.findViewById(R.id.idRouterGuideTv);
        mRouterGuideStepTwoTv = (TextView) contentView.findViewById(R.id.idRouterGuideStepTwoTv);
        mChangeWifiTv = (TextView) contentView.findViewById(R.id.idChangeWifi);
        mRouterGuideTwoStepIv = (ImageView) contentView.findViewById(R.id.idRouterGuideTwoStepIv);
        return contentView;
    }
}

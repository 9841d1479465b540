/*
 * Binds a Wi-Fi network to a row, showing its SSID and a signal icon that reflects both its
 * strength and whether the network is open.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

public class WifiAdapter extends BaseListAdapter<WifiInfo> {


    public WifiAdapter(int layoutResId, List<WifiInfo> list, Context context) {
        super(layoutResId, list, context);
    }

    /**
     * The item is used without a null check, and the layout passed to the constructor must contain
     * tv_wifi_ssid and iv_wifi_signal.
     */
    @Override
    public void bindView(CommonViewHolder viewHolder, WifiInfo item, int position, ViewGroup parent) {
        TextView ssid = (TextView) viewHolder.findView(R.id.tv_wifi_ssid);
        ImageView image = (ImageView) viewHolder.findView(R.id.iv_wifi_signal);
        ssid.setText(item.getSSID());
        int resid = 0;
        // Intensity below 2 gives level 1, 2 gives level 2, 3 gives level 3, and 4 or more gives
        // level 4; for example, intensity 3 with auth open picks wifi_open_signal_3. Auth is
        // compared with OPEN ignoring case, and any other value, null included, picks the locked
        // icon.
        if (item.getIntensity() < 2) {
            if ("OPEN".equalsIgnoreCase(item.getAuth())) {
                resid = R.drawable.wifi_open_signal_1;
            } else {
                resid = R.drawable.wifi_locked_signal_1;
            }
        } else if (item.getIntensity() < 3) {
            if ("OPEN".equalsIgnoreCase(item.getAuth())) {
                resid = R.drawable.wifi_open_signal_2;
            } else {
                resid = R.drawable.wifi_locked_signal_2;
            }
        } else if (item.getIntensity() < 4) {
            if ("OPEN".equalsIgnoreCase(item.getAuth())) {
                resid = R.drawable.wifi_open_signal_3;
            } else {
                resid = R.drawable.wifi_locked_signal_3;
            }
        } else {
            if ("OPEN".equalsIgnoreCase(item.getAuth())) {
                resid = R.drawable.wifi_open_signal_4;
            } else {
                resid = R.drawable.wifi_locked_signal_4;
            }
        }
        image.setImageResource(resid);
    }
}

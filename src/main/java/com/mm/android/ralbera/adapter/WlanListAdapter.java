/*
 * Fills one Wi-Fi list row from a WlanInfo: the SSID text, an encryption icon, and a signal icon
 * chosen from the quality value.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.logic.db.WlanInfo;
import com.mm.android.lorex.R;

import java.util.List;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

public class WlanListAdapter extends BaseItemAdapter<WlanInfo> {

    public WlanListAdapter(int layoutId, List<WlanInfo> data, final Context context) {
        super(layoutId, data, context);
    }

    @Override
    public void convert(final ViewHolder holder, final WlanInfo item, int position, ViewGroup parent) {
        TextView wlanSSID = (TextView) holder.findView(R.id.wlan_name);
        ImageView wlanQuality = (ImageView) holder.findView(R.id.wlan_len);
        ImageView wlanEncrAlgr = (ImageView) holder.findView(R.id.wlan_mode);
        wlanSSID.setText(item.getWlanSSID());
        int quality = item.getWlanQuality();
        // The encryption icon is hidden only when both the auth mode and the encryption algorithm
        // are 0; any other combination shows it.
        wlanEncrAlgr.setVisibility(item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0 ? View.INVISIBLE
                : View.VISIBLE);
        // Quality below 35 picks wifi2, 35 to 74 picks wifi1, and 75 or more picks the plain wifi
        // drawable. For example, 50 fails the first test and passes the second, so the row shows
        // wifi1.
        wlanQuality.setImageResource(quality < 35 ? R.drawable.device_body_wifi_list_wifi2_n
                : quality < 75 ? R.drawable.device_body_wifi_list_wifi1_n
                : R.drawable.device_body_wifi_list_wifi_n);
    }
}

/*
 * Binds each scanned Wi-Fi network to a row showing its SSID, a lock icon when it uses
 * authentication or encryption, and one of three signal icons chosen from its quality value.
 */
package app.adddevices.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.logic.db.WlanInfo;

import java.util.List;

public class WlanAdapter extends BaseItemAdapter<WlanInfo> {
    public WlanAdapter(int layoutId, List<WlanInfo> data, Context context) {
        super(layoutId, data, context);
    }

    @Override
    public void convert(ViewHolder holder, WlanInfo wlanInfo, int position, ViewGroup parent) {
        TextView nameTextView = (TextView) holder.findView(R.id.wlan_ssid_text);
        ImageView noLockImageView = (ImageView) holder.findView(R.id.wlan_signal_icon);
        ImageView lockImageView = (ImageView) holder.findView(R.id.wlan_lock_icon);

        nameTextView.setText(wlanInfo.getWlanSSID());

        int quality = wlanInfo.getWlanQuality();

        // The lock is hidden only when both the auth mode and the encryption algorithm are 0.
        // INVISIBLE keeps the icon's layout space.
        if(0 == wlanInfo.getWlanAuthMode() && 0 == wlanInfo.getWlanEncrAlgr()) {
            lockImageView.setVisibility(View.INVISIBLE);
        }else{
            lockImageView.setVisibility(View.VISIBLE);
        }
        // Quality below 35 shows weak, 35 to 74 medium, and 75 or more strong; for example, 50
        // shows the medium icon.
        if (quality < 35) {
            noLockImageView.setImageResource(R.drawable.wifi_signal_weak);
        } else if (quality < 75) {
            noLockImageView.setImageResource(R.drawable.wifi_signal_medium);
        } else {
            noLockImageView.setImageResource(R.drawable.wifi_signal_strong);
        }
    }

}

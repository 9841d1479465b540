/*
 * Handles the device-selection screen. Tapping an online row records its index on the view, and
 * the next button takes the recorded device to the AP guide unless that device already has too
 * many stored AP records.
 */
package app.adddevices.pair;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ralbera.R;
import app.adddevices.view.DeviceSelectView;

import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;

import java.util.List;

public class DeviceClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Device> devices;
    private DeviceSelectView pairView;
    private Context context;


    public DeviceClickListener(List<Device> devices, DeviceSelectView pairView, Context context) {
        this.devices = devices;
        this.pairView = pairView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; clicks from other views are ignored.
        if (v.getId() == R.id.next_button) {
            if (null != devices && devices.size() > 0) {
                int position = pairView.getSelectPosition();
                // The view's index is range-checked, so a stale or negative selection does
                // nothing.
                if (position >= 0 && position < devices.size()) {
                    Device device = devices.get(position);
                    // A device with 32 or more stored AP records gets a limit message instead of
                    // moving on; with 31 it still proceeds.
                    if (ApInfoManager.getInstance().listByDevice(device.getSN()).size() >= 32) {
                        pairView.showToastInfo(context.getResources().getString(R.string.ap_limit_reached));
                    } else {
                        pairView.gotoApGuide(device);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != devices && devices.size() > 0) {
            Device device = devices.get(position);
            // Only an exact lower-case "true" makes a row selectable; taps on offline rows leave
            // the selection unchanged.
            if (null != device && "true".equals(device.getIsOnline())) {
                pairView.setSelectPosition(position);
            }
        }
    }
}

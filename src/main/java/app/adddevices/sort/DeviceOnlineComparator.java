/*
 * Orders devices so that those whose online status is exactly "true" come before all others.
 */
package app.adddevices.sort;

import com.mm.android.logic.db.Device;

import java.util.Comparator;

public class DeviceOnlineComparator implements Comparator<Device> {
    @Override
    public int compare(Device device1, Device device2) {
        int online1 = "true".equals(device1.getIsOnline()) ? 1 : 0;
        int online2 = "true".equals(device2.getIsOnline()) ? 1 : 0;
        if (online1 == online2) {
            return 0;
        }
        // Reached only when the flags differ, so here the first device is online and sorts first.
        if (online1 >= online2) {
            return -1;
        }

        return 1;
    }
}

/*
 * Lets the device-selection flow read and set the chosen row index and open the AP guide for a
 * device.
 */
package app.adddevices.view;

import com.mm.android.adddevices.addinterface.AddDeviceBaseView;
import com.mm.android.logic.db.Device;

public interface DeviceSelectView extends AddDeviceBaseView{
    void gotoApGuide(Device device);
    int getSelectPosition();
    void setSelectPosition(int position);

}

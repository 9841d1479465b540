package app.adddevices.event;

import android.os.Bundle;

import com.mm.android.common.baseclass.EventPayload;

/**
 * Event of the add-device flow, posted on the default EventBus. The bundle carries
 * "addDevEventType" and the values of that type.
 */
public class AddDeviceEvent extends EventPayload {

    public AddDeviceEvent(Bundle bundle) {
        super(bundle);
    }

    public Bundle getBundle() {
        return getData();
    }
}

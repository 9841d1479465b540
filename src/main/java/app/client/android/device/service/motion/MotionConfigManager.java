/*
 * Single entry point for motion-detection work. Loading state runs a MotionStateLoader and setting
 * it runs a MotionSetTask, each created fresh per call.
 */
package app.client.android.device.service.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;

public class MotionConfigManager {

    private static volatile MotionConfigManager instance;

    /**
     * Uses double-checked locking on the class with a volatile field, so concurrent first calls
     * build only one instance.
     */
    public static MotionConfigManager getInstance() {
        if (instance == null) {
            synchronized (MotionConfigManager.class) {
                if (instance == null) {
                    instance = new MotionConfigManager();
                }
            }
        }
        return instance;
    }

    public void loadMotionState(Device device, int channel, MotionStateLoader.MotionStateListener listener) {
        MotionStateLoader loader = new MotionStateLoader(device, channel, listener);
        loader.load();
    }

    public void setMotionState(Device device, int channel, CFG_MOTION_INFO motionInfo, MotionSetTask.SetMotionListener listener) {
        MotionSetTask setter = new MotionSetTask(device, channel, motionInfo, listener);
        setter.execute();
    }
}

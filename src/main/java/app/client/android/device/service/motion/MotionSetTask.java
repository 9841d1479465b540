/*
 * Pushes a motion-detection config to one device channel as a DeviceTask. runAfterLogin writes it
 * with the login handle, and onPostExecute passes the resulting code to the listener.
 */
package app.client.android.device.service.motion;

import app.device2.DeviceTask;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public class MotionSetTask extends DeviceTask {

    public interface SetMotionListener {
        void onSetMotionResult(int errorCode);
    }

    private int channel;
    private CFG_MOTION_INFO motionInfo;
    private SetMotionListener listener;

    public MotionSetTask(Device device, int channel, CFG_MOTION_INFO motionInfo, SetMotionListener listener) {
        // Sets the device field inherited from DeviceTask.
        this.device = device;
        this.channel = channel;
        this.motionInfo = motionInfo;
        this.listener = listener;
    }

    @Override
    protected Integer runAfterLogin(LoginResult login, String... params) {
        // Returns 0 when the write succeeds, otherwise the code SdkConfigManager left in the
        // result.
        return MotionDetectConfig.getInstance().setMotionDetect(login.handle, channel, motionInfo);
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (listener != null) {
            listener.onSetMotionResult(errorCode);
        }
    }
}

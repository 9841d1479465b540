/*
 * Loads the IOT_InfraredDetect configuration of a device and reports enable flags by index
 * together with the detection radius. runAfterLogin fetches the raw configuration over the login
 * handle into a buffer of 2 Mi chars, then parses it into the SDK struct. It copies nDetectRadius
 * and every bEnable entry into the task's fields. onPostExecute hands those fields to the listener
 * with the returned code.
 */
package app.device.config;

import android.util.SparseArray;

import app.device2.DeviceTask;

import com.company.NetSDK.CFG_IOT_INFRARED_DETECT_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public class InfraredDetectTask extends DeviceTask {
    private InfraredDetectListener listener;

    private SparseArray<Boolean> detectStates;
    private int detectRadius;

    public InfraredDetectTask(Device device, InfraredDetectListener listener) {
        this.device = device;
        this.listener = listener;
        detectStates = new SparseArray<>();
        // These are the values the listener receives, an empty array and radius 0, when loading
        // stops before they are filled.
        detectRadius = 0;
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... strings) {
        CFG_IOT_INFRARED_DETECT_INFO detectInfo = new CFG_IOT_INFRARED_DETECT_INFO();

        Integer error = new Integer(0);
        char[] configData = new char[2*1024*1024];
        boolean isGet = INetSDK.GetNewDevConfig(result.handle, "IOT_InfraredDetect", -1, configData, configData.length, error, 10000);
        // Parsing runs only after a successful fetch, and either failure ends the task before the
        // fields are touched.
        if (!isGet || !INetSDK.ParseData("IOT_InfraredDetect", configData, detectInfo, null)) {
            return error;
        }
        detectRadius = detectInfo.nDetectRadius;
        for (int i = 0; i<detectInfo.bEnable.length; i++) {
            // Index i of bEnable becomes key i, so a three-element array gives keys 0, 1 and 2.
            detectStates.put(i, detectInfo.bEnable[i] ? true : false);
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (listener != null) {
            listener.onInfraredDetectLoaded(errorCode, detectStates, detectRadius);
        }
    }

    public interface InfraredDetectListener {
        void onInfraredDetectLoaded(int errorCode, SparseArray<Boolean> detectStates, int radius);
    }
}

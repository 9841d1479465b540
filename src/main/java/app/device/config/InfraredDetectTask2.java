/*
 * Reads the device's IOT_InfraredDetect config after login, overwrites its enable flags and detect
 * radius with the constructor's values, and writes it back. runAfterLogin returns 0 when the write
 * succeeds, the write's code when it fails, or the read's code when the read fails. onPostExecute
 * passes that value to the listener.
 */
package app.device.config;

import android.util.SparseArray;

import app.device2.DeviceTask;
import app.devconfig.SdkConfigManager;
import com.company.NetSDK.CFG_IOT_INFRARED_DETECT_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntListParams;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public class InfraredDetectTask2 extends DeviceTask {

    private ResultCallback2 listener;
    private int radius;
    private SparseArray<Boolean> enableFlags;

    public InfraredDetectTask2(Device device, ResultCallback2 listener, SparseArray<Boolean> enableFlags, int radius) {
        this.device = device;
        this.listener = listener;
        this.enableFlags = enableFlags;
        this.radius = radius;
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... params) {
        DbAccessBase base = new DbAccessBase();
        // The read uses count -1 and the same config name as the write below, so both target one
        // config.
        base.count = -1;
        base.name = "IOT_InfraredDetect";

        IntObjectPair res = new IntObjectPair();
        CFG_IOT_INFRARED_DETECT_INFO detect = new CFG_IOT_INFRARED_DETECT_INFO();
        res.value = detect;
        // The read fills detect in place through res.value, so every field not changed below keeps
        // the value the device returned.
        if (SdkConfigManager.getInstance().getNamedConfig(result.handle, base, res)) {
            DevicePlayParams param = new DevicePlayParams();
            param.type = -1;
            param.name = "IOT_InfraredDetect";

            // i is used as the SparseArray key, so keys 0, 1 and 2 set bEnable[0] to bEnable[2];
            // later slots keep the device's values.
            for (int i = 0; i < enableFlags.size(); i++) {
                detect.bEnable[i] = enableFlags.get(i);
            }

            detect.nDetectRadius = radius;

            param.data = detect;

            IntListParams back = new IntListParams();
            boolean setResult = SdkConfigManager.getInstance().setConfig(result.handle, param, back);

            // A successful write gives 0; otherwise the code the write left in back is returned.
            return setResult ? 0 : back.code;
        } else {
            return res.code;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface ResultCallback2 {
        void onResult(int result);
    }
}

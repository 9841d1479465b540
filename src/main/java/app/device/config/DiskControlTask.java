/*
 * Sends one disk control command through the NetSDK after the DeviceTask base has logged in to the
 * device. runAfterLogin wraps the given disk state in DISKCTRL_PARAM with index and control type 0
 * and passes it to ControlDevice with the login handle. The listener receives 0 on success or the
 * SDK's last error code on failure.
 */
package app.device.config;

import com.company.NetSDK.DISKCTRL_PARAM;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;

public class DiskControlTask extends DeviceTask {
    private NET_DEV_DISKSTATE diskState;
    private DiskControlListener listener;


    public DiskControlTask(Device dev, NET_DEV_DISKSTATE stState, DiskControlListener listener) {
        this.listener = listener;
        this.device = dev;
        this.diskState = stState;
    }

    @Override
    protected Integer runAfterLogin(LoginResult loginResult, String... strings) {
        int res = 0;
        DISKCTRL_PARAM info = new DISKCTRL_PARAM();
        info.nIndex = 0;
        info.ctrlType = 0;
        info.stuDisk = diskState;
        boolean r = INetSDK.ControlDevice(loginResult.handle, 2, info, 20000);
        if (!r) {
            // GetLastError is read right after the failing call, before any other SDK call can
            // replace it.
            res = INetSDK.GetLastError();
        }
        return res;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onDiskControlResult(result);
    }

    public interface DiskControlListener {
        void onDiskControlResult(int result);
    }
}

/*
 * Queries the hard disk state of a device through the SDK using the login handle. The state object
 * is created in the constructor and filled in place by QueryDevState in runAfterLogin, which
 * returns 0 or the SDK's last error. onPostExecute hands the same object to the listener even on
 * failure, so the state is only meaningful when the code is 0.
 */
package app.device.config;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;

/**
 * @Function: 查看硬盘状态
 */
public class HardDiskStateTask extends DeviceTask {
    private HardDiskStateListener listener;
    private SDK_HARDDISK_STATE diskState;

    public interface HardDiskStateListener {
        void onHardDiskStateQueried(int result, SDK_HARDDISK_STATE diskState);
    }

    public HardDiskStateTask(Device device, HardDiskStateListener listener) {
        this.listener = listener;
        this.device = device;
        diskState = new SDK_HARDDISK_STATE();
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... strings) {

        if (!INetSDK.QueryDevState(result.handle, 4, diskState, 5000)) {
            return INetSDK.GetLastError();
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onHardDiskStateQueried(result, diskState);
        }
    }
}

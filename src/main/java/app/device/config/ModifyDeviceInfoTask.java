/*
 * Sends a change of device information to the service and reports the parsed result code. The
 * constructor supplies the information payload. The device identifier comes from the first
 * argument passed to execute, so execute needs at least one string; with none, strings[0] throws.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

/**
 * @Function: 修改设置设备信息
 */
public class ModifyDeviceInfoTask extends AsyncTask<String, Integer, Integer> {
    private DeviceInfoListener listener;
    private String deviceInfo;

    public interface DeviceInfoListener {
        void onDeviceInfoModified(int result);
    }

    public ModifyDeviceInfoTask(DeviceInfoListener listener, String deviceInfo) {
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String result = RalbeRaComponentApi.instance().ModifyDeviceInfo(strings[0], deviceInfo);
        int resultCode = JsonResponseParser.parseResultCode(result);
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        if (listener != null) {
            listener.onDeviceInfoModified(resultCode);
        }
    }
}

/*
 * Checks a device against the cloud service on a background thread. doInBackground builds a JSON
 * body holding a hashed Code and the Serial, sends it with the device's SN through
 * CheckDeviceInfo, and lets JsonResponseParser fill an AddDeviceInfo from the reply. onPostExecute
 * then hands the parser's result code and that filled object to the listener on the main thread.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCheckTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Created once per task and filled in the background; the listener later receives this same
     * instance.
     */
    private final AddDeviceInfo deviceInfo;
    private final DeviceCheckListener listener;

    DeviceCheckTask(DeviceCheckListener listener) {
        this.listener = listener;
        deviceInfo = new AddDeviceInfo();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String code = "";
        // Callers pass serial first and SN second; fewer than two execute arguments throws here.
        String serial = strings[0];
        String sn = strings[1];
        try {
            code = Md5Utils.md5Hex("").toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", code);
            jsonObject.put("Serial", serial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deviceInfo.setDeviceSN(sn);
        deviceInfo.setDeviceSerial(serial);

        String jsonAddDeviceInfo = RalbeRaComponentApi.instance().CheckDeviceInfo(sn, jsonObject.toString());
        int result = JsonResponseParser.fillAddDeviceInfo(deviceInfo, jsonAddDeviceInfo);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onCheckDeviceResult(result, deviceInfo);
    }

    public interface DeviceCheckListener {
        void onCheckDeviceResult(int result, AddDeviceInfo deviceInfo);
    }
}

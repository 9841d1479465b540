/*
 * A lazily created singleton that wraps the native component API for device upgrades. It decrypts
 * the stored device password with the account's key before the progress and start-upgrade calls.
 * It builds the serial-list request for the version lookup. JSON replies become either a two-slot
 * status array or a parsed code.
 */
package app.device.upgrade;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbeRaApi.IAppListener;

import app.api.config.ServiceProviders;

import java.util.List;

import org.json.JSONException;

public class UpgradeApi {

    private static UpgradeApi instance;

    /**
     * The instance is created on the first call, and later calls return the same one.
     */
    public static UpgradeApi getInstance() {
        if (instance == null) {
            instance = new UpgradeApi();
        }

        return instance;
    }

    /**
     * Get device upgrade progress
     */
    public String[] getDeviceUpgradeProgress(Device device) {
        // A null device gives a null array, which CheckVersionTask treats like an empty result.
        if (device == null) {
            return null;
        }

        // Both slots stay null unless the reply code is 20000 and it holds an Upgrade object; an
        // Upgrade object with Status but no Progress gives info[1] = "0".
        String[] info = new String[2];

        RalbeRaComponentApi ralbeRaApiInstance = RalbeRaComponentApi.instance();
        // The stored password is decrypted with the account provider's key; startDeviceUpgrade
        // repeats the same step.
        String userPwd = ralbeRaApiInstance.AesDecrypt256(ServiceProviders.getAccountProvider().getEncryptKey(), device.getPassWord());

        String result = ralbeRaApiInstance.QueryDeviceUpgradeProgress(device.getUserName(), userPwd, device.getSN());

        if (JsonResponseParser.parseResultCode(result) == 20000) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(result);
                org.json.JSONObject statusObj = json.optJSONObject("Upgrade");
                if (statusObj != null) {
                    info[0] = statusObj.optString("Status", "");
                    info[1] = String.valueOf(statusObj.optInt("Progress", 0));
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * query device version list of given serial numbers
     */
    public int queryDeviceVersions(List<String> deviceSerialNumbers, List<DeviceVersion> deviceVersionList) {
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            org.json.JSONArray array = new org.json.JSONArray();
            for (String str : deviceSerialNumbers)
                array.put(str);

            // The body is {"DeviceSN":[sn1, sn2, ...]}, and an empty input list sends an empty
            // array.
            object.putOpt("DeviceSN", array);

            String result = RalbeRaComponentApi.instance().getDeviceVersion(object.toString());
            LogUtils.verbose("info", " UpGradeServer ret = " + result);

            // A null or empty reply returns the component's error code instead of a parsed one,
            // and the output list is left as it was.
            if (result == null || result.length() == 0) {
                return RalbeRaComponentApi.instance().GetErrorCode();
            }

            return JsonResponseParser.parseDeviceVersions(result, deviceVersionList);
        } catch (JSONException e) {
            e.printStackTrace();
            // 60004 is returned when building the request JSON throws.
            return 60004;
        }
    }

    /**
     * start device upgrade
     */
    public void startDeviceUpgrade(Device device, String buildNo, IAppListener listener) {
        RalbeRaComponentApi ralbeRaComponentApi = RalbeRaComponentApi.instance();
        String userPwd = ralbeRaComponentApi.AesDecrypt256(ServiceProviders.getAccountProvider().getEncryptKey(), device.getPassWord());

        // Nothing is returned here; the outcome arrives through the listener.
        ralbeRaComponentApi.startUpgrade(device.getUserName(), userPwd, device.getSN(), buildNo, listener);
    }

}

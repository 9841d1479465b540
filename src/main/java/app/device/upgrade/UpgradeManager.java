/*
 * A singleton entry point for upgrade work. The query, upgrade and progress methods each start a
 * new AsyncTask and return at once, and results arrive through the given callback. startUpgrade
 * delegates to UpgradeApi. The two status getters call the component API directly on the caller's
 * thread and return a two-slot status and percent array, or null.
 */
package app.device.upgrade;

import android.text.TextUtils;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbeRaApi.IAppListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

    private static UpgradeManager instance;

    /**
     * Created on the first call; later calls share one instance.
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }

        return instance;
    }

    public void queryVersion(Device device, CheckVersionTask.VersionCallback callback) {
        // Each call builds and runs a fresh task, because an AsyncTask instance can be executed
        // only once.
        new CheckVersionTask(device, callback).execute();
    }

    public void queryVersions(List<String> deviceSerialNumbers, QueryVersionTask.VersionListCallback callback) {
        new QueryVersionTask(deviceSerialNumbers, callback).execute();
    }

    public void startUpgrade(Device device, String buildNo, IAppListener listener) {
        UpgradeApi.getInstance().startDeviceUpgrade(device, buildNo, listener);
    }

    public String[] getHubUpgradeStatus(String fromAccount, String sn) {
        // Returns null if either the serial or the account is empty; otherwise it returns a
        // two-slot array whose slots stay null unless the code is 20000.
        if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(fromAccount)) {
            JSONObject snJson = new JSONObject();
            try {
                snJson.put("sn", sn);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The account is the first argument and the JSON {"sn": sn} is the second.
            String result = RalbeRaComponentApi.instance().HubAccessDevUpgradeProcess(fromAccount, snJson.toString());
            int retCode = JsonResponseParser.parseResultCode(result);

            String[] res = new String[2];
            if (retCode == 20000) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString gives an empty string for a missing key, so a 20000 reply without
                    // "status" yields "", which CheckVersionTask turns into 60002.
                    res[0] = json.optString("status");
                    res[1] = json.optString("percent");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return res;
        }

        return null;
    }

    public void upgradeDevice(UpgradeDeviceTask.UpgradeCallback callback, String deviceSN, String packageUrl) {
        new UpgradeDeviceTask(callback, deviceSN, packageUrl).execute();
    }

    public void queryUpgradeProgress(UpgradeProgressTask.ProgressCallback callback, String deviceSN) {
        new UpgradeProgressTask(callback, deviceSN).execute();
    }

    /**
     * This has the same result shape as the hub variant, but the query is keyed only by serial,
     * with an empty second argument, like UpgradeProgressTask's query.
     */
    public String[] getUpgradeStatus(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return null;
        }

        String result = RalbeRaComponentApi.instance().QueryUpgradeProcess(sn, "");
        int ret = JsonResponseParser.parseResultCode(result);

        String[] success = new String[2];
        if (ret == 20000) {
            try {
                JSONObject json = new JSONObject(result);
                success[0] = json.optString("status");
                success[1] = json.optString("percent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success;
    }


}

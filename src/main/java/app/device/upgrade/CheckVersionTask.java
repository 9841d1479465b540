/*
 * Looks up the version record for one device and its current upgrade status in the background,
 * then passes the code, status, percent and version to the callback. The version query runs first.
 * Status is fetched only when that query returns 20000 with at least one entry.
 */
package app.device.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

public class CheckVersionTask extends AsyncTask<String, Integer, Integer> {

    private Device device;
    private String status;
    private String percent;
    private VersionCallback callback;
    private DeviceVersion version;

    public CheckVersionTask(Device device, VersionCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        List<String> sns = new ArrayList<>();
        sns.add(device.getSN());

        List<DeviceVersion> deviceVersions = new ArrayList<>();
        int code = UpgradeApi.getInstance().queryDeviceVersions(sns, deviceVersions);
        if (code == 20000 && deviceVersions.size() > 0) {
            version = deviceVersions.get(0);
            String[] info;
            // Platforms below 2 use the credential-based progress query in UpgradeApi; the others
            // go through UpgradeManager, where device type -100 uses the hub query keyed by user
            // name.
            if (device.getDevPlatform() < 2) {
                info = UpgradeApi.getInstance().getDeviceUpgradeProgress(device);
            } else {
                if (device.getDeviceType() == -100) {
                    info = UpgradeManager.getInstance().getHubUpgradeStatus(device.getUserName(), device.getSN());
                } else {
                    info = UpgradeManager.getInstance().getUpgradeStatus(device.getSN());
                }
            }

            // If info is null or empty, status and percent stay null, and the check below turns
            // the code into 60002 even though a version was found.
            if (info != null && info.length > 0) {
                status = info[0];
                percent = info[1];
            }

            // An empty status string, such as the default from optString, also gives 60002.
            if (status == null || status.length() <= 0) {
                code = 60002;
            }
        }

        // Other codes, or 20000 with an empty list, are returned unchanged with status, percent
        // and version all null.
        return code;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onVersionResult(result, status, percent, version);
        }
    }

    public interface VersionCallback {
        void onVersionResult(int result, String status, String percent, DeviceVersion version);
    }
}

/*
 * Queries version records for a list of serials in the background and passes the code and the
 * filled list to the callback.
 */
package app.device.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.params.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

public class QueryVersionTask extends AsyncTask<String, Integer, Integer> {

    private List<String> serialNumbers;
    private List<DeviceVersion> versions;
    private VersionListCallback callback;

    public QueryVersionTask(List<String> serialNumbers, VersionListCallback callback) {
        this.serialNumbers = serialNumbers;
        // The list is created here and filled by queryDeviceVersions; the callback receives this
        // same list, and it stays empty if nothing is added.
        this.versions = new ArrayList<>();
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return UpgradeApi.getInstance().queryDeviceVersions(serialNumbers, versions);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onVersionsResult(result, versions);
        }
    }

    public interface VersionListCallback {
        void onVersionsResult(int result, List<DeviceVersion> versions);
    }
}

/*
 * Sends a device's JSON description to ModifyDeviceInfo on a background thread. It reports only
 * success or failure, plus the caller's index, back on the UI thread. The device id and JSON
 * object are fixed at construction, so the strings passed to execute(...) are not read.
 */
package app.cloud.task;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONObject;

public class ModifyDeviceTask extends AsyncTask<String, Integer, Integer> {

  private ModifyCallback callback;
  private int index;
  private JSONObject deviceInfo;
  private String deviceId;
  public ModifyDeviceTask(ModifyCallback callback, String deviceId, JSONObject deviceInfo, int index) {
    this.callback = callback;
    this.deviceInfo = deviceInfo;
    this.index = index;
    this.deviceId = deviceId;
  }

  @Override
  protected Integer doInBackground(String... params) {
    int result;
    // deviceInfo must be non-null. toString is called here before the request is made.
    LogUtils.verbose("info", "mDeviceInfo=" + deviceInfo.toString());
    String r = RalbeRaComponentApi.instance().ModifyDeviceInfo(this.deviceId, deviceInfo.toString());
    LogUtils.verbose("info", "r=" + r);
    result = JsonResponseParser.parseResultCode(r);
    // Turns the server code into a two-value result. 20000 becomes 1, and any other code becomes
    // -1, including whatever the parser returns for an unreadable response.
    if (result == 20000) {
      result = 1;
    } else {
      result = -1;
    }
    return result;
  }

  @Override
  protected void onPostExecute(Integer result) {
    if (callback != null)
      callback.onModifyResult(result, index);
  }

  public interface ModifyCallback {

    void onModifyResult(int result, int index);
  }
}

/*
 * Uploads a configuration string on a background thread and reports the parsed result code and the
 * caller's config index on the UI thread. params[0] works as a switch and params[1] carries the
 * payload.
 */
package app.cloud.task;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

public class UploadConfigTask extends AsyncTask<String, Integer, Integer> {

  private UploadCallback callback;
  private int configIndex;

  public UploadConfigTask(UploadCallback callback, int configIndex) {
    this.callback = callback;
    this.configIndex = configIndex;
  }

  @Override
  protected Integer doInBackground(String... params) {
    // Stays -1 unless an upload actually runs and its response parses.
    int result = -1;
    try {
      // Only the value "1" uploads. "-1" or any other value skips the request and returns -1.
      if (!params[0].equals("-1")) {
        if (params[0].equals("1")) {
          LogUtils.verbose("info", "params[1]:" + params[1]);
          String uploadString = RalbeRaComponentApi.instance().UploadConfig(params[1]);
          LogUtils.verbose("info", "upload config:" + uploadString);
          result = JsonResponseParser.parseResultCode(uploadString);
        }
      }
      // The component's error code is logged after every non-throwing path, including when no
      // upload was attempted.
      LogUtils.verbose("info", "error:" + RalbeRaComponentApi.instance().GetErrorCode());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    if (callback != null)
      callback.onUploadResult(result, configIndex);
  }

  public interface UploadCallback {

    void onUploadResult(int result, int configIndex);
  }
}

/*
 * Runs an alarm-push configuration request on a background thread and hands the result code back
 * on the UI thread, together with the window cell and the parameter map given at construction.
 * doInBackground passes params[0] and params[1] to SetAlarmPushConfig, and JsonResponseParser
 * reduces the response to an integer code. That code goes unchanged to onResult.
 */
package app.cloud.task;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.HashMap;
import java.util.LinkedList;

public class AlarmPushConfigTask extends AsyncTask<String, Integer, Integer> {

  private ResultCallback2 listener;
  private int requestWinCell;
  private HashMap<String, LinkedList<Integer>> paramMap;

  public AlarmPushConfigTask(ResultCallback2 listener, int cellIndex, HashMap<String, LinkedList<Integer>> paramMap) {
    // Copies the caller's map so that later puts or removes on it do not change what onResult
    // reports. The copy is shallow, so the LinkedList values are still shared. A null paramMap
    // throws NullPointerException in putAll.
    this.paramMap = new HashMap<String, LinkedList<Integer>>();
    this.listener = listener;
    this.requestWinCell = cellIndex;
    this.paramMap.putAll(paramMap);
  }

  @Override
  protected Integer doInBackground(String... params) {
    int result;
    LogUtils.verbose("info", "cloud request string:" + params[0]);
    // Needs at least two strings in execute(...). With fewer, the background thread throws
    // ArrayIndexOutOfBoundsException.
    String value2 = RalbeRaComponentApi.instance().SetAlarmPushConfig(params[0], params[1]);
    result = JsonResponseParser.parseResultCode(value2);
    LogUtils.verbose("info", "result2=" + result);
    if (result != 20000)
      return result;
    return result;
  }
  @Override
  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // Runs on the main thread. With no listener the result is dropped.
    if (listener != null)
      listener.onResult(result, requestWinCell, paramMap);
  }

  public static interface ResultCallback2 {
    void onResult(int result, int winCell, HashMap<String, LinkedList<Integer>> paramMap);
  }
}

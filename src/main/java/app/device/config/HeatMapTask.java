/*
 * Asks the service to run a heat map analysis for one device over a date range and reports only
 * the parsed result code. doInBackground builds the request with buildRealPlayJson from the range
 * and serial number, calls HeatMapAnalyse, logs the raw reply and returns the code from
 * JsonRequestUtils.parseResultCode. The strings passed to execute are not read. onPostExecute
 * forwards the code when a listener is set.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

public class HeatMapTask extends AsyncTask<String, Integer, Integer> {

    public interface HeatMapListener {
        void onHeatMapAnalysed(int result);
    }

    private HeatMapListener listener;
    private String deviceSn;
    private String dateRange;

    public HeatMapTask(HeatMapListener listener, String deviceSn, String dateRange) {
        this.listener = listener;
        this.deviceSn = deviceSn;
        this.dateRange = dateRange;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String jsonString = JsonRequestUtils.buildRealPlayJson(dateRange, deviceSn).toString();
        String result = RalbeRaComponentApi.instance().HeatMapAnalyse(jsonString);
        LogUtils.verbose("tag_hotpic", "result" + result);
        int parseResult = JsonRequestUtils.parseResultCode(result);
        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onHeatMapAnalysed(result);
        }
    }
}

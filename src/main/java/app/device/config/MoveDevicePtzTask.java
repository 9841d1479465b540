/*
 * Moves the pan-tilt-zoom head of a device channel to a given position through the service and
 * reports the parsed result code. doInBackground builds the position JSON from pan, tilt and zoom,
 * sends it with the serial number and channel to MoveDevicePTZLocation, logs the code and returns
 * it. The execute arguments are not read. onPostExecute forwards the code when a listener is set.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

/**
 * @Function: 遥控设备转动
 */
public class MoveDevicePtzTask extends AsyncTask<String, Integer, Integer> {
    private PtzMoveListener listener;
    private String deviceSn;
    private int channel;
    private double pan;
    private double tilt;
    private int zoom;

    public interface PtzMoveListener {
        void onPtzMoved(int result);
    }

    public MoveDevicePtzTask(PtzMoveListener listener, String deviceSn, int channel, double pan, double tilt, int zoom) {
        this.listener = listener;
        this.deviceSn = deviceSn;
        this.channel = channel;
        this.pan = pan;
        this.tilt = tilt;
        this.zoom = zoom;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String json = JsonRequestUtils.buildPtzMoveJson(pan, tilt, zoom);
        // The channel goes out exactly as the caller gave it.
        String result = RalbeRaComponentApi.instance().MoveDevicePTZLocation(deviceSn, channel, json);
       int parseResult = JsonResponseParser.parseResultCode(result);
        LogUtils.verbose("info", "  MoveDevicePTZLocation result=" + parseResult);
        return parseResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onPtzMoved(result);
        }
    }
}

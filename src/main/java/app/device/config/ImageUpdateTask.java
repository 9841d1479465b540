/*
 * Uploads image bytes for a device to the cloud service on a background thread and passes the
 * parsed result code to the listener.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

public class ImageUpdateTask extends AsyncTask<byte[], Integer, Integer> {
    String deviceId;
    ImageUpdateListener listener;

    public ImageUpdateTask(ImageUpdateListener listener, String serial) {
        this.listener = listener;
        deviceId = serial;
    }

    @Override
    protected Integer doInBackground(byte[]... bytes) {
        // Only the first byte array passed to execute is sent, with its own length as the size.
        String ret = RalbeRaComponentApi.instance().UpdateDeviceImage(deviceId, bytes[0], bytes[0].length);
        int result = JsonResponseParser.parseResultCode(ret);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        listener.onImageUpdated(result);
    }

    public interface ImageUpdateListener {
        void onImageUpdated(int result);
    }
}

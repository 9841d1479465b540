/*
 * Runs the DeviceTask base's login and then does no further work. runAfterLogin returns 0 without
 * touching the login result, and onPostExecute passes the task's result to the listener when one
 * is set.
 */
package app.device.config;

import com.mm.android.logic.db.Device;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;

public class EmptyConfigTask extends DeviceTask {
    private ResultListener listener;

    EmptyConfigTask(Device dev, final ResultListener listener) {
        this.listener = listener;
        this.device = dev;
    }

    @Override
    protected Integer runAfterLogin(LoginResult loginResult, String... strings) {
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) listener.onResult(result);
    }

    public interface ResultListener {
        void onResult(int result);
    }
}

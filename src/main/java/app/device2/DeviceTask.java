/*
 * Base for background device jobs: a device of type 1 is woken first, then logged in through the
 * P2P connector, and only a nonzero login handle reaches the subclass's runAfterLogin; a zero
 * handle returns the login error code instead.
 */
package app.device2;

import android.os.AsyncTask;

import app.p2p.connect.P2PConnector;

import com.mm.android.logic.db.Device;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

public abstract class DeviceTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * Must be set before execute, since doInBackground dereferences it first and a null device
	 * throws there.
	 */
	protected Device device;

	@Override
	protected Integer doInBackground(String... params) {
		if (this.device.getDeviceType() == 1) {
			RalbeRaComponentApi.instance().DeviceWakeUp(this.device.getSN(), "");
		}

		LoginResult result = P2PConnector.getInstance().connect(this.device);
		if (result.handle == 0L) {
			return Integer.valueOf(result.errorCode);
		}
		return runAfterLogin(result, params);
	}

	protected abstract Integer runAfterLogin(LoginResult result, String... params);
}

/*
 * Checks the rights of the device user through SdkConfigManager and hands the outcome to the
 * listener as an IntBoolPair. runAfterLogin packs the device user name and one or two execute
 * arguments into a StringTriple. checkUserRight then fills a new pair over the login handle, and
 * the method returns 0. onPostExecute passes that pair on. When runAfterLogin never set it, a
 * fresh pair carrying the task result as its code is sent instead.
 */
package app.device.config;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntBoolPair;
import com.mm.android.logic.params.StringTriple;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device2.DeviceTask;
import app.devconfig.SdkConfigManager;

public class UserParamsTask extends DeviceTask {
    private UserParamsListener listener;
    private IntBoolPair userParams;

    public interface UserParamsListener {
        void onUserParamsLoaded(IntBoolPair params);
    }

    public UserParamsTask(Device device, UserParamsListener listener) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    protected Integer runAfterLogin(LoginResult loginResult, String... params) {
        StringTriple triple = new StringTriple();
        triple.first = device.getUserName();
        // execute needs at least one string; a second string is optional and fills the third slot.
        triple.second = params[0];
        if (params.length > 1) {
            triple.third = params[1];
        }

        userParams = new IntBoolPair();
        SdkConfigManager.getInstance().checkUserRight(loginResult.handle, triple, userParams);
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            if (userParams == null) {
                userParams = new IntBoolPair();
                userParams.code = result;
            }
            listener.onUserParamsLoaded(userParams);
        }
    }
}

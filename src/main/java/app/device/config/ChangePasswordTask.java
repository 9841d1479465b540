/*
 * Changes the password of the device account over an SDK login session and, once the device
 * accepts the change, sends the new password on to the account service. runAfterLogin builds two
 * user records and returns 0 or the SDK's last error code. The old record carries the stored user
 * name and the current password. The new record carries only the new password. onPostExecute
 * reports the code to the listener first, and only on 0 encrypts the new password with the account
 * provider's key and passes it to DeviceTaskLauncher.modifyDeviceInfo.
 */
package app.device.config;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.api.config.ServiceProviders;
import app.device2.DeviceTask;

import org.json.JSONObject;

public class ChangePasswordTask extends DeviceTask {
    private final String password;
    private final String newPassword;
    private final PasswordChangeListener listener;

    public interface PasswordChangeListener {
        void onPasswordChanged(int result);
    }

    public ChangePasswordTask(Device device, String password, String newPassword, PasswordChangeListener listener) {
        this.device = device;
        this.password = password;
        this.newPassword = newPassword;
        this.listener = listener;
    }

    @Override
    protected Integer runAfterLogin(LoginResult result, String... strings) {

        // Only the password field of the modified record is filled; the user name travels in the
        // old record.
        USER_INFO_NEW modifyUserInfo = new USER_INFO_NEW();
        USER_INFO_NEW oldUserInfo = new USER_INFO_NEW();
        char[] oldPswdBuff = ByteCodecUtils.encodeToCharArray(password, "UTF-8");
        char[] pswdBuff = ByteCodecUtils.encodeToCharArray(newPassword, "UTF-8");
        oldUserInfo.name = ByteCodecUtils.encodeToCharArray(device.getUserName(), "UTF-8");
        oldUserInfo.passWord = oldPswdBuff;
        modifyUserInfo.passWord = pswdBuff;
        // A false return ends the task with the SDK's last error, so any nonzero result means the
        // device did not accept the change within the 5000 ms wait.
        if (!INetSDK.OperateUserInfoNew(result.handle, 6, modifyUserInfo, oldUserInfo, 5000)) {
            return INetSDK.GetLastError();
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onPasswordChanged(result);
        }

        // The service copy is updated only after the device confirmed the change.
        if (result == 0) {
            final JSONObject jsonObject = JsonRequestUtils.buildDevPwdJson(RalbeRaComponentApi.instance().AesEncrypt(ServiceProviders.getAccountProvider().getEncryptKey(), newPassword));
            DeviceTaskLauncher.getInstance().modifyDeviceInfo(device.getSN(), null, jsonObject.toString());
        }
    }
}

/*
 * Initializes a device's account through the NetSDK on a background thread. The constructor keeps
 * the device's network info and the chosen password and contact. doInBackground copies them into
 * the SDK's fixed byte buffers and calls InitDevAccount up to three times, and onPostExecute
 * reports a single code to the listener. That code is 20000 after a successful call, 69218 after
 * three failures, and 404 when no network info was given.
 */
package app.device.config;

import android.os.AsyncTask;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;

public class DeviceInitTask extends AsyncTask<String, Integer, Integer> {
    private DEVICE_NET_INFO_EX netInfo;
    private String password;
    private String contact;
    /**
     * A value of 1 puts the contact into the mail field; any other value puts it into the
     * cell-phone field.
     */
    private int contactType;
    private DeviceInitListener listener;

    public DeviceInitTask(DEVICE_NET_INFO_EX netInfo, int contactType,
                    String contact, String password, DeviceInitListener listener) {
        this.listener = listener;
        this.contactType = contactType;
        this.contact = contact;
        this.password = password;
        this.netInfo = netInfo;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        int res = 404;

        //初始化设备账号
        if(netInfo!=null) {
            NET_IN_INIT_DEVICE_ACCOUNT inAccount = new NET_IN_INIT_DEVICE_ACCOUNT();
            NET_OUT_INIT_DEVICE_ACCOUNT outAccount = new NET_OUT_INIT_DEVICE_ACCOUNT();
            inAccount.byPwdResetWay = netInfo.byPwdResetWay;
            inAccount.byInitStatus = netInfo.byInitStatus;
            // Each copy writes the source's full byte length into the SDK buffer, so it throws if
            // a value is longer than its destination array.
            System.arraycopy(netInfo.szMac, 0, inAccount.szMac, 0, netInfo.szMac.length);
            System.arraycopy(password.getBytes(), 0, inAccount.szPwd, 0, password.getBytes().length);
            System.arraycopy("admin".getBytes(), 0, inAccount.szUserName, 0, "admin".getBytes().length);
            // An empty contact leaves both the mail buffer and the phone buffer untouched.
            if (contact.length() != 0) {
                if (contactType == 1) {
                    System.arraycopy(contact.getBytes(), 0, inAccount.szMail, 0, contact.getBytes().length);
                } else {
                    System.arraycopy(contact.getBytes(), 0, inAccount.szCellPhone, 0, contact.getBytes().length);
                }
            }
            boolean ret = false;
            for (int i = 0; i < 3; i++) {
                ret = INetSDK.InitDevAccount(inAccount, outAccount, 5000, null);
                if(ret)
                    break;
            }
            res = ret ? 20000 : 69218;

        } else {
            res = 404;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Integer ret) {
        if (listener != null) listener.onInitResult(ret);
    }

    public interface DeviceInitListener {
        void onInitResult(int result);
    }
}

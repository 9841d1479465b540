/*
 * Shares or unshares one device with one account on a background pool and reports a result code to
 * a callback. The background work wraps the account in a one-element list and serializes it to
 * JSON. It then sends either the share or the unshare request for the serial and parses the
 * reply's code. When that code is 20000, it also updates the local shared-account store and the
 * device's has-accounts flag. The code emitted through onNext reaches the listener, while onError
 * and onCompleted both report -1.
 */
package app.device.config;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DeviceShareTask {

    /**
     * True selects the share request and local add; false selects the unshare request and local
     * delete.
     */
    private boolean isShare;
    private String deviceSN;
    private String account;
    /**
     * May be null; each subscriber callback checks it before calling.
     */
    private ShareCallback listener;

    public DeviceShareTask(boolean isShare, String deviceSN, String account, ShareCallback listener) {
        this.listener = listener;
        this.isShare = isShare;
        this.deviceSN = deviceSN;
        this.account = account;
    }

    public void executeShare() {
        // The first argument receives the outcome and the second does the work;
        // runOnPoolWithSubscriber runs that work on a pool instead of the calling thread.
        RxSchedulerUtils.runOnPoolWithSubscriber(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Completion reports -1, the same value as an error.
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are also reported as -1, so the listener cannot tell them apart from a
                // completion signal.
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onNext(Integer result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The request body lists one shared account with only the target account set, and
                // the same body serves both share and unshare.
                List<SharedAccount> shares = new ArrayList<>();

                SharedAccount share = new SharedAccount();
                share.setToAccount(account);

                shares.add(share);

                String alarmChnJson = JsonResponseParser.toSharedAccountsJson(shares).toString();

                LogUtils.debug("32752", "Share config task ->" + alarmChnJson);

                int errorCode;
                if (isShare) {
                    String result = RalbeRaComponentApi.instance().DeviceShare(deviceSN, alarmChnJson);
                    errorCode = JsonResponseParser.parseResultCode(result);
                    // On code 20000 the share is mirrored locally by adding a record that pairs
                    // this serial with the account.
                    if (errorCode == 20000) {
                        SharedAccount account1 = new SharedAccount();
                        account1.setDeviceSN(deviceSN);
                        account1.setToAccount(account);

                        SharedAccountManager.getInstance().addAccount(account1);

                        Device device = DeviceManager.getInstance().getDevice(deviceSN);
                        // The flag is written only on the first share, so no device update happens
                        // when it is already 1 (or the device has no local record).
                        if (device != null && device.getHasAccounts() == 0) {
                            device.setHasAccounts(1);

                            DeviceManager.getInstance().updateDevice(device);
                        }
                    }
                } else {
                    String result = RalbeRaComponentApi.instance().DeviceUnShare(deviceSN, alarmChnJson);
                    errorCode = JsonResponseParser.parseResultCode(result);

                    if (errorCode == 20000) {
                        // deleteAccount is given only the account string; the accounts still
                        // stored for this serial are then reread to decide the flag.
                        SharedAccountManager.getInstance().deleteAccount(account);

                        List<SharedAccount> sharedAccounts = SharedAccountManager.getInstance().getAccounts(deviceSN);
                        Device device = DeviceManager.getInstance().getDevice(deviceSN);
                        // The flag is cleared only when no account remains: if accounts A and B
                        // were stored and A is removed, the size is 1 and the flag stays; removing
                        // B later gives size 0 and sets it to 0.
                        if (device != null && sharedAccounts.size() == 0) {
                            device.setHasAccounts(0);
                            DeviceManager.getInstance().updateDevice(device);
                        }
                    }
                }

                // Emitted for every code, so a non-20000 code reaches the listener unchanged while
                // local records stay untouched.
                subscriber.onNext(errorCode);
            }
        });
    }

    /**
     * Receives the parsed result code, or -1 from onError or onCompleted.
     */
    public interface ShareCallback {
        void onResult(int errorCode);
    }
}

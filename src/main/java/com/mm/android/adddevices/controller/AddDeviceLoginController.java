/*
 * Drives the password step of adding a device: on a click of the next button it builds a Device
 * from the cached add-device info and the typed password, logs into it, and sends the view to the
 * next screen based on the result. Soft-AP setups log in through the model at the Wi-Fi gateway on
 * an Rx worker thread. Other setups register P2P login params and call the device provider's
 * loginDevice with a Handler. Each path ends in onLoginResult, which reads the device field set in
 * onClick, so logins are only started from there.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.adddevices.addinterface.DeviceSetupView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.adddevices.model.DeviceAddModel;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;
import com.mm.ralbera.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.ralbera.dhcommonlib.p2plogin.ExtP2PInfo;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;
import com.mm.ralbera.dhcommonlib.p2plogin.P2pLoginManager;

import app.device.config.DeviceTaskLauncher;
import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceLoginController extends BaseClickListener
{
    /**
     * Set by the caller; when true and the setup is not an offline Wi-Fi one, a successful login
     * opens the device Wi-Fi config screen.
     */
    private final boolean devWifiConfig;
    /**
     * The typed password, captured in onClick; it stays null until the first click with a
     * non-empty entry.
     */
    private String devicePassword;
    /**
     * Account key used to decrypt the device's stored password and to encrypt the new one for the
     * server.
     */
    private final String aesKey;
    /**
     * Read once at construction; it decides whether the cached device is loaded and whether
     * success leads to binding flagged as offline.
     */
    private final boolean wifiOfflineConfig;
    DeviceAddModel addDeviceModel;
    /**
     * Turns a soft-AP login outcome into onLoginResult: an error becomes a BusinessException, kept
     * as is if it already is one, and a result becomes code 0 or its own error code.
     */
    Subscriber<LoginResult> p2pLoginSubscriber = new Subscriber<LoginResult>()
    {
        public void onCompleted()
        {
        }

        public void onError(Throwable e)
        {
            onLoginResult(e instanceof BusinessException ? (BusinessException) e : new BusinessException(e));
        }

        public void onNext(LoginResult loginResult)
        {
            // A zero handle means the login failed
            if (loginResult.handle == 0L)
                onLoginResult(BusinessException.create(loginResult.errorCode));
            else
                onLoginResult(BusinessException.create(0));
        }
    };
    private final DeviceSetupView view;
    private final String deviceSN;
    private final Context context;
    /**
     * Loaded only for offline Wi-Fi setups and null when the cache has no entry for the serial;
     * success then skips updating and registering it.
     */
    private DHDevice cachedDhDevice;
    /**
     * Built anew on each valid click and read by every later step, including the result handler.
     */
    private Device device;
    /**
     * Both handlers are kept so the next attempt can release the previous one before replacing it.
     */
    private HandlerProvider authHandler;
    private HandlerProvider loginHandler;

    public AddDeviceLoginController(Context context, DeviceSetupView view, boolean devWifiConfig) {
        this.view = view;
        this.context = context;
        this.devWifiConfig = devWifiConfig;
        this.addDeviceModel = new DeviceAddModelImpl();
        // The cache must already hold device info when this controller is built.
        this.deviceSN = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
        this.aesKey = ServiceProviders.getAccountProvider().getEncryptKey();
        this.wifiOfflineConfig = AddDeviceCache.instance().getIsWifiOfflineConfiguration();
        if (wifiOfflineConfig) {
            loadOfflineDevice();
        }
    }

    private boolean isNotEmpty(String sourceTxt) {
        return (sourceTxt.length() != 0);
    }

    /**
     * Releases any earlier handler before creating a new one, so one login attempt yields one
     * result. Message 1 carries loginDevice's result code; anything else carries a BusinessException in obj.
     */
    private void loginWithAuth(String deviceSN, String userName, String password) {
        if (null != authHandler) {
            authHandler.release();
            authHandler = null;
        }
        authHandler = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                if (msg.what == 1) {
                    // loginDevice reports 0 for a login that came back with a handle, else the error code
                    onLoginResult(BusinessException.create((Integer) msg.obj));
                } else {
                    BusinessException be = (BusinessException) msg.obj;
                    onLoginResult(be);
                }
            }
        };
        int port = P2pLoginManager.getInstance().getPort(deviceSN);
        // Fall back to the default port when none is known
        if (port <= 0) {
            port = 35000;
        }
        // Username and password arrive here already AES-encrypted with the serial as the key.
        ServiceProviders.getDeviceProvider().loginDevice(port, password, userName, deviceSN, deviceSN,
                authHandler.getHandler());
    }

    private void connectAndAddDevice()
    {
        List<DeviceLoginParams> loginParamsList = new ArrayList<>();
        // The stored password is decrypted with the account key for the P2P and plain logins; the
        // Auth branch uses the typed password instead.
        String pwd = RalbeRaComponentApi.instance().AesDecrypt256(this.aesKey, this.device.getPassWord());

        int port = P2pLoginManager.getInstance().getPort(this.device.getSN());
        DeviceLoginParams loginParams;
        // Fall back to the default port when none is known
        if (port <= 0) {
            port = 35000;
        }
        // One parameter set for this serial, with the same port repeated as the destination in its
        // single ExtP2PInfo entry.
        loginParams = new DeviceLoginParams(this.device.getSN(), 0, port, this.device.getUserName(), pwd);
        ExtP2PInfo extP2PInfo = new ExtP2PInfo();
        extP2PInfo.setDstPort(port);
        List<ExtP2PInfo> all = new ArrayList<>();
        all.add(extP2PInfo);
        loginParams.setExtP2PInfo(all);

        loginParamsList.add(loginParams);
        // Params are registered with the manager before the login call; the P2P login's return
        // value is not used, so only the provider's Handler result reaches onLoginResult.
        P2pLoginManager.getInstance().addLoginParams(loginParamsList);

        P2pLoginManager.getInstance().login(loginParamsList);

        // Devices with the Auth ability log in as admin, with both name and typed password
        // encrypted using the serial as key.
        if (this.device.hasAbility("Auth")) {
            String sn = this.device.getSN();
            String encodePwd = StringCryptoUtils.encryptAesWithKey(devicePassword, sn);
            String userName = StringCryptoUtils.encryptAesWithKey("admin", sn);
            loginWithAuth(sn, userName, encodePwd);
        } else {
            if (null != loginHandler) {
                loginHandler.release();
                loginHandler = null;
            }
            loginHandler = new HandlerProvider() {
                @Override
                public void handleMessageSafely(Message msg) {
                    if (msg.what == 1) {
                        Integer result = (Integer) msg.obj;
                        onLoginResult(BusinessException.create(result.intValue()));
                    } else {
                        onLoginResult((BusinessException) msg.obj);
                    }
                }
            };

            // The plain login passes the decrypted stored password and the device's own user name,
            // plus the typed password as the last text argument.
            ServiceProviders.getDeviceProvider().loginDevice(
                    port, pwd, this.device.getUserName(), this.device.getSN(), devicePassword, loginHandler.getHandler());
        }
    }

    private void loadOfflineDevice() {
        this.cachedDhDevice = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceSN);
    }

    private void onLoginResult(BusinessException businessEx) {
        int resultCode = businessEx.errorCode;
        // Results that arrive after the view is detached are dropped without touching the UI.
        if (this.view.isDetach()) {
            return;
        }
        this.view.hideProDialog();

        // Defaults apply for soft-AP setups or log info that is not valid JSON: one channel and -1
        // attempts left; getInt throws on a missing key, so ChanNum can be read while LeftLogTimes
        // keeps -1.
        int leftLogTimes = -1;
        int chnCount = 1;
        if (!AddDeviceCache.instance().isSoftAPConfig()) {
            String logInfo = LCSDK_Login.getInstance().getDevLogInfo(this.deviceSN);
            try {
                JSONObject jsonObject = new JSONObject(logInfo);
                chnCount = jsonObject.getInt("ChanNum");
                leftLogTimes = jsonObject.getInt("LeftLogTimes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (resultCode != 0) {
            String tips;
            // Auth devices outside soft-AP get their own messages: 3036 and 3032 map to dedicated
            // strings, any other code to the exception's message, and no attempts-left hint is
            // shown.
            if (this.device.hasAbility("Auth") && !AddDeviceCache.instance().isSoftAPConfig()) {
                if (resultCode == 3036) {
                    tips = this.context.getResources().getString(R.string.errorCode3036Tip);
                } else if (resultCode == 3032) {
                    tips = this.context.getResources().getString(R.string.errorCode3032Tip);
                } else {
                    tips = ErrorMessageUtils.getErrorMessage(businessEx);
                }
                this.view.showToastInfo(tips);
                return;
            }
            // The attempts-left hint shows only for codes DeviceUtils marks special with a count
            // from 1 to 5; for example, 3 left gives the format filled with 3, while 6 or the
            // default -1 falls back to the code's generic message.
            if ((DeviceUtils.isSpecialResultCode(resultCode)) && (leftLogTimes > 0) && (leftLogTimes < 6)) {
                String format = this.context.getResources().getString(R.string.leftLoginTimesFormat);
                tips = String.format(format, new Object[]{Integer.valueOf(leftLogTimes)});
            } else {
                tips = ErrorCodes.getErrorMessage(resultCode, this.context);
            }
            this.view.showToastInfo(tips);
            return;
        }
        // The channel count is applied only after a successful login.
        this.device.setChannelCount(chnCount);

        // Offline Wi-Fi outside soft-AP goes to binding flagged offline; devWifiConfig without
        // offline goes to device Wi-Fi config; other non-soft-AP cases go to plain binding;
        // offline soft-AP, and soft-AP without devWifiConfig, fall through to doorbell Wi-Fi
        // config.
        if (this.wifiOfflineConfig) {
            if (!AddDeviceCache.instance().isSoftAPConfig()) {
                // The server and cache update only happen when a cached entry was found at
                // construction.
                if (null != this.cachedDhDevice) {
                    updateOfflineDevice();
                    registerOfflineDevice();
                }
                this.view.gotoBindDevice(this.device, true);
                return;
            }
        } else if (devWifiConfig){
            this.view.gotoDevWifiConfig(this.device);
            return;
        } else if (!AddDeviceCache.instance().isSoftAPConfig()) {
            this.view.gotoBindDevice(this.device, false);
            return;
        }

        this.view.gotoDoorbellWifiConfig(this.device);
    }

    private void updateOfflineDevice()
    {
        // The server copy gets the password encrypted with the account key, while the cached copy
        // below is encrypted with the serial as key, the same encoding loginWithAuth uses.
        JSONObject filter = JsonRequestUtils.buildDevPwdJson(RalbeRaComponentApi.instance().AesEncrypt(this.aesKey, this.devicePassword));

        DeviceTaskLauncher.getInstance().modifyDeviceInfo(this.deviceSN, null, filter.toString());

        String enoodePwd = StringCryptoUtils.encryptAesWithKey(this.devicePassword, this.deviceSN);
        this.cachedDhDevice.setDevicePassword(enoodePwd);
        // Marked online before the cache update so the stored entry reflects the successful login.
        this.cachedDhDevice.setStatus("online");

        ServiceProviders.getDeviceCacheManager().updateDevice(this.cachedDhDevice);
    }

    public void onClick(View view)
    {
        super.onClick(view);
        // Only the next button is handled; other clicks do nothing beyond the base listener.
        if (view.getId() == R.id.device_edit_next) {
            String pwd = this.view.getDevicePassword();
            // An empty password stops here with a toast and no progress dialog, so no login
            // starts.
            if (!isNotEmpty(pwd)) {
                this.view.showToastInfo(this.context.getResources().getString(R.string.emptyPasswordTip));
                return;
            }
            this.view.showProDialog("");
            this.devicePassword = this.view.getDevicePassword();
            DEVICE_NET_INFO_EX devicNetInfo = AddDeviceCache.instance().getDevicNetInfo();
            // -1 stands for no known port when the cache holds no network info.
            int devPort = devicNetInfo != null ? devicNetInfo.nPort : -1;
            this.device = AddDeviceNavigator.createDevice(this.deviceSN, this.devicePassword, AddDeviceCache.instance().getDeviceInfo().getDeviceSerial(), AddDeviceCache.instance().getDeviceInfo().getAbiStr(), devPort);
            // Models that DeviceUtils recognises as DB10 get device type 1 before the login
            // starts.
            if (AddDeviceCache.instance().getDeviceInfo() != null && DeviceUtils.isDb10Model(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                this.device.setDeviceType(1);
            }
            // Soft-AP setups log in over the gateway; all others take the P2P and provider path.
            if (AddDeviceCache.instance().isSoftAPConfig()) {
                addSoftApDevice();
            } else
                connectAndAddDevice();
        }
    }

    private void addSoftApDevice() {
        WifiHelper wifiHelper = new WifiHelper(this.context);
        String gatewayAddress = wifiHelper.getGatewayAddress();
        // The model logs in at the gateway address on the shared executor, and results are
        // observed on the main thread so onLoginResult can touch the view.
        this.addDeviceModel.loginDevice(gatewayAddress, this.device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResult>() {
                    public void onCompleted() {
                        p2pLoginSubscriber.onCompleted();
                    }

                    public void onError(Throwable e) {
                        p2pLoginSubscriber.onError(e);
                    }

                    public void onNext(LoginResult loginResult) {
                        p2pLoginSubscriber.onNext(loginResult);
                    }
                });
    }

    private void registerOfflineDevice()
    {
        List<DHDevice> cachedDevices = new ArrayList<>();
        cachedDevices.add(this.cachedDhDevice);
        // Adds P2P login params built from the just-updated cached device, so the manager knows
        // this device once it is marked online.
        P2pLoginManager.getInstance().addLoginParams(DeviceUtils.buildLoginParams(cachedDevices));
    }
}

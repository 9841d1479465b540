/*
 * Runs the add-device entry step. On a next click it either reuses a device info that already has
 * a serial number or validates the typed serial and asks DeviceTaskLauncher to check it, with the
 * result coming back to onCheckDeviceResult. An owned device ends on the result page. An unowned
 * one goes to checkOnlineStatus, which queries online status on a worker thread and picks the next
 * page on the main thread from the platform, the online flags, the device family, the pair mode
 * and model tests. deviceInfo is replaced by each successful check result and is also stored in
 * AddDeviceCache. initSetupVideo must run before a watch-video click for that click to do
 * anything.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.adddevices.addinterface.AddDeviceFlowView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.AddDeviceInfo.DevicePairMode;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;
import app.device.config.DeviceCheckTask;
import app.device.config.DeviceTaskLauncher;
import app.p2p.connect.P2PConnector;
import app.api.config.ServiceProviders;
import app.core.common.res.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the add-device flow view, and also the listener passed to
 * DeviceTaskLauncher.checkDevice, so check results arrive in onCheckDeviceResult.
 */
public class AddDevicePresenter2 extends BaseClickListener implements DeviceCheckTask.DeviceCheckListener {

    private final Context context;
    private final AddDeviceFlowView view;
    /**
     * Starts as the info given by the caller and is replaced by the check result; when it already
     * carries a serial number, a next click skips the remote check.
     */
    private AddDeviceInfo deviceInfo;
    /**
     * Stays null until initSetupVideo matches the device; while it is empty, watch-video clicks do
     * nothing.
     */
    private String videoUrl;

    public AddDevicePresenter2(Context context, AddDeviceFlowView view, AddDeviceInfo info) {
        this.context = context;
        this.view = view;
        this.deviceInfo = info;
    }

    /**
     * needEdit comes from the result's devExist flag; for an online device it chooses between the
     * edit or power-select page and the result page with code -5555.
     */
    private void checkOnlineStatus(final boolean needEdit, final AddDeviceInfo info) {
        // Start time for the cost figure written to the debug log when the status arrives.
        final long startTime = System.currentTimeMillis();
        LogUtils.debug("addDevice", "开始检查p2p是否在线");
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int online;
                // F431 models skip the P2P query and map the stored onOffLine flag instead: 0
                // becomes 1 and any other value becomes 0, so onOffLine 1 gives status 0.
                if(DeviceHelper.isF431Model(info.getDeviceModel())) {
                    online = info.getOnOffLine() == 0 ? 1 : 0;
                } else {
                    // Other models are queried by the serial number typed in the view, not by the
                    // one in info.
                    online = P2PConnector.getInstance().queryOnlineStatus(view.getDeviceSN());
                }
                subscriber.onNext(online);
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        long endTime = System.currentTimeMillis();
                        LogUtils.debug("addDevice", "检查p2p是否在线结束,在线状态：" + (status == 0 ? "在线" : "不在线") + ",cost:" + (endTime - startTime));
                        // Hides the progress dialog that onClick or onCheckDeviceResult left
                        // showing.
                        view.hideProDialog();
                        // Platform 0 uses the queried status (0 or 4) and any other platform uses
                        // the stored onOffLine flag (1 or 4). For example, platform 0 with status
                        // 4 takes this branch, while platform 2 with status 0 and onOffLine 0
                        // falls through to the next test.
                        if ((status == 0 || status == 4) && info.getPlatForm() == 0
                                || (info.getOnOffLine() == 1 || info.getOnOffLine() == 4) && info.getPlatForm() != 0) {
                            if (needEdit) {
                                // B463aj models open the power selection page with true here, and
                                // with false from the setup routing below.
                                if (DeviceHelper.isB463ajModel(info.getDeviceModel())) {
                                    view.gotoPowerSelectPage(deviceInfo.getDeviceSN(), true);
                                } else {
                                    view.gotoDeviceEdit();
                                }
                            } else {
                                // -5555 is the code passed to the result page when the device
                                // counts as online but devExist was false.
                                view.gotoAddDevResult(-5555, "");
                            }
                        } else if (status == 1 || status == 0 && info.getOnOffLine() != 1) {
                            String family = deviceInfo.getDeviceFamily();
                            // Without a family, a serial flagged unsupported gets a not-found
                            // toast and the user stays on this page; any other serial sends the
                            // user to pick the device type by hand.
                            if (TextUtils.isEmpty(family) && DeviceHelper.isUnsupportedSerial(info.getDeviceSerial())) {
                                view.showToastInfo(context.getResources().getString(R.string.device_not_found));
                                LogUtils.debug("330840", getClass().getSimpleName() + "Device not found, mDeviceSerial = " + info.getDeviceSerial());
                            } else if (TextUtils.isEmpty(family)) {
                                view.gotoDeviceTypePage();
                            } else {
                                // Matches the exact family "Doorbell" or "c6" in any case. Models
                                // outside the exclusion list take the power-select, DS11 mount
                                // guide or AP doorbell page, and the listed models go to the DB6I
                                // page.
                                if(("Doorbell".equals(family) || "c6".equalsIgnoreCase(family))) {
                                    if(!DeviceUtils.isDb6iModel(deviceInfo.getDeviceSerial())
                                            && !DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())
                                            && !DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())
                                            && !AddDeviceNavigator.isIpcL26OrV261lcModel(deviceInfo.getDeviceSerial())
                                            && !AddDeviceNavigator.isV261lcModel(deviceInfo.getDeviceModel())) {
                                        if(DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                                            view.gotoPowerSelectPage(deviceInfo.getDeviceSN(), false);
                                        } else  {
                                            if(DeviceUtils.isDb11Model(deviceInfo.getDeviceSerial()) || DeviceHelper.isDs11Model(deviceInfo.getDeviceModel())) {
                                                view.nav2DS11MountGuidePage(deviceInfo.getDeviceSN());
                                            } else {
                                                view.gotoAPAddDoorbell(deviceInfo.getDeviceSN());
                                            }
                                        }
                                    } else {
                                        view.gotoDB6IOldoorbell(deviceInfo.getDeviceSN());
                                    }
                                } else if(DeviceHelper.isF431Model(deviceInfo.getDeviceModel())) {
                                    view.gotoF421(deviceInfo.getDeviceSN());
                                } else if(DeviceHelper.isW452adModel(deviceInfo.getDeviceModel())) {
                                    view.gotoDB6IOldoorbell(deviceInfo.getDeviceSN());
                                } else {
                                    // Other families are tested in order: NVR, then ncCode 8 or
                                    // 24, then the pair mode. The model tests run only when the
                                    // pair mode is none of ap, wired, localConfig or wifi, null
                                    // included.
                                    DevicePairMode mode = deviceInfo.getPairMode();
                                    if ("NVR".equals(family)) {
                                        view.networkGuideStep(false);
                                    } else if (8 == deviceInfo.getNcCode() || 24 == deviceInfo.getNcCode()) {
                                        if(8 == deviceInfo.getNcCode()) {
                                            view.gotoAPAddDoorbell(deviceInfo.getDeviceSN());
                                        } else {
                                            view.gotoSelector();
                                        }
                                    } else {
                                        if (mode == DevicePairMode.ap) {
                                            view.gotoAPAddDoorbell(deviceInfo.getDeviceSN());
                                        } else if (mode == DevicePairMode.wired || mode == DevicePairMode.localConfig){
                                            view.networkGuideStep(false);
                                        } else if (mode == DevicePairMode.wifi) {
                                            view.networkGuideStep(true);
                                        } else {
                                            if(DeviceUtils.isDb6iModel(deviceInfo.getDeviceSerial())
                                                    || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())
                                                    || DeviceUtils.isDb11Model(deviceInfo.getDeviceSerial())
                                                    || DeviceHelper.isDs11Model(deviceInfo.getDeviceModel())
                                                    || DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())
                                                    || DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())){
                                                view.gotoDB6IOldoorbell(deviceInfo.getDeviceSN());
                                            } else {
                                                // Among the remaining models, the W461aqc group,
                                                // F461aqc and W261aq open the new selector, H871
                                                // serials open the DB6I video page, and all others
                                                // open the plain selector.
                                                if(DeviceHelper.isW461aqcGroupModel(deviceInfo.getDeviceModel())
                                                        || DeviceHelper.isF461aqcModel(deviceInfo.getDeviceModel())
                                                        || DeviceHelper.isW261aqModel(deviceInfo.getDeviceModel())) {
                                                    view.gotoNewSelectorPage();
                                                } else if(DeviceHelper.isH871Model(deviceInfo.getDeviceSerial()))
                                                    view.gotoDB6IVideo(deviceInfo.getDeviceSN());
                                                else
                                                    view.gotoSelector();
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            // The raw status is passed to the failure toast with the message.
                            view.showToastInfo(context.getString(R.string.add_dev_result_fail), status);
                        }
                    }
                });

    }

    /**
     * Empty input gets the invalid-input toast and a serial of 1 to 7 characters gets the length
     * toast: "ABC1234" fails and "ABC12345" passes. Each failure shows its own toast, so callers
     * only act on the boolean.
     */
    private boolean validateSerial(String serial) {
        if (serial.length() == 0) {
            view.showToastInfo(context.getResources().getString(R.string.edit_camera_invalid_input));
            return false;
        }
        if (serial.length() < 8) {
            view.showToastInfo(context.getResources().getString(R.string.device_sn_limit));
            return false;
        }
        return true;
    }

    /**
     * Blocking GET that returns the whole response body, decoded with the platform default
     * charset; on Android it cannot run on the main thread. The 8000 ms limit applies to
     * connecting.
     */
    private String fetchUrlText(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(8000);
        InputStream is = connection.getInputStream();
        byte[] bytes = readStreamBytes(is);
        return new String(bytes);
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
     * stream.
     */
    private byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        in.close();
        return baos.toByteArray();
    }

    /**
     * A match on either the serial or the model is enough; with no match, videoUrl and the title
     * keep their earlier values.
     */
    public void initSetupVideo(String deviceSN) {
        if (AddDeviceNavigator.hasSetupVideo(deviceInfo.getDeviceSerial())
                || AddDeviceNavigator.hasSetupVideo(deviceInfo.getDeviceModel())) {
            videoUrl = "https://video.vendor.example/1080p_Active_Deterrence_Onboarding.mp4";
            view.setVideoTitle("WATCH SETUP VIDEO");
        }
    }

    @Override
    public void onCheckDeviceResult(int reason, AddDeviceInfo returnInfo) {
        // A result that arrives after the view has detached is dropped, so the view is never
        // touched.
        if(view.isDetach()){
            return;
        }
        LogUtils.debug("addDevice", "检查设备信息结果结束");
        // 20000 is the success code. Any other reason hides the dialog and shows a toast: 40003
        // gets its own message and the rest show the reason code.
        if (reason != 20000) {
            view.hideProDialog();
            if (reason == 40003){
                view.showToastInfo(context.getString(R.string.add_dev_result_fail_char_overflow));
            } else {
                view.showToastInfo(context.getString(R.string.add_dev_result_fail), reason);
            }
        } else {
            if (TextUtils.isEmpty(returnInfo.getDeviceSerial()) && TextUtils.isEmpty(returnInfo.getDeviceModel())){
                // 两个都没有走选择设备类型页
                view.hideProDialog();
                view.gotoDeviceTypePage();
                return;
            }
            // 两者有一个有值就可以
            if (TextUtils.isEmpty(returnInfo.getDeviceSerial())){
                returnInfo.setDeviceSerial(returnInfo.getDeviceModel());
            }
            deviceInfo = returnInfo;
            // Cached so that the later add-device pages read the same info.
            AddDeviceCache.instance().setDeviceInfo(deviceInfo);
            List<String> users = returnInfo.getUsers();
            // With no owner listed, the dialog stays up until checkOnlineStatus hides it.
            // Boolean.parseBoolean gives true only for "true" in any case, and null gives false.
            if (users == null || users.size() == 0) {
                boolean devExist = Boolean.parseBoolean(returnInfo.getDevExist());
                checkOnlineStatus(devExist, deviceInfo);
            } else {
                view.hideProDialog();
                // Only the first listed user is compared: 40116 when it equals the signed-in
                // account name ignoring case, otherwise 40108, and either code goes to the result
                // page with that name.
                String ownerName = users.get(0);
                int type = ownerName.equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserName())? 40116 : 40108;
                view.gotoAddDevResult(type, ownerName);
            }
        }

    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        int viewId = view.getId();
        if(viewId == R.id.next){
            // With a serial number already known, the remote check is skipped and the current info
            // goes straight into the success path as if reason 20000 had come back.
            if (deviceInfo != null && deviceInfo.getDeviceSN() != null){
                this.view.showProDialog("");
                onCheckDeviceResult(20000, deviceInfo);
            } else {
                // Otherwise the typed serial is validated and checked remotely, and this presenter
                // receives the answer in onCheckDeviceResult.
                String deviceSN = this.view.getDeviceSN();
                if (validateSerial(deviceSN)) {
                    this.view.showProDialog("");
                    LogUtils.debug("addDevice", "开始检查设备线上的信息");
                    DeviceTaskLauncher.getInstance().checkDevice("",  deviceSN, this);
                }
            }
        }

        else if (viewId == R.id.watch_video || viewId == R.id.rlWatchvideo) {
            if (!TextUtils.isEmpty(videoUrl)) {
                this.view.gotoWatchVideo(this.view.getVideoTitle(), videoUrl);
            }
        }
    }



}

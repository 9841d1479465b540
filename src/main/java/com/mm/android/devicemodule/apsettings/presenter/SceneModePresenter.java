/*
 * Lets the user switch a device's scene mode and change its chime ability. onNewIntent or
 * deleteSettings load the device, its scene mode and its aps, and setTitleText shows the texts for
 * that mode. startSettings checks the aps for open doors and offline units, then either shows a
 * warning or calls checkPassword. checkPassword sends the mode through the model and, on success,
 * updates the device, the cache and the list. confirmSettings and setPasswordEnabled query and set
 * the chime ability through the net provider, each keeping one callback that unInit cancels.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract.SettingsContract;
import com.mm.android.devicemodule.talk.AsyncDeviceApi;
import com.mm.android.devicemodule.talk.AsyncDeviceService;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneModePresenter<T extends SettingsContract.View2, F extends AsyncDeviceApi> extends BasePresenter<T> implements SettingsContract.Presenter {

    protected DHDevice device;
    /**
     * Set in the constructor to an AsyncDeviceService. The cast to F is unchecked and erased, so
     * it cannot fail at that point.
     */
    protected F model;
    private String deviceId;

    /**
     * The mode that the title and the checks use. It is set from the device and replaced by
     * setTitleText and by a successful checkPassword.
     */
    private String sceneMode;
    /**
     * Sub-units of the device, read by startSettings. They are set together with device in
     * onNewIntent and deleteSettings.
     */
    private List<DHAp> aps;
    /**
     * Each field holds the callback of the latest chime query or chime switch request, so it can
     * be cancelled before a new request starts and in unInit.
     */
    private BaseMessageHandler chimeCallback;
    private BaseMessageHandler chimeSwitchCallback;

    public SceneModePresenter(T view) {
        super(view);
        this.model = (F) (new AsyncDeviceService());
    }

    private void postDeviceUpdate(final String id) {
        // new Handler() binds to the calling thread's looper, so the refresh event is posted on a
        // later pass of that loop rather than inside the current callback. The calling thread must
        // have a looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ActionEvent event = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", id);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void startSettings() {
        //检测是否门磁开启
        List<DHAp> doorOpenAps = new ArrayList<>();
        List<DHAp> offaps = new ArrayList<>(); // 获取所有离线ap
        for (DHAp ap : aps) {
            if (ap.isDoorOpen()) {
                doorOpenAps.add(ap);
            }
            // An ap counts as offline when its status matches the offline name, ignoring case.
            // Models that isAxApModel accepts never enter this list.
            if (DHAp.ApStatus.offline.name().equalsIgnoreCase(ap.getApStatus()) && !DeviceHelper.isAxApModel(ap.getApModel())) {
                offaps.add(ap);
            }
        }
        // Disabled, Disarm and Mute, in any case, skip every check and go straight to
        // checkPassword; all other modes are checked first.
        if (!(sceneMode.equalsIgnoreCase("Disabled")
                || sceneMode.equalsIgnoreCase("Disarm")
                || sceneMode.equalsIgnoreCase("Mute"))) {
            // With no door-open aps and no offline aps, the mode is sent at once. Otherwise a
            // warning is shown and nothing is sent from here.
            if (doorOpenAps.isEmpty() && offaps.isEmpty()) {
                checkPassword(sceneMode);
            } else {
                //门窗磁开启提示
                StringBuffer separator = new StringBuffer();
                StringBuffer warningNames = new StringBuffer();
                for (int i = 0; i < doorOpenAps.size(); i++) {
                    warningNames.append(doorOpenAps.get(i).getApName());
                    if (i < doorOpenAps.size() - 1) {
                        warningNames.append("、");
                    }
                }
                for (int i = 0; i < offaps.size(); i++) {
                    separator.append(offaps.get(i).getApName());
                    if (i < offaps.size() - 1) {
                        separator.append("、");
                    }
                }

                if (!doorOpenAps.isEmpty() && !offaps.isEmpty()) {
                    // 有门磁传感器开启，有离线的传感器
                    String msg = ResProvider.INSTANCE.getString(R.string.scene_mode_door_open_offline_tip, separator.toString(), warningNames.toString(), sceneMode);
                    // The format arguments are the offline names, then the door-open names, then
                    // the mode. For example, door-open A and offline B give B, A and the mode,
                    // shown as a label.
                    viewRef.get().showLabel(sceneMode, Html.fromHtml(msg));
                } else if (offaps.isEmpty()) {
                    // 没有离线的传感器
                    String tip = ResProvider.INSTANCE.getString(R.string.scene_mode_door_open_tip, warningNames.toString(), sceneMode);
                    // When only door-open aps exist, showTip is used; the two cases with offline
                    // aps use showLabel.
                    viewRef.get().showTip(sceneMode, Html.fromHtml(tip));

                } else {
                    // 无门磁开启，有离线传感器
                    String msg = ResProvider.INSTANCE.getString(R.string.scene_mode_offline_tip, separator.toString(), sceneMode);
                    viewRef.get().showLabel(sceneMode, Html.fromHtml(msg));
                }

            }

        } else {
            checkPassword(sceneMode);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Requires a DHDevice in the DEVICE_INFO extra, because its id, mode and aps are read at
        // once. deviceId is not reassigned anywhere else in this class, so every later request
        // uses this id.
        this.device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        deviceId = device.getDeviceId();
        sceneMode = device.getSceneMode();
        aps = device.getAps();
        setTitleText(sceneMode);
    }

    @Override
    public boolean getPassword() {
        // Returns true only for devices that DeviceHelper.isL871Device accepts.
        return DeviceHelper.isL871Device(device);
    }


    @Override
    public String getTitle() {
        return sceneMode;
    }

    @Override
    public void confirmSettings() {
        // Any previous query callback is cancelled and dropped first, so the field holds only the
        // callback for this request.
        if (null != chimeCallback) {
            chimeCallback.cancel();
            chimeCallback = null;
        }

        chimeCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Results that arrive after the view is no longer active are ignored.
                if (!viewRef.get().isViewActive()) return;

                // A what of 1 carries a Boolean that goes to setVerified. Any other value only
                // shows the query-failed toast.
                if (msg.what == 1) {
                    boolean check = ((Boolean) msg.obj).booleanValue();
                    viewRef.get().setVerified(check);
                } else
                    viewRef.get().showToastInfo(R.string.chime_query_failed);
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };

        // The ability is named by the chime enum constant's name, and chimeCallback receives the
        // result.
        ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.chime.name(), chimeCallback);
    }

    @Override
    public void checkPassword(final String status) {
        // Sends the chosen mode for deviceId through the model. On success, the reply object is
        // read as a String, and the view is finished in either success branch.
        model.fetchString(deviceId,
                status,
                wrapHandler(new MessageCallback(viewRef) {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (msg.what == 1) {
                            String passWord = (String) msg.obj;
                            // Local state and the device object change only after the request
                            // reports success.
                            SceneModePresenter.this.sceneMode = status;
                            device.setSceneMode(status);
                            // Away with a non-empty reply shows that reply inside the away notice.
                            // This branch posts the refresh event and does not call the cache's
                            // updateSceneMode.
                            if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(status) && !TextUtils.isEmpty(passWord)) {
                                viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.scene_mode_away_notice, passWord));

                                postDeviceUpdate(device.getDeviceId());

                            } else {
                                //刷新设备信息
                                ServiceProviders.getDeviceCacheManager().updateSceneMode(deviceId, status);

                                postDeviceUpdate(device.getDeviceId());

                                //设置成功
                                ResProvider resProvider = ResProvider.INSTANCE;
                                String component;
                                // For example, status Home gives scene_mode_set_success formatted
                                // with Home. Disarm, in any case, gets its own text instead.
                                component = resProvider.getString(R.string.scene_mode_set_success, status);
                                if ("Disarm".equalsIgnoreCase(status)) {
                                    component = resProvider.getString(R.string.scene_mode_disarm_success);
                                }
                                viewRef.get().showToastInfo(component);
                            }
                            // On failure this line is not reached, so the screen stays open with
                            // the failed toast.
                            viewRef.get().finish();
                        } else
                            viewRef.get().showToastInfo(R.string.scene_mode_set_failed);
                    }

                    @Override
                    protected void onFinish() {
                        viewRef.get().cancelProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        viewRef.get().showProgressDialog();
                    }
                }));
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void deleteSettings(String deviceId) {
        // Reloads state from the cache by id; an unknown id leaves everything unchanged. The
        // deviceId field is not reassigned here.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
        if (device == null)
            return;
        this.device = device;
        sceneMode = device.getSceneMode();
        aps = device.getAps();
        setTitleText(sceneMode);
    }

    @Override
    public void setPasswordEnabled(final boolean enabled) {
        // As in confirmSettings, at most one switch callback is held at a time.
        if (null != chimeSwitchCallback) {
            chimeSwitchCallback.cancel();
            chimeSwitchCallback = null;
        }

        chimeSwitchCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;

                // A what of 1 carries whether the switch succeeded: true passes the new state to
                // setVerified, and false shows the switch-failed toast. Other values carry a
                // BusinessException that is turned into a message.
                if (msg.what == 1) {
                    if (((Boolean) msg.obj).booleanValue())
                        viewRef.get().setVerified(!enabled);
                    else
                        viewRef.get().showToastInfo(R.string.chime_switch_failed);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The value sent is the inverse of enabled. For example, enabled true sends false, and on
        // success setVerified(false) reports the same state.
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.chime.name(), !enabled, chimeSwitchCallback);
    }

    @Override
    public void unInit() {
        super.unInit();
        model.unInit();
        if (null != chimeCallback) {
            chimeCallback.cancel();
            // removeCallbacksAndMessages(null) removes every pending message and runnable on the
            // handler, so no queued result reaches the view after teardown.
            chimeCallback.removeCallbacksAndMessages(null);
            chimeCallback = null;
        }

        if (null != chimeSwitchCallback) {
            chimeSwitchCallback.cancel();
            chimeSwitchCallback.removeCallbacksAndMessages(null);
            chimeSwitchCallback = null;
        }
    }

    @Override
    public void setTitleText(String status) {
        // The mode is stored first, so getTitle and startSettings see the new value.
        this.sceneMode = status;
        // Home texts are the defaults. The mode is matched against the Home and Away enum names
        // ignoring case, and any other mode, such as Disarm, uses the other texts.
        String title = viewRef.get().getContextInfo().getString(R.string.scene_mode_home_title);
        String desc = viewRef.get().getContextInfo().getString(R.string.scene_mode_home_desc);
        boolean editing = true;
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(this.sceneMode)) {
            title = viewRef.get().getContextInfo().getString(R.string.scene_mode_home_title);
            desc = viewRef.get().getContextInfo().getString(R.string.scene_mode_home_desc);
            if (DeviceHelper.isL871Device(device)) {
                desc = viewRef.get().getContextInfo().getString(R.string.scene_mode_home_desc);
            }
            // Home calls setLocked, Away calls setSaving, and other modes call setVisibleFlag;
            // only other modes set editing to false.
            viewRef.get().setLocked(true);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(this.sceneMode)) {
            title = viewRef.get().getContextInfo().getString(R.string.scene_mode_away_title);
            DeviceHelper.isL871Device(device);
            desc = viewRef.get().getContextInfo().getString(R.string.scene_mode_away_desc);
            viewRef.get().setSaving(true);
        } else {
            title = viewRef.get().getContextInfo().getString(R.string.scene_mode_other_title);
            DeviceHelper.isL871Device(device);
            desc = viewRef.get().getContextInfo().getString(R.string.scene_mode_other_desc);
            viewRef.get().setVisibleFlag(true);
            editing = false;
        }
        viewRef.get().setEditing(editing);
        // showInfo receives the mode together with the title and description chosen above.
        viewRef.get().showInfo(this.sceneMode, title, desc);
    }
}

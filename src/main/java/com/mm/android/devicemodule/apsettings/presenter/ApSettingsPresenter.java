/*
 * Presenter for a device's alarm accessory switches. onNewIntent must run first: it reads the
 * device and scene mode from the intent, fills deviceId and aps, sorts aps into the normal and
 * armed-only lists, and shows a hint and the device. checkAlarms asks apModel which ap ids are
 * enabled and marks each normal ap on or off. setAlarmState flips one normal ap in place.
 * clearAlarms sends the ids of every ap that is on through fetchFlags, and on success posts a
 * delayed device refresh event.
 */
package com.mm.android.devicemodule.apsettings.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract.AlarmContract;
import com.mm.android.devicemodule.talk.AsyncDeviceApi;
import com.mm.android.devicemodule.talk.AsyncDeviceService;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApSettingsPresenter< T extends AlarmContract.View2, F  extends AsyncDeviceApi> extends BasePresenter<T> implements AlarmContract.Presenter {
    protected F apModel;
    protected DHDevice device;
    private String sceneMode;
    private List<DHAp> aps;
    private List<DHAp> normalAps = new ArrayList<>();
    private List<DHAp> armedOnlyAps = new ArrayList<>();
    private String deviceId;

    // Skips aps without accessories and keeps the armed-only ones apart from the switchable ones
    private void classifyAps() {
        if (aps.isEmpty()) {
            return;
        }
        for (DHAp ap : aps) {
            if (ap.hasAbility("NoAccessories"))
                continue;
            // The no-accessory check runs first, so an ap that has both NoAccessories and
            // OnlyArmed is skipped and lands in neither list. The lists hold the same objects as
            // aps, so a change made through normalAps also shows in aps.
            List<DHAp>first = normalAps;
            if (ap.hasAbility("OnlyArmed")) {
                first = armedOnlyAps;
            }
            first.add(ap);
        }
    }

    private void postDeviceRefreshDelayed(final String deviceId) {
        // The refresh is posted only when the presenter's scene mode equals the device's scene
        // mode, ignoring case; a null sceneMode never posts. The Handler uses the calling thread's
        // looper and waits 2000 ms.
        if (sceneMode != null && sceneMode.equalsIgnoreCase(device.getSceneMode())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    actionEvent.setBundle(bundle);
                    EventBus.getDefault().post(actionEvent);
                }
            }, 2000);
        }
    }

    public ApSettingsPresenter(T view) {
        super(view);
        // The cast is unchecked because of erasure, so apModel is always an AsyncDeviceService
        // whatever F is.
        apModel = (F )new AsyncDeviceService();
    }

    /**
     * Scans all aps, including armed-only ones and those without accessories. Because normalAps
     * shares these objects, toggles made in setAlarmState are picked up here.
     */
    protected List<String> getEnabledApIds() {
        List<String> enabledApIds = new ArrayList<>();
        for (DHAp ap : aps) {
            if (DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable())) {
                enabledApIds.add(ap.getApId());
            }
        }
        return enabledApIds;
    }

    /**
     * A normal ap is turned on if its id matches any listed id, ignoring case; otherwise it is
     * turned off. Armed-only aps are left untouched. Example: ids ["A1"] with normal aps a1 and b2
     * gives a1 on and b2 off.
     */
    protected void applyApEnabled(List<String>enabledApIds) {
        for (DHAp ap : normalAps) {
            boolean enabled = false;
            for (String id : enabledApIds) {
                if (ap.getApId().equalsIgnoreCase(id)) {
                    enabled = true;
                    break;
                }
            }
            ap.setApEnable(enabled ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the device from the "DEVICE_INFO" extra and the scene mode from the
        // "key_scene_mode" extra.
        device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        sceneMode = intent.getStringExtra("key_scene_mode");
        deviceId = device.getDeviceId();
        aps = device.getAps();
        classifyAps();
        // The Home scene mode, ignoring case, gets ALARM_HINT_HOME; any other mode, including
        // null, gets ALARM_HINT_OTHER.
        viewRef.get().showAlarmError(DHDevice.SceneMode.Home.name().equalsIgnoreCase(sceneMode) ? viewRef.get().getContextInfo().getString(R.string.ALARM_HINT_HOME) : viewRef.get().getContextInfo().getString(R.string.ALARM_HINT_OTHER));
        viewRef.get().showDevice(device);
    }

    @Override
    public void setAlarmState(int position, boolean checked) {
        // position indexes normalAps, so it must match the list passed to showApList.
        // setRefreshing(true) here is set back to false only when a clearAlarms save succeeds.
        normalAps.get(position).setApEnable(checked ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name());
        viewRef.get().setRefreshing(true);
    }

    @Override
    public void checkAlarms() {
        // When there are no switchable aps, no request is sent.
        if (normalAps.isEmpty()) {
            return;
        }
        apModel.fetchList(deviceId, sceneMode, wrapHandler(new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                // what 1 carries a List of enabled ap ids. Any other value carries a
                // BusinessException: its message is shown and the switch is set off.
                switch (msg.what) {
                    case 1:
                        List<String> apIds = (List<String>) msg.obj;
                        applyApEnabled(apIds);
                        viewRef.get().showApList(normalAps);
                        break;
                    default:
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                        viewRef.get().setSwitch(false);
                        break;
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
        }));
    }

    @Override
    public void clearAlarms() {
        // The enabled ids are collected before the request starts, so the request sends the states
        // as they were at call time.
        final List<String> list = getEnabledApIds();
        apModel.fetchFlags(deviceId, sceneMode, list, wrapHandler(new MessageCallback(viewRef) {
            @Override
            protected void onResult(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Only a true result counts as saved. A false result with what 1 shows
                        // nothing. The progress dialog opens in onStart and closes in onFinish.
                        if ((boolean) msg.obj) {
                            viewRef.get().showToastInfo(R.string.save_success);
                            viewRef.get().setRefreshing(false);
                            postDeviceRefreshDelayed(deviceId);
                        }
                        break;
                    default:
                        viewRef.get().showToastInfo(R.string.save_failed);
                        break;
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
        }));
    }

    @Override
    public void unInit() {
        super.unInit();
        // Releases the model after the base presenter has been uninitialised.
        apModel.unInit();
    }
}

/*
 * Presenter that loads a device's PIR area selection and saves an edited selection, each through
 * the model with a MessageCallback that drives the view's progress dialog and shows the result.
 * onNewIntent must run first, because it sets deviceId and looks up the Device that isAllSelected
 * and getDevice rely on. loadChannels and saveSelection each build a fresh handler and keep it in
 * a field so unInit can cancel it and release the model. After a successful save the screen closes
 * itself one second later.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.mm.android.ralbera.contract.ChannelContract;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class PirAreaPresenter<T extends ChannelContract.ChannelView,F extends DeviceDataApi> extends BasePresenter<T>
        implements ChannelContract.ChannelPresenter {

    /**
     * Taken from the "device_id" extra and replaced by an empty string when that extra is missing,
     * so it is not null once an intent with extras has arrived.
     */
    String deviceId;
    /**
     * Null until onNewIntent runs, and still null if DeviceManager has no device for deviceId.
     */
    Device device;
    /**
     * Created in the constructor as a DeviceApiImpl cast to F and set to null by unInit, so
     * loadChannels and saveSelection must only run before unInit.
     */
    F model;

    MessageHandler pirLoadTask;
    MessageHandler pirSaveTask;

    public PirAreaPresenter(T rootView) {
        super(rootView);
        this.model = (F) new DeviceApiImpl();
    }

    /**
     * The three checks are ORed and stop at the first match, so getDeviceModel is not read when
     * the first check already accepts the device.
     */
    @Override
    public boolean isAllSelected() {
        // Requires device to have been found by onNewIntent: when isLnwCamera is false,
        // getDeviceModel() is called on it directly.
        return CommonHelper.isLnwCamera(this.device) || DeviceHelper.isIpcL26Model(this.device.getDeviceModel()) || DeviceHelper.isW452adModel(this.device.getDeviceModel());
    }
    @Override
    public void loadChannels()
    {
        // The handler is kept in a field so unInit can cancel a load that is still running.
        this.pirLoadTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Results that arrive after the view has gone inactive are dropped, although
                // onFinish still asks the view to hide its progress dialog.
                if (!PirAreaPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                // what == 1 means success with a PIRAreaInfo in obj. Any other value is treated as
                // a failure carrying a BusinessException, which ErrorMessageUtils turns into toast
                // text.
                if (msg.what == 1) {
                    PIRAreaInfo areaInfo = (PIRAreaInfo) msg.obj;
                    PirAreaPresenter.this.viewRef.get().showSelection(areaInfo.getBoolArray(),areaInfo.getRadius());
                } else {
                    PirAreaPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onFinish() {
                PirAreaPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                PirAreaPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        this.model.getPirArea(this.deviceId, this.pirLoadTask);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent or one without extras leaves deviceId and device as they were.
        if (intent == null || intent.getExtras() == null) return;
        Bundle extras = intent.getExtras();
        this.deviceId = extras.getString("device_id");
        if (this.deviceId == null) {
            this.deviceId = "";
        }
        this.device = DeviceManager.getInstance().getDevice(this.deviceId);
    }

    @Override
    public void saveSelection(int filter,SparseBooleanArray selection) {
        // Same pattern as the load handler, and kept in a field for unInit.
        this.pirSaveTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!PirAreaPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A success carries a Boolean in obj. False shows nothing and keeps the screen
                    // open.
                    if ((Boolean) msg.obj) {
                        PirAreaPresenter.this.viewRef.get().setSelectAll(false);
                        PirAreaPresenter.this.viewRef.get().showToastInfo(R.string.device_manager_save_success);
                        // Closes the screen 1000 ms after the success toast. The view is checked
                        // again inside the runnable because it may have gone inactive during the
                        // delay.
                        PirAreaPresenter.this.pirSaveTask.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!PirAreaPresenter.this.viewRef.get().isViewActive()) return;

                                PirAreaPresenter.this.viewRef.get().viewFinish();
                            }
                        }, 1000L);
                    }
                } else {
                    PirAreaPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onFinish() {
                PirAreaPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                PirAreaPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // filter and selection are passed to the model unchanged, together with this call's
        // handler.
        this.model.setChannelAlarmStates(this.deviceId,filter,selection,this.pirSaveTask);
    }

    @Override
    public Device getDevice() {
        return this.device;
    }

    /**
     * The model is released first, then both handlers are cancelled. After this the presenter
     * cannot load or save again.
     */
    @Override
    public void unInit() {
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        if (this.pirLoadTask != null) {
            this.pirLoadTask.cancel();
            this.pirLoadTask = null;
        }

        if (this.pirSaveTask != null) {
            this.pirSaveTask.cancel();
            this.pirSaveTask = null;
        }
    }
}

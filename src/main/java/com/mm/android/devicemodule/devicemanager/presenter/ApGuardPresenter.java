/*
 * Drives the accessory guard screen. onNewIntent looks up the accessory from the device and
 * accessory ids in the intent and closes the view when none is found; the other methods then work
 * on that cached ap. Toggling the guard, clearing the plan and loading the plan each pass a
 * request to the model together with one of three handler fields. Those handlers write results
 * back into apEnabled or planInfo and update the view, and loaded plan rules go to setTimeSlices
 * from PeriodSettingPresenter. unInit releases the model and all three handlers, so no request
 * method should be called after it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ApGuardContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class ApGuardPresenter<T extends ApGuardContract.ApGuardView, F extends DeviceManageModel> extends PeriodSettingPresenter<T> implements ApGuardContract.ApGuardPresenter {
    /**
     * Set to the requested state before the request is sent, so setApHandler can show it on
     * success; loadApHandler overwrites it with the value the model returns.
     */
    protected boolean apEnabled;
    protected DHAp ap;
    /**
     * Null until guardPlanHandler receives a successful plan result; getGuardPlan returns it
     * unchanged.
     */
    protected ApGuardPlanInfo planInfo;
    protected F model;

    /**
     * Handles the result of clearGuardPlan: a what of 1 carries a Boolean enable state, and
     * anything else shows the generic failure toast. Unlike the other two handlers it shows no
     * progress dialog.
     */
    protected MessageHandler loadApHandler = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            // Drops results that arrive after the view is no longer active.
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                apEnabled = (boolean) msg.obj;
                viewRef.get().setGuardEnabled(apEnabled);
            } else {
                viewRef.get().showToastInfo(R.string.ap_guard_operate_failed);
            }
        }

        @Override
        protected void onFinish() {

        }

        @Override
        public void onStart() {

        }
    };

    protected MessageHandler setApHandler = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                // msg.obj is a Boolean here, and false counts as a failure even though what is 1.
                boolean isSuccess = (boolean) msg.obj;
                if (isSuccess) {
                    viewRef.get().setGuardEnabled(apEnabled);
                } else {
                    viewRef.get().showToastInfo(R.string.ap_guard_operate_failed);
                }
            } else {
                viewRef.get().showToastInfo(R.string.ap_guard_operate_failed);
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

    protected MessageHandler guardPlanHandler = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                planInfo = (ApGuardPlanInfo) msg.obj;
                setTimeSlices(planInfo.getRules());
            } else {
                // On failure msg.obj must be a BusinessException, because it is cast before the
                // error text is built.
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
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

    public ApGuardPresenter(T viewRef) {
        super(viewRef);
        initModel();
    }

    protected void initModel() {
        // The unchecked cast only holds when F is DeviceModelImpl or one of its supertypes;
        // subclasses can override this protected method to supply another model.
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            String deviceId = intent.getExtras().getString("device_id");
            String apId = intent.getExtras().getString("ap_id");
            // A null result finishes the view. Later calls such as setGuardState dereference ap,
            // so they depend on an accessory having been found here.
            ap = model.getApInfo(deviceId, apId);
            if (null == ap) {
                viewRef.get().viewFinish();
            }
        }
    }

    @Override
    public void setGuardState(boolean isChecked) {
        this.apEnabled = isChecked;
        model.setApEnable(ap.getDeviceId(), ap.getApId(), "accessories", apEnabled, setApHandler);
    }

    @Override
    public boolean isGuardEnabled() {
        // Compares case-insensitively with the enum constant name, so "ON" or "on" gives true,
        // while null or any other value gives false.
        return DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable());
    }

    @Override
    public boolean checkGuardPlan(String ability) {
        return ap.hasAbility(ability);
    }


    @Override
    public void clearGuardPlan() {
        model.setDeviceOption(ap.getDeviceId(), ap.getApId(), "accessories", loadApHandler);
    }

    @Override
    public ApGuardPlanInfo getGuardPlan() {
        return planInfo;
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (loadApHandler != null) {
            loadApHandler.cancel();
            // Removes queued callbacks and messages so none reach the view after teardown; nulling
            // the field prevents any later use.
            loadApHandler.removeCallbacksAndMessages(null);
            loadApHandler = null;
        }
        if (setApHandler != null) {
            setApHandler.cancel();
            setApHandler.removeCallbacksAndMessages(null);
            setApHandler = null;
        }
        if (guardPlanHandler != null) {
            guardPlanHandler.cancel();
            guardPlanHandler.removeCallbacksAndMessages(null);
            guardPlanHandler = null;
        }
    }

    @Override
    public void resetTimeSlices() {
        model.getApGuardPlan(ap.getDeviceId(), ap.getApId(), guardPlanHandler);
    }
}

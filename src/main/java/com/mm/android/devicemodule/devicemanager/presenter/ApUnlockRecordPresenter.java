/*
 * Loads the unlock records of one access point and pushes them to a view. onNewIntent must run
 * first, since it stores the DHAp that fetchRecords and removeRecords read the device and AP ids
 * from. Both pass the shared callback handler to the model, and that handler's handleBusiness
 * replaces the cached list and updates the view. unInit cancels the handler and releases the
 * model, after which neither load call may be made.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.devicemodule.contract2.SnapUnlockRecordContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class ApUnlockRecordPresenter<T extends SnapUnlockRecordContract.SnapUnlockRecordView, F extends DeviceKeyModel2>
        extends BasePresenter<T>
        implements SnapUnlockRecordContract.SnapUnlockRecordPresenter {
    protected DHAp apInfo;
    protected List<ApUnlockRecordInfo> unlockRecords;
    /**
     * Created by createModel from the constructor; subclasses override createModel to supply
     * another model, and the cast to F is unchecked.
     */
    protected F model;

    public ApUnlockRecordPresenter(T mView) {
        super(mView);
        // An override of createModel runs before the subclass's own field initializers, so it must
        // not depend on them.
        createModel();
        unlockRecords = new ArrayList<>();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            apInfo = (DHAp) intent.getExtras().getSerializable("DHAP_INFO");
        }
    }

    @Override
    public void loadRecords() {
        fetchRecords();
    }

    @Override
    public void clearRecords() {
        removeRecords();
    }

    protected void fetchRecords() {
        model.refreshUnlockRecords(apInfo.getDeviceId(), apInfo.getApId(), callback);
    }

    protected void removeRecords() {
        model.loadMoreUnlockRecords(apInfo.getDeviceId(), apInfo.getApId(), callback);
    }

    /**
     * This field initializer runs after super(mView), so viewRef is already set. A what of 1
     * carries an ArrayList of records that replaces, rather than extends, the cached list; any
     * other what carries a BusinessException. Messages are dropped once the view is inactive.
     */
    protected MessageHandler callback = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) return;
            if (msg.what == 1) {
                ArrayList<ApUnlockRecordInfo> records = (ArrayList<ApUnlockRecordInfo>) msg.obj;
                unlockRecords.clear();
                unlockRecords.addAll(records);
                viewRef.get().showRecords(unlockRecords);
                viewRef.get().setLoading(unlockRecords.isEmpty());
            } else {
                viewRef.get().showError((BusinessException) msg.obj);
            }
        }

        @Override
        protected void handleFinish() {
            viewRef.get().showEmpty();
        }

        @Override
        public void handleStart() {}
    };

    @Override
    public void unInit() {
        if (callback != null) {
            callback.cancel();
            // Removing queued messages keeps pending results from being handled after teardown.
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
        if (model != null) {
            model.unInit();
            model = null;
        }
    }

    protected void createModel() {
        model = (F) new DeviceKeyModel();
    }
}

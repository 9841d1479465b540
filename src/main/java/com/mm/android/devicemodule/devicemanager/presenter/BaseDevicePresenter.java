/*
 * Base presenter for device screens. The constructor creates the model through initModel, which
 * subclasses may override. postDeviceEvent broadcasts a device-deleted ActionEvent on the default
 * EventBus, and unInit releases the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseDevicePresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BasePresenter<T> implements ProgressContract.Presenter {
    protected String deviceId;
    protected String channelId;

    protected F model;

    public BaseDevicePresenter(T viewRef) {
        super(viewRef);
        this.initModel();
    }

    /**
     * This runs from the superclass constructor, before a subclass's field initializers, so an
     * override must not depend on subclass fields; the cast to F is unchecked.
     */
    protected void initModel(){
        model = (F) new DeviceModelImpl();
    }


    @Override
    public void postDeviceEvent(String deviceId,String childId) {
        ActionEvent event = new ActionEvent(ActionEvent.DEVICE_DELETED_ACTION);
        Bundle b = new Bundle();
        b.putString("device_id", deviceId);
        // device_id is always put in the bundle, and child_id only when it is non-empty.
        if(!TextUtils.isEmpty(childId))
        {
            b.putString("child_id", childId);
        }
        event.setBundle(b);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        return false;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public void unInit() {
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
    }

}

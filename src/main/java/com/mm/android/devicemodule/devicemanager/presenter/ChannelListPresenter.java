/*
 * Fetches and shows the channel names of one device. onNewIntent stores the device id, then
 * loadChannels asks the model through a fresh callback that wraps the request in a progress dialog
 * and shows either the list or an error toast. unInit releases the model and cancels the last
 * callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.contract2.ChannelSelectContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public class ChannelListPresenter<T extends ChannelSelectContract.ChannelSelectView, F extends DeviceManageModel> extends BasePresenter<T> implements ChannelSelectContract.ChannelSelectPresenter {
    /**
     * The model is created when the field is initialised; the cast to F is unchecked.
     */
    F model = (F) new DeviceModelImpl();
    String deviceId;

    MessageHandler listHandler;

    public ChannelListPresenter(T viewRef) {
        super(viewRef);
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (listHandler != null) {
            listHandler.cancel();
            listHandler = null;
        }
    }

    private void requestChannelList(String deviceId) {
        // Each request replaces the field, so unInit can cancel only the most recent callback.
        listHandler = new MessageCallback(viewRef) {
            public void onStart() {
                ChannelListPresenter.this.viewRef.get().showProgressDialog();
            }

            protected void onFinish() {
                ChannelListPresenter.this.viewRef.get().cancelProgressDialog();
            }

            protected void handleBusiness(Message msg) {
                // Any what other than 1 is an error whose obj is cast to BusinessException and
                // turned into toast text.
                if (msg == null || msg.what != 1) {
                    if (msg != null) {
                        ChannelListPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    }
                } else {
                    List channels = (List) msg.obj;
                    if (channels != null) {
                        ChannelListPresenter.this.viewRef.get().showChannels(channels);
                    }
                }
            }
        };
        model.getDeviceNames(deviceId, listHandler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent without extras leaves deviceId as it was, which is null if it was never set.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        deviceId = intent.getStringExtra("device_id");
        // A missing extra becomes an empty id rather than null.
        if (deviceId == null) {
            deviceId = "";
        }
    }

    @Override
    public void loadChannels() {
        requestChannelList(deviceId);
    }
}

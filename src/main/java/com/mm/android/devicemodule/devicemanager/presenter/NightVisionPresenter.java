/*
 * Reads and writes a channel's color mode through the device net provider and reports progress and
 * results to a stream-control view. It extends AsyncChannelPresenter but returns null and false
 * from that class's selection hooks. Instead, stopStream fetches the mode and startStream sets
 * one, each through a MessageCallback kept in a field. deviceId comes from the parent class and
 * channelId from the intent, so onNewIntent must run first. unInit cancels both handlers after the
 * parent's cleanup.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.StreamControlContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * 通道配置的获取与设置
 */
public class NightVisionPresenter<T extends StreamControlContract.StreamControlView, F extends DeviceManageModel> extends AsyncChannelPresenter<T> implements StreamControlContract.StreamControlPresenter {
    private String channelId;
    MessageHandler fetchCallback;
    MessageHandler toggleCallback;


    public NightVisionPresenter(T view) {
        super(view);
    }

    @Override
    AsyncChannelPresenter.ChannelSelection loadSelection() throws BusinessException {
        // Returns no selection, and applyChannelIndex reports false. The color-mode requests below
        // do not use these hooks.
        return null;
    }

    @Override
    boolean applyChannelIndex(int channelIndex) throws BusinessException {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The value is null when the "channel_id" extra is absent, and it is passed to both
        // color-mode requests.
        channelId = intent.getStringExtra("channel_id");
    }

    @Override
    public void startStream(final String channel) {
        toggleCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    // A success with a true result shows the chosen mode through showStreamError.
                    // A success with a false result and any failure both toast configSetFailed.
                    if((Boolean)msg.obj) {
                        viewRef.get().showStreamError(channel);
                        return;
                    }
                    viewRef.get().showToastInfo(R.string.configSetFailed);
                } else {
                    viewRef.get().showToastInfo(R.string.configSetFailed);
                }
            }

            @Override
            protected void onRequestFinish() {
                // The view's stream visibility is switched on when a request starts and off when
                // it finishes, for both requests.
                viewRef.get().setStreamVisible(false);
            }

            @Override
            public void onRequestStart() {
                viewRef.get().setStreamVisible(true);
            }
        };
        // The channel parameter is the mode value sent to the device, not a channel id.
        ServiceProviders.getDhDeviceNetProvider().setColorMode(this.deviceId, this.channelId, channel, toggleCallback);
    }

    @Override
    public void stopStream() {
        fetchCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    // On success, obj is the current mode as a String. On failure, the view shows
                    // configLoadFailed.
                    viewRef.get().showStreamError((String)msg.obj);
                } else {
                    viewRef.get().showStreamState(R.string.configLoadFailed);
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().setStreamVisible(false);
            }

            @Override
            public void onRequestStart() {
                viewRef.get().setStreamVisible(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getColorMode(this.deviceId, this.channelId, fetchCallback);
    }

    @Override
    public void unInit() {
        // The parent's cleanup runs first, then each of this class's handlers is cancelled,
        // emptied and set to null.
        super.unInit();
        if(fetchCallback != null){
            fetchCallback.cancel();
            fetchCallback.removeCallbacksAndMessages(null);
            fetchCallback = null;
        }
        if(toggleCallback != null){
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }
    }
}

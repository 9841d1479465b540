/*
 * Links chimes to a doorbell device and sets its chime mode. onNewIntent reads the device and
 * channel ids and the serials of chimes already linked, turning missing values into empty ones.
 * loadChimes offers cached devices of model "Chime" that are not yet linked, and setChimes sends
 * the chosen serials to the model, so the view shows their names on success. removeChimeAt writes
 * a mode through setDeviceIntFlag, and getChimeCount returns the last mode confirmed by the model.
 * Each request uses a callback that shows a progress dialog and drops results once the view is
 * inactive.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ChimeListContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class RelateChimePresenter<T extends ChimeListContract.ChimeListView, F extends DeviceManageModel> extends BasePresenter<T> implements ChimeListContract.ChimeListPresenter {
    F model;
    String deviceId;
    String channelId;
    List<String> chimeSnList;
    /**
     * Starts at 0 and changes only after the model confirms a mode write; getChimeCount returns
     * it.
     */
    protected int selectedMode;
    DHDevice device;
    MessageCallback bindHandler;
    MessageCallback queryHandler;
    MessageCallback modeHandler;

    public RelateChimePresenter(T view) {
        super(view);
        model = (F) new DeviceModelImpl();
    }

    @Override
    public int getChimeCount() {
        return selectedMode;
    }

    @Override
    public void removeChimeAt(final int mode) {
        // For example, with selectedMode 2 a request for mode 2 sends nothing and shows no dialog.
        if (selectedMode == mode) {
            // 没有修改
            return;
        }
        modeHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    Boolean flag = (Boolean) msg.obj;
                    // The mode is committed only when the model reports true; a false result
                    // changes nothing and shows no message.
                    if (flag) {
                        selectedMode = mode;
                        viewRef.get().showToastInfo(R.string.chime_mode_set_success);
                    }
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip(exception));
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
        model.setDeviceIntFlag(deviceId, channelId, mode, modeHandler);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without extras, the previous ids and chime list are kept.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        // Null ids become empty strings, so the model calls never receive null.
        if (channelId == null) {
            channelId = "";
        }
        if (deviceId == null) {
            deviceId = "";
        } else {
            device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
            // For a cached device that reports exactly one channel, the channel id is blanked. A
            // device missing from the cache keeps the channel id it was given.
            if (device != null && device.getChannelNum() == 1) {
                channelId = "";
            }
        }
        // Serials of chimes already linked; null becomes an empty list so that loadChimes can
        // check membership.
        chimeSnList = intent.getStringArrayListExtra("CHIME_LIST");
        if (chimeSnList == null) {
            chimeSnList = new ArrayList<>();
        }
    }

    @Override
    public void loadChimes() {
        // If the cache returns null, the view is not updated at all; an empty result still shows
        // an empty list.
        List<DHDevice> chimeList = ServiceProviders.getDeviceCacheManager().getDevicesByModel("Chime");
        List<RelateChimeInfo> chimeInfoList = new ArrayList<>();
        if (null != chimeList) {
            for (DHDevice chime : chimeList) {
                // A chime's device id is compared with the linked serials. For example, cached
                // chimes A and B with list [A] show only B.
                if (!chimeSnList.contains(chime.getDeviceId())) {
                    RelateChimeInfo chimeInfo = new RelateChimeInfo();
                    chimeInfo.setBellName(chime.getName());
                    chimeInfo.setBellSN(chime.getDeviceId());
                    chimeInfoList.add(chimeInfo);
                }
            }
            viewRef.get().showChimeList(chimeInfoList);
        }

    }

    @Override
    public void setChimes(final List<RelateChimeInfo> relateChimeInfos) {
        // Serials are collected in the order given; the list passed in must be non-null.
        final ArrayList<String> sns = new ArrayList<>();
        for (RelateChimeInfo relateChimeInfo : relateChimeInfos) {
            sns.add(relateChimeInfo.getBellSN());
        }
        bindHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The cast unboxes the result, and names are shown only when it is true.
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        viewRef.get().showChimeNames(sns);
                    }
                } else {
                    // Any failure shows the same generic toast; the error object is not inspected.
                    viewRef.get().showToastInfo(R.string.relate_chime_failed);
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
        // Only the device id and serials are sent; the channel id is not used here.
        model.setChannelNames(deviceId, sns, bindHandler);
    }


    @Override
    public void unInit() {
        // Releases the model and cancels each pending callback, clearing the references.
        if (null != model) {
            model.unInit();
            model = null;
        }
        if (null != bindHandler) {
            bindHandler.cancel();
            bindHandler = null;
        }
        if (null != queryHandler) {
            queryHandler.cancel();
            queryHandler = null;
        }
        if (null != modeHandler) {
            modeHandler.cancel();
            modeHandler = null;
        }
    }
}

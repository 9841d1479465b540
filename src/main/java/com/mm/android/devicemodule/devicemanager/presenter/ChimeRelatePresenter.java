/*
 * Keeps the list of chimes related to a device or channel and shows it. onNewIntent reads the ids
 * and looks up the device in the device cache. removeChime fetches the chime list from the model
 * and replaces chimeList with it. saveChime opens the screen for relating new chimes with the
 * current serials, and handleResult appends the serials that screen returns. setRelateChime sends
 * one serial through model.setChannelNames and, on success, drops that serial from chimeList. All
 * of these share chimeList and the ids set by onNewIntent.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.RelateChimeContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChimeRelatePresenter<T extends RelateChimeContract.RelateChimeView, F extends DeviceManageModel> extends BasePresenter<T> implements RelateChimeContract.RelateChimePresenter {
    F model = (F) new DeviceModelImpl();
    String channelId;
    String deviceId;
    /**
     * Serial sent by the last setRelateChime, matched after success to find the entry to drop.
     */
    String selectedChimeSn;
    /**
     * Same list object that is passed to showChimes; it is refilled in place, appended to and
     * shrunk, never swapped for a new list.
     */
    List<RelateChimeInfo> chimeList = new ArrayList<>();
    DHDevice device;

    MessageHandler relateHandler;
    MessageHandler chimeHandler;



    public ChimeRelatePresenter(T viewRef) {
        super(viewRef);
    }



    /**
     * Each call replaces relateHandler, including a callback created by removeChime.
     */
    private void relateChimes(String deviceId, List<String> list) {
        relateHandler = new MessageCallback(viewRef) {
            public void onStart() {
                ChimeRelatePresenter.this.viewRef.get().showProgressDialog();
            }

            protected void onFinish() {
                ChimeRelatePresenter.this.viewRef.get().cancelProgressDialog();
            }

            protected void handleBusiness(Message msg) {
                // Results are ignored once the view is no longer active.
                if (!ChimeRelatePresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A false result ends silently, with no list update and no toast.
                    if (!(boolean) msg.obj) {
                        return;
                    }
                    ChimeRelatePresenter.this.viewRef.get().showChimes(removeSelectedChime());
                    ChimeRelatePresenter.this.viewRef.get().showToastInfo(R.string.relate_chime_success);
                } else {
                    ChimeRelatePresenter.this.viewRef.get().showToastInfo(R.string.relate_chime_failed);
                }
            }
        };
        model.setChannelNames(deviceId, list, relateHandler);
    }

    private List<RelateChimeInfo> buildChimeInfos(List<String> snList) {
        List<RelateChimeInfo> result = new ArrayList<>();
        Iterator<String> iterator;

        // A null or empty list yields an empty result.
        if ((snList == null) || (snList.size() <= 0)) {
            return result;
        } else {
            iterator = snList.iterator();
        }

        while (iterator.hasNext()) {
            String sn = iterator.next();
            // Empty serials are skipped, and serials the device cache does not know are dropped;
            // for example, [A, "", B] with only A cached gives one entry for A.
            if (TextUtils.isEmpty(sn)) {
                continue;
            }
            RelateChimeInfo relateChimeInfo = new RelateChimeInfo();
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(sn);
            if (dhDevice != null) {
                relateChimeInfo.setBellSN(sn);
                relateChimeInfo.setBellName(dhDevice.getName());
                result.add(relateChimeInfo);
            }
        }

        return result;

    }

    /**
     * The first entry whose serial matches ignoring case is removed. The break is needed because
     * removing during a for-each and then continuing would throw ConcurrentModificationException.
     * For example, [ab12, CD34] with AB12 selected leaves [CD34].
     */
    private List<RelateChimeInfo> removeSelectedChime() {
        if (chimeList != null) {
            for (RelateChimeInfo chime : chimeList) {
                if (chime.getBellSN().equalsIgnoreCase(selectedChimeSn)) {
                    chimeList.remove(chime);
                    break;
                }
            }
        }
        return chimeList == null ? new ArrayList<RelateChimeInfo>() : chimeList;
    }


    @Override
    public void onNewIntent(Intent variable) {
        super.onNewIntent(variable);
        // Without extras, the earlier ids are kept.
        if (variable == null || variable.getExtras() == null) {
            return;
        }
        deviceId = variable.getStringExtra("device_id");
        channelId = variable.getStringExtra("channel_id");
        if (channelId == null) {
            channelId = "";
        }
        if (deviceId == null) {
            deviceId = "";
        }
        //获取通道的所属设备
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        // A device missing from the cache also gets an empty channelId.
        if (device == null) {
            channelId = "";
        } else {
            //单通道情况下，与设备绑定
            if (device.getChannelNum() == 1) {
                channelId = "";
            }
        }
    }


    @Override
    public void setRelateChime(RelateChimeInfo chimeInfo) {
        List<String> deviceList;
        // A null chimeInfo sends nothing.
        if (chimeInfo != null) {
            deviceList = new ArrayList<>();
            selectedChimeSn = chimeInfo.getBellSN();
            deviceList.add(selectedChimeSn);
            relateChimes(deviceId, deviceList);
        }
    }

    @Override
    public void saveChime() {
        List<String> chimes = new ArrayList<>();
        if (chimeList != null && !chimeList.isEmpty()) {
            for (RelateChimeInfo chime : chimeList) {
                chimes.add(chime.getBellSN());
            }
        }
        // The view context is cast to Activity, and the serials already listed go to the next
        // screen.
        DeviceNavigator.startRelateNewChime((Activity) this.viewRef.get().getContextInfo(), deviceId, channelId,  chimes);
    }

    @Override
    public String getChimeName() {
        return deviceId;
    }

    @Override
    public void handleResult(Intent data) {
        // Returned serials are appended without checking for duplicates, so a serial already in
        // the list can appear twice.
        if (data != null && data.getStringArrayListExtra("CHIME_ID_LIST") !=null ){
            ArrayList<String> snList = data.getStringArrayListExtra("CHIME_ID_LIST");
            chimeList.addAll(buildChimeInfos(snList));
            viewRef.get().showChimes(chimeList);

        }
    }

    @Override
    public void loadChime() {
        List<String> chimes = new ArrayList<>();
        if (chimeList != null && !chimeList.isEmpty()) {
            for (RelateChimeInfo chime : chimeList) {
                chimes.add(chime.getBellSN());
            }
        }
    }

    @Override
    public void unInit() {
        {
            // Releases the model and cancels both handlers.
            if (model != null) {
                model.unInit();
                model = null;
            }
            if (relateHandler != null) {
                relateHandler.cancel();
                relateHandler = null;
            }
            if (chimeHandler != null) {
                chimeHandler.cancel();
                chimeHandler = null;
            }
        }
    }

    @Override
    public void removeChime() {
        // Reuses relateHandler, so a relate request still in flight loses its callback.
        relateHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                ChimeRelatePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                ChimeRelatePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!ChimeRelatePresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    List<RelateChimeInfo> relateChimeInfoList = (List<RelateChimeInfo>) msg.obj;
                    // Clearing and refilling in place keeps the list the view already holds; a
                    // null result leaves it empty.
                    chimeList.clear();
                    if (relateChimeInfoList != null) {
                        chimeList.addAll(relateChimeInfoList);
                    }
                    ChimeRelatePresenter.this.viewRef.get().showChimes(chimeList);
                } else {
                    // On failure, obj is cast to BusinessException for the toast text.
                    ChimeRelatePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }

            }
        };
        model.getChimeList(deviceId, relateHandler);

    }
}

/*
 * Reads and changes the ringtone setting of a doorbell channel. onNewIntent reads the device and
 * channel ids, the cached device, an optional preset chime list and the small-bell flag. Each
 * operation builds a fresh MessageCallback that shows a progress dialog, calls one model method
 * with deviceId, and in most cases channelId, plus getRingName(), then reports errors. The
 * smallBell flag picks the ring name: true gives null and false gives the local relate type.
 * unInit releases the model and cancels the handler held in each field at that time.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.RingsContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

/**
 * @Description:门铃铃声设置
 */
public class ChimeSettingPresenter<T extends RingsContract.RingsView, F extends DeviceManageModel> extends BasePresenter<T> implements RingsContract.RingsPresenter {

    F model;
    String deviceId;
    String channelId;
    MessageHandler chimeListHandler;
    MessageHandler deleteHandler;
    /**
     * Each of these handler fields is replaced by a new callback on every call of its operation.
     */
    MessageHandler setRingtoneHandler;
    MessageHandler setChimeHandler;
    List<RingsInfo> chimeList;
    boolean smallBell;//是否调用了小门铃的铃声设置项
    DHDevice device;

    public ChimeSettingPresenter(T t) {
        super(t);
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void setRingVolume(int ringVolume) {
        setChimeHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }


                // Only failures reach the view; a successful volume change shows nothing beyond
                // closing the progress dialog.
                if (msg.what != 1) {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }

            }
        };

        model.setDeviceNumber(deviceId, channelId, ringVolume, getRingName(), "true", setChimeHandler);
    }

    @Override
    public void stopRing() {
        // A non-empty chime list passed in the intent is shown straight away with no request;
        // otherwise startRing fetches the list from the model.
        if (chimeList != null && chimeList.size() > 0) {
            viewRef.get().showRings(chimeList);
        } else {
            startRing();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getStringExtra("device_id");
            channelId = intent.getStringExtra("channel_id");

            // Missing ids become empty strings, so the model calls below never receive null.
            if (channelId == null) {
                channelId = "";
            }

            if (deviceId == null) {
                deviceId = "";
            }

            // The device comes from the shared device cache and can be null when the id is
            // unknown.
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);

            // channelId is cleared when the device is not cached or has exactly one channel; for
            // example, a one-channel device with channel_id "0" ends up sending "".
            if (device == null) {
                channelId = "";
            }

            if (device != null && device.getChannelNum() == 1) {
                channelId = "";
            }

            chimeList = (List<RingsInfo>) intent.getSerializableExtra("CHIME_LIST");

            // Defaults to true when the extra is absent, so getRingName returns null unless the
            // intent sets it to false.
            smallBell = intent.getBooleanExtra("IS_SMALL_BELL", true);
        }

    }

    @Override
    public void startRing() {
        chimeListHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    List<RingsInfo> chimes = (List<RingsInfo>) msg.obj;

                    // A null list leaves the view unchanged, while an empty list is still passed
                    // to showRings.
                    if (chimes != null) {
                        viewRef.get().showRings(chimes);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };

        model.getRingsList(deviceId, channelId, getRingName(), chimeListHandler);
    }

    @Override
    public boolean isRingPlaying() {
        // Returns the smallBell flag from the intent as it stands; getRingName depends on it.
        return smallBell;
    }

    @Override
    public void deleteRing(int ringType) {
        deleteHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    // msg.obj is unboxed as Boolean: true toasts success and closes the view, and
                    // false does nothing, so the view stays open.
                    if ((Boolean) msg.obj) {
                        viewRef.get().showToastInfo(R.string.operationSuccess);
                        viewRef.get().viewFinish();
                    }
                } else {
                    // Failures show a generic string here instead of the exception message used by
                    // the other handlers.
                    viewRef.get().showToastInfo(R.string.operationFailed);
                }
            }
        };

        model.setRelateRing(deviceId, channelId, ringType, getRingName(), deleteHandler);
    }

    @Override
    public void selectRing(int ringType) {
        setRingtoneHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what != 1) {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };

        // Unlike the other model calls here, no channelId is passed.
        model.setDeviceInt(deviceId, ringType, getRingName(), setRingtoneHandler);
    }

    @Override
    public boolean hasRing() {
        //判断是否有铃声设置硬件能力
        return device != null && device.hasAbility("PlayLocalDoorBell");
    }

    @Override
    public String getRingName() {
        // With smallBell false this returns "local"; with smallBell true it returns null.
        return isRingPlaying() ? null : DHDevice.RelateType.local.name();
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (chimeListHandler != null) {
            chimeListHandler.cancel();
            chimeListHandler = null;
        }

        if (deleteHandler != null) {
            deleteHandler.cancel();
            deleteHandler = null;
        }

        if (setRingtoneHandler != null) {
            setRingtoneHandler.cancel();
            setRingtoneHandler = null;
        }

        if (setChimeHandler != null) {
            setChimeHandler.cancel();
            setChimeHandler = null;
        }
    }
}

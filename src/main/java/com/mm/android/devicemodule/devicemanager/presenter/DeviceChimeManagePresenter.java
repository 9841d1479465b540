/*
 * Lists the chimes linked to a doorbell, loads each chime's ringtones, and saves changes.
 * refreshRings shows progress, collects cached accessory devices of two models into devices, then
 * loadChimes asks the model for the entity list and shows the devices along with their states,
 * ringtoneStatus and ringtoneCache. loadRingtone fetches one key's ringtone list on an IO thread
 * and skips keys that already have a request in flight; it fills the two maps that later state
 * updates read. loadDevices and loadRings share saveHandler, and a successful save closes the
 * view. unInit releases the model and unsubscribes all ringtone requests.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DeviceRingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.widget.linkbell.IRingtoneLoader;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class DeviceChimeManagePresenter<T extends DeviceRingContract.DeviceRingView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceRingContract.DeviceRingPresenter, IRingtoneLoader {

    protected F model;
    protected String deviceId;
    private MessageCallback chimeHandler;
    private MessageCallback saveHandler;
    private CompositeSubscription subscriptions;
    private RxSubscriptionManager ringtoneLoader;
    /**
     * Maps a key to its fetched ringtone list, which may be null. It is written from the IO thread
     * and read by the view, hence the concurrent map.
     */
    private final Map<String, List<RingsInfo>> ringtoneCache = new ConcurrentHashMap<>();
    /**
     * first is whether the fetch succeeded and second is whether the list is null or empty; a
     * successful empty fetch gives (true, true), and a BusinessException gives (false, false).
     */
    private final Map<String, Pair<Boolean, Boolean>> ringtoneStatus = new ConcurrentHashMap<>();
    private final List<DHDevice> devices = new ArrayList<>();
    /**
     * Keys with a ringtone request in flight; a key leaves the set in onNext, so it can be loaded
     * again afterwards.
     */
    private final Set<String> pendingRingtones = new HashSet<>();

    public DeviceChimeManagePresenter(T view) {
        super(view);
        subscriptions = new CompositeSubscription();
        createModel();
    }

    @Override
    public void loadDevices(List<ChimeLinkedDoorbellBean> list) {
        // Cancelling the previous save means only the latest save request can update the view.
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        saveHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // onFinish is empty, so the progress dialog is dismissed here after the
                // active-view check.
                viewRef.get().cancelProgressDialog();
                // Only what == 1 with a true result counts as success; anything else shows the
                // failure toast and leaves the view open.
                if ((msg.what == 1) && (Boolean) msg.obj) {
                    viewRef.get().showToastInfo(R.string.operationSuccess);
                    viewRef.get().finish();
                } else {
                    viewRef.get().showToastInfo(R.string.operationFailed);
                }
            }
        };
        model.setDeviceAbilities(deviceId, list, saveHandler);
    }

    @Override
    public void loadRings(List<String> list) {
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        saveHandler = new MessageCallback(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                if ((msg.what == 1) && (Boolean) msg.obj) {
                    viewRef.get().showToastInfo(R.string.operationSuccess);
                    viewRef.get().finish();
                } else {
                    viewRef.get().showToastInfo(R.string.operationFailed);
                }
            }
        };
        model.setChannelNames(deviceId, list, saveHandler);
    }

    private void loadAccessoryDevices() {
        List<DHDevice> acchm1 = ServiceProviders.getDeviceCacheManager().getDevicesByModel("ACCHM1");
        List<DHDevice> acchm2 = ServiceProviders.getDeviceCacheManager().getDevicesByModel("ACCHM2");
        // shared ACCHM2 devices are left out of the list
        Iterator iterator = acchm2.iterator();
        while (iterator.hasNext()) {
            DHDevice temp = (DHDevice) iterator.next();
            if (temp.isShare()) {
                iterator.remove();
            }
        }
        acchm1.addAll(acchm2);
        // Clearing first keeps repeated refreshes from duplicating entries.
        this.devices.clear();
        this.devices.addAll(acchm1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without extras the previous deviceId is kept.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        this.deviceId = intent.getStringExtra("device_id");
    }

    public void loadChimes() {
        if (chimeHandler != null) {
            chimeHandler.cancel();
            chimeHandler = null;
        }
        // The handler is given the main Looper, so the view calls below run on the main thread.
        this.chimeHandler = new MessageCallback(viewRef, Looper.getMainLooper()) {
            @Override
            public void onStart() {
            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // Dismisses the progress dialog that refreshRings shows before loading.
                viewRef.get().cancelProgressDialog();
                if (msg.what == 1) {
                    List chimes = (List) msg.obj;
                    viewRef.get().showDevices(devices);
                    // Passes the live maps, so the states reflect whichever ringtone loads have
                    // finished so far.
                    viewRef.get().showDeviceStates(chimes, ringtoneStatus, ringtoneCache);
                } else {
                    viewRef.get().showDevices(null);
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };
        model.getDeviceEntityList(this.deviceId, chimeHandler);
    }

    protected void createModel() {
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void loadRingtone(final String key) {

        // A second request for the same key is ignored while the first is pending.
        if (pendingRingtones.contains(key)) {
            return;
        }

        pendingRingtones.add(key);

        // The loader is created on first use and reused for later keys.
        if (ringtoneLoader == null) {
            ringtoneLoader = new RxSubscriptionManager();
        }

        subscriptions.add(ringtoneLoader.subscribeOnIo(new Subscriber<List<RingsInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(List<RingsInfo> list) {
                pendingRingtones.remove(key);

                try {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    viewRef.get().showRings(key, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Observable.OnSubscribe<List<RingsInfo>>() {
            @Override
            public void call(Subscriber<? super List<RingsInfo>> subscriber) {
                List<RingsInfo> list = null;
                try {
                    list = ServiceProviders.getSaasProvider().getRingsInfoList(key, null, null, 12000);
                    ringtoneCache.put(key, list);
                    // Records the outcome for the key; the list itself goes into ringtoneCache
                    // just above.
                    ringtoneStatus.put(key, new Pair<>(true, (list == null || list.isEmpty())));
                } catch (BusinessException e) {
                    e.printStackTrace();
                    ringtoneStatus.put(key, new Pair<>(false, false));
                }
                // onNext runs after a BusinessException too, with a null list, so the view is
                // still told about the key and the key leaves the pending set.
                subscriber.onNext(list);
            }
        }));

    }

    @Override
    public void refreshRings() {
        // Devices are collected before the chime request is sent, so the handler shows the
        // refreshed device list.
        viewRef.get().showProgressDialog();
        loadAccessoryDevices();
        loadChimes();
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            // Unsubscribing stops any ringtone loads still in flight from delivering to the view.
            subscriptions.unsubscribe();
        }
        subscriptions = null;
    }

}

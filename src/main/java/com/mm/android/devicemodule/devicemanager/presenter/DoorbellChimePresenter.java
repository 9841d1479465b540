/*
 * Shows and changes the chime mode of a doorbell channel. onNewIntent stores the device and
 * channel ids, then calls cancelEdit, which queries the current mode through the model. The result
 * goes to selectItem, which records the mode and shows its label. loadItems and clearSelection
 * each open a separate chime screen for result with request code 200, passing the ids and the
 * current mode. startEdit and saveItems are empty, so the load query is the only work onNewIntent
 * triggers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_doorbell.DoorbellWifiChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.LinkThirdPartyChimeActivity;
import com.mm.android.devicemodule.contract2.SelectableListContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

public class DoorbellChimePresenter<T extends SelectableListContract.SelectableListView, F extends DeviceManageModel> extends BasePresenter<T> implements SelectableListContract.SelectableListPresenter {
    protected F model;
    protected String deviceId;
    private String channelId;
    /**
     * Stays -1 until the mode query returns or an item is selected, so a screen opened earlier
     * receives -1.
     */
    private int mode = -1;
    private MessageCallback loadHandler;
    private MessageCallback saveHandler;
    private MessageCallback deleteHandler;
    private MessageCallback queryHandler;

    public DoorbellChimePresenter(T view) {
        super(view);
        initModel();
    }

    @Override
    public void loadItems() {
        // The view's context is cast to Activity to start the screen for result, so it must be an
        // Activity.
        Intent intent = new Intent(viewRef.get().getContextInfo(), DoorbellWifiChimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putInt("mode", mode);
        intent.putExtras(bundle);
        ((Activity) viewRef.get().getContextInfo()).startActivityForResult(intent, 200);
    }

    @Override
    public void selectItem(int position) {
        // The raw position is stored even when it is unknown. For example, 5 shows the default
        // label but mode stays 5 and is forwarded to the chime screens.
        mode = position;
        if (position == 0) {
            viewRef.get().showSelectedCount(R.string.chime_mode_default);
        } else if (position == 1) {
            viewRef.get().showSelectedCount(R.string.chime_mode_option_one);
        } else if (position == 2) {
            viewRef.get().showSelectedCount(R.string.chime_mode_option_two);
        } else {
            viewRef.get().showSelectedCount(R.string.chime_mode_default);
        }
    }

    @Override
    public void saveItems() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without extras the previous ids are kept (null at first), and the query below still runs
        // with them.
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getStringExtra("device_id");
            channelId = intent.getStringExtra("channel_id");
        }
        // cancelEdit is what actually loads the mode; the next two calls do nothing.
        cancelEdit();
        startEdit();
        saveItems();
    }

    @Override
    public void startEdit() {
    }

    @Override
    public void clearSelection() {
        // Opens the third-party chime screen with the same extras and the same request code as
        // loadItems.
        Intent intent = new Intent(viewRef.get().getContextInfo(), LinkThirdPartyChimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putInt("mode", mode);
        intent.putExtras(bundle);
        ((Activity) viewRef.get().getContextInfo()).startActivityForResult(intent, 200);
    }

    @Override
    public void cancelEdit() {
        // Any pending load is cancelled before a new one starts, so only the latest query's result
        // reaches selectItem.
        if (loadHandler != null) {
            loadHandler.cancel();
            loadHandler = null;
        }
        loadHandler = new MessageCallback<T>(viewRef) {
            @SuppressLint("HandlerLeak")
            @Override
            protected void handleBusiness(Message msg) {
                // On success obj is the mode as an Integer, unboxed into selectItem. Any other
                // result is cast to BusinessException and shown as a toast.
                if (msg.what == 1) {
                    Integer mode = (Integer) msg.obj;
                    selectItem(mode);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip(exception));
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {

            }
        };
        model.getDeviceModeValue(deviceId, channelId, loadHandler);
    }

    /**
     * Called from the constructor; it is protected so that a subclass can supply a different
     * model.
     */
    protected void initModel() {
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void unInit() {
        if (null != model) {
            model.unInit();
            model = null;
        }
    }
}

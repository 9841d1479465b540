/*
 * Reads and writes a device duration setting in minutes, mapping between five preset values (15,
 * 30, 45, 60, 120) and their positions in a string-array resource. loadDuration asks the model for
 * the stored value as a string, parses it and shows the matching label or a generic minutes text.
 * setDuration converts a list index to minutes and sends it as a string, echoing the index back to
 * the view on success. The view is held weakly, and both pending callbacks are kept so unInit can
 * cancel them.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ChannelTimeContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.helper.ResProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordDurationPresenter implements ChannelTimeContract.Presenter {

    /**
     * Positions of each preset inside the DURATION_LABELS array; the resource must list its labels
     * in this order.
     */
    private static final int DURATION_15 = 0;
    private static final int DURATION_30 = 1;
    private static final int DURATION_45 = 2;
    private static final int DURATION_60 = 3;
    private static final int DURATION_120 = 4;

    /**
     * Weak reference, so the presenter does not keep the view alive; callbacks call get() on it.
     */
    WeakReference<ChannelTimeContract.View2> viewRef;
    private MessageHandler setTask;
    private MessageHandler loadTask;
    private DeviceModelImpl model;

    public RecordDurationPresenter(ChannelTimeContract.View2 view) {
        this.viewRef = new WeakReference<>(view);
        model = new DeviceModelImpl();
    }

    /**
     * Nothing is read from the intent; device ids are passed into each call instead.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Returns the preset label for the five known values: for example, 45 returns element 2 of the
     * array, while 50 falls to the default and becomes "50", a space and the MINUTES string.
     */
    private String formatDurationLabel(int minutes) {
        int labelsId = R.array.DURATION_LABELS;
        // Needs a live view for its context; the array is read again on every call.
        String[] labels = viewRef.get().getContextInfo().getResources().getStringArray(labelsId);
        ArrayList<String> durationLabels = new ArrayList<>(Arrays.asList(labels));
        switch (minutes) {
            case 15:
                return durationLabels.get(DURATION_15);
            case 30:
                return durationLabels.get(DURATION_30);
            case 45:
                return durationLabels.get(DURATION_45);
            case 60:
                return durationLabels.get(DURATION_60);
            case 120:
                return durationLabels.get(DURATION_120);
            default:
                return minutes + " " + ResProvider.INSTANCE.getString(R.string.MINUTES);
        }
    }

    /**
     * Inverse of the preset mapping; an index outside 0 to 4 yields 0 minutes, which setDuration
     * still sends.
     */
    private int indexToMinutes(int index) {
        switch (index) {
            case DURATION_15:
                return 15;
            case DURATION_30:
                return 30;
            case DURATION_45:
                return 45;
            case DURATION_60:
                return 60;
            case DURATION_120:
                return 120;
            default:
                return 0;
        }
    }

    @Override
    public void setDuration(String deviceId, final int index) {
        int minutes = indexToMinutes(index);
        setTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                // On success the view gets the original index, not the minutes, so it can mark the
                // chosen row.
                if (msg.what == 1) {
                    viewRef.get().showDuration(index);
                    viewRef.get().showToastInfo(R.string.SET_SUCCESS);
                } else {
                    viewRef.get().showSetFailed();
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
        // Minutes travel as a decimal string; for example, index 4 is sent as "120".
        model.checkDeviceOn(deviceId, String.valueOf(minutes), setTask);
    }

    @Override
    public void loadDuration(String deviceId) {
        loadTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (msg.what == 1) {
                    // obj is expected to be numeric text; Integer.valueOf throws on null or
                    // non-numeric text.
                    String value = (String) msg.obj;
                    viewRef.get().showDurationLabel(formatDurationLabel(Integer.valueOf(value)));
                } else {
                    viewRef.get().showErrorTip(R.string.QUERY_FAILED);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().hideLoading();
            }

            @Override
            public void onStart() {
                viewRef.get().showLoading();
            }
        };
        model.getDeviceSetValue(deviceId, loadTask);
    }

    @Override
    public void unInit() {

        // Cancelling keeps late results from reaching the view; nulling makes repeated calls
        // harmless.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        if (setTask != null) {
            setTask.cancel();
            setTask = null;
        }
    }
}

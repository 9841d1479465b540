/*
 * Loads the alarm records behind one ApAlarmMessage and handles the list screen's clicks.
 * deleteAlarm, which onRetry also calls, requests records by gateway, device and message id.
 * AlarmHandler maps each returned AlarmPicInfo into a GeneralAlarmMessage, stores the results in
 * alarms and shows them, and item clicks index into that list. The ignore button sends a switch
 * command through ProgressHandler. Both handlers hold weak references, and cancelRequests releases
 * and drops them.
 */
package com.mm.android.ralbera.message.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.message.contract.GeneralAlarmMessageView;
import com.mm.android.ralbera.share.views.CommonLoadingView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.params.AlarmTypes;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlarmListPresenter implements CommonTitle.OnTitleClickListener,
        AdapterView.OnItemClickListener, CommonLoadingView.RetryListener,
        View.OnClickListener {

    /**
     * Source of the gateway, device and message ids used by both requests.
     */
    private final ApAlarmMessage alarmMessage;

    private ProgressHandler deviceHandler;

    private AlarmHandler alarmHandler;

    /**
     * Filled only by AlarmHandler, and onItemClick indexes it with the adapter position, so the
     * shown list and this list must match.
     */
    private final List<GeneralAlarmMessage> alarms;

    private final Context context;

    private final GeneralAlarmMessageView view;


    public AlarmListPresenter(Context context, ApAlarmMessage alarmMessage, GeneralAlarmMessageView view) {
        this.view = view;
        this.alarmMessage = alarmMessage;
        alarms = new ArrayList<>();
        this.context = context;
    }

    public void deleteAlarm() {
        view.onRefresh();
        // A new handler is made on each call, and cancelRequests releases only the one currently
        // held.
        alarmHandler = new AlarmHandler(this);
        ServiceProviders.getAlarmMessageProvider().loadAlarmMessages(alarmMessage.getAccessoryGatewayId(),
                alarmMessage.getAlarmDeviceId(), alarmMessage.getAlarmMessageId(), alarmHandler);
    }

    public void cancelRequests() {
        if (alarmHandler != null) {
            alarmHandler.release();
            alarmHandler = null;
        }
        if (deviceHandler != null) {
            deviceHandler.release();
            deviceHandler = null;
        }
    }

    @Override
    public void onRetry() {
        deleteAlarm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ignore_sound_light:
                view.onLoadStart();
                // The field holds the handler so that cancelRequests can release it if the screen
                // goes away mid-request.
                deviceHandler = new ProgressHandler(view);
                // Passing false to setDeviceSwitchStatus turns the gateway's sound-and-light alarm
                // off.
                ServiceProviders.getDhDeviceNetProvider().setDeviceSwitchStatus(alarmMessage.getAccessoryGatewayId(),
                        "", "alarm", false, deviceHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            // Only the left title button acts, and it closes the screen.
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.view.showMessageDetail(alarms.get(position));
    }

    /**
     * Always hides the progress dialog first. what 1 means success and does nothing more, and any
     * other value shows an error page with arg1 as the code.
     */
    private static class ProgressHandler extends MessageCallback {

        private final WeakReference<GeneralAlarmMessageView> viewRef;

        ProgressHandler(GeneralAlarmMessageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResult(Message msg) {
            GeneralAlarmMessageView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.hideProDialog();

            switch (msg.what) {
                case 1:
                    break;
                default:
                    view.showPage(R.string.me_reset_device_pwd_request_error, msg.arg1);
                    break;
            }
        }
    }

    /**
     * Holds the presenter weakly, so a result that arrives after the presenter is collected is
     * dropped.
     */
    private static class AlarmHandler extends MessageCallback {

        private final WeakReference<AlarmListPresenter> viewRef;

        AlarmHandler(AlarmListPresenter v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void onResult(Message msg) {
            AlarmListPresenter presenter = viewRef.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A missing result object is reported as result -1, and the current list is
                    // kept.
                    if (msg.obj == null) {
                        presenter.view.showDeleteResult(-1);
                        return;
                    }
                    // The list is cleared before the emptiness check, so an empty result leaves
                    // alarms empty while reporting -1.
                    presenter.alarms.clear();
                    List<AlarmPicInfo> results = (List<AlarmPicInfo>) msg.obj;
                    if (results == null || results.size() == 0) {
                        presenter.view.showDeleteResult(-1);
                        return;
                    }
                    GeneralAlarmMessage alarm;
                    // Each record is copied field by field as named below. thumbUrl is parsed as
                    // the channel number, and non-numeric text throws NumberFormatException out of
                    // this callback.
                    for (AlarmPicInfo alarmInfo : results) {
                        alarm = new GeneralAlarmMessage();
                        alarm.setAlarmId(alarmInfo.getDeviceSn());
                        alarm.setAlarmMessageId(alarmInfo.getTime());
                        alarm.setAlarmDeviceId(alarmInfo.getChannelName());
                        alarm.setAlarmChannelId(Integer.parseInt(alarmInfo.getThumbUrl()));

                        Device device;
                        // The display name comes from the locally known device when one matches,
                        // and otherwise from the record's location.
                        device = DeviceManager.getInstance().getDevice(alarmInfo.getChannelName());
                        alarm.setAlarmDeviceName(device != null ? device.getDeviceName() : alarmInfo.getLocation());
                        alarm.setAlarmTypeStr(AlarmTypes.getAlarmTypeName(presenter.context, alarmInfo.getStatus()));
                        alarm.setAlarmTime(TimeUtils.parseIsoToDisplay(alarmInfo.getRemark()));
                        alarm.setAlarmThumb(alarmInfo.getAlarmTypeStr());
                        presenter.alarms.add(alarm);
                    }
                    presenter.view.showMessageList(presenter.alarms);

                    break;
                default:
                    // Any non-success what value is passed straight to the view as the result
                    // code.
                    presenter.view.showDeleteResult(msg.what);
                    break;
            }
        }
    }
}

/*
 * Saves the push notification time window and routes clicks on its settings screen. savePushTime
 * refuses a window whose start equals its end. Otherwise it sends the rule to the push config
 * provider and, on success, stores it in two preference stores before reporting back to the view.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.me.settings.viewcontract.CloudDeviceView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;

public class PushTimePresenter extends BaseSubscriptionHandler implements CommonTitle.OnTitleClickListener {
    private Context context;
    private CloudDeviceView view;
    private String startTime;
    private String endTime;

    public PushTimePresenter(Context context, CloudDeviceView cloudDeviceView) {
        this.context = context;
        this.view = cloudDeviceView;
    }

    public void savePushTime(String start, String end) {
        startTime = start;
        endTime = end;
        final String timeRule = startTime + "-" + endTime;

        // Equal start and end times, compared ignoring case, are refused without sending a
        // request, and the view shows a tip instead.
        if (startTime.equalsIgnoreCase(endTime)) {
            view.hideProgress();
            view.showToastInfo(R.string.message_pushconfig_timesettip);
            return;
        }
        // Keeps the current push on/off status and changes only the time rule. The rule is the
        // start and end joined by a dash, so "a" and "b" give "a-b".
        ServiceProviders.getPushConfigProvider().setPushEnabled(ServiceProviders.getPushConfigProvider().getPushStatus(), timeRule, new MessageCallback() {
            @Override
            public void handle(Message message) {
                if (null == context) {
                    return;
                }

                view.hideProgress();
                // A what value of 1 means success. The callback rebuilds the string from the
                // fields as they stand when it runs, then stores it globally and under a key
                // suffixed with the user id.
                if (1 == message.what) {
                    String time = startTime + "-" + endTime;
                    AppPreferences.setMsgNotifyTime(time);

                    long id = ServiceProviders.getUserProvider().getUserId();
                    PrefsStore.getInstance(context).putString("msg_push_time" + id, time);
                    view.showResult(1, startTime, endTime);
                    return;
                }
                // Any other result shows the save-failed message, with arg1 passed along.
                view.updateProgress(R.string.device_settings_wifi_config_save_failed, message.arg1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two period rows act. The start row calls startAction with 0, and the end row
        // leaves the switch and reaches the call with 1. Every other id returns.
        switch (v.getId()) {
            default:
                return;
            case R.id.period_from_layout:
                view.startAction(context, 0);
                return;

            case R.id.period_to_layout:

         }
        view.startAction(context,1);
    }


    @Override
    public void onCommonTitleClick(int position) {
        // The left title button closes the screen, and the right one is passed to the view through
        // onDeleteSuccess.
        switch (position) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            case CommonTitle.ID_RIGHT:
                view.onDeleteSuccess();
                break;
        }
    }
}

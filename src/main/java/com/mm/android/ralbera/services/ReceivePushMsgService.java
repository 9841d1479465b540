/*
 * Receives Firebase push messages and token refreshes, and acts only for a logged-in user. A
 * message's collapse key selects a processor from MessageCenterFactory, which gets this service as
 * its Context along with the sender and the same key. A key with no matching processor is dropped.
 * A new token re-subscribes the topics for the previous and current country and sends the phone ID
 * again. On success it posts a snooze status event and sets the sent flag.
 */
package com.mm.android.ralbera.services;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;
import app.handler.ResultHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.ralbera.message.manager.BaseMessageProcessor;
import com.mm.android.ralbera.message.manager.MessageCenterFactory;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ReceivePushMsgService extends FirebaseMessagingService {
    private static final String TAG = "ReceivePushMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.debug(TAG, "ReceivePushMsgService push msg from remoteMessage.getCollapseKey()->" + remoteMessage.getCollapseKey());

        // Messages that arrive while logged out are logged and then discarded.
        if(CommonHelper.isLoggedIn(this)) {
            // Dispatch uses only the collapse key. The message's data payload is not read in this
            // method.
            BaseMessageProcessor base = MessageCenterFactory.getInstance().parseMessage(remoteMessage.getCollapseKey());
            if (base == null) {
                return;
            }
            base.handleMessage(this,remoteMessage.getFrom(), remoteMessage.getCollapseKey());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogUtils.debug(TAG, "onNewToken()->" + token);
        // Unlike ReceivePhoneIDService, this path does not check for an empty token. Only the
        // login check gates re-registration.
        if(CommonHelper.isLoggedIn(this)) {

            UniUserInfo uniUserInfo = ServiceProviders.getAccountProvider().getUserInfo();
            String preCountry = uniUserInfo.getPreCountry();
            String country = uniUserInfo.getCountry();
            CommonHelper.subscribeFirebaseTopics(preCountry, country);

            LogUtils.debug("211015", "重新设置消息配置 >> " + token);
            // handleMessage runs on the main looper, and only what == 1 counts as success. On any
            // other value the sent flag stays as it was.
            ServiceProviders.getPushConfigProvider().sendPhoneId(new ResultHandler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (1 == msg.what) {
                        LogUtils.debug("211015", "重新设置消息配置 成功！！ ");
                        Bundle bundle = new Bundle();
                        bundle.putString("msgType", "userSnooze");
                        EventBus.getDefault().post(new ActionEvent("snooze_status_changed", bundle));
                        AppPreferences.setPhoneIdSent(true);
                    }
                }
            });
        }
    }
}

/*
 * Handles a refreshed Firebase Cloud Messaging token for a logged-in user. It subscribes again to
 * the topics for the user's previous and current country, then asks the push-config provider to
 * send the phone ID. A reply whose what is 1 counts as success: it posts a "snooze_status_changed"
 * ActionEvent with msgType "userSnooze" on EventBus and sets the phone-ID-sent preference.
 */
package com.mm.android.ralbera.services;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;
import app.handler.ResultHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ReceivePhoneIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogUtils.debug("211015", "令牌刷新 >> " + token);
        // An empty token or a logged-out user causes nothing to happen. The phone-ID-sent flag
        // keeps its old value.
        if (token.length() != 0 && CommonHelper.isLoggedIn(ReceivePhoneIDService.this)) {

            UniUserInfo uniUserInfo = ServiceProviders.getAccountProvider().getUserInfo();
            String preCountry = uniUserInfo.getPreCountry();
            String country = uniUserInfo.getCountry();
            CommonHelper.subscribeFirebaseTopics(preCountry, country);

            LogUtils.debug("211015", "重新设置消息配置 >> " + token);
            // The ResultHandler is bound to the main looper, so handleMessage runs on the main
            // thread. Any what other than 1 is ignored.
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

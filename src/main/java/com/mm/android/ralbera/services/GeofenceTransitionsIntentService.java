/*
 * Handles geofencing events from Google Play services location on the IntentService worker thread.
 * Events with an error are logged and dropped. A transition other than enter or exit is only
 * logged. An enter or exit transition is turned into two results, in this order: an app broadcast
 * through AppEventUtils ("home" for enter, "away" for exit), and a notification with a localized
 * hint. Both click paths of the notification open MainActivity in a new task.
 */
package com.mm.android.ralbera.services;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.utils.NotificationInfo;
import com.mm.android.ralbera.utils.NotifyProcessorsKt;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class GeofenceTransitionsIntentService extends IntentService {
    public static final String CHANNEL_NAME = "Notifications";
    /**
     * Also passed to IntentService as the worker thread's name, and used as a log tag.
     */
    public static final String WORKER_NAME = "GeofenceNotification";
    public static final String CHANNEL_ID_KEY = "channel_id";
    Notification notification;

    public GeofenceTransitionsIntentService() {
        super(WORKER_NAME);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is logged with hash 0 before it is passed to GeofencingEvent.fromIntent.
        LogUtils.debug("HomeAway", "onHandleIntent " + (intent != null ? intent.hashCode() : 0) + ":" + intent);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        LogUtils.debug(WORKER_NAME, "onHandleIntent: 进出围栏成功");

        // An event with an error code stops here, with no broadcast and no notification.
        if (geofencingEvent.hasError()) {
            LogUtils.debug("HomeAway", "onHandleIntent hasError" + geofencingEvent);
            return;
        }
        String alertMsg;
        int triggerType = geofencingEvent.getGeofenceTransition();
        LogUtils.debug("HomeAway", "onHandleIntent getfenceTransition:" + triggerType);
        // Only exit and enter get past this switch. Other transition values, such as dwell, fall
        // to default and do nothing.
        switch (triggerType) {
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                geofencingEvent.getTriggeringGeofences();
                alertMsg = getHintForTransition(triggerType);

                // The broadcast comes before the notification, so listeners see the "away" state
                // before the user sees the hint.
                AppEventUtils.broadcastGeofenceChange(this, "away");
                sendGeofenceNotification(alertMsg);
                break;
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                geofencingEvent.getTriggeringGeofences();
                alertMsg = getHintForTransition(triggerType);
                AppEventUtils.broadcastGeofenceChange(this, "home");
                sendGeofenceNotification(alertMsg);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a transition to its hint string. Every value except exit, including enter, yields the
     * "in" hint. onHandleIntent only calls this with enter or exit.
     */
    private String getHintForTransition(int transition) {
        String alertMsg;
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                alertMsg = getResources().getString(R.string.me_tab_geofence_notification_hint_out_type);
                break;
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                alertMsg = getResources().getString(R.string.me_tab_geofence_notification_hint_in_type);
                break;
            default:
                alertMsg = getResources().getString(R.string.me_tab_geofence_notification_hint_in_type);
                break;
        }
        return alertMsg;
    }

    private void sendGeofenceNotification(String hint) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context and not an Activity.
        Intent intent = new Intent(GeofenceTransitionsIntentService.this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One intent instance serves both click paths. It is returned for the system notification
        // click, and started directly on the custom click.
        NotifyProcessorsKt.processMessage(new NotificationInfo.SimpleNotificationInfo(this, hint) {
            @Override
            public Intent createSystemNotificationClickIntent(@NonNull Context context) {
                return intent;
            }

            @Override
            public void onCustomNotificationClick(@NonNull Context context) {
                GeofenceTransitionsIntentService.this.startActivity(intent);
            }
        });

    }
}

/*
 * Announces app-wide events over three channels: BroadcastSender with a Bundle, intents through
 * LocalBroadcastManager, and posts to the default greenrobot EventBus. Action names and extra keys
 * are public constants, so receivers can match them. Auth errors go to both the EventBus and a
 * local broadcast, in that order. Every method is void, and BroadcastSender failures are printed
 * and swallowed.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mm.android.mobilecommon.m.BroadcastSender;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.eventbus.event.IntStringPair;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AppEventUtils {

    public static final String logTag = "SendBroadcastActionUtil";

    /**
     * Wraps BroadcastSender so callers need not handle BusinessException; a failed send only
     * prints its stack trace and the caller is never told.
     */
    public static void sendBroadcast(String action, Bundle bundle, Context context) {
        try {
            BroadcastSender.sendBroadcast(action, bundle, context);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    public static final String logoutByAuthErrorAction = "logout_by_auth_error";

    public static final String geofenceChangeAction = "Geofence_change";

    public static final String geofenceTypeKey = "geofence_type";

    public static final String errorCodeIntKey = "ERROR_CODE_INT";
    public static final String errorCodeStringKey = "ERROR_CODE_STRING";

    public static final String homeState = "home";
    public static final String awayState = "away";

    /**
     * 设备断线
     * @param sncode 设备唯一标识
     * @param channelIndex 通道Index
     * @param isOffline 设备是否离线
     * @param context context
     */
    public static void broadcastCameraCloseState(String sncode, int channelIndex, boolean isOffline, Context context) {
        // Receivers must read these exact keys under the DEVICE_CAMERA_CLOSE_STATE_CHANGE action:
        // CAMERA_CLOSE_STATE holds the offline flag, sncode the device identifier and
        // channel_index the channel.
        Bundle data = new Bundle();
        data.putBoolean("CAMERA_CLOSE_STATE", isOffline);
        data.putString("sncode", sncode);
        data.putInt("channel_index", channelIndex);
        sendBroadcast("DEVICE_CAMERA_CLOSE_STATE_CHANGE", data, context);
    }


    public static void broadcastGeofenceChange(Context context, String geofenceType) {
        // Uses LocalBroadcastManager, so only receivers registered with it in this process get the
        // geofence intent.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(geofenceChangeAction);
        try {
            intent.putExtra(geofenceTypeKey, geofenceType);
        } catch (NumberFormatException e) {
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Posts to the EventBus only, with a null message; unlike notifyAuthError, no local logout
     * broadcast is sent.
     */
    public static void postAuthErrorEvent(int error) {
        EventBus.getDefault().post(new IntStringPair(error, null));
    }

    public static void notifyAuthError(Context context, int error) {
        notifyAuthErrorDetail(context, error, null);
    }

    private static void notifyAuthErrorDetail(Context context, int error, String message){
        // The EventBus post goes first, then the local broadcast. Example:
        // notifyAuthErrorMessage(ctx, "expired") sets ERROR_CODE_STRING "expired" and
        // ERROR_CODE_INT -1, while notifyAuthError(ctx, -1) sets only ERROR_CODE_INT -1.
        EventBus.getDefault().post(new IntStringPair(error, message));
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(logoutByAuthErrorAction);
        try {
            if (error == -1 && message != null) {
                intent.putExtra(errorCodeStringKey, message);
                intent.putExtra(errorCodeIntKey, -1);
            } else {
                intent.putExtra(errorCodeIntKey, error);
            }
        } catch (NumberFormatException e) {
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void notifyAuthErrorMessage(Context context, String message){
        notifyAuthErrorDetail(context, -1, message);
    }

    public static void postGeofenceChange(boolean inGeofence, String name, String identifier) {
        // The constructor takes identifier, name, then the in-geofence flag, which is a different
        // order from this method's parameters.
        GeofenceEvent geofenceEvent = new GeofenceEvent(identifier, name, inGeofence);
        EventBus.getDefault().post(geofenceEvent);
    }

    public static void postTimeChange(Calendar currentCalendar) {
        EventBus.getDefault().post(new CalendarEvent(currentCalendar));
    }

}

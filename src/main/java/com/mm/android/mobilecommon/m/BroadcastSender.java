/*
 * Sends app-wide broadcasts by action name, with optional extras, and turns any send failure into
 * a BusinessException with ErrorCodes.CODE_10. The nested constants hold the action strings and
 * extra keys that senders and receivers must share. sendBroadcast builds the Intent and hands it
 * to sendIntent, the only place that calls Context.
 */
package com.mm.android.mobilecommon.m;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.exception.BusinessException;

public class BroadcastSender {
    public final static class BroadcastConstants {
        public static final String ACTION_DEVICE_LIST_CHANGED = "DEVICE_LIST_CHANGED";

        public static final String ACTION_CAMERA_CLOSE_STATE = "CAMERA_CLOSE_STATE";

        public static final String ACTION_DEVICE_CAMERA_CLOSE_STATE_CHANGE = "DEVICE_CAMERA_CLOSE_STATE_CHANGE";

        public static final String ACTION_TRACK_FOLLOW_STATUS_CHANGE = "TRACK_FOLLOW_STATUS_CHANGE";

        public static final String EXTRA_DATA = "data";
        public static final String EXTRA_SN_CODE = "sncode";
        public static final String EXTRA_MSG_TYPE = "msg_type";
        public static final String EXTRA_CHANNEL_INDEX = "channel_index";
    }

    private static void sendIntent(Intent intent, Context context) throws BusinessException {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any exception from sending is wrapped with code 10, so callers handle one checked
            // type. This includes the NullPointerException raised when context is null.
            throw new BusinessException(ErrorCodes.CODE_10, e);
        }
    }

    public static void sendBroadcast(String action, Bundle bundle, Context context) throws BusinessException {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        BroadcastSender.sendIntent(intent, context);
    }
}

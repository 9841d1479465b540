/*
 * Shared string names for the fields of app notification payloads, so code that writes those
 * fields and code that reads them spell them alike, plus an enum of message sources.
 */
package com.mm.android.mobilecommon.common;

public class AppNotificationTag {
    /**
     * The msg-prefixed names and the short names from DEVICE_ID_KEY onward are separate strings; a
     * lookup matches only the exact spelling the payload used.
     */
    public static final String MSG_TYPE = "msgType";
    public static final String MSG_ID = "msgId";
    public static final String MSG_DEVICE_ID = "msgDeviceId";
    public static final String MSG_CHANNEL_ID = "msgChannelId";
    public static final String MSG_CHANNEL_NAME = "msgChannelName";
    public static final String MSG_AP_TYPE = "msgApType";
    public static final String MSG_LINKAGE = "msgLinkage";
    public static final String MSG_DEVICE_LOCAL_TIME = "msgDeviceLocalTime";
    public static final String MSG_TOKEN = "msgToken";
    public static final String MSG_REMARK = "msgRemark";
    public static final String MSG_AP_ID = "msgApId";
    public static final String ALERT = "alert";
    public static final String MSG_CONTENT = "msgContent";
    public static final String MSG_TITLE = "msgTitle";
    public static final String MSG_SERVER_TIME = "msgServerTime";
    public static final String MSG_LRECORD_STOP_TIME = "msgLrecordStopTime";
    public static final String MSG_DEVICE_NAME = "msgDeviceName";
    public static final String SUB_TYPE = "subType";
    public static final String MSG_SOURCE = "msgSource";
    public static final String MSG_DEVICE_TIME = "msgDeviceTime";
    /**
     * This key alone is hyphenated, and since string matching is exact the hyphen must be kept.
     */
    public static final String LAUNCH_IMAGE = "launch-image";
    public static final String BODY = "body";
    public static final String DEVICE_ID_KEY = "device_id";
    /**
     * Unlike its neighbours this is a Chinese place name, a value rather than a field name.
     */
    public static final String REGION_ZH = "中国";
    public static final String ID_KEY = "id";
    /**
     * messageID, msgId and id differ in spelling or case, so each matches only its own key.
     */
    public static final String MESSAGE_ID_KEY = "messageID";
    public static final String TYPE_KEY = "type";
    public static final String DID_KEY = "did";
    public static final String CID_KEY = "cid";
    public static final String TIME_KEY = "time";
    public static final String TITLE_KEY = "title";
    public static final String MSG_KEY = "msg";
    public static final String DEVICE_NAME_KEY = "dname";
    public static final String CHANNEL_NAME_KEY = "cname";
    public static final String REGION_KEY = "region";
    public static final String LINKAGE_KEY = "linkage";
    public static final String AP_TYPE_KEY = "apType";
    /**
     * Differs from AP_TYPE_KEY only in letter case; string keys compare case-sensitively, so the
     * two name different fields.
     */
    public static final String APTYPE_KEY = "aptype";
    public static final String USERNAME_KEY = "username";
    public static final String CHANNELS_KEY = "channels";
    public static final String NICKNAME_KEY = "nickname";
    public static final String HANDLE_RESULT_KEY = "handleResult";
    public static final String RECORD_ID_KEY = "recordId";
    public static final String REMARK_KEY = "remark";
    public static final String ZB_DEVICE_ID_KEY = "zbDeviceId";
    public static final String STATUS_KEY = "status";
    public static final String STATE_KEY = "state";
    public static final String OBJECT_TYPE_KEY = "objectType";

    /**
     * Five source kinds; name() gives each constant's text, e.g. USER.name() is "USER", and
     * ordinal() follows declaration order from 0, so reordering changes them.
     */
    public enum MsgSourceType {
        AP,
        DEVICE,
        ACCESS,
        USER,
        SYSTEM;
    }
}

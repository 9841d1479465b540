/*
 * Holds alarm type codes and event names, and converts between them. toAlarmCode turns an alarm
 * event string, plus a sensor class for local alarms, into an integer code. getAlarmTypeName turns
 * such a code into a localized label from string resources. A code from toAlarmCode can be passed
 * straight to getAlarmTypeName, and codes without a label case fall back to the generic "other"
 * text. Neither method keeps state.
 */
package com.mm.android.logic.params;

import android.content.Context;

import com.mm.android.resources.R;

public class AlarmTypes {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_120 = 120;
    public static final int CODE_666 = 666;
    public static final int CODE_1025 = 1025;
    public static final int CODE_1026 = 1026;
    public static final int CODE_1027 = 1027;
    /**
     * The codes from here down to MAGNETOMER_ALARM_CODE are exactly the values toAlarmCode can
     * return, besides -1 for no match.
     */
    public static final int MAGNETOMER = 90;
    public static final int CHECK_ALARM = 101;
    public static final int CURTAIN_SENSOR = 96;
    public static final int DEFENCE = 91;
    public static final int FAULT_ALARM = 100;
    public static final int MOBILE_SENSOR = 97;
    public static final int OPEN_DOOR_ABNORMAL = 123;
    public static final int BE_OPENED_DOOR = 124;
    public static final int PRESS_THE_DOOR = 125;
    public static final int SENSOR_ABNORMAL = 93;
    public static final int SMOKE_ALARM = 98;
    public static final int URGENCY_BUTTON = 126;
    public static final int WATER_ALARM = 99;
    public static final int WIRELESS_DEV_LOW_POWER = 92;
    public static final int UPGRADE_SUCCESS = 94;
    public static final int UPGRADE_FAILED = 95;
    public static final int MAGNETOMER_ALARM_CODE = 102;
    public static final String ALARM_LOCAL = "AlarmLocal";
    public static final String BATTERY_LOW_POWER = "BattaryLowPower";
    /**
     * This is the only string constant that toAlarmCode compares against; it maps to 102.
     */
    public static final String MAGNETOMER_ALARM_EVENT = "magnetomerAlarm";
    public static final String MOVE_ALARM = "MoveAlarm";
    public static final String NO_MOVE_ALARM = "NoMoveAlarm";
    public static final String NO_ZIGBEE_AIR = "NoZigbeeAIR";
    public static final String EG_ALARM = "EGAlarm";
    public static final String IMPLICIT_MSG = "implicitMsg";
    public static final String RC_ALARM = "RCAlarm";
    public static final String RC_SNAP = "RCSnap";
    public static final String REMOTE_CONTROL = "RemoteControl";
    public static final String VIDEO_MOTION = "VideoMotion";
    public static final String ZIGBEE_AIR = "ZigbeeAIR";
    public static final String DOWNLOAD_FAILED = "download failed";
    public static final String DOWNLOAD_TIMEOUT = "download timeout";
    public static final String PACKED_CHECK_FAILED = "packed check failed";
    public static final String COMPLETE = "complete";
    public static final String SUCCESS = "success";
    public static final String END = "end";
    public static final String START = "start";
    public static final String ALARM_PIR = "alarmPIR";
    public static final String CALL_EVENT = "callEvent";
    public static final String HUMAN_DETECT = "HumanDetect";
    public static final String LE_HEAD_DETECTION = "LeHeadDetection";

    public static String getAlarmTypeName(Context context, int alarmType) {
        // A null context cannot load resources, so the literal "error" is returned instead of a
        // label.
        if (context == null) {
            return "error";
        }
        // The fallback label is loaded before the switch and returned by the default case, for
        // example for 2, 9, 98 or 125.
        String name = context.getString(R.string.alarm_type_other);
        int resId;
        // Several codes share one label. For example, toAlarmCode("alarmLocal", "CurtainSensor")
        // gives 96, which shows the same defence text as 91, and 102 shows the magnetomer text
        // like 90.
        switch (alarmType) {
            case 0:
            case 4:
            case 91:
            case 96:
                resId = R.string.alarm_type_defence;
                break;
            case 1:
                resId = R.string.alarm_type_code_1;
                break;
            case 3:
            case 92:
                resId = R.string.alarm_type_low_power;
                break;
            case 5:
                resId = R.string.alarm_type_code_5;
                break;
            case 6:
                resId = R.string.alarm_type_code_6;
                break;
            case 7:
                resId = R.string.alarm_type_code_7;
                break;
            case 8:
            case 90:
            case 102:
                resId = R.string.alarm_type_magnetomer;
                break;
            case 93:
                resId = R.string.alarm_type_sensor_abnormal;
                break;
            case 97:
                resId = R.string.alarm_type_mobile_sensor;
                break;
            default:
                return name;
        }
        return context.getString(resId);
    }

    /**
     * Returns -1 when nothing matches. That includes a null alarmType, and an alarmLocal event
     * whose classType is null or none of the five listed classes.
     */
    public static int toAlarmCode(String alarmType, String classType) {
        int alarmOp = -1;
        // alarmType is compared case-sensitively but classType ignores case, so ("alarmLocal",
        // "DEFENCE") gives 91 while ("AlarmLocal", "Defence") gives -1.
        if ("alarmLocal".equals(alarmType)) {
            if ("Magnetomer".equalsIgnoreCase(classType)) {
                alarmOp = 90;
            } else if ("Defence".equalsIgnoreCase(classType)) {
                alarmOp = 91;
            } else if ("CurtainSensor".equalsIgnoreCase(classType)) {
                alarmOp = 96;
            } else if ("MobileSensor".equalsIgnoreCase(classType)) {
                alarmOp = 97;
            } else if ("UrgencyButton".equalsIgnoreCase(classType)) {
                alarmOp = 126;
            }
        } else if ("wireLessDevLowPower".equals(alarmType)) {
            alarmOp = 92;
        } else if ("sensorAbnormal".equals(alarmType)) {
            alarmOp = 93;
        } else if ("openDoorAbnormal".equals(alarmType)) {
            alarmOp = 123;
        } else if ("beOpenedDoor".equals(alarmType)) {
            alarmOp = 124;
        } else if ("pressTheDoor".equals(alarmType)) {
            alarmOp = 125;
        } else if ("smokeAlarm".equals(alarmType)) {
            alarmOp = 98;
        } else if ("waterAlarm".equals(alarmType)) {
            alarmOp = 99;
        } else if ("faultAlarm".equals(alarmType)) {
            alarmOp = 100;
        } else if ("checkAlarm".equals(alarmType)) {
            alarmOp = 101;
        } else if ("UpgradeSuccess".equals(alarmType)) {
            alarmOp = 94;
        } else if ("UpgradeDownloadFail".equals(alarmType) || "UpgradePackageError".equals(alarmType) || "UpgradeInternalError".equals(alarmType)) {
            alarmOp = 95;
        } else if (AlarmTypes.MAGNETOMER_ALARM_EVENT.equals(alarmType)) {
            alarmOp = 102;
        }
        return alarmOp;
    }
}

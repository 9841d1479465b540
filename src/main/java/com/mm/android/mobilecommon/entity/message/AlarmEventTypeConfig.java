/*
 * Every method returns an int string resource id straight from R.string, so two methods name the
 * same type exactly when they return the same id. The static methods hold the mapping. The
 * instance getters on INSTANCE and the Filter enum only forward to them, so changing one static
 * method changes every alias and getter that calls it.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.ralbera.R;

/**
 * Event types of alarm messages and recordings, as the filters and lists show them. Each type is
 * identified by the string resource of its name, so a type id can be shown with getString and
 * compared with the ids the filters keep. Names ending in Type or Detection are the same type as
 * the plain name.
 */
public class AlarmEventTypeConfig {
    /**
     * The shared instance through which the instance getters are reached; it holds no state.
     */
    public static final AlarmEventTypeConfig INSTANCE = new AlarmEventTypeConfig();

    /**
     * The "all types" filter entry.
     */
    public enum Filter {
        /**
         * This is the enum's only constant, and its value is the same resource id as all().
         */
        ALL_TYPES;

        public int getValue() {
            return all();
        }
    }

    /**
     * A static alias of the enum constant, so callers can write AlarmEventTypeConfig.ALL_TYPES.
     */
    public static final Filter ALL_TYPES = Filter.ALL_TYPES;

    public static int all() {
        return R.string.event_type_all;
    }

    /**
     * The default type and the default type name both resolve to the all-types resource, so the
     * default is the all-types entry.
     */
    public static int getDefaultType() {
        return all();
    }

    public static int getDefaultTypeName() {
        return all();
    }

    public static int videoMotion() {
        return R.string.event_type_motion;
    }

    /**
     * This alias returns the same id as videoMotion, so the two compare equal in a filter.
     */
    public static int videoMotionType() {
        return videoMotion();
    }

    public static int aiHuman() {
        return R.string.event_type_human;
    }

    public static int humanType() {
        return aiHuman();
    }

    public static int aiCar() {
        return R.string.event_type_vehicle;
    }

    public static int carType() {
        return aiCar();
    }

    /**
     * fglb and fgl return two distinct resources, so they count as different types.
     */
    public static int fglb() {
        return R.string.event_type_fglb;
    }

    public static int fgl() {
        return R.string.event_type_fgl;
    }

    public static int animal() {
        return R.string.event_type_animal;
    }

    /**
     * aiAnimalArea is an alias of animal, even though its name ends in neither Type nor Detection.
     */
    public static int aiAnimalArea() {
        return animal();
    }

    public static int crossRegion() {
        return R.string.event_type_cross_region;
    }

    public static int crossRegionDetection() {
        return crossRegion();
    }

    public static int crossLine() {
        return R.string.event_type_cross_line;
    }

    public static int crossLineDetection() {
        return crossLine();
    }

    public static int abnormalSound() {
        return R.string.event_type_abnormal_sound;
    }

    /**
     * abAlarmSound aliases abnormalSound, while abnormalSoundAlt has its own resource and so
     * compares as a different type.
     */
    public static int abAlarmSound() {
        return abnormalSound();
    }

    public static int abnormalSoundAlt() {
        return R.string.event_type_abnormal_sound_alarm;
    }

    public static int postFaceAnalysis() {
        return R.string.event_type_face_detect;
    }

    /**
     * rtFaceCompa and its alias faceCompareType share one id; postFaceAnalysis and
     * strangerFriendFaceCompareType each have their own.
     */
    public static int rtFaceCompa() {
        return R.string.event_type_face_compare;
    }

    public static int faceCompareType() {
        return rtFaceCompa();
    }

    public static int strangerFriendFaceCompareType() {
        return R.string.event_type_stranger_friend_face;
    }

    public static int elecInfo() {
        return R.string.event_type_low_battery;
    }

    /**
     * lowPowerType aliases elecInfo, so both give the low-battery resource.
     */
    public static int lowPowerType() {
        return elecInfo();
    }

    public static int faceMask() {
        return R.string.event_type_face_mask;
    }

    public static int objectPlacement() {
        return R.string.event_type_object_placement;
    }

    public static int objectPlacementDetection() {
        return objectPlacement();
    }

    public static int objectRemoval() {
        return R.string.event_type_object_removal;
    }

    public static int objectRemovalDetection() {
        return objectRemoval();
    }

    /**
     * Opening and closing have separate resources, so a filter can tell them apart.
     */
    public static int magnetomerAlarm() {
        return R.string.event_type_door_open;
    }

    public static int magnetomerAlarmClose() {
        return R.string.event_type_door_close;
    }

    /**
     * These are two separate catch-all resources, and they do not compare equal.
     */
    public static int extraPushEventType() {
        return R.string.event_type_other;
    }

    public static int secondExtraPushEventType() {
        return R.string.event_type_notice;
    }

    public static int leftDetection() {
        return R.string.event_type_left_object;
    }

    public static int goodsMove() {
        return R.string.event_type_goods_move;
    }

    public static int callBellType() {
        return R.string.event_type_doorbell_call;
    }

    public static int storageNormal() {
        return R.string.event_type_storage;
    }

    public static int storageEmpty() {
        return R.string.event_type_storage_empty;
    }

    /**
     * The instance getters mirror the static methods. getHumanName and getAiHumanName return the
     * same id, and getFaceName returns the face-compare id rather than the postFaceAnalysis one.
     */
    public int getAllName() {
        return all();
    }

    public int getMotionName() {
        return videoMotion();
    }

    public int getHumanName() {
        return aiHuman();
    }

    public int getAiHumanName() {
        return aiHuman();
    }

    public int getVehicleName() {
        return aiCar();
    }

    public int getFaceName() {
        return rtFaceCompa();
    }

    public int getAbnormalSoundName() {
        return abnormalSound();
    }

    public int getAnimalName() {
        return animal();
    }

    /**
     * getCallAnswerName returns the doorbell-call resource through callBellType.
     */
    public int getCallAnswerName() {
        return callBellType();
    }

    public int getGoodsMoveName() {
        return goodsMove();
    }

    public int getLeftDetectionName() {
        return leftDetection();
    }

    public int getObjectPlacementName() {
        return objectPlacement();
    }

    public int getObjectRemovalName() {
        return objectRemoval();
    }
}

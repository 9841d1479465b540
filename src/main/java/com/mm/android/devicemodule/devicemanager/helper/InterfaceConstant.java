package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Names of the values the device settings interface exchanges with the cloud; each constant's
 * name() is the text sent and compared.
 */
public final class InterfaceConstant {

    private InterfaceConstant() {
    }

    /** Days of a week schedule, in display order. */
    public enum Period {
        Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
    }

    /** The sound a device makes on an alarm. */
    public enum AlarmSoundType {
        alert, notice, mute
    }

    /** Light gear kinds. */
    public enum GearType {
        bright
    }

    /** Streams a local recording can take: the main stream or the extra (sub) stream. */
    public enum RecordStreamType {
        main, extra1
    }
}

/*
 * Holds device model names, light modes, detection types, notification modes and colour
 * temperatures as string constants in a companion object, together with tables that map some of
 * those strings to Android string resource ids. The const vals compile to static fields of
 * DeviceConstant2, and the private maps and lists are reached through @JvmStatic accessors, so
 * Java code can read both as statics. Every member is a val set once at class load, so callers
 * share the same instances.
 */
package com.mm.android.mobilecommon.helper

import com.mm.android.ralbera.R

class DeviceConstant2 {

    companion object {

        const val DEVICE_IPC_C22P_S2 = "IPC-C22P-S2"
        const val DEVICE_IPC_C26E = "IPC-C26E"
        const val DEVICE_IPC_L26 = "IPC-L26"
        const val DEVICE_DB6I = "DB6I"

        const val DEVICE_ADC2W = "ADC2W"

        const val DEVICE_ACCHM1 = "ACCHM1"

        const val DEVICE_DB_LOREX = "DB-LOREX"

        const val DEVICE_LNW16XF = "LNW16XF"

        const val DEVICE_LNWCM23X = "LNWCM23X"

        const val DEVICE_LNWCM22Y = "LNWCM22Y"

        const val DEVICE_LNWCM23XPM = "LNWCM23XPM"

        const val DEVICE_AY41TR = "AY41TR"

        const val DEVICE_AM41TK = "AM41TK"

        const val DEVICE_AK41TK = "AK41TK"

        const val DEVICE_H871T6 = "H871T6"

        /**
         * Holds the same text as DEVICE_ACCHM1, so a model string matches either constant alike.
         */
        const val DEVICE_ACCHM1_ALIAS = "ACCHM1"
        const val DEVICE_B241AJC = "B241AJC"
        const val DEVICE_W452AD = "W452AD"
        const val DEVICE_W881AA = "W881AA"

        /**
         * These light-mode strings are the keys of MODE_RES_ID_MAP; DUSK_TO_DAWN_MODE and
         * MOTION_ACTIVATION_MODE contain spaces and must be passed with them.
         */
        const val MANUAL_MODE = "manual"
        const val DUSK_TO_DAWN_MODE = "dusk to dawn"

        const val SCHEDULE_MODE = "scheduleMode"
        const val MOTION_ACTIVATION_MODE = "motion activation"
        const val PIR_MODE = "pir"

        // Two resource ids per light mode; keys are looked up through LowCaseStringMap
        private val MODE_RES_ID_MAP = createLowCaseMap(
            DUSK_TO_DAWN_MODE to listOf(
                R.string.dusk_to_dawn_mode_primary,
                R.string.dusk_to_dawn_mode_secondary),
            MANUAL_MODE to listOf(
                R.string.manual_mode_primary,
                R.string.manual_mode_secondary),
            SCHEDULE_MODE to listOf(
                R.string.schedule_mode_primary,
                R.string.schedule_mode_secondary),
            MOTION_ACTIVATION_MODE to listOf(
                R.string.motion_activation_mode_primary,
                R.string.motion_activation_mode_secondary),
            PIR_MODE to listOf(
                R.string.pir_mode_primary,
                R.string.pir_mode_secondary)
        )

        /**
         * The four motion modes in a fixed order, without DUSK_TO_DAWN_MODE; each is also a key of
         * MODE_RES_ID_MAP, so looking one up there yields its two resource ids.
         */
        private val MOTION_MODES = listOf(
            MOTION_ACTIVATION_MODE, PIR_MODE, SCHEDULE_MODE, MANUAL_MODE
        )

        /**
         * Returns the shared map itself; each value is a two-element list with the primary string
         * id at index 0 and the secondary at index 1.
         */
        @JvmStatic
        fun getModeResIdMap() = MODE_RES_ID_MAP

        @JvmStatic
        fun getMotionModes() = MOTION_MODES

        const val COLD_TEMPERATURE = "cold"
        const val WARM_TEMPERATURE = "warm"

        /**
         * Built with mapOf rather than createLowCaseMap, so lookups must match "cold" or "warm"
         * exactly.
         */
        private val TEMPERATURE_RES_ID_MAP = mapOf(
            COLD_TEMPERATURE to R.string.cold_temperature,
            WARM_TEMPERATURE to R.string.warm_temperature
        )

        @JvmStatic
        fun getTemperatureResIdMap() = TEMPERATURE_RES_ID_MAP

        const val MAX_CAMERAS_PER_HUB = 6

        const val DEVICE_TYPE_NVR = "NVR"
        const val DEVICE_TYPE_XVR = "XVR"

        const val WELCOME_MODE = "welcome"
        const val WORK_MODE = "work"
        const val PARTY_MODE = "party"
        const val WARNING_MODE = "warning"
        const val CUSTOM_MODE = "custom"
        const val CLOSE_MODE = "close"

        /**
         * Six notification modes, returned in this order by getNotificationModes.
         */
        private val NOTIFICATION_MODES = listOf(WELCOME_MODE, WORK_MODE, PARTY_MODE, WARNING_MODE, CUSTOM_MODE, CLOSE_MODE)

        @JvmStatic
        fun getNotificationModes() = NOTIFICATION_MODES

        const val DEVICE_TYPE_DVR = "DVR"
        const val DEVICE_W281AAC = "W281AAC"
        const val DEVICE_W282CA = "W282CA"

        const val DEVICE_LNBW421B = "LNBW421B"
        const val DEVICE_LNZW422B = "LNZW422B"

        /**
         * The literal keys equal LIGHT_SOLID and LIGHT_FLASHING declared further down, so either
         * constant can index this map.
         */
        private val LIGHT_STYLE_MAP = mapOf(
            "solid" to R.string.light_solid,
            "flashing" to R.string.light_flashing
        )

        @JvmStatic
        val lightStyles get() = LIGHT_STYLE_MAP

        const val DEVICE_LNWDB1 = "LNWDB1"

        const val DEVICE_W261AS = "W261AS"

        /**
         * The DETECT_* strings name detection targets; unlike the light modes, none of them is a
         * key in any map here.
         */
        const val DETECT_PERSON = "person"

        const val DEVICE_W261AQ = "W261AQ"

        const val DETECT_VEHICLE = "vehicle"

        const val DEVICE_V261LC = "V261LC"

        const val DETECT_ANIMAL = "animal"

        const val DEVICE_L871T4 = "L871T4"

        const val DETECT_FACE = "face"

        const val DEVICE_L871T8 = "L871T8"

        const val TAKEN_AWAY_DETECTION = "takenAwayDetection"

        const val LEFT_DETECTION = "leftDetection"

        const val DEVICE_W461AQC = "W461AQC"

        const val PACKAGE_DETECTION = "packageDetection"

        const val DEVICE_W461ASC = "W461ASC"

        const val DEVICE_IPC_C26EI = "IPC-C26EI"

        const val OBJECT_PLACEMENT = "objectPlacement"

        const val DEVICE_IPC_HFW1435S_W = "IPC-HFW1435S-W"

        const val OBJECT_REMOVAL = "objectRemoval"

        const val DEVICE_SD22404T_GN_W = "SD22404T-GN-W"

        const val LIGHT_STRIP = "lightStrip"

        /**
         * Same text as DEVICE_LNWDB1.
         */
        const val DEVICE_LNWDB1_ALIAS = "LNWDB1"

        const val DETERRENCE_LIGHT = "deterrenceLight"

        /**
         * Same text as DEVICE_DB_LOREX.
         */
        const val DEVICE_DB_LOREX_ALIAS = "DB-LOREX"

        /**
         * Passing this as a key to LIGHT_STYLE_MAP yields R.string.light_solid.
         */
        const val LIGHT_SOLID = "solid"

        const val DEVICE_DHI_DB11 = "DHI-DB11"

        const val LIGHT_FLASHING = "flashing"

        const val DEVICE_B451AJ = "B451AJ"
        /**
         * Same text as DEVICE_B241AJC.
         */
        const val DEVICE_B241AJC_ALIAS = "B241AJC"

        const val DEVICE_IPC_A22P_S2 = "IPC-A22P-S2"

    }

}

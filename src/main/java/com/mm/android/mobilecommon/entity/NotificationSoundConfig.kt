/*
 * Holds the sound file names chosen for doorbell events and for other alarm events, stored as JSON
 * through one shared Gson instance. getRingResId turns a sound name into a raw resource id, where
 * 0 means the default sound and -1 means mute. getRingResPath turns a resource id into a raw path.
 * parse never returns null, so callers always get a usable config.
 */
package com.mm.android.mobilecommon.entity

import com.google.gson.Gson
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.utils.LogUtils
import java.io.Serializable

class NotificationSoundConfig:Serializable {
    var callBellEvent: String? = null //门铃
    var otherEvent: String? = null //其他报警事件铃声

    companion object {
        val gson = Gson()
        const val callBellEventType = "callBellEvent"//门铃铃声配置项
        const val otherEventType = "otherEvent"
        const val DEFAULT_RES_ID = 0//0表示使用默认的铃声
        const val MUTE_RES_ID = -1//-1静音
        const val SOUND_DEFAULT = "default.caf"
        const val SOUND_MUTE = "none.caf"
        //默认铃声
        var alertToneResMap: Map<String, Int> = mapOf<String, Int>(
            "bubbles.caf" to R.raw.bubbles,
            "ding.caf" to R.raw.ding,
            "harp_down.caf" to R.raw.harp_down,
            "harp_up.caf" to R.raw.harp_up,
            "marimba_down.caf" to R.raw.marimba_down,
            "marimba_up.caf" to R.raw.marimba_up,
            "pulse.caf" to R.raw.pulse,
            "robo_down.caf" to R.raw.robo_down,
            "robo_up.caf" to R.raw.robo_up,
            "synth.caf" to R.raw.synth,
            "synth_vibrate.caf" to R.raw.synth_vibrate,
            "xylo.caf" to R.raw.xylo,
            "xylo_down.caf" to R.raw.xylo_down,
            "xylo_up.caf" to R.raw.xylo_up,
            SOUND_MUTE to MUTE_RES_ID
        )
        //门铃铃声
        var doorbellRingToneResMap: Map<String, Int> = mapOf<String, Int>(
            "astro.caf" to R.raw.astro,
            "droid.caf" to R.raw.droid,
            "meadow.caf" to R.raw.meadow
        )

        var rawIdToRawPath: Map<Int, String> = mapOf<Int, String>(
            R.raw.vto to "/raw/vto",
            R.raw.astro to "/raw/astro",
            R.raw.droid to "/raw/droid",
            R.raw.meadow to "/raw/meadow",
            R.raw.bubbles to "/raw/bubbles",
            R.raw.ding to "/raw/ding",
            R.raw.harp_down to "/raw/harp_down",
            R.raw.harp_up to "/raw/harp_up",
            R.raw.marimba_down to "/raw/marimba_down",
            R.raw.marimba_up to "/raw/marimba_up",
            R.raw.pulse to "/raw/pulse",
            R.raw.robo_down to "/raw/robo_down",
            R.raw.robo_up to "/raw/robo_up",
            R.raw.synth to "/raw/synth",
            R.raw.synth_vibrate to "/raw/synth_vibrate",
            R.raw.xylo to "/raw/xylo",
            R.raw.xylo_down to "/raw/xylo_down",
            R.raw.xylo_up to "/raw/xylo_up"
        )

        /**
         * A null name gives DEFAULT_RES_ID and the mute name gives MUTE_RES_ID before either map
         * is read. After that, the doorbell type looks only in the doorbell map and every other
         * type only in the alert map. For example, "astro.caf" with callBellEvent gives
         * R.raw.astro, but with otherEvent it falls back to DEFAULT_RES_ID, as "default.caf" does
         * for either type.
         */
        fun getRingResId(soundValue: String?, msgType: String): Int {
            if (soundValue == null) {
                return DEFAULT_RES_ID
            }

            if (SOUND_MUTE == soundValue) {
                return MUTE_RES_ID
            }
            return if (callBellEventType == msgType) {
                doorbellRingToneResMap[soundValue] ?: DEFAULT_RES_ID
            } else {
                alertToneResMap[soundValue] ?: DEFAULT_RES_ID
            }
        }

        /**
         * Returns null for any id not listed, including DEFAULT_RES_ID and MUTE_RES_ID.
         */
        fun getRingResPath(resId: Int): String? {
            val rawPath = rawIdToRawPath[resId]
            LogUtils.debug("getRingResPath", "resId:$resId,rawPath:$rawPath")
            return rawPath
        }

        fun parse(json: String?): NotificationSoundConfig {
            // A parse exception is swallowed and treated like missing JSON. JSON that parses but
            // lacks a field leaves that field null, and only a wholly null config gets the
            // defaults below.
            var config: NotificationSoundConfig? = if (json.isNullOrEmpty()) {
                null
            } else {
                try {
                    gson.fromJson(json, NotificationSoundConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            if (config == null) {
                config = NotificationSoundConfig()
                config.callBellEvent = SOUND_DEFAULT
                config.otherEvent = SOUND_DEFAULT
            }
            return config
        }
    }


    /**
     * Uses the same Gson instance as parse, so the output can be read back by parse.
     */
    fun toJson(): String {
        return gson.toJson(this)
    }
}

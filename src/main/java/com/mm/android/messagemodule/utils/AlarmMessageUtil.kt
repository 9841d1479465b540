/*
 * Maps alarm event types and device types to drawable icons, builds the event filter lists for a
 * channel or AP, picks the recorded clip that matches an alarm message, and formats the last
 * event-list refresh time. The object holds no mutable state; its only stored data are two
 * read-only icon maps, built once when the object is first initialized. Every public method is
 * @JvmStatic, so Java callers can use it without going through INSTANCE. The list builders append
 * to lists the caller owns instead of returning new ones, so the caller decides when to clear or
 * reuse them. isSupportApEventFilter and isSupportChannelEventFilter give a yes/no answer that a
 * caller can check before filling a filter list with initEventTypeList.
 */
package com.mm.android.messagemodule.utils

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import app.api.config.ServiceProviders
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.entity.RecordEventTypeAdapterItemBean
import com.mm.android.mobilecommon.entity.RecordInfo
import com.mm.android.mobilecommon.entity.TimeFilterInfo
import com.mm.android.mobilecommon.entity.UniDeviceInfo
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.DateUtils
import java.util.Locale

object AlarmMessageUtil {

    /**
     * Record-list icons keyed by the Int event type that AlarmEventTypeConfig returns, looked up
     * by recordEventIcon. mapOf keeps the last pair for a repeated key, so if two config calls
     * return the same value, the later icon wins. The magnetomer types and the two extra push
     * types have no entry here, so recordEventIcon returns null for them.
     */
    private val recordEventIconMap = mapOf(
        AlarmEventTypeConfig.videoMotion() to R.drawable.record_event_video_motion,
        AlarmEventTypeConfig.aiHuman() to R.drawable.record_event_ai_human,
        AlarmEventTypeConfig.fglb() to R.drawable.record_event_fglb,
        AlarmEventTypeConfig.animal() to R.drawable.record_event_animal,
        AlarmEventTypeConfig.crossRegion() to R.drawable.record_event_cross_region,
        AlarmEventTypeConfig.abnormalSound() to R.drawable.record_event_abnormal_sound,
        AlarmEventTypeConfig.postFaceAnalysis() to R.drawable.record_event_post_face_analysis,
        AlarmEventTypeConfig.rtFaceCompa() to R.drawable.record_event_rt_face_compa,
        AlarmEventTypeConfig.elecInfo() to R.drawable.record_event_elec_info,
        AlarmEventTypeConfig.crossLine() to R.drawable.record_event_cross_line,
        AlarmEventTypeConfig.faceMask() to R.drawable.record_event_face_mask,
        AlarmEventTypeConfig.abnormalSoundAlt() to R.drawable.record_event_abnormal_sound_alt,
        AlarmEventTypeConfig.fgl() to R.drawable.record_event_fgl,
        AlarmEventTypeConfig.aiCar() to R.drawable.record_event_ai_car,
        AlarmEventTypeConfig.objectPlacement() to R.drawable.record_event_object_placement,
        AlarmEventTypeConfig.objectRemoval() to R.drawable.record_event_object_removal,
    )


    /**
     * A getter that returns the same drawable each time. pushEventIcon uses it as the fallback for
     * null or unknown push types.
     */
    val commonEventIcon: Int
        get() = R.drawable.push_event_common


    /**
     * Resolves a device type string to an icon in two passes. The first chain can set only the
     * magnetomer or defence icon. The model checks that follow run whatever the first pass chose
     * and overwrite its result, so a model match always takes priority. Anything that matches
     * neither pass, including null, keeps the default icon.
     */
    @JvmStatic
    fun getDeviceIcon(deviceType: String?): Int {
        // Starting value; it is returned unchanged when no branch below assigns a new one.
        var defaultID: Int = R.drawable.device_icon_default
        // Each branch accepts either the short type code, compared exactly, or the long type name,
        // compared without regard to case. Only the first branch that matches runs.
        if (UniDeviceInfo.DeviceType.WD1.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.MAGNETOMER.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
            defaultID = R.drawable.device_icon_magnetomer
        } else if (UniDeviceInfo.DeviceType.WM1.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.MOBILESENSOR.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
        } else if (UniDeviceInfo.DeviceType.WP2.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.DEFENCE.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
            defaultID = R.drawable.device_icon_defence
        } else if (UniDeviceInfo.DeviceType.WP3.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.CURTAINSENSOR.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
        } else if (UniDeviceInfo.DeviceType.WE1.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.URGENCYBUTTON.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
        } else if (UniDeviceInfo.DeviceType.LOCK.deviceTypeStr == deviceType || UniDeviceInfo.DeviceType.SMARLOCK.deviceTypeStr.equals(
                deviceType,
                ignoreCase = true)
        ) {
        }

        // This check runs after the chain above. For example, a type that matched the defence
        // branch and also passes isU471aaModel ends up with the u471aa icon.
        if (DeviceHelper.isU471aaModel(deviceType) || DeviceHelper.isF431Model(deviceType)) {
            defaultID = R.drawable.device_icon_u471aa
        } else if (DeviceHelper.isB463ajModel(deviceType)) {
            defaultID = R.drawable.device_icon_b463aj
        }

        return defaultID
    }


    /**
     * Builds the localized "last update" label from a timestamp in milliseconds, stored per user.
     * When context is null the method returns null, but the preference read and the formatting
     * still run first.
     */
    @JvmStatic
    fun getLastUpdateTime(context: Context?): String? {
        // The user id names the SPUtils preference file, so each user has their own stored update
        // time.
        val userId: String = ServiceProviders.getUserProvider().getUserId().toString()
        var lastUpdateTime: Long =
            SPUtils.getInstance(userId).getLong("event_list_update_time")
        // SPUtils.getLong without a default returns -1 when the key is absent. A user who has
        // never refreshed therefore sees the current time instead of a time derived from -1.
        if (lastUpdateTime == -1L) {
            lastUpdateTime = System.currentTimeMillis()
        }
        // Pattern "EEEE" asks for the day-of-week name. The first letter is then upper-cased,
        // because some locales return it in lower case.
        var week: String = DateUtils.displayTime(context, lastUpdateTime, null, null, "EEEE")
        week = week.capitalize()
        // "hh:mm:ss aa" is a 12-hour clock with a marker, lowercased here. For example, 15:04:05
        // becomes "03:04:05 pm", and the argument passed to the string resource becomes ": Monday
        // 03:04:05 pm".
        var hour: String = DateUtils.long2String(lastUpdateTime, "hh:mm:ss aa")
        hour = hour.lowercase(Locale.getDefault())
        return context?.getString(
            R.string.event_list_last_update_time,
            ": $week $hour"
        )
    }


    /**
     * @param list : record list
     * @param info  : UniAlarmMessageInfo
     * @return the nearest record
     */
    @JvmStatic
    fun getRecordInfoFromQueryResult(
        list: List<RecordInfo>,
        info: UniAlarmMessageInfo
    ): RecordInfo? {
        // Returns null only when list is empty. Otherwise it returns a record that contains
        // info.time if one exists, or else the record whose start or end lies closest to it.
        // info.time and the record bounds must use the same unit.
        var targetRecord: RecordInfo? = null
        val suitableRecords = ArrayList<RecordInfo>()
        if (list.isNotEmpty()) {
            // The distance of the best candidate so far: the smaller of the gaps to a record's
            // start and to its end.
            var deltaTime: Double
            // Seeds the search with the first record. The loop visits that record again and,
            // through the <= test, keeps it with an unchanged distance.
            targetRecord = list[0]
            val targetTime = info.time

            deltaTime = Math.min(
                Math.abs(
                    targetTime - targetRecord.startTime
                ).toDouble(),
                Math.abs(
                    targetRecord.endTime - targetTime
                ).toDouble()
            )
            // Single pass over the list, which must be ordered as the caller wants ties resolved.
            // Containing records are collected; every other record competes on distance.
            for (record in list) {
                val start = record.startTime
                val end = record.endTime
                // The interval is half-open: a record from 100 to 200 contains time 100 but not
                // time 200. A time equal to an end instead competes on distance, with a gap of 0.
                if (targetTime in start until end) {
                    suitableRecords.add(record)
                    // Containing records skip the distance update, so deltaTime only ever
                    // describes a non-containing record (or the seed).
                    continue
                }
                val compareDelta = Math.min(
                    Math.abs(
                        targetTime - record.startTime
                    ).toDouble(),
                    Math.abs(
                        record.endTime - targetTime
                    ).toDouble()
                )
                // With <=, an equal distance moves the choice to the later record. Example: target
                // 100, records [0,50] and [120,200]. The seed distance is min(100,50)=50; the
                // second record gives min(20,100)=20, so it is chosen.
                if (compareDelta <= deltaTime) {
                    deltaTime = compareDelta
                    targetRecord = record
                }
            }
        }
        // A containing record always beats the nearest one, and the first in list order wins. With
        // records [0,150] and [90,300] and target 100, both contain it, and [0,150] is returned.
        if (!suitableRecords.isEmpty()) {
            targetRecord = suitableRecords[0]
        }
        return targetRecord
    }


    /**
     * Appends the four time-of-day filters in a fixed order: Morning, Afternoon, Evening, Night.
     * Nothing is cleared first, so calling this twice on the same list adds each filter twice.
     */
    @JvmStatic
    fun initEventTimeList(eventTimeList: ArrayList<TimeFilterInfo>) {
        eventTimeList.add(TimeFilterInfo(TimeFilterInfo.TimeFilter.Morning))
        eventTimeList.add(TimeFilterInfo(TimeFilterInfo.TimeFilter.Afternoon))
        eventTimeList.add(TimeFilterInfo(TimeFilterInfo.TimeFilter.Evening))
        eventTimeList.add(TimeFilterInfo(TimeFilterInfo.TimeFilter.Night))
    }


    /**
     * Appends the event filters a device supports, in a fixed display order: the "all" entry, then
     * channel entries, then AP entries. The list is not cleared. Passing both a channel and an AP
     * merges the entries of both into one list, and passing neither leaves only the "all" entry.
     */
    @JvmStatic
    fun initEventTypeList(
        dhChannel: DHChannel?,
        dhApInfo: DHAp?,
        list: ArrayList<RecordEventTypeAdapterItemBean>
    ) {
        // This is the only entry built with the selected flag set to true, so "all" starts out as
        // the active filter.
        list.add(
            RecordEventTypeAdapterItemBean(
                UniDeviceInfo.Abilitys.ALL,
                AlarmEventTypeConfig.all(),
                R.drawable.event_filter_all,
                R.drawable.event_filter_all_selected,
                true,
                RecordInfo.RecordEventType.SaasDeviceAll
            )
        )


        // With a channel, video motion is added unconditionally. Each later entry is added only if
        // at least one of the ability names in its condition is present.
        if (dhChannel != null) {
            list.add(
                RecordEventTypeAdapterItemBean(
                    UniDeviceInfo.Abilitys.Videomotion,
                    AlarmEventTypeConfig.videoMotion(),
                    R.drawable.event_filter_video_motion,
                    R.drawable.event_filter_video_motion_selected,
                    false,
                    RecordInfo.RecordEventType.DeviceDetect
                )
            )
            // Any one of these four ability names is enough to add the human filter.
            if (dhChannel.hasAbilityInDevice("AiHuman") || dhChannel.hasAbilityInDevice(
                    "SMDH"
                ) || dhChannel.hasAbilityInDevice("HeaderDetect") || dhChannel.hasAbilityInDevice(
                    "SMDR"
                )
            ) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.AiHuman,
                        AlarmEventTypeConfig.aiHuman(),
                        R.drawable.event_filter_ai_human,
                        R.drawable.event_filter_ai_human_selected,
                        false,
                        RecordInfo.RecordEventType.aiHuman
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("AiCar") || dhChannel.hasAbilityInDevice(
                    "SMDV"
                )
            ) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.AiCar,
                        AlarmEventTypeConfig.aiCar(),
                        R.drawable.event_filter_ai_car,
                        R.drawable.event_filter_ai_car_selected,
                        false,
                        RecordInfo.RecordEventType.aiCar
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("ANIMAL")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.ANIMAL,
                        AlarmEventTypeConfig.animal(),
                        R.drawable.event_filter_animal,
                        R.drawable.event_filter_animal_selected,
                        false,
                        RecordInfo.RecordEventType.Animal
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("ObjectPlacement")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.ObjectPlacement,
                        AlarmEventTypeConfig.objectPlacement(),
                        R.drawable.event_filter_object_placement,
                        R.drawable.event_filter_object_placement_selected,
                        false,
                        RecordInfo.RecordEventType.ObjectPlacementDetection
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("ObjectRemoval")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.ObjectRemoval,
                        AlarmEventTypeConfig.objectRemoval(),
                        R.drawable.event_filter_object_removal,
                        R.drawable.event_filter_object_removal_selected,
                        false,
                        RecordInfo.RecordEventType.ObjectRemovalDetection
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("FGLB")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.FGLB,
                        AlarmEventTypeConfig.fglb(),
                        R.drawable.event_filter_fglb,
                        R.drawable.event_filter_fglb_selected,
                        false,
                        RecordInfo.RecordEventType.FGLB
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("FGL")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.FGL,
                        AlarmEventTypeConfig.fgl(),
                        R.drawable.event_filter_fgl,
                        R.drawable.event_filter_fgl_selected,
                        false,
                        RecordInfo.RecordEventType.FGL
                    )
                )
            }
            // Any of these three abilities adds one face filter, which shares the RtFaceCompa
            // ability and event type with the PostFaceAnalysis entry below.
            if (dhChannel.hasAbilityInDevice("RtFaceCompa") || dhChannel.hasAbilityInDevice(
                    "FaceDetect"
                ) || dhChannel.hasAbilityInDevice("PostFaceDetect")
            ) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.RtFaceCompa,
                        AlarmEventTypeConfig.rtFaceCompa(),
                        R.drawable.event_filter_face,
                        R.drawable.event_filter_face_selected,
                        false,
                        RecordInfo.RecordEventType.RTFaceCompa
                    )
                )
            }
            // Reuses the RtFaceCompa ability and record event type, so it queries the same events
            // as the face entry above. Only its config id and icons differ.
            if (dhChannel.hasAbilityInDevice("PostFaceAnalysis")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.RtFaceCompa,
                        AlarmEventTypeConfig.postFaceAnalysis(),
                        R.drawable.event_filter_post_face_analysis,
                        R.drawable.event_filter_post_face_analysis_selected,
                        false,
                        RecordInfo.RecordEventType.RTFaceCompa
                    )
                )
            }
            // This is checked with hasAbility, while the other channel entries use
            // hasAbilityInDevice.
            if (dhChannel.hasAbility("FaceMask")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.FaceMask,
                        AlarmEventTypeConfig.faceMask(),
                        R.drawable.event_filter_face_mask,
                        R.drawable.event_filter_face_mask_selected,
                        false,
                        RecordInfo.RecordEventType.FaceMask
                    )
                )
            }
            // Chosen by device or channel model rather than by ability. It carries the
            // AbAlarmSound ability and the AbnormalSound event type, the same as the entry built
            // below from the AbAlarmSound or CAAS abilities, but it uses the primary
            // abnormal-sound config id and icons.
            if (DeviceHelper.isLnwdb1Device(dhChannel.dhDevice) || DeviceHelper.isLnwdb1Model(dhChannel.channelDevModel)) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.AbAlarmSound,
                        AlarmEventTypeConfig.abnormalSound(),
                        R.drawable.event_filter_abnormal_sound,
                        R.drawable.event_filter_abnormal_sound_selected,
                        false,
                        RecordInfo.RecordEventType.AbnormalSound
                    )
                )
            }
            //same icons as the abnormal sound entry above
            if (dhChannel.hasAbilityInDevice("CallAnswer") || dhChannel.hasAbilityInDevice(
                    "CallAnswerV2"
                ) || DeviceHelper.isB451ajDevice(
                    dhChannel.dhDevice
                )
            ) {
                // Uses the CallAnswer ability and event type, so only the displayed config id and
                // icons are shared with the abnormal sound entry.
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.CallAnswer,
                        AlarmEventTypeConfig.abnormalSound(),
                        R.drawable.event_filter_abnormal_sound,
                        R.drawable.event_filter_abnormal_sound_selected,
                        false,
                        RecordInfo.RecordEventType.CallAnswer
                    )
                )
            }
            // The alternate config id and icons distinguish this entry from the model-based
            // abnormal-sound entry, even though both query AbnormalSound records.
            if (dhChannel.hasAbilityInDevice("AbAlarmSound") || dhChannel.hasAbilityInDevice(
                    "CAAS"
                )
            ) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.AbAlarmSound,
                        AlarmEventTypeConfig.abnormalSoundAlt(),
                        R.drawable.event_filter_abnormal_sound_alt,
                        R.drawable.event_filter_abnormal_sound_alt_selected,
                        false,
                        RecordInfo.RecordEventType.AbnormalSound
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("CrossLine")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.CrossLine,
                        AlarmEventTypeConfig.crossLine(),
                        R.drawable.event_filter_cross_line,
                        R.drawable.event_filter_cross_line_selected,
                        false,
                        RecordInfo.RecordEventType.LineInvasion
                    )
                )
            }
            if (dhChannel.hasAbilityInDevice("CrossRegion")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.CrossRegion,
                        AlarmEventTypeConfig.crossRegion(),
                        R.drawable.event_filter_cross_region,
                        R.drawable.event_filter_cross_region_selected,
                        false,
                        RecordInfo.RecordEventType.RegionalInvasion
                    )
                )
            }
        }

        // AP entries are chosen mainly by the AP type, compared without case against the enum
        // constant name. ElecInfo depends only on the ability, so any AP type can show it.
        if (dhApInfo != null) {
            if (dhApInfo.apType.equals(
                    DHAp.ApType.Defence.name,
                    ignoreCase = true
                )
            ) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.Videomotion,
                        AlarmEventTypeConfig.videoMotion(),
                        R.drawable.event_filter_video_motion,
                        R.drawable.event_filter_video_motion_selected,
                        false,
                        RecordInfo.RecordEventType.DeviceDetect
                    )
                )
            }
            if (dhApInfo.hasAbility("ElecInfo")) {
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.ElecInfo,
                        AlarmEventTypeConfig.elecInfo(),
                        R.drawable.event_filter_elec_info,
                        R.drawable.event_filter_elec_info_selected,
                        false,
                        RecordInfo.RecordEventType.ElecInfo
                    )
                )
            }
            if (dhApInfo.apType.equals(
                    DHAp.ApType.Magnetomer.name,
                    ignoreCase = true
                )
            ) {
                // A magnetomer AP always receives the alarm entry and the alarm-close entry
                // together, in that order.
                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.magnetomerAlarm,
                        AlarmEventTypeConfig.magnetomerAlarm(),
                        R.drawable.event_filter_magnetomer_alarm,
                        R.drawable.event_filter_magnetomer_alarm_selected,
                        false,
                        RecordInfo.RecordEventType.magnetomerAlarm
                    )
                )

                list.add(
                    RecordEventTypeAdapterItemBean(
                        UniDeviceInfo.Abilitys.magnetomerAlarmClose,
                        AlarmEventTypeConfig.magnetomerAlarmClose(),
                        R.drawable.event_filter_magnetomer_alarm_close,
                        R.drawable.event_filter_magnetomer_alarm_close_selected,
                        false,
                        RecordInfo.RecordEventType.magnetomerAlarmClose
                    )
                )
            }
        }
    }

    /**
     * Returns true only for a Magnetomer or Defence AP, compared without case, and false for null.
     * An AP that would get only the ElecInfo entry from initEventTypeList returns false here.
     */
    @JvmStatic
    fun isSupportApEventFilter(dhApInfo: DHAp?): Boolean {
        if (dhApInfo == null) {
            return false
        }
        return (dhApInfo.apType.equals(DHAp.ApType.Magnetomer.name, ignoreCase = true) || dhApInfo
            .apType.equals(
            DHAp.ApType.Defence.name,
            ignoreCase = true
        ))
    }


    /**
     * Returns false for a null channel. Otherwise it returns true as soon as any listed ability or
     * either model check matches, evaluating left to right and stopping at the first match. This
     * set is not the same as the gates in initEventTypeList: for example, SMDR, CrossLine,
     * CrossRegion, FaceMask, CallAnswer and the object entries are not checked here.
     */
    @JvmStatic
    fun isSupportChannelEventFilter(dhChannel: DHChannel?): Boolean {
        return dhChannel != null && (dhChannel.hasAbilityInDevice("AiCar") || dhChannel.hasAbilityInDevice(
            "AiHuman"
        ) || dhChannel.hasAbilityInDevice("AbAlarmSound") || dhChannel.hasAbilityInDevice(
            "HeaderDetect"
        ) || dhChannel.hasAbilityInDevice("SMDH") || dhChannel.hasAbilityInDevice(
            "SMDV"
        ) || dhChannel.hasAbilityInDevice("FaceDetect") || dhChannel.hasAbilityInDevice(
            "FGLB"
        ) || dhChannel.hasAbilityInDevice("FGL") || dhChannel.hasAbilityInDevice(
            "CAAS"
        ) || dhChannel.hasAbilityInDevice("PostFaceAnalysis") || dhChannel.hasAbilityInDevice(
            "PostFaceDetect"
        ) || dhChannel.hasAbilityInDevice("RtFaceCompa") || dhChannel.hasAbilityInDevice(
            "ANIMAL"
        ) || DeviceHelper.isLnwdb1Device(dhChannel.dhDevice) || DeviceHelper.isLnwdb1Model(
            dhChannel.channelDevModel
        ))
    }

    /**
     * Push notification icons, keyed the same way as recordEventIconMap. It also covers the
     * magnetomer pair and the two extra push types. It is declared after the methods, but like
     * every property it is initialized with the object, before any method can run.
     */
    private val pushEventIconMap = mapOf(
        AlarmEventTypeConfig.videoMotion() to R.drawable.push_event_video_motion,
        AlarmEventTypeConfig.aiHuman() to R.drawable.push_event_ai_human,
        AlarmEventTypeConfig.fglb() to R.drawable.push_event_fglb,
        AlarmEventTypeConfig.animal() to R.drawable.push_event_animal,
        AlarmEventTypeConfig.crossRegion() to R.drawable.push_event_cross_region,
        AlarmEventTypeConfig.abnormalSound() to R.drawable.push_event_abnormal_sound,
        AlarmEventTypeConfig.postFaceAnalysis() to R.drawable.push_event_post_face_analysis,
        AlarmEventTypeConfig.rtFaceCompa() to R.drawable.push_event_rt_face_compa,
        AlarmEventTypeConfig.elecInfo() to R.drawable.push_event_elec_info,
        AlarmEventTypeConfig.crossLine() to R.drawable.push_event_cross_line,
        AlarmEventTypeConfig.faceMask() to R.drawable.push_event_face_mask,
        AlarmEventTypeConfig.abnormalSoundAlt() to R.drawable.push_event_abnormal_sound_alt,
        AlarmEventTypeConfig.fgl() to R.drawable.push_event_fgl,
        AlarmEventTypeConfig.aiCar() to R.drawable.push_event_ai_car,
        AlarmEventTypeConfig.objectPlacement() to R.drawable.push_event_object_placement,
        AlarmEventTypeConfig.objectRemoval() to R.drawable.push_event_object_removal,
        AlarmEventTypeConfig.magnetomerAlarm() to R.drawable.push_event_magnetomer_alarm,
        AlarmEventTypeConfig.magnetomerAlarmClose() to R.drawable.push_event_magnetomer_alarm_close,
        AlarmEventTypeConfig.extraPushEventType() to R.drawable.push_event_extra,
        AlarmEventTypeConfig.secondExtraPushEventType() to R.drawable.push_event_second_extra,
    )


    /**
     * A null type, or one with no entry, falls back to commonEventIcon, so the result is never
     * null.
     */
    @JvmStatic
    fun pushEventIcon(pushEventType: Int?): Int {
        return pushEventIconMap[pushEventType] ?: commonEventIcon
    }

    /**
     * Unlike pushEventIcon, there is no fallback: a null type or one with no entry returns null,
     * and the caller must handle that.
     */
    @JvmStatic
    fun recordEventIcon(recordEventType: Int?): Int? {
        return recordEventIconMap[recordEventType]
    }


}

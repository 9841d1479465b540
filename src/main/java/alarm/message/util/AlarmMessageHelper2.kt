/*
 * Turns alarm and push-message type strings into what the message screens show: localized title
 * and content pairs, drawable ids for pictures, content text and event id strings. Every lookup
 * compares the incoming text case-insensitively against UniAlarmMessageType or
 * UniDeviceInfo.DeviceType names, in a fixed order where the first matching branch decides and
 * unmatched input falls back to a default. getChnAlarmPicResId is the exception: there, later
 * stages can overwrite what earlier ones picked. The object holds no state, so its functions can
 * be called in any order and from any caller. getAlarmMessageTitle is the only function that
 * builds a MessageInfoJson from a raw payload, and getContent is the only one that reads JSON out
 * of a remark.
 */
package alarm.message.util

import alarm.message.R
import android.content.Context
import android.text.TextUtils
import com.mm.android.mobilecommon.entity.UniDeviceInfo
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.AlarmMessageUtils
import org.json.JSONException
import org.json.JSONObject

object AlarmMessageHelper2 {

    /**
     * Returns a two-element array, with the title at index 0 and the content at index 1. For
     * device alarms, the title is the device name from the payload and the content is that name,
     * one space and the localized alarm text. For sharing, unbinding and personal-message types,
     * the title is replaced by a fixed string, and the content is a fixed string or a template
     * filled from the payload.
     */
    fun getAlarmMessageTitle(context: Context?, pushMsg: String?): Array<String> {
        // Starts empty, so a payload whose device name cannot be read leaves index 0 as "" and the
        // prefixed content begins with a bare space.
        var title = ""
        if (context == null) {
            // A null context returns two empty strings before any resource is read, because every
            // string below comes from this context.
            return arrayOf("", "")
        }
        // This is the default content. It survives whenever msgType matches no branch below. For
        // example, a parsed payload of type storageEmpty yields the device name as title and the
        // generic alarm text as content, with no name prefix.
        var content = context.getString(R.string.mobile_common_alarm_message_title_alarm)
        var infoJson: MessageInfoJson? = null
        // Defaults to the unknownAlarm name, so a payload that fails to parse still lands in the
        // unknownAlarm branch. That gives title "" and content " " followed by the generic alarm
        // text.
        var msgType = UniAlarmMessageType.unknownAlarm.name
        try {
            // If building throws JSONException, the outer catch leaves infoJson null and msgType
            // at its default. Later branches that read infoJson therefore guard against null.
            infoJson = MessageInfoJson.MessageInfoBuilder(pushMsg).build()
            msgType = infoJson.msgType
            // This inner try means a failed device-name read keeps the msgType already read, so
            // the type-specific text is still chosen, just with an empty name in front.
            try {
                title = infoJson.deviceName
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        when {
            UniAlarmMessageType.alarmPIR.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_smart_infrared_alarm
            )

            UniAlarmMessageType.videoMotion.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_move_detect_alarm
            )

            // Produces the same text as the default content but prefixed with the device name.
            // Only an explicit or defaulted unknownAlarm type gets the prefix.
            UniAlarmMessageType.unknownAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_alarm
            )
            // These three types share the low-power text. The same trio is grouped in
            // getAlarmMessageTitleByType, getAlarmPicResId, getContent and isLowBattery, so adding
            // a low-power type means touching all of them.
            UniAlarmMessageType.lowPower.name.equals(msgType, true) || UniAlarmMessageType.wireLessDevLowPower.name.equals(msgType, true)
                    || UniAlarmMessageType.electricity.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_low_power
            )

            UniAlarmMessageType.moveAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_move_alarm
            )
            UniAlarmMessageType.noMoveAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_no_move_alarm
            )
            UniAlarmMessageType.noZigbeeAir.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_no_zigbee_alarm
            )
            UniAlarmMessageType.magnetomerAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_my_alarm_message_title_magnetometer
            )
            UniAlarmMessageType.objectMoved.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_object
            )
            UniAlarmMessageType.sensorAbnormal.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_sensor
            )
            UniAlarmMessageType.openDoorAbnormal.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_door_abnormal
            )
            UniAlarmMessageType.beOpenedDoor.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_open_door
            )
            UniAlarmMessageType.pressTheDoor.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_key_pressing
            )
            UniAlarmMessageType.urgencyAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_urgency
            )
            UniAlarmMessageType.cloudStorageStrategyExpire.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_cloudstorage_strategy_expire
            )
            // Joins the motion-detect text and the human-alarm text with no separator between
            // them. A device named "Hall" gives "Hall " + motion text + human text.
            UniAlarmMessageType.human.name.equals(msgType, true) -> {
                content = title + " " + context.getString(R.string.mobile_common_alarm_message_title_move_detect_alarm) + context.getString(
                    R.string.mobile_common_alarm_message_title_human_alarm
                )
            }

            UniAlarmMessageType.waterAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_alarm_message_title_water
            )
            UniAlarmMessageType.faultAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_my_alarm_message_title_fault
            )

            UniAlarmMessageType.checkAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_my_alarm_message_title_check
            )
            UniAlarmMessageType.smokeAlarm.name.equals(msgType, true) -> content = title + " " + context.getString(
                R.string.mobile_common_my_alarm_message_title_smoking
            )

            // The title is overwritten with a fixed sharing string, so the device name from the
            // payload is not shown for this type.
            UniAlarmMessageType.deviceShare.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                content = context.getString(R.string.mobile_common_my_alarm_message_receive_shared_device)
            }
            UniAlarmMessageType.deviceAuthorize.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                content =
                    context.getString(R.string.mobile_common_my_alarm_message_title_device_authorize)
            }
            // The payload's deviceName field is formatted into the personal-message template. If
            // infoJson is null, content keeps the generic alarm default while the title is still
            // the personal-message string.
            UniAlarmMessageType.message.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_alarm_message_title_personal_message)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_personal_message, infoJson.deviceName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            UniAlarmMessageType.unbindDevice.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_alarm_message_title_unbind_device)
                content = context.getString(R.string.mobile_common_alarm_message_title_account_unbind)
            }
            // Unlike the other sharing branches, this one formats the payload's username field,
            // not deviceName, into its template.
            UniAlarmMessageType.transferDeviceNotifyFriend.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_transfer_device, infoJson.username)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // These four share-strategy branches all set the same sharing title and format
            // deviceName into a template. A failed read leaves the generic default content under
            // the sharing title.
            UniAlarmMessageType.shareStrategyDueExpire.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_share_strategy_due_expire, infoJson.deviceName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            UniAlarmMessageType.shareStrategyExpireAlreadyClear.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_share_strategy_expire, infoJson.deviceName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            UniAlarmMessageType.shareStrategyAlreadyExpire.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_share_strategy_due_expire, infoJson.deviceName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            UniAlarmMessageType.shareStrategyNumLessDueClear.name.equals(msgType, true) -> {
                title = context.getString(R.string.mobile_common_my_alarm_message_title_device_share)
                try {
                    infoJson?.let {
                        content = context.getString(R.string.mobile_common_my_alarm_message_share_strategy_due_expire, infoJson.deviceName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // One branch serves both notify types and picks the template by re-checking msgType.
            // The title stays as the device name read earlier, and with no infoJson the content
            // stays at the generic default.
            UniAlarmMessageType.offlineNotify.name.equals(msgType, true) || UniAlarmMessageType.onlineNotify.name.equals(msgType, true) -> {
                if (infoJson != null) {
                    try {
                        content = if (UniAlarmMessageType.offlineNotify.name.equals(msgType, true)) context.getString(
                            R.string.mobile_common_my_offline_alarm_message_title_offline_notify, infoJson.deviceName
                        ) else context.getString(R.string.mobile_common_my_online_alarm_message_title_online_notify, infoJson.deviceName)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

        }
        // Callers read index 0 as the title and index 1 as the content, so this order must not
        // change.
        return arrayOf(title, content)
    }

    /**
     * Returns only the localized type text, never a device name. A null context returns the
     * literal "error" rather than an empty string. Any type without a branch here, including
     * unknownAlarm, message, unbindDevice and deviceAuthorize, gets the generic alarm text.
     */
    fun getAlarmMessageTitleByType(context: Context?, alarmMessageType: String?): String {
        if (context == null) {
            return "error"
        }
        var alarmTypeText = context.getString(R.string.mobile_common_alarm_message_title_alarm)

        // The comparisons ignore case and the first match wins, so "VIDEOMOTION" and "videomotion"
        // both select the move-detect text.
        when {
            UniAlarmMessageType.alarmPIR.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_smart_infrared_alarm)

            UniAlarmMessageType.videoMotion.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_move_detect_alarm)

            UniAlarmMessageType.lowPower.name.equals(alarmMessageType, true) || UniAlarmMessageType.wireLessDevLowPower.name.equals(alarmMessageType, true)
                    || UniAlarmMessageType.electricity.name.equals(alarmMessageType, true) -> alarmTypeText = context.getString(
                R.string.mobile_common_alarm_message_title_low_power
            )

            UniAlarmMessageType.moveAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_move_alarm)
            UniAlarmMessageType.noMoveAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_no_move_alarm)
            UniAlarmMessageType.noZigbeeAir.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_no_zigbee_alarm)
            UniAlarmMessageType.magnetomerAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_my_alarm_message_title_magnetometer)
            UniAlarmMessageType.objectMoved.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_object)
            UniAlarmMessageType.sensorAbnormal.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_sensor)
            // Builds the same two-part human text as getAlarmMessageTitle, joined with no
            // separator, but without the device-name prefix.
            UniAlarmMessageType.human.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_move_detect_alarm) +
                        context.getString(R.string.mobile_common_alarm_message_title_human_alarm)

            UniAlarmMessageType.openDoorAbnormal.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_door_abnormal)
            UniAlarmMessageType.beOpenedDoor.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_open_door)
            UniAlarmMessageType.pressTheDoor.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_key_pressing)
            UniAlarmMessageType.urgencyAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_urgency)
            UniAlarmMessageType.waterAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_my_alarm_message_title_water)
            UniAlarmMessageType.faultAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_my_alarm_message_title_fault)
            UniAlarmMessageType.checkAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_check)
            UniAlarmMessageType.smokeAlarm.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_smoking)
            UniAlarmMessageType.cloudStorageStrategyExpire.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_cloudstorage_strategy_expire)
            // deviceShare is the only sharing-related type handled here. Authorization, transfer
            // and share-strategy types fall through to the generic alarm text.
            UniAlarmMessageType.deviceShare.name.equals(alarmMessageType, true) -> alarmTypeText =
                context.getString(R.string.mobile_common_alarm_message_title_device_share)
        }
        return alarmTypeText
    }


    /**
     * Chooses a list picture by message type through an if-else chain where the first match wins.
     * Unmatched types, including null, keep the default alarm picture. Several types
     * (sensorAbnormal, urgencyAlarm, waterAlarm, checkAlarm, smokeAlarm and the upgrade trio) are
     * matched explicitly yet still get that same default. Only the mode types read isFirstMsgPage
     * and device.
     */
    @JvmStatic
    fun getAlarmPicResId(alarmMessageType: String?, isFirstMsgPage: Boolean, device: DHDevice?): Int {
        var picResId: Int = R.drawable.message_default_alarm_pic
        if (UniAlarmMessageType.lowPower.name.equals(alarmMessageType, true) || UniAlarmMessageType.wireLessDevLowPower.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.electricity.name.equals(alarmMessageType, true)
        ) {
            picResId = R.drawable.message_low_power_pic
        } else if (UniAlarmMessageType.moveAlarm.name.equals(alarmMessageType, true) || UniAlarmMessageType.noMoveAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_move_alarm_pic
        } else if (UniAlarmMessageType.objectMoved.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_object_moved_pic
        } else if (UniAlarmMessageType.sensorAbnormal.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.openDoorAbnormal.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_door_abnormal_pic
        } else if (UniAlarmMessageType.beOpenedDoor.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_door_opened_pic
        } else if (UniAlarmMessageType.pressTheDoor.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_press_door_pic
        } else if (UniAlarmMessageType.urgencyAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.waterAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.faultAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_fault_alarm_pic
        } else if (UniAlarmMessageType.checkAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.smokeAlarm.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.storageEmpty.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_storage_empty_pic
        } else if (UniAlarmMessageType.storageAbnormal.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_storage_abnormal_pic
        } else if (UniAlarmMessageType.storageRecoverOk.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_storage_recover_ok_pic
        } else if (UniAlarmMessageType.storageRecoverFail.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_storage_recover_fail_pic
        } else if (UniAlarmMessageType.magnetomerAlarm.name.equals(alarmMessageType, true)) {
            // magnetomerAlarm reuses the door-opened picture, while magnetomerAlarmClose has its
            // own picture.
            picResId = R.drawable.message_door_opened_pic
        } else if (UniAlarmMessageType.magnetomerAlarmClose.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_magnetometer_close_pic
        } else if (UniAlarmMessageType.UpgradeSuccess.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.Upgrading.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.UpgradeInternalError.name.equals(alarmMessageType, true)
        ) {
            picResId = R.drawable.message_default_alarm_pic
        } else if (UniAlarmMessageType.alarmPIR.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_pir_alarm_pic
        } else if (UniAlarmMessageType.callBellEvent.name.equals(alarmMessageType, true) || UniAlarmMessageType.callNoAnswered.name.equals(alarmMessageType, true)) {
            picResId = R.drawable.message_call_bell_pic
        } else if (UniAlarmMessageType.Home.name.equals(alarmMessageType, true)) {
            // Traced for Home: an L871 device always gets the home-mode picture. Any other device
            // gets the mode-change picture on the first message page and the home-mode picture
            // elsewhere. Away, Disarm and Mute below follow the same pattern with their own
            // pictures, and Disarm and Mute share one.
            picResId = if (DeviceHelper.isL871Device(device)) R.drawable.message_home_mode_pic else if (isFirstMsgPage) R.drawable.message_mode_change_pic else R.drawable.message_home_mode_pic
            // This override runs after the choice above, so on the first page an H8xx device gets
            // the first-page picture, even over the L871 result when both checks return true.
            if (DeviceHelper.isH8xxDevice(device) && isFirstMsgPage) {
                picResId = R.drawable.message_mode_first_page_pic
            }
        } else if (UniAlarmMessageType.Away.name.equals(alarmMessageType, true)) {
            picResId = if (DeviceHelper.isL871Device(device)) R.drawable.message_away_mode_pic else if (isFirstMsgPage) R.drawable.message_mode_change_pic else R.drawable.message_away_mode_pic
            if (DeviceHelper.isH8xxDevice(device) && isFirstMsgPage) {
                picResId = R.drawable.message_mode_first_page_pic
            }
        } else if (UniAlarmMessageType.Disarm.name.equals(alarmMessageType, true) || UniAlarmMessageType.Mute.name.equals(alarmMessageType, true)) {
            picResId = if (DeviceHelper.isL871Device(device)) R.drawable.message_disarm_mode_pic else if (isFirstMsgPage) R.drawable.message_mode_change_pic else R.drawable.message_disarm_mode_pic
            if (DeviceHelper.isH8xxDevice(device) && isFirstMsgPage) {
                picResId = R.drawable.message_mode_first_page_pic
            }
        }
        return picResId
    }

    //通道
    @JvmStatic
    fun getChnAlarmPicResId(alarmMessageType: String?, deviceType: String, device: DHDevice?): Int {
        // Picks a channel picture in three stages, where each later stage can overwrite the
        // earlier one. The message type sets a base picture, the channel's deviceType may replace
        // it, and finally an L871 device forces mode pictures. With no match at any stage, the
        // default alarm picture is returned.
        var picResId: Int = R.drawable.message_default_alarm_pic
        // Stage one: these four types map to the PIR picture. All other types keep the default
        // unless a later stage changes it.
        if (UniAlarmMessageType.lowPower.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.alarmPIR.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.moveAlarm.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.noMoveAlarm.name.equals(alarmMessageType, true)
        ) {
            picResId = R.drawable.message_pir_alarm_pic
        }
        // Stage two: on each line, the left operand is compared with == (case-sensitive) against
        // deviceTypeStr, while the right operand ignores case. For example, alarmPIR from a device
        // whose deviceType equals WD1's deviceTypeStr ends with the sensor picture, not the PIR
        // one. Listed types with empty branches keep the stage-one picture.
        if (UniDeviceInfo.DeviceType.WD1.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.MAGNETOMER.deviceTypeStr.equals(deviceType, true)
        ) {
            picResId = R.drawable.message_sensor_pic
        } else if (UniDeviceInfo.DeviceType.WM1.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.MOBILESENSOR.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniDeviceInfo.DeviceType.WP2.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.DEFENCE.deviceTypeStr.equals(deviceType, true)
        ) {
            picResId = R.drawable.message_defence_pic
        } else if (UniDeviceInfo.DeviceType.WP3.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.CURTAINSENSOR.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniDeviceInfo.DeviceType.WE1.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.URGENCYBUTTON.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniDeviceInfo.DeviceType.LOCK.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.SMARLOCK.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniDeviceInfo.DeviceType.WL1.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.WATERDETECTOR.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniDeviceInfo.DeviceType.WS1.deviceTypeStr == deviceType
            || UniDeviceInfo.DeviceType.SMOKEDETECTOR.deviceTypeStr.equals(deviceType, true)
        ) {
            // keeps the picture chosen by the message type
        } else if (UniAlarmMessageType.Home.name.equals(alarmMessageType, true) || UniAlarmMessageType.Away.name.equals(alarmMessageType, true)
            || UniAlarmMessageType.Disarm.name.equals(alarmMessageType, true) || UniAlarmMessageType.Mute.name.equals(alarmMessageType, true)
        ) {
            // This branch is reached only when deviceType matches none of the listed sensor types
            // above. A mode message from a listed sensor type therefore keeps its stage-one
            // picture, which is the default.
            picResId = R.drawable.message_mode_change_pic
        }

        //不分类型L871拿消息类型就可以，是模式消息
        if (DeviceHelper.isL871Device(device)) {
            //模式
            if (UniAlarmMessageType.Home.name.equals(alarmMessageType, true)) {
                // Stage three runs last for L871 devices and overrides both earlier stages for
                // Home, Away and Disarm. Mute has no branch here, so on an L871 device with an
                // unlisted deviceType it stays on the mode-change picture from stage two.
                picResId = R.drawable.message_home_mode_pic
            } else if (UniAlarmMessageType.Away.name.equals(alarmMessageType, true)) {
                picResId = R.drawable.message_away_mode_pic
            } else if (UniAlarmMessageType.Disarm.name.equals(alarmMessageType, true)) {
                picResId = R.drawable.message_disarm_mode_pic
            }
        }
        return picResId
    }


    //类型的文本解析
    @JvmStatic
    fun getContent(type: String?, remark: String?): String {
        // A null type returns "". A type matching no group is returned unchanged as its raw text,
        // and a matched type returns its localized sentence from ResProvider. typeStr doubles as
        // the fallback result, which is why it is initialised from type.
        var typeStr = type ?: ""
        if(type !=null){
            // -1 marks "no group matched". Because only a matched branch changes it, the check
            // before returning can decide whether to translate.
            var strId: Int = -1
            // Face-compare types are handled apart from the rest, because their text needs a name
            // argument. They return immediately with a formatted string instead of going through
            // strId.
            if(isMsg(typeStr,  //人脸比对
                    UniAlarmMessageType.aiAFaceCompa,
                    UniAlarmMessageType.aiFriendFaceCompa)){
                var number:String?=null
                if(!TextUtils.isEmpty(remark)){
                    try {
                        // The remark may be JSON carrying a faceName field. Any parse or read
                        // exception is swallowed on purpose, so a plain-text remark falls through
                        // to the fallback below.
                        val remarkJson = JSONObject(remark!!)
                        if(remarkJson.has("faceName")){
                            number = remarkJson.getString("faceName");
                        }
                    }catch (e:Exception){
                    }
                }
                // Worked cases: remark {"faceName":"X"} gives "X". A plain remark "X" fails to
                // parse and gives "X". A JSON remark whose faceName is "" falls back to the whole
                // JSON text. An empty or null remark is passed through as it is.
                number = if(TextUtils.isEmpty(number)) remark else number;
                return ResProvider.getString(R.string.message_content_face_compare, number);
            }else if(isMsg(typeStr,  //移动侦测
                    UniAlarmMessageType.videoMotion,
                    UniAlarmMessageType.mobileDetect,
                    UniAlarmMessageType.alarmPIR)){
                // Three detection types share the motion-detect sentence, so alarmPIR reads the
                // same here as videoMotion.
                strId = R.string.message_content_motion_detect;
            }else if(isMsg(typeStr,  //人形检测
                    UniAlarmMessageType.human,
                    UniAlarmMessageType.aiHuman,
                    UniAlarmMessageType.aiPerLine,
                    UniAlarmMessageType.aiPerArea,
                    UniAlarmMessageType.smdHuman
                   )){
                // Five human-detection types share one sentence. isMsg returns true on the first
                // matching name, so order within a group does not matter.
                strId = R.string.message_content_human_detect;
            }  else if(isMsg(typeStr,  //门铃呼叫，呼叫未接听
                    UniAlarmMessageType.callBellEvent,
                    UniAlarmMessageType.callNoAnswered)){
                strId = R.string.message_content_call_bell;
            } else if(isMsg(typeStr,
                    UniAlarmMessageType.aiSFaceCompa,
                    UniAlarmMessageType.aiStrangerFaceCompa
                    )){
                strId = R.string.message_content_stranger_face;
            }  else if(isMsg(typeStr,  //车辆检测
                    UniAlarmMessageType.aiCar,
                    UniAlarmMessageType.aiVehDetect,
                    UniAlarmMessageType.aiVehLine,
                    UniAlarmMessageType.aiVehArea,
                    UniAlarmMessageType.smdVehicle
                       )){
                strId = R.string.message_content_vehicle_detect;
            } else if(isMsg(typeStr,  //脸部检测
                    UniAlarmMessageType.aiFaceDetect,
                    UniAlarmMessageType.HumanFace)){
                strId = R.string.message_content_face_detect;
            }
            else if(isMsg(typeStr,  //口罩
                    UniAlarmMessageType.faceMask)){
                strId = R.string.message_content_face_mask;
            }else if(isMsg(typeStr,  //存储空间为空
                    UniAlarmMessageType.storageEmpty)){
                strId = R.string.message_content_storage_empty;
            }else if(isMsg(typeStr,  //存储空异常
                    UniAlarmMessageType.storageAbnormal)){
                strId = R.string.message_content_storage_abnormal;
            }else if(isMsg(typeStr,  //存储设备恢复正常
                    UniAlarmMessageType.storageRecoverOk)){
                strId = R.string.message_content_storage_recover_ok;
            }else if(isMsg(typeStr,  //存储设备恢复失败
                    UniAlarmMessageType.storageRecoverFail)){
                strId = R.string.message_content_storage_recover_fail;
            }else if(isMsg(typeStr,
                    UniAlarmMessageType.abAlarmSound)){
                strId = R.string.message_content_abnormal_sound;
            }else if(isMsg(typeStr, //磁力计报警
                    UniAlarmMessageType.magnetomerAlarm)){
                strId = R.string.message_content_magnetometer_alarm;
            }else if(isMsg(typeStr,
                    UniAlarmMessageType.magnetomerAlarmClose)){
                strId = R.string.message_content_magnetometer_alarm_close;
            }else if(isMsg(typeStr,  //家居模式
                    UniAlarmMessageType.Home)){
                strId = R.string.message_content_home_mode;
            }else if(isMsg(typeStr,  //布防模式
                    UniAlarmMessageType.Away)){
                strId = R.string.message_content_away_mode;
            }else if(isMsg(typeStr,  //撤防模式, 静音
                    UniAlarmMessageType.Disarm,
                    UniAlarmMessageType.Mute)){
                strId = R.string.message_content_disarm_mode;
            }else if(isMsg(typeStr,  //物品搬移
                    UniAlarmMessageType.goodsMove)){
                strId = R.string.message_content_goods_move;
            }else if(isMsg(typeStr,  //物品遗留
                    UniAlarmMessageType.leftDetection)){
                strId = R.string.message_content_left_detection;
            }
            else if(isMsg(typeStr,  //低电量
                UniAlarmMessageType.lowPower,
                UniAlarmMessageType.wireLessDevLowPower,
                    UniAlarmMessageType.electricity)){
                // The same low-power trio used in the title and picture functions maps to one
                // sentence here.
                strId = R.string.message_content_low_power;
            }else if(isMsg(typeStr, //升级成功
                    UniAlarmMessageType.UpgradeSuccess)){
                strId = R.string.message_content_upgrade_success;
            }else if(isMsg(typeStr,  //升级中
                    UniAlarmMessageType.Upgrading)){
                strId = R.string.message_content_upgrading;
            }else if(isMsg(typeStr, //升级错误
                    UniAlarmMessageType.UpgradeInternalError)){
                strId = R.string.message_content_upgrade_error;
            }else if(isMsg(typeStr, //视屏遮挡
                    UniAlarmMessageType.videoBlind)){
                strId = R.string.message_content_video_blind;
            }else if (isMsg ( typeStr , //越线入侵
                    UniAlarmMessageType . crossLineDetection)){
                strId = R.string.message_content_cross_line;
            }else if(isMsg( typeStr,  //区域入侵
                    UniAlarmMessageType . crossRegionDetection )){
                strId = R.string.message_content_cross_region;
            }else if(isMsg( typeStr ,
                    UniAlarmMessageType . aiAnimalArea )){
                strId = R.string.message_content_animal_area;
            }else if(isMsg(typeStr,  //有物体滞留
                    UniAlarmMessageType.objectPlacementDetection)){
                strId = R.string.message_content_object_placement;
            }else if(isMsg( typeStr , //有物体移走
                    UniAlarmMessageType . objectRemovalDetection)){
                strId = R.string.message_content_object_removal;
            }
            // Only a matched group replaces the raw type text. An unknown type such as "fooAlarm"
            // is returned as "fooAlarm".
            if(strId != -1){
                typeStr = ResProvider.getString(strId);
            }
        }

        return typeStr
    }

    /**
     * Maps a type string to an event id string by checking its category first and exact type names
     * second. AlarmMessageUtils.parseMsgType supplies the category. When nothing matches, the
     * result is "".
     */
    @JvmStatic
    fun getEventId(typeStr: String?): String {
        var eventId = ""
        val type = AlarmMessageUtils.parseMsgType(typeStr)
        // Categories are compared by ordinal, with a null check first. A type that parses to
        // GeneralAlarmMessage or UserPushMessage therefore never reaches the name checks below.
        if (type!=null && type.ordinal == UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal) {
            eventId = "event_message_new_alarm_message"
        } else if (type!=null && type.ordinal == UniMessageInfo.MsgType.UserPushMessage.ordinal) {
            eventId = "event_message_new_personal_message"
        } else if (UniAlarmMessageType.systemMessage.name.equals(typeStr, true)) {
            // From here on, matching uses case-insensitive enum names, the same way as isMsg.
            eventId = "event_message_new_system_message"
        } else if (UniAlarmMessageType.message.name.equals(typeStr, true)) {
            eventId = "event_message_new_video_message"
        } else if (UniAlarmMessageType.unbindDevice.name.equals(typeStr, true)) {
            eventId = "event_message_new_unbind_message"
        } else if (UniAlarmMessageType.Home.name.equals(typeStr, true) || UniAlarmMessageType.Away.name.equals(typeStr, true)
            || UniAlarmMessageType.Disarm.name.equals(typeStr, true) || UniAlarmMessageType.Mute.name.equals(typeStr, true)
        ) {
            // All four mode types share one page event id, mirroring how the picture functions
            // group Home, Away, Disarm and Mute.
            eventId = "event_message_change_mode_page"
        }
        return eventId
    }

    //类型消息判断
    private fun isMsg(typeStr: String?, vararg msgTypeEnum: UniAlarmMessageType): Boolean {
        // Returns true on the first enum whose name equals typeStr, ignoring case. A null typeStr
        // never matches, because equals with a null argument returns false, and an empty vararg
        // returns false.
        for (type in msgTypeEnum) {
            if (type.name.equals(typeStr, true)) {
                return true
            }
        }
        return false
    }

    /**
     * Converts an old device type name into the name of its newer enum constant. For example,
     * "wd1" matches WD1 ignoring case and returns "MAGNETOMER", and both WM1 and WR1 map to
     * MOBILESENSOR. It compares enum names, not deviceTypeStr as getChnAlarmPicResId does. A null
     * or unmatched input returns "".
     */
    @JvmStatic
    fun oldApType2new(oldApTypeStr: String?): String {
        var deviceTypeEnum: UniDeviceInfo.DeviceType? = null
        if (UniDeviceInfo.DeviceType.WD1.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.MAGNETOMER
        } else if (UniDeviceInfo.DeviceType.WP2.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.DEFENCE
        } else if (UniDeviceInfo.DeviceType.WP3.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.CURTAINSENSOR
        } else if (UniDeviceInfo.DeviceType.WM1.name.equals(oldApTypeStr, true) || UniDeviceInfo.DeviceType.WR1.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.MOBILESENSOR
        } else if (UniDeviceInfo.DeviceType.WE1.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.URGENCYBUTTON
        } else if (UniDeviceInfo.DeviceType.LOCK.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.SMARLOCK
        } else if (UniDeviceInfo.DeviceType.WL1.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.WATERDETECTOR
        } else if (UniDeviceInfo.DeviceType.WS1.name.equals(oldApTypeStr, true)) {
            deviceTypeEnum = UniDeviceInfo.DeviceType.SMOKEDETECTOR
        }
        // deviceTypeEnum is only ever assigned a non-null constant inside the matched branches, so
        // the non-null assertion follows the null check directly.
        return if (deviceTypeEnum != null) deviceTypeEnum!!.name else ""
    }

    /**
     * Maps a numeric code to the same event id strings that getEventId produces. Codes with no
     * branch, such as 9, return "". The listed values are all distinct, so branch order does not
     * change the result. Several separate branches produce the same id, for example 0 to 8, 120
     * and 124 to 126 all give the new-alarm id.
     */
    fun getEventIdByCode(code: Int): String {
        var eventId = ""
        when (code) {
            0,
                1,
                2, 3,
                4, 5,
                6, 7,
                8 -> eventId = "event_message_new_alarm_message"
            120 -> eventId = "event_message_new_alarm_message"
            124,
            125,
                126 -> eventId = "event_message_new_alarm_message"
            122 -> eventId = "event_message_new_unbind_message"
            121 -> eventId = "event_message_new_video_message"
            90,
                91, 92, 93, 96,
                97, 98,
                99, 100, 101,
                123 ->
                eventId = "event_message_new_alarm_message"
            // These ten codes, plus 110 further down, all give the personal-message event id.
            17,
                37,
                38,
                62,
                70,
                71,
                85,
                86,
                87,
                88 -> eventId = "event_message_new_personal_message"
            81 -> eventId = "event_message_new_nice_day"
            24 -> eventId = "event_message_new_lorreno_message"

            20, 23 -> eventId = "event_message_new_system_message"
            110 -> eventId = "event_message_new_personal_message"
            else -> {
            }
        }
        // An empty result tells the caller that the code has no event id.
        return eventId
    }
    //Low Power
    fun isLowBattery(typeStr: String): Boolean {
        // True only for the three low-power types, compared ignoring case through isMsg. The
        // parameter is non-null, so Kotlin callers cannot pass null here.
        return isMsg(typeStr, UniAlarmMessageType.lowPower, UniAlarmMessageType.wireLessDevLowPower
            , UniAlarmMessageType.electricity)
    }

}

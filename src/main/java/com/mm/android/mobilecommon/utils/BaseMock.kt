/*
 * Produces mock alarm push messages for testing. mockUri cycles through picture URLs, mockAlarm
 * pairs one with a device id, and mockMsg turns them into a JSON string. The continuous helpers
 * collect createAlarmFlow on the main dispatcher. On each tick they either pass a message to a
 * callback through AlarmCollector or send it as a local broadcast through sendMessage. The shared
 * counters i and deviceType decide the picture and device of every message.
 */
package com.mm.android.mobilecommon.utils

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mm.android.mobilecommon.helper.ResProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object BaseMock {

    @Suppress("ConstPropertyName")
    const val deviceRemove = "deviceRemove"

    /**
     * The custom getter ignores the backing field, so reads always return false whatever is
     * assigned.
     */
    @Suppress("Unused")
    var testImageLoader: Boolean = false
        get() = false

    /**
     * Reads always return true, even after another value is assigned.
     */
    @Suppress("Unused", "SimplifyBooleanWithConstants")
    var testHomePageAlarmCover: Boolean = true
        get() = true

    const val testHomePageAlarmCoverTag = "testHomePageAlarmCoverTag"

    var a = 0

    // Counter that selects the next picture in mockUri()
    var i = 0

    // Selects the device id used by mockAlarm()
    var deviceType = 1

    const val downloadableUri1 =
        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile1.renrendoc.com%2Ffileroot_temp2%2F2020-6%2F21%2Feb68828d-c25a-421d-88e3-a9a50017927c%2Feb68828d-c25a-421d-88e3-a9a50017927c1.gif&refer=http%3A%2F%2Ffile1.renrendoc.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654947700&t=6051c1c7a9295f2cba136c2a97b1a2b2"
    const val downloadableUri2 =
        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fview-cache.book118.com%2Fview18%2FM02%2F0E%2F14%2FwKh2D2CkYN-APQcCAAAX6rB5sfI502.png&refer=http%3A%2F%2Fview-cache.book118.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654947733&t=ed82a1d5fdde993d273365903aa96b56"
    const val downloadableUri3 =
        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile1.renrendoc.com%2Ffileroot_temp2%2F2020-6%2F21%2Feb68828d-c25a-421d-88e3-a9a50017927c%2Feb68828d-c25a-421d-88e3-a9a50017927c3.gif&refer=http%3A%2F%2Ffile1.renrendoc.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654947746&t=0d513dd275cfae90b4da110e17dafcca"
    const val downloadableUri5 = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fview-cache.book118.com%2Fview6%2FM05%2F09%2F1D%2FwKh2BF--KcOATl8eAAAaUXhwexU443.png&refer=http%3A%2F%2Fview-cache.book118.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1654947777&t=e87b320bf4d8f2ed400457782e9206d5"
    const val badUri =
        "https://media.example/bigImage/LNWZ6A57B28E886_Bigimg/Alarm/0/437b1a44650b4c859ebb47d353b8fc88.jpg?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20220512T111427Z&X-Amz-SignedHeaders=host&X-Amz-Expires=86400&X-Amz-Credential=YOUR_ACCESS_KEY_ID%2F20220512%2Fus-east-1%2Fs3%2Faws4_request&X-Amz-Signature=YOUR_SIGNATURE"

    /**
     * Each call starts an independent loop in a new scope that is not kept, so nothing here
     * cancels it; the callback runs on the main thread and gets null when deviceType is neither 1
     * nor 2.
     */
    fun createAlarmContinuous(onAlarmCreated: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            createAlarmFlow()
                .map { mockAlarm() }
                .collect(AlarmCollector(onAlarmCreated))
        }
    }

    fun createAlarmContinuousOnce(onAlarmCreated: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            onAlarmCreated(mockAlarm())
        }
    }

    /**
     * The early return comes before mockUri, so the picture counter i only advances when
     * deviceType is 1 or 2.
     */
    fun mockAlarm(): String? {
        val deviceId = when (deviceType) {
            1 -> "LNWZ6186E35C70C"
            2 -> "LNRZ610945F903C"
            else -> null
        } ?: return null

        val pair = mockUri()
        val result = mockMsg(pair.second, deviceId, "0")
        LogUtils.debug(
            testHomePageAlarmCoverTag,
            "MockMsg ,picContent:${pair.first},urlSuffix:${pair.second.takeLast(8)}",
        )
        return result
    }

    /**
     * The current epoch second is reused as messageID, id, time and msgServerTime, so two messages
     * built in the same second share ids.
     */
    fun mockMsg(picUrl: String?, deviceId: String?, channelId: String?): String {
        val now = System.currentTimeMillis() / 1000

        // The fragment carries its own trailing comma and is spliced in twice, at top level and
        // inside alert; a null picUrl drops the key from both places.
        val launchImage =
            if (picUrl != null) {
                """
            "launchImage":"$picUrl",
        """.trimIndent()
            } else ""

        // When picUrl is null this is null, and the template then writes the text null into the
        // alert body.
        val picTimestamp = picUrl?.takeLast(8)

        return """
            {"deviceType":"DB","isFormNew":true,"msgType":"videoMotion","alarmtype":"videoMotion","alertType":"json","uname":"5f2b7c9e1a3d4b6f8e0c2a4d6b8f0e1c","msgServerTime":$now,$launchImage"sound":"none.caf","cname":"","messageID":"$now","project":"SampleHome0a1b2c3d","remark":"","title":"Video Motion","showSnooze":true,"alert":{$launchImage"body":"$picTimestamp Motion was detected by B451AJ-E886 "},"id":"$now","dname":"B451AJ-E886","time":$now,"msgSource":"device","did":"$deviceId","cid":"$channelId","msgLocalTime":"mockData","desc":""}
        """.trimIndent()
    }

    @Suppress("Unused")
    fun mockOnlineMsg(): String {
        return """
            {"deviceType":"IPC","msgType":"online","alarmtype":"online","uname":"a1c3e5f7b9d1f3a5c7e9b1d3f5a7c9e1","msgServerTime":1653550172,"sound":"System Default","cname":"","messageID":"1653550172629","project":"SampleHome0a1b2c3d","remark":"","showSnooze":true,"id":"1653550172629","dname":"W461ASC-AA00","time":1653550172,"silence":true,"msgSource":"device","did":"LNWZ6AB7524FF6C","cid":"-1"}
        """
    }

    /**
     * i is pre-incremented, so the first call gives case 1. For example, i=3 becomes 4 and yields
     * Pair(5, downloadableUri5), and every fifth call (remainder 0) yields Pair(-1, badUri);
     * mockAlarm logs the first element.
     */
    fun mockUri() =
        when (++i % 5) {
            1 -> Pair(1, downloadableUri1)
            2 -> Pair(2, downloadableUri2)
            3 -> Pair(3, downloadableUri3)
            4 -> Pair(5, downloadableUri5)
            else -> Pair(-1, badUri)
        }

    /**
     * Sends a local broadcast with action mockMsg that carries mockAlarm() in the extra mockMsg;
     * the extra is null when mockAlarm returns null.
     */
    @Suppress("Unused")
    fun sendMessage() {
        LocalBroadcastManager.getInstance(ResProvider.appContext).sendBroadcast(
            Intent("mockMsg").apply {
                putExtra("mockMsg", mockAlarm())
            },
        )
    }

    /**
     * Sends one broadcast per flow tick; sendMessageContinuous2 and sendMessageContinuousQuick
     * behave the same, and each call starts a separate loop that nothing here cancels.
     */
    fun sendMessageContinuous() {
        CoroutineScope(Dispatchers.Main).launch {
            createAlarmFlow().collect { sendMessage() }
        }
    }

    fun sendMessageContinuous2() {
        CoroutineScope(Dispatchers.Main).launch {
            createAlarmFlow().collect { sendMessage() }
        }
    }

    fun sendMessageContinuousQuick() {
        CoroutineScope(Dispatchers.Main).launch {
            createAlarmFlow().collect { sendMessage() }
        }
    }

    /**
     * These helpers all log under the fixed tag 238643; w goes to LogUtils.verbose and e to
     * LogUtils.trace.
     */
    fun d(s: String) =
        LogUtils.debug("238643", s)

    fun i(s: String) =
        LogUtils.info("238643", s)

    fun w(s: String) =
        LogUtils.verbose("238643", s)

    fun e(s: String) =
        LogUtils.trace("238643", s)
}

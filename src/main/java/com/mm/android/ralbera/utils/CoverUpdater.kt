/*
 * Downloads alarm thumbnails and saves each as its channel's device cover, ignoring alarms older
 * than one already applied. produce queues alarms on an unbounded channel, and one coroutine on a
 * single-thread dispatcher drains it in order through downloadCover. downloadCover records the
 * thumbnail in the device cache, then runs consume on IO and catches and drops any exception it
 * throws. consume fetches the bitmap, checks and updates map on the single thread, writes the file
 * under a per-channel lock and posts a cover-changed event.
 */
package com.mm.android.ralbera.utils

import android.graphics.Bitmap
import android.text.TextUtils
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.eventbus.event.postChannelCoverChanged
import com.mm.android.logic.utility.AppUtils
import com.mm.android.mobilecommon.utils.BitmapUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.unifiedapimodule.extension.tryLoadPic
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoverUpdater {
    const val TAG = "CoverUpdater"
    /**
     * Holds the newest accepted alarm per channel key; consume reads and writes it only on
     * updateCoverContext.
     */
    val map = ConcurrentHashMap<String, UniAlarmMessageInfo>()
    /**
     * Unlimited capacity, so send in produce never suspends.
     */
    private val pendingAlarm = Channel<Pair<Boolean, UniAlarmMessageInfo>>(Channel.UNLIMITED)
    private val updateCoverContext =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val updaterCoroutine = CoroutineScope(updateCoverContext)

    init {
        updaterCoroutine.launch {
            // Handles one alarm at a time, because downloadCover suspends until consume finishes,
            // with discardIfOutDate always true.
            for ((retry, info) in pendingAlarm) {
                downloadCover(retry, true, info)
            }
        }
    }
    /**
     * One lock object per channel key, created on first request and never removed.
     */
    private val locks = HashMap<String, Any>()
    private fun getLockByUniqueChannelId(uniqueChannelId: String): Any {
        if (locks[uniqueChannelId] == null) {
            locks[uniqueChannelId] = Any()
        }

        return locks[uniqueChannelId]!!
    }

    fun UniAlarmMessageInfo.getUniqueChannelId(): String {
        // For example, deviceId "A1" and childId 2 give "A1$2".
        return "${deviceId}$${childId}"
    }

    private fun saveToLocalStorage(alarmMessageInfo: UniAlarmMessageInfo, bitmap: Bitmap) {
        // Serialises writes to the same cover file for one channel.
        synchronized(getLockByUniqueChannelId(alarmMessageInfo.getUniqueChannelId())) {
            LogUtils.debug(
                "testHomePageAlarmCoverTag",
                "saveCoverToLocal,deviceName:${alarmMessageInfo.getcName()},url:${alarmMessageInfo.thumbUrl}"
            )
            BitmapUtils.saveBitmap(
                AppUtils.getDeviceCoverPath(alarmMessageInfo.deviceId, alarmMessageInfo.childId),
                bitmap
            )
        }
    }

    suspend fun consume(
        retry: Boolean, discardIfOutDate: Boolean,
        alarmMessageInfo: UniAlarmMessageInfo
    ) {
        val url = alarmMessageInfo.thumbUrl

        // A failed download leaves map untouched.
        val downloadPic = downloadPic(retry, url) ?: return

        // Yields the channel's write lock, or null when the cover is outdated
        withContext(updateCoverContext) {
            //需要更新的消息，本地越比最新，不需要更新
            if (discardIfOutDate && alarmMessageInfo.time <= map[alarmMessageInfo.getUniqueChannelId()]?.time ?: 0L
            ) {
                return@withContext null
            }

            //用map保存最新的订阅
            map[alarmMessageInfo.getUniqueChannelId()] = alarmMessageInfo
            // The returned lock only serves as a non-null marker that the alarm was accepted.
            getLockByUniqueChannelId(alarmMessageInfo.getUniqueChannelId())
        } ?: return
        // The save runs after leaving the single thread, so the check for the next alarm is not
        // held up by file writing.
        saveToLocalStorage(alarmMessageInfo, downloadPic)
        postChannelCoverChanged(alarmMessageInfo.deviceId, alarmMessageInfo.childId)
    }

    suspend fun downloadCover(
        retry: Boolean, discardIfOutDate: Boolean,
        alarmMessageInfo: UniMessageInfo?
    ) {
        // Skips null messages, empty thumbUrl and messages that are not UniAlarmMessageInfo.
        if (!TextUtils.isEmpty(alarmMessageInfo?.thumbUrl) && alarmMessageInfo is UniAlarmMessageInfo) {
            // The cache is updated before the download, whatever its outcome.
            ServiceProviders.getDeviceCacheManager().updateAlarmCover(
                alarmMessageInfo.deviceId,
                alarmMessageInfo.childId,
                alarmMessageInfo.id.toString(),
                alarmMessageInfo.thumbUrl
            )

            withContext(Dispatchers.IO) {
                runCatching {
                    consume(retry, discardIfOutDate, alarmMessageInfo)
                }
            }
        }
    }

    suspend fun downloadPic(retry: Boolean, url: String?): Bitmap? {

        // retry gives up to 4 attempts, otherwise 1, each preceded by a 3 s wait, so at most 12 s
        // before giving up.
        val maxRetryCount = if (retry) 4 else 1
        var log = 0
        while (log++ < maxRetryCount) {
            //等待加载封面图
            delay(3000L)
            val (res, bitmap) = tryLoadPic(url)
            if (res)
                return bitmap
            else if (log == maxRetryCount) {
                return null
            }
        }
        return null
    }

    /**
     * Only queues the alarm and returns; the consumer loop later processes it with
     * discardIfOutDate true.
     */
    suspend fun produce(retry: Boolean, alarmMessageInfo: UniMessageInfo?) {
        if (!TextUtils.isEmpty(alarmMessageInfo?.thumbUrl) && alarmMessageInfo is UniAlarmMessageInfo) {
            pendingAlarm.send(Pair(retry, alarmMessageInfo))
        }
    }
}

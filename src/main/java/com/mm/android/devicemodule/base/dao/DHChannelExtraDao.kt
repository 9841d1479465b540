/*
 * Reads and writes per-channel extra settings rows, keyed by device ID and channel ID, through an
 * ORMLite DAO taken from the shared database helper. Each update method hands a field-setting
 * lambda to safeUpdate. safeUpdate first calls insertIfNotExists with a template row, then applies
 * the lambda to the returned record and saves it with update.
 */
package com.mm.android.devicemodule.base.dao

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.mm.android.mobilecommon.entity.device.DHChannelExtra
import java.sql.SQLException

class DHChannelExtraDao(context: Context?) : BaseDao<DHChannelExtra>(context) {
    @Throws(SQLException::class)
    override fun getDao(): Dao<DHChannelExtra, Int>? {
        return dbHelper.getDao(DHChannelExtra::class.java)
    }

    /**
     * Matches rows whose deviceId and channelId both equal the arguments and returns the first
     * one. It returns null when no DAO is available, when no row matches, or when an SQLException
     * is thrown; the exception is only printed.
     */
    fun getDHChannelExtraById(deviceId: String?, channelId: String?): DHChannelExtra? {
        try {
            val builder = getDao()?.queryBuilder()
            if (builder == null) return null
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId)
            val channelExtras = builder.query()
            return if (channelExtras is List<*> && channelExtras.isNotEmpty()) {
                channelExtras[0]
            } else {
                null
            }
        } catch (e: java.sql.SQLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 记录不存在时先插入，再执行更新并保存
     */
    fun safeUpdate(
        deviceId: String,
        channelId: String,
        updateAction: (DHChannelExtra) -> Unit
    ) {
        // Template row used when none exists yet: its uuid joins the two IDs with a dollar sign,
        // so device "abc" with channel "0" gives "abc$0".
        val extra = DHChannelExtra().also {
            it.uuid = deviceId.plus("$").plus(channelId)
            it.deviceId = deviceId
            it.channelId = channelId
        }
        // Only the record returned by insertIfNotExists is changed and saved; when it returns
        // null, updateAction is not run and nothing is written.
        insertIfNotExists(extra)?.let {
            updateAction(it)
            update(it)
        }
    }

    /**
     * 删除预览收到告警更新告警图片缓存
     */
    fun removeChannelLatestAlarmInfoUrl(deviceId: String, channelId: String) {
        safeUpdate(deviceId, channelId) {
            it.latestAlarmID = null
            it.latestAlarmPicUrl = null
        }
    }

    /**
     * 更新预览收到告警缓存的告警图片url
     */
    fun updateChannelLatestAlarmInfoUrl(
        deviceId: String,
        channelId: String,
        alarmID: String?,
        alarmPicUrl: String?
    ) {
        // A null alarm ID skips the call to safeUpdate entirely, so no row is inserted or updated.
        if (alarmID == null) return
        safeUpdate(deviceId, channelId) {
            // The picture URL changes only with a new alarm ID. Repeating the same ID keeps the
            // stored URL even if alarmPicUrl differs, though update still runs.
            if (it.latestAlarmID != alarmID) {
                it.latestAlarmID = alarmID
                it.latestAlarmPicUrl = alarmPicUrl
            }
        }
    }

    /**
     * 更新channelExtra中单通道的翻转状态
     */
    fun updateOverturnState(deviceId: String, channelId: String, state: String?) {
        safeUpdate(deviceId, channelId) {
            it.overturnStatus = state
        }
    }

    /**
     * 更新通道对讲状态
     */
    fun updateVCTalkStatus(
        deviceId: String,
        channelId: String,
        isVcTalkSelected: Boolean,
        vcTalkValue: Int
    ) {
        safeUpdate(deviceId, channelId) {
            it.isVcTalkSelected = isVcTalkSelected
            it.vcTalkValue = vcTalkValue
        }
    }

    fun updateLivePublicToken(
        deviceId: String,
        channelId: String,
        expire: Long,
        token: String?
    ) {
        // Expiry and token are written together in one update; a null token is stored as given.
        safeUpdate(deviceId, channelId) {
            it.livePublicExpire = expire
            it.liveToken = token
        }
    }

    fun updateLivePublicExpire(
        deviceId: String,
        channelId: String,
        expire: Long
    ) {
        // Only the expiry changes here, so any stored liveToken is kept as it was.
        safeUpdate(deviceId, channelId) {
            it.livePublicExpire = expire
        }
    }
}

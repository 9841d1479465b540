/*
 * Stores the newest home-screen message for each owner in an ORMLite table of HomeDeviceMessage
 * rows, addressed by an owner id of the form "deviceId_childId". parseOwnerId turns that id into
 * the two column values, and each query method returns early when either part is null.
 * safeExecuteSQL wraps every database call, so a SQLException is printed and becomes a null result
 * instead of reaching the caller.
 */
package com.mm.android.devicemodule.base.cache

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.mm.android.devicemodule.base.dao.BaseDao
import com.mm.android.mobilecommon.entity.message.HomeDeviceMessage
import java.sql.SQLException

class NewestHomeMsgDao(context: Context?): BaseDao<HomeDeviceMessage>(context) {

    @Throws(SQLException::class)
    override fun getDao(): Dao<HomeDeviceMessage, Int>? {
        return dbHelper.getDao(HomeDeviceMessage::class.java)
    }

    /**
     * Splits on underscores and keeps only the first two parts, so "12_3" gives ("12", "3"). A
     * null id gives a null pair, which callers treat as nothing to do.
     */
    private fun parseOwnerId(ownerId: String?): Pair<String?, String?> {
        ownerId?.split("_")?.let {
            return Pair(it[0], it[1])
        }
        return Pair(null, null)
    }

    /**
     * Only SQLException is caught; any other exception still reaches the caller.
     */
    private fun <T>safeExecuteSQL(execution:() -> T?): T? {
        return try {
            execution()
        } catch (e: SQLException) {
            e.printStackTrace()
            null
        }
    }

    fun insertOrUpdate(msg: HomeDeviceMessage?) {
        msg ?: return

        safeExecuteSQL {
            saveOrUpdate(msg)
        }
    }

    /**
     * Returns the number of deleted rows, or null when the owner id cannot be parsed or the delete
     * fails.
     */
    fun deleteHomeMsgByOwnerId(ownerId: String?): Int? {
        val (deviceId, channelId) = parseOwnerId(ownerId)
        deviceId ?: return null
        channelId ?: return null

        return safeExecuteSQL {
            val deleteBuilder = dao!!.deleteBuilder()
            deleteBuilder.where().eq("deviceId", deviceId).and().eq("childId", channelId)
            deleteBuilder.delete()
        }
    }

    fun getHomeMsgByOwnerId(ownerId: String?): HomeDeviceMessage? {
        val (deviceId, channelId) = parseOwnerId(ownerId)
        deviceId ?: return null
        channelId ?: return null

        return safeExecuteSQL {
            val query = dao!!.queryBuilder()
            query.where().eq("deviceId", deviceId).and().eq("childId", channelId)
            // Only the first matching row is returned; null covers both no match and a failed
            // query.
            query.query()?.firstOrNull()
        }
    }

    fun readHomeMsg(ownerId: String?) {
        val (deviceId, channelId) = parseOwnerId(ownerId)
        deviceId ?: return
        channelId ?: return

        safeExecuteSQL {
            val updateBuilder = dao!!.updateBuilder()
            updateBuilder.where().eq("deviceId", deviceId).and().eq("childId", channelId)
            updateBuilder.updateColumnValue("homeRead", true)
            updateBuilder.update()
        }
    }
}

/*
 * Looks up and deletes display wrapper rows by componentID through an ORMLite DAO. Deletion runs
 * inside safeExecuteSQL, so SQL errors there are printed rather than thrown.
 */
package com.mm.android.devicemodule.base.dao

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import java.sql.SQLException

class DHDeviceDisplayWrapperDao(context: Context?) : BaseDao<DHDeviceDisplayWrapper>(context) {
    @Throws(SQLException::class)
    override fun getDao(): Dao<DHDeviceDisplayWrapper, Int>? {
        return dbHelper.getDao(DHDeviceDisplayWrapper::class.java)
    }

    /**
     * Returns the first row whose componentID matches, or null when queryBy returns null or an
     * empty list.
     */
    fun getWrapperById(componentID: String?): DHDeviceDisplayWrapper? {
        return queryBy("componentID", componentID)?.takeIf { it.isNotEmpty() }?.get(0)
    }

    /**
     * Returns the number of rows deleted; a null ID, or an SQLException during the delete, yields
     * 0.
     */
    fun deleteWrapperById(componentID: String?): Int {
        if (componentID == null) return 0
        var ret = 0
        safeExecuteSQL {
            val builder = dao!!.deleteBuilder().also {
                it.where().eq("componentID", componentID)
            }
            ret = builder.delete()
        }
        return ret
    }

    /**
     * Runs the block and prints any SQLException instead of passing it on; other exception types
     * still propagate to the caller.
     */
    fun safeExecuteSQL(execution: () -> Unit) {
        try {
            execution()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }
}

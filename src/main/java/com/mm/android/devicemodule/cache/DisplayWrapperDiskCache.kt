/*
 * Stores device display wrappers on disk through one lazily created DAO built from the app
 * context. Each DAO-backed call first checks that the DAO exists, then fetches it under the
 * object's lock, which creates it again if needed. A call made after releaseDao therefore
 * recreates the DAO instead of failing. Reads and writes go straight to the DAO, with no in-memory
 * layer between.
 */
package com.mm.android.devicemodule.cache

import app.api.config.ServiceProviders
import com.mm.android.devicemodule.base.dao.DHDeviceDisplayWrapperDao
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.entity.device.DHGroup

object DisplayWrapperDiskCache : DeviceDisplayWrapperCache {
    /**
     * Volatile so that the unlocked null check in ensureDaoInitialized sees a release or a
     * creation made on another thread.
     */
    @Volatile
    private var displayWrapperDao: DHDeviceDisplayWrapperDao? = null

    init {
        initDao()
    }

    override fun getWrapperByComponentId(componentId: String?): DHDeviceDisplayWrapper? {
        ensureDaoInitialized()
        return currentDao().getWrapperById(componentId)
    }

    override fun updateWrapperByComponentId(wrapper: DHDeviceDisplayWrapper?): Boolean {
        ensureDaoInitialized()
        currentDao().saveOrUpdate(wrapper)
        return true
    }

    override fun deleteDisplayWrapper(componentId: String?): Boolean {
        ensureDaoInitialized()
        currentDao().deleteWrapperById(componentId)
        return true
    }

    @Synchronized
    override fun releaseDao() {
        displayWrapperDao = null
    }

    @Synchronized
    override fun initDao() {
        if (displayWrapperDao == null) {
            displayWrapperDao = DHDeviceDisplayWrapperDao(ServiceProviders.getAppProvider().appContext)
        }
    }

    override fun insertOrUpdateDisplayWrapper(wrapper: DHDeviceDisplayWrapper?): Boolean {
        // A null wrapper is rejected with false before the DAO is touched.
        if (wrapper == null) return false
        ensureDaoInitialized()
        currentDao().saveOrUpdate(wrapper)
        return true
    }

    fun addGroups(dhGroups: List<DHGroup>) {

    }

    override fun getAllDisplayWrappers(): MutableList<DHDeviceDisplayWrapper>? {
        ensureDaoInitialized()
        return currentDao().queryAll()
    }

    override fun clear() {
        ensureDaoInitialized()
        currentDao().clearTable(DHDeviceDisplayWrapper::class.java)
    }


    private fun ensureDaoInitialized() {
        if (displayWrapperDao == null){
            initDao()
        }
    }

    /**
     * Runs initDao again under the same lock. A releaseDao that lands between ensureDaoInitialized
     * and this call still cannot leave the field null when it is dereferenced.
     */
    @Synchronized
    private fun currentDao(): DHDeviceDisplayWrapperDao {
        initDao()
        return displayWrapperDao!!
    }
}

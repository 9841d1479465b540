package com.mm.android.devicemodule.cache

import app.api.config.ServiceProviders
import com.mm.android.devicemodule.base.dao.DHDeviceDisplayWrapperDao
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.entity.device.DHGroup

/**
 * Lazily holds one DAO; releaseDao drops it and the next read or write builds a new one.
 */
object DisplayWrapperDiskCache : DeviceDisplayWrapperCache {
    private var displayWrapperDao: DHDeviceDisplayWrapperDao? = null

    init {
        initDao()
    }

    override fun getWrapperByComponentId(componentId: String?): DHDeviceDisplayWrapper? {
        ensureDaoInitialized()
        return displayWrapperDao!!.getWrapperById(componentId)
    }

    override fun updateWrapperByComponentId(wrapper: DHDeviceDisplayWrapper?): Boolean {
        ensureDaoInitialized()
        displayWrapperDao!!.saveOrUpdate(wrapper)
        return true
    }

    override fun deleteDisplayWrapper(componentId: String?): Boolean {
        ensureDaoInitialized()
        displayWrapperDao?.deleteWrapperById(componentId)
        return true
    }

    override fun releaseDao() {
        displayWrapperDao = null
    }

    /**
     * Synchronized with the null check so concurrent first calls create only one DAO.
     */
    @Synchronized
    override fun initDao() {
        if (displayWrapperDao == null) {
            displayWrapperDao = DHDeviceDisplayWrapperDao(ServiceProviders.getAppProvider().databaseHelper)
        }
    }

    override fun insertOrUpdateDisplayWrapper(wrapper: DHDeviceDisplayWrapper?): Boolean {
        TODO("Not yet implemented")
    }

    fun addGroups(dhGroups: List<DHGroup>) {

    }

    override fun getAllDisplayWrappers(): MutableList<DHDeviceDisplayWrapper>? {
        TODO("Not yet implemented")
    }


    /**
     * Rebuilds the DAO after releaseDao, so every operation still works after a release.
     */
    private fun ensureDaoInitialized() {
        if (displayWrapperDao == null){
            initDao()
        }
    }
}

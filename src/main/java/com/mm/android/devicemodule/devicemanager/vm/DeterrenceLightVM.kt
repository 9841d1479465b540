/*
 * Loads and saves deterrence light or light strip settings for each event type through the SaaS
 * provider, running each call on the IO dispatcher and posting results as LiveData. Each
 * successful load is stored twice by type: a clone as the baseline, and the emitted object itself
 * as the current state. Each emission to deterrenceEventLightConfigGot makes the mediator
 * recompute whether any loaded config is enabled. isAnyEventLightSwitchOpened compares the current
 * state with the baseline to set isModified. A save sends only configs that did not fail to load.
 */
package com.mm.android.devicemodule.devicemanager.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.isActive

class DeterrenceLightVM:BaseViewModel() {


    val eventTypesSupport = MutableLiveData<List<String>>()

    /**
     * Baseline keyed by config type. It holds clones taken when a load succeeds, so in-place
     * changes to the emitted objects do not reach it.
     */
    private val lightConfigMap : HashMap<String, DeterrenceLightConfig> = HashMap()

    val deterrenceEventLightConfigGot = MutableLiveData<DeterrenceLightConfig>()

    /**
     * Keyed by type like lightConfigMap, but it holds the same instances that are posted to
     * observers.
     */
    private val successLightConfigsSnapshot = HashMap<String, DeterrenceLightConfig>()

    /**
     * Reads the snapshot rather than the emitted value, so a failed load, which is never stored,
     * cannot turn the switch state on.
     */
    private val _anyEventLightSwitchOpen = MediatorLiveData<Boolean>().apply {
        addSource(deterrenceEventLightConfigGot){
            this.value = hasEnabledConfig(successLightConfigsSnapshot.values)
        }
    }

    /**
     * Stops at the first config whose enable is exactly true. A null enable counts as off, and a
     * null or empty collection gives false.
     */
    private fun hasEnabledConfig(collection: Collection<DeterrenceLightConfig>?): Boolean {
        var result = false
        if (!collection.isNullOrEmpty()) {
            for (deterrenceLightConfig in collection) {
                if (deterrenceLightConfig.enable == true) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    // True if any of the originally loaded configs is no longer found among the given ones
    private fun hasRemovedConfigs(collection: Collection<DeterrenceLightConfig>?): Boolean {
        // Matching uses the equals and hashCode of DeterrenceLightConfig. If a baseline clone {A
        // enable=false} is compared with its live A after A was set to true, and equals compares
        // fields, A stays in the set and the result is true.
        val differentSet = HashSet<DeterrenceLightConfig>()
        differentSet.addAll(lightConfigMap.values)
        if (collection != null) {
            differentSet.removeAll(collection)
        }
        return differentSet.isNotEmpty()
    }

    /**
     * Observers are notified only when the combined value flips, not on every load.
     */
    val anyEventLightSwitchOpen: LiveData<Boolean> = Transformations.distinctUntilChanged(_anyEventLightSwitchOpen)

    val saveRet = MutableLiveData<BusinessException>()

    val isModified = MutableLiveData<Boolean>()

    /**
     * Configs flagged loadFail are placeholders built in loadDeterrenceLightParams, and they are
     * dropped here before sending.
     */
    fun configDeterrenceLightSetting(ids: UniqueIDs, isLightStrip: Boolean, settings: List<DeterrenceLightConfig>) {
        val paramList = ArrayList<DeterrenceLightConfig>()
        for (config in settings) {
            if (!config.loadFail) {
                paramList.add(config)
            }
        }
        // Reset only on the normal path below. A cancelled scope or an auth-failure logout leaves
        // it true.
        loading.value = true
        scope.launch {
            val ret = withContext(Dispatchers.IO) {
                val result = CallResult<Boolean>()
                try {
                    result.data = if (isLightStrip) {
                        // The strip endpoint receives only DeterrenceLightStripConfig instances,
                        // so any plain config in the list is silently left out.
                        ServiceProviders.getSaasProvider().setLightStripConfigs(ids, paramList.filterIsInstance<DeterrenceLightStripConfig>())
                    }else {
                        ServiceProviders.getSaasProvider().setDeterrenceLightConfigs(ids, paramList)
                    }
                    result.isSuccess = true
                }catch (e: BusinessException) {
                    result.isSuccess = false
                    result.errorCode = e.errorCode
                    result.expandCode = e.expandCode
                    result.errorDescription = e.errorDescription
                    result.exception = e
                }catch (e: Exception) {
                    result.isSuccess = false
                    // Non-business failures get error code 1 and are wrapped in a BusinessException.
                    result.errorCode = 1
                    result.throwable = e
                    result.exception = BusinessException(e)
                }
                result
            }
            // If the scope was cancelled while the IO call ran, nothing is posted.
            if (!isActive) {
                return@launch
            }
            // When ifAuthFailLogout takes over, the result is not posted.
            if(!ret.isSuccess && ifAuthFailLogout(ret.errorCode)) {
                return@launch
            }
            loading.value = false
            // Null only on success.
            saveRet.value = (ret.exception as? BusinessException)
        }

    }

    /**
     * Maps device abilities to event type names in a fixed order. A channel with none of these
     * abilities yields an empty list.
     */
    fun initEventType(chn: DHChannel) {
        eventTypesSupport.value = ArrayList<String>().apply {
            if (chn.hasAbilityInDevice("AiHuman")) {
                this.add("person")
            }
            if (chn.hasAbilityInDevice("AiCar")) {
                this.add("vehicle")
            }
            if (chn.hasAbilityInDevice("ANIMAL")) {
                this.add("animal")
            }
            if (chn.hasAbilityInDevice("ObjectPlacement")) {
                this.add("objectPlacement")
            }
            if (chn.hasAbilityInDevice("ObjectRemoval")) {
                this.add("objectRemoval")
            }
            if (chn.hasAbilityInDevice("FaceDetect")) {
                this.add("face")
            }
        }
    }


    /**
     * Fetches one event type per call and shows no loading state. Callers issue one call per type.
     */
    fun loadDeterrenceLightParams(ids: UniqueIDs, isLightStrip: Boolean, type: String) {
        scope.launch {
            val ret = withContext(Dispatchers.IO) {
                val result = CallResult<DeterrenceLightConfig>()
                try {
                     result.data = if (isLightStrip) {
                         ServiceProviders.getSaasProvider().getLightStripConfig(ids, type)
                        }else {
                            ServiceProviders.getSaasProvider().getDeterrenceLightConfig(ids, type)
                        }
                    result.isSuccess = true
                }catch (e: BusinessException) {
                    result.isSuccess = false
                    result.errorCode = e.errorCode
                    result.expandCode = e.expandCode
                    result.errorDescription = e.errorDescription
                    result.exception = e
                }catch (e: Exception) {
                    result.isSuccess = false
                    // Unlike the save path, no exception object is attached here, because only the
                    // success flag and data are used below.
                    result.errorCode = 1
                    result.throwable = e
                }
                result
            }
            if (!isActive) {
                return@launch
            }
            if(!ret.isSuccess && ifAuthFailLogout(ret.errorCode)) {
                return@launch
            }
            val responseData = ret.data
            // A failed call or null data produces a placeholder of the matching class, flagged
            // loadFail and tagged with the requested type, so the UI still receives an entry for
            // that type.
            val deterrenceLightConfig = if (responseData == null || !ret.isSuccess) {
                if (isLightStrip) {
                    DeterrenceLightStripConfig(type).apply {
                        this.loadFail = true
                    }
                } else {
                    DeterrenceLightConfig(type).apply {
                        this.loadFail = true
                    }
                }
            } else {
                responseData
            }
            // A call that succeeded but returned null stores the loadFail placeholder in both
            // maps.
            if (ret.isSuccess) {
                // Cloning keeps the baseline fixed for hasRemovedConfigs while the snapshot
                // instance may be edited.
                lightConfigMap[deterrenceLightConfig.type] = deterrenceLightConfig.clone()
                successLightConfigsSnapshot[deterrenceLightConfig.type] = deterrenceLightConfig
            }
            // Emitted on success and on failure alike. Each emission also re-runs the mediator.
            deterrenceEventLightConfigGot.value = deterrenceLightConfig
        }

    }

    fun isAnyEventLightSwitchOpened() {
        // Assigning the mediator directly lets edits made in place be reflected without a new
        // load, and distinctUntilChanged suppresses repeats.
        _anyEventLightSwitchOpen.value = hasEnabledConfig(successLightConfigsSnapshot.values)
        isModified.value = hasRemovedConfigs(successLightConfigsSnapshot.values)
    }
}

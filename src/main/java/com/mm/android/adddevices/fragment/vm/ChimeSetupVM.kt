/*
 * Loads the user's own chime devices from the device cache and fetches each chime's ringtone list
 * in the background, publishing results through LiveData. Each fetch runs on the IO dispatcher and
 * records in chimeRingToneEmpty whether it succeeded and came back empty. It then merges the list
 * into chimeRingtoneMap through updateMap. ringtoneTaskCache keeps at most one fetch per chime in
 * flight.
 */
package com.mm.android.adddevices.fragment.vm

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.exception.BusinessException
import app.api.config.ServiceProviders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class ChimeSetupVM : BaseViewModel() {

    companion object {
        const val DMS_TIMEOUT = 15000
    }

    /**
     * Copies the current map into a fresh one instead of mutating it, so observers receive a new
     * instance; a null list leaves entries unchanged but still republishes.
     */
    private fun updateMap(id: String, rings: List<RingsInfo>?) {
        val map = ConcurrentHashMap<String, List<RingsInfo>>()
        chimeRingtoneMap.value?.takeIf { it.isNotEmpty() }?.let {
            map.putAll(it)
        }
        rings?.let {
            map[id] = rings
        }
        chimeRingtoneMap.value = map
    }

    /**
     * 存放门铃跟铃声的map
     */
    val chimeRingtoneMap = MutableLiveData<Map<String, List<RingsInfo>>>().apply { value = ConcurrentHashMap() }

    /**
     * chime id -> (request succeeded, ringtone list is empty)
     */
    val chimeRingToneEmpty = ConcurrentHashMap<String, Pair<Boolean, Boolean>>()
    val chimeList = MutableLiveData<ArrayList<DHDevice>>().apply { value = arrayListOf() }
    val model = DeviceModelImpl()
    val ringtoneTaskCache = HashSet<String>()
    fun loadChimeList() {
        val deviceCacheManager = ServiceProviders.getDeviceCacheManager()
        val chimeListT = deviceCacheManager.getChimeDevices(deviceCacheManager.getAllDevices()).filter {
            !it.isShare
        }
        chimeList.value = ArrayList(chimeListT)
    }

    /**
     * Returns at once while a fetch for this id is pending; the id is cleared only after updateMap
     * runs, so a later call fetches again.
     */
    fun loadSingleChimeRingtone(chimeId: String) {
        if (ringtoneTaskCache.contains(chimeId)){
            return
        }
        ringtoneTaskCache.add(chimeId)
        var rings: List<RingsInfo>? = null
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    rings = ServiceProviders.getSaasProvider().getRingsInfoList(chimeId, null, null, DMS_TIMEOUT)
                    // A null result counts as success with the empty flag false, e.g. (true,
                    // false), the same as a non-empty list.
                    chimeRingToneEmpty[chimeId] = Pair(true, rings?.isEmpty() ?: false)
                }catch (e: BusinessException) {
                    chimeRingToneEmpty[chimeId] = Pair(false, false)
                    e.printStackTrace()
                }
            }
            updateMap(chimeId, rings)
            ringtoneTaskCache.remove(chimeId)
        }
    }
}

/*
 * Computes, for a selected device, AP or channel, which abilities are correct, redundant or
 * deficient, and publishes the result as LiveData. Each value put into pendingDeviceInfo starts a
 * repository query. The query works out the product type, reads the reported ability string and
 * looks up the expected abilities. The pair of sets is split into three lists for the page. The
 * StateFlow starts at null, so an observer first receives three empty lists.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.android.mine.viewmodel.SimpleDeviceListVM.SimpleDeviceInfo
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.devUtils.DevUtil
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * 查找正确通道的能力ViewModel
 */
class VerifyChannelVM : BaseViewModel() {

    /**
     * The repository keeps no state between queries, so one instance serves every selection.
     */
    private val repository = CorrectChnAbilityRepository()

    /**
     * 比较可能包含正确通道的设备信息(可能是设备/Ap/通道)
     */
    val pendingDeviceInfo = MutableStateFlow<SimpleDeviceInfo?>(null)

    /**
     * 最终找出来的正确通道覆盖能力
     * 出错时返回三个空列表
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val abilityCheckResult: LiveData<List<List<String>>> = pendingDeviceInfo.flatMapLatest {
        // The call sits inside flow { } so that an exception thrown while building the query
        // reaches this inner catch. Called directly, it would escape the flatMapLatest transform
        // and end the whole stream. flatMapLatest also cancels a query still running when a newer
        // selection arrives.
        flow { emitAll(repository.queryCorrectAbility(it)) }.catch {
            // A failed query becomes two empty sets, which the map below turns into three empty
            // lists.
            emit(emptySet<String>() to emptySet<String>())
        }
    }.map { (reported, expected) ->
        // From the abilities the channel reports and those looked up for its product type: the
        // correct ones (in both), the redundant ones (reported only) and the deficient ones
        // (expected only), in the order the page reads them.
        listOf(
            (reported intersect expected).toList(), (reported - expected).toList(), (expected - reported).toList()
        )
    }.catch {
        // A failed query is caught inside flatMapLatest, so later pendingDeviceInfo values are
        // still collected. An exception here emits this value and the flow completes.
        emit(mutableListOf(listOf(), listOf(), listOf()))
    }.asLiveData()


    /**
     * Builds, per selection, a flow of (reported abilities, expected abilities) used by
     * abilityCheckResult.
     */
    class CorrectChnAbilityRepository {

        // An AP keeps its abilities as a JSON array of strings rather than a string. This parses
        // the array and converts it with DevUtil into the same string form used for channel and
        // device abilities. The result then goes through the same toAbSet step.
        private fun parseApCapacity(ap: DHAp?): String {
            val gson = Gson()
            val fromJson: List<String>? =
                gson.fromJson(
                    ap?.apCapacity ?: "",
                    object : TypeToken<List<String?>?>() {}.type
                )
            return with(DevUtil) { fromJson.toAbStr() }
        }

        /**
         * 查询正确通道包含的能力
         */
        fun queryCorrectAbility(deviceInfo: SimpleDeviceInfo?): Flow<Pair<Set<String>, Set<String>>> {
            // Covers the initial null of pendingDeviceInfo, yielding three empty result lists.
            if (deviceInfo == null) return flow { emit(HashSet<String>() to HashSet<String>()) }

            val channelModel: String?
            var channelAbility: String?
            when {
                // apId is checked before channelId, so a selection carrying both is treated as an
                // AP. An AP missing from netAps leaves the model null and its capacity parsed from
                // an empty string.
                deviceInfo.apId != null -> {
                    val ap = deviceInfo.dhDevice?.netAps?.find { it.apId == deviceInfo.apId }
                    channelModel = ap?.apModel
                    channelAbility = parseApCapacity(ap)
                }
                // A channelId not found among the device's channels leaves both the model and the
                // ability null.
                deviceInfo.channelId != null -> {
                    val channel = deviceInfo.dhDevice?.channels?.find { it.channelId == deviceInfo.channelId }
                    channelModel = channel?.channelDevModel
                    channelAbility = channel?.ability
                }
                else -> {
                    // With neither id set, the selection is the device itself.
                    val dhDevice = deviceInfo.dhDevice
                    channelModel = dhDevice?.deviceModel
                    channelAbility = dhDevice?.ability
                }
            }
            // The first matching check wins, so the order matters. For example, an Am41tk model
            // maps to "sensorMotion" before the combined Ay41tr/Am41tk check can map it to
            // "bluetoothHub". An unmatched or null model gives "".
            val abilityProduct = when {
                DeviceHelper.isL871Model(channelModel) -> "m1"
                DeviceHelper.isW461aqcGroupModel(channelModel) -> "a42"
                DeviceHelper.isW461ascModel(channelModel) -> "c42"
                DeviceHelper.isU471aaModel(channelModel) -> "2kCamera"
                DeviceHelper.isIpcC26eGroupModel(channelModel) -> "c26e"
                DeviceHelper.isW28Model(channelModel) -> "c26ei"
                DeviceHelper.isB451ajModel(channelModel) -> "db6i"
                DeviceHelper.isB463ajModel(channelModel) -> "b463aj"
                DeviceHelper.isB241ajcModel(channelModel) -> "db21"
                DeviceHelper.isH871Model(channelModel) -> "hub3"
                DeviceHelper.isW452adModel(channelModel) -> "l46e"
                DeviceHelper.isIpcL26Model(channelModel) -> "l26"
                DeviceUtils.isDb11Model(channelModel) -> "db11"
                DeviceHelper.isAxApModel(channelModel) -> "repeater"
                DeviceHelper.isAcchm1Model(channelModel) -> "ds11"
                DeviceHelper.isW261asModel(channelModel) -> "c22e"
                DeviceHelper.isF461aqcModel(channelModel) -> "s42f"
                DeviceHelper.isW261aqModel(channelModel) -> "a22e"
                DeviceHelper.isAm41tkModel(channelModel) -> "sensorMotion"
                DeviceHelper.isAk41tkModel(channelModel) -> "sensorEntryway"
                DeviceHelper.isAy41trOrAm41tkModel(channelModel) -> "bluetoothHub"
                else -> ""
            }
            // 通道所属的主设备类型，设备本身则为空
            val deviceProduct = if (deviceInfo.isDevice) {
                // A device has no parent product, so only abilityProduct drives the lookup.
                null
            } else when {
                // For an AP or channel, this is the type of the device that hosts it; unmatched
                // hosts give null.
                DeviceHelper.isL871Device(deviceInfo.dhDevice) -> "m1"
                DeviceHelper.isH8xxDevice(deviceInfo.dhDevice) -> "hub3"
                DeviceHelper.isNvrDevice(deviceInfo.dhDevice) -> "nvr"
                DeviceHelper.isDvrDevice(deviceInfo.dhDevice) -> "xvr"
                DeviceHelper.isAy41trDevice(deviceInfo.dhDevice) -> "bluetoothHub"
                else -> null
            }
            // The ability conversion and DevUtil.queryAbility run only when the flow is collected,
            // inside the caller's catch. The pair is ordered (reported, expected), matching the
            // destructuring in abilityCheckResult.
            return flow {
                emit(
                    with(DevUtil) { channelAbility.toAbSet() } to DevUtil.queryAbility(
                        deviceProduct,
                        abilityProduct
                    )
                )
            }
        }
    }

}

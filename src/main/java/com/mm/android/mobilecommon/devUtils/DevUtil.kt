/*
 * Loads per-model device abilities from JSON assets and turns them into cached string sets; it
 * also stores a preferences flag read back through a property. queryAbility reads the asset for a
 * model and parses it with Gson into CorrectDeviceInfo. It then picks the changeLogs entry whose
 * name matches the host through getAbUnderHost and splits that entry's comma-separated changes
 * with toAbSet. toAbStr builds the same comma form from a collection.
 */
package com.mm.android.mobilecommon.devUtils

import com.google.gson.Gson
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.PrefsStore
import java.io.BufferedReader
import java.io.InputStreamReader

object DevUtil {

    /**
     * and 跳转的时候判断是否从easy4ip跳入
     */
    var startFromRalberaTool: Boolean
        get() = PrefsStore.getInstance(ResProvider.appContext).getBoolean(keyFromTool)
        set(value) {
            PrefsStore.getInstance(ResProvider.appContext).putBoolean(keyFromTool, value)
            // Any write, true or false, also turns logging on.
            LogUtils.setLogEnabled(true)
        }

    /**
     * Keyed by host and model; entries are never removed here, so a result stays for the life of
     * the process.
     */
    private val abilityMap = HashMap<String, Set<String>>()

    fun CorrectDeviceInfo?.getAbUnderHost(hostName: String?): CorrectDeviceInfo.AbilityBean? {
        // A null host and a null name both become "", so a null host matches an entry with a null
        // or empty name.
        return this?.changeLogs?.find { "${hostName ?: ""}" == (it.name ?: "") }
    }

    fun queryAbility(host: String? = null, model: String?, version: String? = null): Set<String> {
        model ?: return emptySet()

        // Cached by host and model, so each host keeps its own set.
        val cacheKey = "${host ?: ""}\n$model"
        abilityMap[cacheKey]?.let {
            return it
        }

        // Lines of the asset are joined without separators
        val jsonStr = try {
            var text = ""
            BufferedReader(InputStreamReader(ResProvider.appContext.assets.open("devUtils/ability/${model}.json"))).use { reader ->
                reader.lineSequence().forEach { text += it }
            }
            text
        } catch (e: Exception) {
            // Returns before caching, so a missing or unreadable asset is tried again on every
            // call.
            return emptySet()
        }


        var result: Set<String>? = null
        // The parsed bean may be null, in which case result stays null.
        val bean = Gson().fromJson(jsonStr, CorrectDeviceInfo::class.java)
        bean?.let {
            it.getAbUnderHost(host)?.apply {
                changes?.let {
                    result = it.toAbSet()
                }
            }
        }

        // A host with no matching entry or no changes still gets an empty set cached, so later
        // calls skip the asset.
        if (null == result) {
            result = HashSet()
        }

        abilityMap[cacheKey] = result ?: HashSet()

        return result ?: emptySet()
    }

    /**
     * Null and "" give an empty set (as toAbStr writes no abilities), and duplicates collapse
     * ("a,b,a" gives {a, b}).
     */
    fun String?.toAbSet(): Set<String> {
        val strs = this?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        return HashSet<String>(strs)
    }

    fun Collection<String>?.toAbStr(): String {
        if (null == this || this.isEmpty()) {
            return ""
        }

        var result = ""
        this.forEach {
            result += it + ","
        }

        // ["a", "b"] builds "a,b," and the trailing comma is dropped, giving "a,b".
        return if (result.isNotEmpty()) result.dropLast(1) else result
    }

    const val keyFromTool = "isStartEasy4ipFromTool"
}

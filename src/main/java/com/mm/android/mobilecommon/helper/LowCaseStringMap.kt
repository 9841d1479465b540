/*
 * Lowercases keys with the default locale before put, get, containsKey and remove reach HashMap,
 * so these calls ignore key case; null keys pass unchanged.
 */
package com.mm.android.mobilecommon.helper

import java.util.HashMap
import java.util.Locale

/**
 * <p>
 *     创建一个可处理大小写的HashMap，便于其他系统传入大小写参数匹配不上的尴尬场景
 * 但其不是很严谨，内部有大写时将不匹配，而性能也将有略微的下降
 * 使用时注意：本实现的remove和get等函数都会强行将传入的字符串转化为小写
 * </p>
 */
class LowCaseStringMap<V>: HashMap<String?, V> {

    constructor(size: Int) : super(size) {}

    override fun containsKey(key: String?): Boolean {
        return super.containsKey(key?.lowercase(Locale.getDefault()))
    }

    override fun get(key: String?): V? {
        return super.get(key?.lowercase(Locale.getDefault()))
    }

    /**
     * put("Id", 1) then put("ID", 2) both store under "id", and the second call returns 1.
     */
    override fun put(key: String?, value: V): V? {
        return super.put(key?.lowercase(Locale.getDefault()), value)
    }

    override fun remove(key: String?): V? {
        return super.remove(key?.lowercase(Locale.getDefault()))
    }
}

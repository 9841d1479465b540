package com.mm.android.flutterproxy.bridge.bean

import com.google.gson.GsonBuilder
import com.mm.android.flutterproxy.ObjectAdapter

/**
 * 注册了Object类型适配器的json转换实例
 */
val gson = GsonBuilder().registerTypeAdapter(Any::class.java, ObjectAdapter()).create()

/**
 * 默认的json转换
 */
inline fun <reified Bean> Map<String, Any?>.toBean(): Bean {
    // The map is written out and parsed back so Gson fills Bean's fields; type arguments of Bean
    // are lost.
    val json = gson.toJson(this)
    return gson.fromJson(json, Bean::class.java)
}

/**
 * 转化为标准的message类型数据
 */
fun Any.toStandardMessageValue(): Any {
    // Through ObjectAdapter itself: Gson keeps its own adapter for Any, which makes whole numbers
    // Doubles.
    return ObjectAdapter().fromJson(gson.toJson(this))!!
}

@file:JvmName("FilePathKt")

package com.mm.android.mobilecommon.utils

/** 文件路径前面需要添加file://前缀 */
const val fileSchemeSuffix = "file://"

/**
 * 添加FilePath前缀
 * @receiver 文件路径
 */
fun String?.appendFilePrefix() = fileSchemeSuffix + (this ?: "")

/**
 * 去除FilePath前缀
 * @receiver 含前缀的文件路径
 */
fun String?.removeFilePrefix(): String? {
    // The first fileSchemeSuffix.length characters are cut without checking them, so the receiver
    // is expected to start with that prefix.
    return if (this == null) null else this.substring(fileSchemeSuffix.length)
}

/*
 * Cuts a string into consecutive pieces of count characters, with a shorter last piece: "abcdefg"
 * with 3 gives abc, def, g, and an empty string gives an empty list.
 */
package com.mm.android.mobilecommon.utils

/**
 * 按照固定count截取字符串，分为几段
 * @param count 多少位一截
 */
fun String.splitByCount(count: Int): List<String> {
    val list = mutableListOf<String>()
    var from = 0

    while (from < length) {
        if (from + count <= length) {
            list.add(substring(from, from + count))
        } else {
            list.add(substring(from, length))
            break
        }
        from += count
    }
    return list
}

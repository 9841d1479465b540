/*
 * Joins the whitespace-separated words of a string with no separator and changes each word's first
 * letter; every other character stays as it is.
 */
package com.mm.android.mobilecommon.extension

fun String.toPascal(): String {
    if (this.isEmpty()) return this
    // Each single whitespace character is a split point, so a run of spaces yields empty pieces
    // that pass through unchanged: "foo  bar" gives "FooBar".
    val splits = split("\\s".toRegex())
    return splits.map {
        if (it.isEmpty()) {
            it
        } else {
            val firstChar: Char = it[0]
            return@map it.replaceFirstChar { firstChar.uppercaseChar() }
        }
    }.joinToString(separator = "")
}

fun String.uppercaseFirstWord(): String {
    if (this.isEmpty()) return this
    val splits = split("\\s".toRegex())
    return splits.mapIndexed { index, it ->
        if (it.isEmpty()) {
            it
        } else {
            val firstChar: Char = it[0]
            // Only the first word is capitalised and later words start lower-case: "hello World"
            // becomes "Helloworld".
            return@mapIndexed if (index == 0) {
                it.replaceFirstChar { firstChar.uppercaseChar() }
            } else {
                it.replaceFirstChar { firstChar.lowercaseChar() }
            }
        }
    }.joinToString(separator = "")
}

/*
 * Converts between stored sound values and display names. toSoundName drops the extension, splits
 * on underscores and capitalizes each word. toSoundValue splits on spaces, joins with underscores,
 * lowercases, and ensures a ".caf" ending.
 */
package com.mm.android.mobilecommon.entity

const val SUFFIX_CAF = ".caf"

const val SOUND_NAME_DIVIDER = "_"

const val SOUND_VALUE_DIVIDER = " "

fun String? .toSoundName(divider : String = SOUND_NAME_DIVIDER): String? {
    if(this == null){
        return this
    }
    var str = this
    // Only the last dot is cut, so "door.bell.caf" keeps "door.bell".
    if(str.contains(".")){
        str = str.substring(0, str.lastIndexOf("."))
    }
    if(str.contains(divider)){
        val builder = StringBuilder()
        str.split(divider).forEachIndexed { index, s ->
            if(s.isNotEmpty()){
                // Each word starts with a capital: "harp_down" becomes "Harp Down".
                builder.append(s.replaceFirstChar { it.uppercaseChar() })
                if(index != str.split(divider).lastIndex){
                    builder.append(" ")
                }
            }
        }
        // An input made only of dividers, such as "__", leaves the builder empty, so the stripped
        // string comes back unchanged.
        return if(builder.isNotEmpty()) builder.toString() else str
    }
    // With no divider, only the first character changes: "chime.caf" gives "Chime".
    return str.replaceFirstChar { it.uppercaseChar() }
}

fun String? .toSoundValue(divider : String = SOUND_VALUE_DIVIDER): String? {
    if(this == null){
        return this
    }
    var str = this
    if(str.contains(divider)){
        val builder = StringBuilder()
        str.split(divider).forEachIndexed { index, s ->
            if(s.isNotEmpty()){
                builder.append(s)
                if(index != str.split(divider).lastIndex){
                    builder.append("_")
                }
            }
        }
        // Example: "Harp Down" gives "harp_down.caf". Lowercasing happens after joining, and the
        // suffix is always added on this path.
        return (if(builder.isNotEmpty()) builder.toString() else str).lowercase() + SUFFIX_CAF
    }
    // A single word gets ".caf" only if it lacks it, so "bell.caf" is not doubled. The check is
    // case-sensitive and runs before lowercasing.
    return if(!str.contains(SUFFIX_CAF)){
        str.lowercase() + SUFFIX_CAF
    } else {
        str.lowercase()
    }
}

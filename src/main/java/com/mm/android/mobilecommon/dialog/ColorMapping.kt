/*
 * Maps the colours shown to the user to the colours actually applied, and back, both as colour
 * ints and as RGB triples. The resource pairs are resolved to colour ints through the application
 * context when these top-level values are first used, and then inverted. Any colour with no
 * mapping passes through unchanged.
 */
package com.mm.android.mobilecommon.dialog

import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.extension.toColorInt
import com.mm.android.mobilecommon.extension.toRGBTriple
import com.mm.android.mobilecommon.helper.ResProvider

val _colorIntVirtualToActual = mutableMapOf(
    R.color.white to R.color.white0,
    R.color.c0a1015 to R.color.c0_30a1015,
    R.color.c00cbad3 to R.color.c0_200cbad3,
    R.color.c139ef6 to R.color.c0_2139ef6,
    R.color.c7a828a to R.color.c0_77a828a
)

// The colour resource pairs above, resolved to colour ints
val colorIntVirtualToActual: Map<Int, Int> = mutableMapOf<Int, Int>().apply {
    _colorIntVirtualToActual.forEach { (key, value) ->
        put(
            ResProvider.appContext.resources.getColor(key),
            ResProvider.appContext.resources.getColor(value)
        )
    }
}.toMap()

/**
 * Inverse of colorIntVirtualToActual: if two displayed colours resolved to the same actual colour,
 * the later pair would win.
 */
val colorActualToVirtual: Map<Int, Int> = mutableMapOf<Int, Int>().apply {
    colorIntVirtualToActual.forEach { (key, value) ->
        put(value, key)
    }
}.toMap()

/** Displayed colours (keys) to the colours actually picked (values). */
fun getActualColorMap(): Map<Int, Int> = colorIntVirtualToActual

fun Int.convertToActualColorInt(): Int {
    return colorIntVirtualToActual[this] ?: this
}

fun Triple<Int, Int, Int>.convert2ActualRGBTriple(): Triple<Int, Int, Int> {
    // The triple is packed into one colour int for the lookup, and the mapped int is unpacked
    // again; an unmapped colour returns the original triple.
    val actualColorInt = colorIntVirtualToActual[toColorInt()]
    return actualColorInt?.toRGBTriple() ?: this
}

fun Triple<Int, Int, Int>.convert2VirtualRGBTriple(): Triple<Int, Int, Int> {
    val virtualColorInt = colorActualToVirtual[toColorInt()]
    return virtualColorInt?.toRGBTriple() ?: this
}

fun Int.convertToVirtualColorInt(): Int {
    return colorActualToVirtual[this] ?: this
}

package com.mm.android.mobilecommon.extension

import android.graphics.Color

/**
 * Colours travel as RGB triples (each part 0..255) between the light settings and the pickers.
 */

/** The colour a picker starts from, and confirms, when none is given: white. */
val defaultRgb: Triple<Int, Int, Int> = Triple(255, 255, 255)

fun defaultColor(): Triple<Int, Int, Int> = defaultRgb

/** Packs the triple into an opaque colour int. */
fun Triple<Int, Int, Int>.toColorInt(): Int = Color.rgb(first, second, third)

fun Triple<Int, Int, Int>.convertRgbToColorInt(): Int = toColorInt()

/** Unpacks a colour int into its RGB parts; the alpha is dropped. */
fun Int.toRGBTriple(): Triple<Int, Int, Int> = Triple(Color.red(this), Color.green(this), Color.blue(this))

fun convertIntToTriple(color: Int): Triple<Int, Int, Int> = color.toRGBTriple()

/**
 * The colour int of an RGB triple; null for null. A part outside 0..255 throws
 * IllegalArgumentException.
 */
fun parseColor(rgb: Triple<Int, Int, Int>?): Int? {
    rgb ?: return null
    require(rgb.toList().all { it in 0..255 }) { "Invalid RGB color: $rgb" }
    return rgb.toColorInt()
}

package com.mm.android.mine

/**
 * A list row that may only be dragged inside a range of adapter positions: [viewScope] is the
 * [first, last] range while a drag runs (null otherwise), [originalPosition] where the drag began.
 */
interface ViewScope {
    val viewScope: IntArray?
    val originalPosition: Int?
}

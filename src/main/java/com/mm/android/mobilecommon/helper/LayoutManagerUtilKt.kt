/*
 * Decides whether two layout managers would lay items out alike: they must be the same class and
 * share span count (grid) or orientation (linear).
 */
package com.mm.android.mobilecommon.helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.LayoutManager.isSame(other: RecyclerView.LayoutManager?): Boolean {
    return when {
        null == other -> false
        this::class.java != other::class.java -> false
        // GridLayoutManager extends LinearLayoutManager, so this case must come first; grids
        // compare only span count, not orientation.
        this is GridLayoutManager -> {
            spanCount == (other as GridLayoutManager).spanCount
        }
        this is LinearLayoutManager -> {
            orientation == (other as LinearLayoutManager).orientation
        }
        else -> false
    }
}

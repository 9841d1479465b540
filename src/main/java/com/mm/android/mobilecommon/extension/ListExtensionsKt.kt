/*
 * Null-tolerant List helpers: a content comparison that can also check order, and a remove and a
 * replace that scan from the end, act on the last matching element and return its index, or null
 * when nothing matches or the list is null.
 */
package com.mm.android.mobilecommon.extension

fun <T> List<T>?.hasSameElements(other: List<T>?, checkSeq: Boolean = false): Boolean {
    if (this == other) return true

    val set = HashSet<T>()

    // A null list and a non-null list fail here, because null never equals a size.
    if (other?.size != this?.size) return false

    if (checkSeq) {
        if (this?.indices == null) return true

        for (i in indices) {
            if (this[i] != other?.get(i)) {
                return false
            }
        }
        return true
    } else {
        // Order and duplicates are ignored here
        this?.let { set.addAll(it) }
        // Only distinct values are compared, so [1,1,2] against [2,1,1] gives true.
        other?.let { set.removeAll(it) }
        return set.isEmpty()
    }
}

fun <T> MutableList<T>?.removeInReversOrder(element: T?): Int? {
    this?.let {
        for (i in this.size - 1 downTo 0) {
            if (this[i] == element) {
                this.removeAt(i)
                // Only the last match is removed, and its index is returned.
                return i
            }
        }
    }
    return null
}

fun <T> MutableList<T>?.replaceInReversOrder(previous: T?, current: T): Int? {
    this?.let {
        for (i in this.size - 1 downTo 0) {
            if (this[i] == previous) {
                this.removeAt(i)
                // Removing and then inserting at i puts the new element in the old one's position.
                this.add(i, current)
                return i
            }
        }
    }
    return null
}

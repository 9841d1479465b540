/*
 * LiveData helpers: a cast to MutableLiveData, and a map whose result is emitted only when it
 * differs from the previous mapped value.
 */
package com.mm.android.mobilecommon.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

inline fun <reified T> LiveData<T>.asMutableLiveDate(): MutableLiveData<T> {
    // Throws ClassCastException when the instance is not a MutableLiveData.
    return this as MutableLiveData<T>
}

fun <X, Y> LiveData<X>.mapDistinct(transformation: (X) -> Y): LiveData<Y> {
    return Transformations.distinctUntilChanged(Transformations.map(this) { transformation(it) })
}

/*
 * Both observe helpers construct LiveEventObserver identically, so their different names don't
 * change behaviour.
 */
package com.mm.android.mobilecommon.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observerAtLeastStart(owner: LifecycleOwner, observer: Observer<in T>) {
    LiveEventObserver(this, owner, observer)
}

fun <T> LiveData<T>.observerUtilDestroy(owner: LifecycleOwner, observer: Observer<in T>) {
    LiveEventObserver(this, owner, observer)
}

fun <T> MutableLiveData<T>.reDispatchValue() {
    // Reassigning the same value makes LiveData notify active observers with it again.
    value = value
}

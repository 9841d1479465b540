/*
 * A MutableLiveData subclass whose two observer-removal overrides only pass the call through to
 * the base class, so it behaves exactly like MutableLiveData.
 */
package com.mm.android.mine.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class MyLiveData<T> : MutableLiveData<T>() {

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
    }
}

package com.mm.android.mobilecommon.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Passes every value of [liveData] to [observer] from its creation until [owner] is destroyed,
 * also while the owner is stopped; then it removes itself. Nothing is registered for an owner
 * already destroyed.
 */
class LiveEventObserver<T>(
    private val liveData: LiveData<T>,
    private val owner: LifecycleOwner,
    private val observer: Observer<in T>
) : Observer<T>, LifecycleEventObserver {

    init {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            owner.lifecycle.addObserver(this)
            liveData.observeForever(this)
        }
    }

    override fun onChanged(t: T) {
        observer.onChanged(t)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            liveData.removeObserver(this)
            owner.lifecycle.removeObserver(this)
        }
    }
}

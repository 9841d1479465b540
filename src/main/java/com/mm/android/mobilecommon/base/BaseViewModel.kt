package com.mm.android.mobilecommon.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the app's view models. Pages observe [loading] (observeLoading / observerLoading) to
 * show and hide their progress dialog; work is launched in [scope], which is cancelled when the
 * view model is cleared.
 */
open class BaseViewModel : ViewModel() {
    /**
     * True while a request of this view model is running.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * The view model's own coroutine scope (viewModelScope).
     */
    val scope: CoroutineScope
        get() = viewModelScope
}

/*
 * Bridges a picture-fetching intent to the host's activity-result callback and reports the outcome
 * to one FetcherListener. fetch registers this object with the fragment or activity before a
 * subclass launches its intent. onActivityResult unregisters it and passes the result to
 * handleFetchResult only when the request code matches getFetcherType.
 */
package com.mm.android.mobilecommon.picture

import android.content.Intent
import android.net.Uri
import com.mm.android.mobilecommon.base.ActResultObserver
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.takephoto.model.TContextWrap

/**
 *  description : 手机获取照片的方式
 */
abstract class PhonePictureProvider(
        val contextWrap: TContextWrap,
        val permissionHelper: PermissionHelper
) : ActResultObserver {
    companion object {
        const val RQ_TAKE_PHOTO_FROM_CAMERA = 1010
        const val RQ_TAKE_PHOTO_FROM_GALLERY = 1011
    }
    private var listener: FetcherListener? = null

    /** Told of the picture fetched, a cancel or a failure. */
    val fetcherListener: FetcherListener?
        get() = listener

    fun setFetcherListener(listener: FetcherListener?) {
        this.listener = listener
    }

    /**
     * Registers with the fragment when one is set; the activity is used only when there is no
     * fragment and it is a BaseFragmentActivity.
     */
    open fun fetch() {
        if (contextWrap.fragment == null && contextWrap.activity is BaseFragmentActivity) {
            (contextWrap.activity as BaseFragmentActivity).setResultListener(this)
        }
        (contextWrap.fragment as? BaseFragment)?.subscribe(this)
    }

    abstract fun getFetcherType(): Int

    abstract fun handleFetchResult(resultCode: Int, data: Intent?)

    /**
     * Unregisters on any result, so a result with another code (for example 1011 reaching a
     * provider of type 1010) ends the subscription without any callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (contextWrap.fragment == null && contextWrap.activity is BaseFragmentActivity) {
            (contextWrap.activity as BaseFragmentActivity).clearResultListener()
        }
        (contextWrap.fragment as? BaseFragment)?.unsubscribe(this)
        if (requestCode == getFetcherType()) {
            handleFetchResult(resultCode, data)
        }
    }

    interface FetcherListener {
        fun onFetchSuccess(uri: Uri?)
        fun onFetchCancel()
        fun onFetchFail(msg: String)
    }
}

/*
 * Suspends the caller until a started activity returns its result, turning the ActResultObservable
 * listener callback into a coroutine result. The listener is keyed by requestCode and subscribed
 * before the launch.
 */
package com.mm.android.flutterproxy.activityresult

import android.app.Activity
import android.content.Intent
import com.mm.android.mobilecommon.base.ActResultListener
import com.mm.android.mobilecommon.base.ActResultObservable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 若Activity是[ActResultObservable]，则启动Activity并挂起等待其返回结果，
 * 否则直接返回取消的结果。
 * 监听器以参数[requestCode]作为唯一识别码
 */
suspend fun Activity.startActForResultSuspend(intent: Intent, requestCode: Int): Pair<Int, Intent?> {
    // Activities that can't be observed get no listener and resolve as canceled at once.
    if (this !is ActResultObservable) return Pair(Activity.RESULT_CANCELED, null)
    return suspendCoroutine<Pair<Int, Intent?>> { continuation ->
        subscribe(object : ActResultListener {
            override fun getRequestCode(): Int {
                return requestCode
            }

            override fun onActivityResult(code: Int, resultCode: Int, data: Intent?) {
                // Unsubscribing before resuming stops a later result with the same request code
                // from resuming this continuation a second time.
                unsubscribe(this)
                continuation.resume(Pair(resultCode, data))
            }
        })

        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // A failed launch is returned to the caller as a canceled result, not thrown.
            continuation.resume(Pair(Activity.RESULT_CANCELED, null))
        }
    }
}

/*
 * Turns the image loader's callback interface into suspend functions, so a coroutine can wait for
 * one image result. Both functions pass an ImageLoadingListener whose terminal callbacks (failed,
 * complete, cancelled) resume the suspended caller, while the start callback does nothing.
 * tryLoadPic loads a bitmap with no target view, and displayImage shows it in an ImageView.
 */
package com.mm.android.unifiedapimodule.extension

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.image.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.mm.android.mobilecommon.image.FileImageDecoder
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The Boolean is true only from onLoadingComplete, and the Bitmap can still be null there because
 * loadedImage is nullable.
 */
suspend fun tryLoadPic(largeIconUrl: String?, displayImageOptions: DisplayImageOptions? = null, decoder: FileImageDecoder? = null): Pair<Boolean, Bitmap?> =
    try {
        suspendCoroutine { cont ->
            ServiceProviders.getImageLoader().loadImage(largeIconUrl, displayImageOptions, object : ImageLoadingListener {
                // Left empty, so the caller stays suspended until one of the three terminal
                // callbacks resumes it.
                override fun onLoadingStarted(imageUri: String?, view: View?) {

                }

                override fun onLoadingFailed(
                    imageUri: String?,
                    view: View?,
                    failReason: FailReason?
                ) {
                    cont.resume(false to null)
                }

                override fun onLoadingComplete(
                    imageUri: String?,
                    view: View?,
                    loadedImage: Bitmap?
                ) {
                    cont.resume(true to loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                    cont.resume(false to null)
                }
            }, decoder)
        }
    } catch (e: Exception) {
        // An exception thrown while starting the load, including from the decoder setup, is
        // reported the same way as a failed load.
        false to null
    }

/**
 * Displays the image and returns 1 with the bitmap when loaded, 0 when loading failed
 * and -1 when loading was cancelled.
 */
suspend fun displayImage(
    httpUrl: String,
    imageView: ImageView,
    displayImageOptions: DisplayImageOptions,
    fileImageDecoder: FileImageDecoder?
): Pair<Int, Bitmap?> =
    suspendCoroutine { cont ->
        ServiceProviders.getImageLoader().displayImage(httpUrl, imageView, displayImageOptions, object :
            ImageLoadingListener {
            // There is no try/catch here, so an exception thrown by displayImage reaches the
            // caller.
            override fun onLoadingStarted(imageUri: String?, view: View?) {

            }

            override fun onLoadingFailed(
                imageUri: String?,
                view: View?,failReason: FailReason?
            ) {
                cont.resume(0 to null)
            }

            override fun onLoadingComplete(
                imageUri: String?,
                view: View?,
                loadedImage: Bitmap?
            ) {
                cont.resume(1 to loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {
                // Cancellation maps to -1, distinct from failure at 0, whereas tryLoadPic reports
                // both as false.
                cont.resume(-1 to null)
            }
        }, fileImageDecoder)
    }

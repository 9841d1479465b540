/*
 * Lets the user pick a picture from the gallery and reports its content uri through the inherited
 * listener, using request code 1011. Unlike the camera, it asks for no permission first.
 */
package com.mm.android.mobilecommon.picture

import android.app.Activity
import android.content.Intent
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.photo.util.ImageTypeChecker
import com.mm.android.mobilecommon.photo.util.IntentLauncher
import com.mm.android.mobilecommon.photo.util.PhotoIntents
import com.mm.android.mobilecommon.takephoto.model.IntentWrapper
import com.mm.android.mobilecommon.takephoto.model.TContextWrap
import com.mm.android.mobilecommon.takephoto.model.TException

class PictureFromGallery(
        contextWrap: TContextWrap,
        permissionHelper: PermissionHelper
) : PhonePictureProvider(contextWrap, permissionHelper) {

    override fun getRequestCode(): Int? = RQ_TAKE_PHOTO_FROM_GALLERY

    override fun fetch() {
        super.fetch()
        val strs: ArrayList<IntentWrapper> = ArrayList()
        strs.add(IntentWrapper(PhotoIntents.galleryIntent(), getFetcherType()))
        try {
            // The list holds only the gallery intent, and a launch failure becomes onFetchFail
            // with the exception's detail message.
            IntentLauncher.launchSafely(contextWrap, strs, 0, false)
        } catch (e: TException) {
            e.printStackTrace()
            fetcherListener?.onFetchFail(e.detailMessage)
        }

    }

    override fun getFetcherType(): Int = RQ_TAKE_PHOTO_FROM_GALLERY

    override fun handleFetchResult(resultCode: Int, data: Intent?) {
        // An OK result that carries no uri is treated as a cancel, not a failure.
        if (resultCode == Activity.RESULT_OK && data?.data != null) {
            // The picked item must resolve to an image mime type; anything else is reported as a
            // failure with the not-image message.
            if (ImageTypeChecker.isImageType(contextWrap.activity, ImageTypeChecker.getMimeType(contextWrap.activity, data.data))) {
                fetcherListener?.onFetchSuccess(data.data)
            } else {
                fetcherListener?.onFetchFail(contextWrap.activity.getString(R.string.mobile_common_tip_type_not_image))
            }
        } else {
            fetcherListener?.onFetchCancel()
        }
    }
}

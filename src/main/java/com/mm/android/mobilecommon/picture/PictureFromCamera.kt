/*
 * Takes a photo with the camera once the CAMERA permission is granted and reports the saved image
 * through the inherited listener. fetch prepares uriOutput as the photo's target and launches the
 * capture intent with request code 1010. handleFetchResult later checks that the file at uriOutput
 * holds an image.
 */
package com.mm.android.mobilecommon.picture

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.base.PermissionCallback
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.photo.util.ImageTypeChecker
import com.mm.android.mobilecommon.photo.util.IntentLauncher
import com.mm.android.mobilecommon.photo.util.PhotoFiles
import com.mm.android.mobilecommon.photo.util.PhotoIntents
import com.mm.android.mobilecommon.photo.util.PhotoUris
import com.mm.android.mobilecommon.takephoto.model.IntentWrapper
import com.mm.android.mobilecommon.takephoto.model.TContextWrap
import com.mm.android.mobilecommon.takephoto.model.TException

class PictureFromCamera(
        contextWrap: TContextWrap,
        permissionHelper: PermissionHelper,
        val dirSpecified: String? = null
) : PhonePictureProvider(contextWrap, permissionHelper) {
    /**
     * Set only when permission is granted in fetch, and read in handleFetchResult, so a result
     * must follow a granted fetch.
     */
    lateinit var uriOutput: Uri

    override fun getRequestCode(): Int? = RQ_TAKE_PHOTO_FROM_CAMERA

    override fun fetch() {
        // Registers for the activity result before asking for permission, so the capture result
        // reaches onActivityResult.
        super.fetch()
        permissionHelper.requestPermissions(arrayOf("android.permission.CAMERA"), object : PermissionCallback {
            override fun onGranted() {
                // A specified directory is only used below Android M; otherwise a temporary uri is created
                uriOutput = if (dirSpecified == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PhotoUris.createTempUri(contextWrap.activity)
                } else {
                    Uri.fromFile(PhotoFiles.createPhotoFile(contextWrap.activity, dirSpecified))
                }

                // A failed launch is reported through onFetchFail with the exception's detail
                // message instead of propagating.
                try {
                    IntentLauncher.launchForResult(contextWrap, IntentWrapper(PhotoIntents.captureIntent(uriOutput), getFetcherType()))
                } catch (e: TException) {
                    e.printStackTrace()
                    fetcherListener?.onFetchFail(e.detailMessage)
                }

            }
        })
    }

    override fun getFetcherType(): Int = RQ_TAKE_PHOTO_FROM_CAMERA

    override fun handleFetchResult(resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK counts as a cancel, and data is ignored because the
        // camera writes to uriOutput rather than returning the picture.
        if (resultCode == Activity.RESULT_OK) {
            if (ImageTypeChecker.isImageType(contextWrap.activity, ImageTypeChecker.getMimeType(contextWrap.activity, uriOutput))) {
                fetcherListener?.onFetchSuccess(uriOutput)
            } else {
                fetcherListener?.onFetchFail(contextWrap.activity.getString(R.string.mobile_common_tip_type_not_image))
            }
        } else {
            fetcherListener?.onFetchCancel()
        }
    }
}

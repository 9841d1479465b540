/*
 * Opens the photo-crop screen through ARouter with the crop request as a parcelable extra, so the
 * result comes back under its requestCode.
 */
package com.mm.android.photocrop

import com.mm.android.photocrop.main.CropRequest
import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

object Croppy {
    fun start(activity: Activity, cropRequest : CropRequest){
        ARouter.getInstance().build("/photocrop/activity/PhotoCropActivityPath").withParcelable("KEY_CROP_REQUEST",cropRequest)
            .navigation(activity,cropRequest.requestCode)
    }

}

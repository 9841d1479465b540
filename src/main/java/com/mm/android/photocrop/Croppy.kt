package com.mm.android.photocrop

import com.mm.android.photocrop.main.CropRequest
import android.app.Activity

object Croppy {
    /**
     * Result returns to activity under cropRequest.requestCode.
     */
    fun start(activity: Activity, cropRequest : CropRequest){
        c.a.a.a.d.a.j().d("/photocrop/activity/PhotoCropActivityPath").withParcelable("KEY_CROP_REQUEST",cropRequest)
            .navigation(activity,cropRequest.requestCode)
    }

}

/*
 * Hosts the crop screen. It reads the CropRequest from the intent and ends at once when there is
 * none; otherwise it puts an ImageCropFragment built from that request into the binding's root
 * layout, and the fragment does the cropping.
 */
package com.mm.android.photocrop.main

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.photocrop.binding.ActivityBindingKt
import com.mm.android.photocrop.databinding.ActivityCroppyBinding
import com.mm.android.ralbera.R

/**
 * The crop screen that [com.mm.android.photocrop.Croppy.start] opens: crops the picture of the
 * [CropRequest] given under "KEY_CROP_REQUEST" and returns the cropped file's uri as the result
 * data.
 */
@Route(path = "/photocrop/activity/PhotoCropActivityPath")
class ImageCropActivity : AppCompatActivity() {

    private val binding: ActivityCroppyBinding by ActivityBindingKt.contentView<ImageCropActivity, ActivityCroppyBinding>(R.layout.activity_croppy)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.getParcelableExtra<CropRequest>(KEY_CROP_REQUEST)
        // Without a request there is nothing to crop, so the caller gets RESULT_CANCELED with no
        // data.
        if (request == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val containerId = binding.rootLayout.id
        // On recreation the fragment manager restores the fragment it already holds. Adding one
        // only on a fresh start keeps two crop fragments from stacking in the same container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(containerId, ImageCropFragment.newInstance(request))
                .commit()
        }
    }

    companion object {
        const val KEY_CROP_REQUEST = "KEY_CROP_REQUEST"
    }
}

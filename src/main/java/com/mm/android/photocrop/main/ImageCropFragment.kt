/*
 * Loads the requested picture, scaled down to a bounded size, shows it in the crop view and
 * records in the view state whether it loaded. The cancel buttons end the activity with
 * RESULT_CANCELED. The apply buttons take the framed part from the crop view, write it as a JPEG
 * into the folder chosen by the request's storage type, and end the activity with RESULT_OK and
 * the file uri as data. A failed decode or save shows a toast and leaves the screen open.
 */
package com.mm.android.photocrop.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.mm.android.photocrop.binding.FragmentBindingKt
import com.mm.android.photocrop.databinding.FragmentImageCropBinding
import com.mm.android.photocrop.state.ViewState
import com.mm.android.ralbera.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

/**
 * Shows the picture in the crop view; the first button cancels, the second saves the framed part
 * to a new JPEG file and returns its uri to the activity that asked for the crop.
 */
class ImageCropFragment : Fragment() {

    private val binding: FragmentImageCropBinding by FragmentBindingKt.inflate<ImageCropFragment, FragmentImageCropBinding>(R.layout.fragment_image_crop)
    private lateinit var request: CropRequest

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request comes from the arguments that newInstance sets; the non-null assertion
        // throws if the fragment was created without them.
        request = requireArguments().getParcelable(ImageCropActivity.KEY_CROP_REQUEST)!!
        val picture = decode(request.sourceUri)
        binding.cropView.setBitmap(picture)
        // pictureLoaded is what applyCrop checks before cropping, so the apply buttons do nothing
        // after a failed load.
        binding.setState(ViewState(picture != null))
        if (picture == null) {
            Toast.makeText(requireContext(), R.string.photo_crop_failed, Toast.LENGTH_SHORT).show()
        }
        val cancel = View.OnClickListener { finishWith(Activity.RESULT_CANCELED, null) }
        binding.firstTextView.setOnClickListener(cancel)
        binding.firstImageView.setOnClickListener(cancel)
        val apply = View.OnClickListener { applyCrop() }
        binding.secondTextView.setOnClickListener(apply)
        binding.secondImageView.setOnClickListener(apply)
    }

    private fun applyCrop() {
        // Returns quietly when the state is unset or the picture did not load.
        if (binding.state?.pictureLoaded != true) return
        val cropped = binding.cropView.getCroppedBitmap()
        // A null crop and a failed write both end as a null uri and take the toast path below.
        val uri = cropped?.let { save(it) }
        if (uri == null) {
            Toast.makeText(requireContext(), R.string.photo_crop_failed, Toast.LENGTH_SHORT).show()
            return
        }
        finishWith(Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun finishWith(resultCode: Int, data: Intent?) {
        // Once the fragment is detached there is no activity to finish, so the click is dropped.
        val activity = activity ?: return
        activity.setResult(resultCode, data)
        activity.finish()
    }

    /** The picture, scaled down by powers of two to at most [MAX_SIDE] pixels a side. */
    private fun decode(uri: Uri): Bitmap? = runCatching {
        val resolver = requireContext().contentResolver
        // The first pass only reads the size into bounds, without building a bitmap.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // sample doubles until the longer side divided by it is at most MAX_SIDE. For a 5000x3000
        // picture, 5000/1 and 5000/2=2500 are too big and 5000/4=1250 is not, so sample is 4.
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // The stream is opened again because the first pass consumed it. An exception in either
        // pass makes decode return null through runCatching.
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }.getOrNull()

    private fun save(bitmap: Bitmap): Uri? {
        val context = requireContext()
        // CropRequest is sealed and Auto is its only subclass, so this when needs no else branch.
        val dir = when (val r = request) {
            is CropRequest.Auto -> when (r.storageType) {
                StorageType.CACHE -> context.cacheDir
                // getExternalFilesDir returns null when shared storage is unavailable; the app's
                // internal files folder is used then.
                StorageType.EXTERNAL -> context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            }
        }
        // The current time in the name gives each crop its own file.
        val file = File(dir, "croppy_${System.currentTimeMillis()}.jpg")
        return runCatching {
            // JPEG at quality 90. use closes the stream even when compress throws, and any
            // exception makes save return null.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        }.getOrNull()
    }

    companion object {
        private const val MAX_SIDE = 2048

        fun newInstance(request: CropRequest): ImageCropFragment {
            return ImageCropFragment().apply {
                arguments = Bundle().apply { putParcelable(ImageCropActivity.KEY_CROP_REQUEST, request) }
            }
        }
    }
}

/*
 * An overlay that toggles the camera on or off. It inflates close_camera_layer2 into itself. A
 * click sends the opposite of the lens icon's selected state to CameraStateListener and replaces
 * the icon with a loading indicator. The caller must then call showOpenCameraView or
 * showCloseCameraView, which set the selected state and hide the loading indicator again.
 */
package com.mm.android.devicemodule.devicemainpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.widget.bindView

class CloseCameraLayer2 @JvmOverloads constructor(protected var mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {
    protected var mListener: CameraStateListener? = null

    interface CameraStateListener {
        fun onCameraStateChange(v: View?, enable: Boolean)
    }

    init {
        // Inflation has to happen before the bound views are first read, or their id lookups would
        // find no children.
        LayoutInflater.from(mContext).inflate(R.layout.close_camera_layer2, this)
    }

    private val mCameraLenStateView: ImageView by bindView(R.id.camera_len_state)
    private val loadingProgressBar: ImageView by bindView(R.id.loading_progress_bar)

    init {
        // Only switch to the loading state when someone handles the state change
        setOnClickListener { view ->
            if (mListener != null) {
                // Selected means open, as showOpenCameraView sets it to true, so a closed camera
                // (false) sends enable = true.
                mListener!!.onCameraStateChange(view, !mCameraLenStateView.isSelected())
                // The icon stays hidden and the loading indicator stays visible until one of the
                // show methods is called.
                mCameraLenStateView.visibility = View.INVISIBLE
                loadingProgressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Marks the icon as open and re-enables it, ending any loading state that a click started.
     */
    fun showOpenCameraView() {
        mCameraLenStateView.isSelected = true
        mCameraLenStateView.setEnabled(true)
        mCameraLenStateView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.INVISIBLE
    }

    /**
     * Same as showOpenCameraView, but with selected set to false for a closed camera.
     */
    fun showCloseCameraView() {
        mCameraLenStateView.isSelected = false
        mCameraLenStateView.setEnabled(true)
        mCameraLenStateView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.INVISIBLE
    }

}

package com.mm.android.photocrop.state

/**
 * What the crop screen shows: whether the picture is loaded, so that it can be cropped.
 */
data class ViewState(val pictureLoaded: Boolean = false)

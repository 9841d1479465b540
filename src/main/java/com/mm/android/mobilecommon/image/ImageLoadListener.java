package com.mm.android.mobilecommon.image;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading listener whose callbacks all default to doing nothing; callers override the ones they need.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}

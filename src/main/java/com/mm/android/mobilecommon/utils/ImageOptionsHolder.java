/*
 * Lazily builds and caches two shared DisplayImageOptions sets. One caches images in memory and on
 * disk; the other shows a default drawable while loading, for an empty URI and on failure. Both
 * honour EXIF parameters.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;

public class ImageOptionsHolder {

	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions loadingOptions;
	
	/**
	 * Synchronized on the class, so concurrent first calls build only one instance and every
	 * caller gets that same object.
	 */
	public static synchronized DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = DisplayImageOptions.builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		} 
		return defaultOptions;
	}
	
	public static synchronized DisplayImageOptions getLoadingOptions() {
		if (loadingOptions == null) {
			loadingOptions = DisplayImageOptions.builder()
					.showImageOnLoading(R.drawable.default_image)
					.showImageForEmptyUri(R.drawable.default_image)
					.considerExifParams(true)
					.showImageOnFail(R.drawable.default_image)
					.delayBeforeLoading(2000)
					.build();
		}
		return loadingOptions;
	}
}

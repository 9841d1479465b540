/*
 * Wraps the image loader's own display options and keeps four extras beside them: a corner radius,
 * anti-aliased drawing, a load timeout and the failure image id. Callers fill an
 * ImageOptionsBuilder, whose plain setters write straight into the loader's builder while the
 * extras wait in its own fields. build then picks a displayer from the extras and freezes
 * everything into one immutable object. DownloadWorkerImpl later reads the wrapped options through
 * unwrap and the timeout through getTimeout.
 */
package com.mm.android.mobilecommon.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Display options of one image request: the image loader's options plus rounded corners,
 * anti-aliased drawing and a load timeout.
 */
public class DisplayImageOptions {
    /**
     * Built only after the constructor has written the displayer choice into the loader's builder,
     * so that choice is part of these options.
     */
    private final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private final int cornerRadius;
    private final boolean antiAlias;
    private final int timeout;
    private final int failImageRes;

    private DisplayImageOptions(ImageOptionsBuilder builder) {
        this.failImageRes = builder.failImageRes;
        this.cornerRadius = builder.cornerRadius;
        this.antiAlias = builder.antiAlias;
        this.timeout = builder.timeout;
        // Rounded corners win over anti-aliasing: cornerRadius(8).antiAlias(true) gives a
        // RoundedBitmapDisplayer of radius 8 and never the anti-alias displayer. When neither
        // extra is set, the displayer stays whatever the wrapped builder already holds, such as
        // one copied in by cloneFrom.
        if (cornerRadius > 0) {
            builder.builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        } else if (antiAlias) {
            builder.builder.displayer(ANTI_ALIAS_DISPLAYER);
        }
        this.options = builder.builder.build();
    }

    public static ImageOptionsBuilder builder() {
        return new ImageOptionsBuilder();
    }

    /** The image loader's own options; null options stay null (the loader's defaults apply). */
    static com.nostra13.universalimageloader.core.DisplayImageOptions unwrap(DisplayImageOptions options) {
        return options == null ? null : options.options;
    }

    /** The image shown when loading fails, the view's default; null when there is none. */
    public Integer getDefaultImageRes() {
        // A resource id of 0 counts as unset, so options whose builder never called
        // showImageOnFail report null.
        return failImageRes == 0 ? null : failImageRes;
    }

    /** Milliseconds a load may take before it counts as failed; 0 for no limit. */
    int getTimeout() {
        return timeout;
    }

    /**
     * Shared by all options because it holds no state. It wraps the bitmap in a BitmapDrawable
     * built with the view's resources, so density scaling applies, and turns on anti-aliasing and
     * bitmap filtering to smooth scaled edges.
     */
    private static final BitmapDisplayer ANTI_ALIAS_DISPLAYER = new BitmapDisplayer() {
        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            View view = imageAware.getWrappedView();
            // Targets without a view, such as the NonViewAware that loadImage uses, get the raw
            // bitmap, since there are no resources to build the drawable with.
            if (view == null) {
                imageAware.setImageBitmap(bitmap);
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            drawable.setAntiAlias(true);
            drawable.setFilterBitmap(true);
            imageAware.setImageDrawable(drawable);
        }
    };

    /**
     * Only the four extras live in this builder's own fields; every other setting goes straight
     * into the wrapped loader builder.
     */
    public static class ImageOptionsBuilder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private int cornerRadius;
        private boolean antiAlias;
        private int timeout;
        private int failImageRes;

        public ImageOptionsBuilder showImageOnLoading(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public ImageOptionsBuilder showImageForEmptyUri(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public ImageOptionsBuilder showImageOnFail(int resId) {
            builder.showImageOnFail(resId);
            // Also kept here so that getDefaultImageRes can report it, because the wrapped options
            // are never read back.
            this.failImageRes = resId;
            return this;
        }

        public ImageOptionsBuilder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public ImageOptionsBuilder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public ImageOptionsBuilder considerExifParams(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public ImageOptionsBuilder resetViewBeforeLoading(boolean reset) {
            builder.resetViewBeforeLoading(reset);
            return this;
        }

        public ImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public ImageOptionsBuilder imageScaleType(ImageScaleType scaleType) {
            builder.imageScaleType(scaleType);
            return this;
        }

        public ImageOptionsBuilder delayBeforeLoading(int delayMillis) {
            builder.delayBeforeLoading(delayMillis);
            return this;
        }

        /** Corner radius in pixels of the displayed bitmap; 0 keeps square corners. */
        public ImageOptionsBuilder cornerRadius(int radiusPixels) {
            // A negative value also leaves square corners, since only a positive radius selects
            // the rounded displayer.
            this.cornerRadius = radiusPixels;
            return this;
        }

        public ImageOptionsBuilder antiAlias(boolean antiAlias) {
            this.antiAlias = antiAlias;
            return this;
        }

        /** A load not finished within this many milliseconds is cancelled and reported as failed. */
        public ImageOptionsBuilder timeout(int timeoutMillis) {
            // Only a positive value makes DownloadWorkerImpl start a timer; 0 or a negative value
            // means no limit.
            this.timeout = timeoutMillis;
            return this;
        }

        public ImageOptionsBuilder cloneFrom(DisplayImageOptions options) {
            // options must not be null. Both the wrapped options and all four extras are copied,
            // so setters called afterwards change only this copy.
            builder.cloneFrom(options.options);
            this.cornerRadius = options.cornerRadius;
            this.antiAlias = options.antiAlias;
            this.timeout = options.timeout;
            this.failImageRes = options.failImageRes;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

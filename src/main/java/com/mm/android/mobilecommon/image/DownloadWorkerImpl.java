/*
 * A single shared facade over the universal image loader's singleton. init must run first, with an
 * ImageLoaderConfig that installs FileDecodingImageDecoder as the loader's decoder. Every display
 * and load overload ends in displayImage(uri, ImageAware, ...). That method records the request's
 * FileImageDecoder by uri in the decoders map, may wrap the listener in a TimeoutListener armed by
 * a main-thread timer, and hands the unwrapped options to the loader. On the loader's side,
 * FileDecodingImageDecoder reaches the same map through INSTANCE and runs the decoder on the image
 * file before decoding. The other methods pass through to the loader or inspect its memory and
 * disk caches.
 */
package com.mm.android.mobilecommon.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's image loader: shows and loads images through the shared universal image loader, with
 * an optional {@link FileImageDecoder} per request and the extras of {@link DisplayImageOptions}.
 */
public class DownloadWorkerImpl {
    private static final DownloadWorkerImpl INSTANCE = new DownloadWorkerImpl();

    private final ImageLoader loader = ImageLoader.getInstance();
    /** Decoder of the latest request for each image uri. */
    private final Map<String, FileImageDecoder> decoders = new ConcurrentHashMap<>();
    /**
     * Created lazily by handler() and used only to post timeout timers.
     */
    private Handler mainHandler;

    public static DownloadWorkerImpl getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoaderConfig config) {
        loader.init(config.configuration);
    }

    public boolean isInited() {
        return loader.isInited();
    }

    public void pause() {
        loader.pause();
    }

    public void resume() {
        loader.resume();
    }

    public void stop() {
        loader.stop();
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, new ImageViewAware(view), null, null, null);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, new ImageViewAware(view), options, null, null);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, FileImageDecoder decoder) {
        displayImage(uri, new ImageViewAware(view), options, null, decoder);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(view), options, listener, null);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener,
                             FileImageDecoder decoder) {
        displayImage(uri, new ImageViewAware(view), options, listener, decoder);
    }

    /** Loads the image without showing it; the listener receives the bitmap. */
    public void loadImage(String uri, ImageLoadingListener listener) {
        loadImage(uri, null, listener, null);
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(uri, options, listener, null);
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener, FileImageDecoder decoder) {
        // A 0 by 0 target carries no size of its own, so the loader falls back to its own maximum
        // image size when sizing the decoded bitmap.
        ImageSize size = new ImageSize(0, 0);
        displayImage(uri, new NonViewAware(uri, size, ViewScaleType.CROP), options, listener, decoder);
    }

    public void cancelDisplay(ImageView view) {
        loader.cancelDisplayTask(view);
    }

    /** Whether the image of this uri is in the memory cache or the disk cache. */
    public boolean isCached(String uri) {
        // The memory cache keys each bitmap by its uri plus its size, so a lookup by uri alone
        // finds the image at any size.
        if (!MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty()) {
            return true;
        }
        File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
        // findInCache gives null when the uri was never saved; the exists check also covers a file
        // that has been deleted since.
        return file != null && file.exists();
    }

    public void removeMemoryCache(String uri) {
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
    }

    public void removeDiskCache(String uri) {
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    public void clearDiskCache() {
        loader.clearDiskCache();
    }

    /** Size of the disk cache in megabytes. */
    public double getCacheSize() {
        DiskCache diskCache = loader.getDiskCache();
        File dir = diskCache == null ? null : diskCache.getDirectory();
        // Bytes become megabytes through two divisions by 1024: 3,145,728 bytes give 3.0. With no
        // disk cache the result is 0.
        return sizeOf(dir) / 1024.0 / 1024.0;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory cannot be read, and that directory then counts
        // as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public void displayImage(final String uri, final ImageAware imageAware, DisplayImageOptions options,
                             ImageLoadingListener listener, FileImageDecoder decoder) {
        // A null uri leaves the map alone, because ConcurrentHashMap accepts no null keys.
        if (uri != null) {
            if (decoder != null) {
                decoders.put(uri, decoder);
            } else {
                // Removing the entry keeps a request without a decoder from being decoded with the
                // decoder of an earlier request for the same uri.
                decoders.remove(uri);
            }
        }
        // Null options mean no timeout.
        int timeout = options == null ? 0 : options.getTimeout();
        if (timeout > 0) {
            // The loader receives the wrapper, while the timer below reaches the caller's listener
            // through timed.listener. With a 5000 ms timeout, a load that completes at 3000 ms
            // wins finish() and is passed on, and the timer does nothing at 5000 ms. A load still
            // running at 5000 ms loses, and its later outcome is dropped.
            final TimeoutListener timed = new TimeoutListener(listener);
            listener = timed;
            handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timed.finish()) {
                        // Whatever cancel or failure callback the loader sends after this cancel
                        // is swallowed by the wrapper, since finish() has already returned true.
                        loader.cancelDisplayTask(imageAware);
                        if (timed.listener != null) {
                            // The view is null for the NonViewAware targets of loadImage.
                            timed.listener.onLoadingFailed(uri, imageAware.getWrappedView(),
                                    new FailReason(FailReason.FailType.IO_ERROR, new SocketTimeoutException("image load timed out")));
                        }
                    }
                }
            }, timeout);
        }
        // The loader gets its own options type; when it is null, the configuration's default
        // options apply.
        loader.displayImage(uri, imageAware, DisplayImageOptions.unwrap(options), listener);
    }

    /**
     * Synchronized so that callers on several threads share one handler. Because it is bound to
     * the main looper, timers run on the main thread whichever thread started the load.
     */
    private synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Passes on the first outcome only: the load's own or the timeout's. */
    private static class TimeoutListener implements ImageLoadingListener {
        final ImageLoadingListener listener;
        /**
         * Read and written only inside finish(), whose synchronization makes the check and the set
         * one step.
         */
        private boolean finished;

        TimeoutListener(ImageLoadingListener listener) {
            this.listener = listener;
        }

        /**
         * Returns true only to its first caller and false to every later one.
         */
        synchronized boolean finish() {
            if (finished) {
                return false;
            }
            finished = true;
            return true;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Start is not an outcome, so it is passed on whenever a listener exists, without
            // calling finish().
            if (listener != null) {
                listener.onLoadingStarted(imageUri, view);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (finish() && listener != null) {
                listener.onLoadingFailed(imageUri, view, failReason);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (finish() && listener != null) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (finish() && listener != null) {
                listener.onLoadingCancelled(imageUri, view);
            }
        }
    }

    /**
     * Runs the request's {@link FileImageDecoder} on the downloaded file before the bitmap is
     * decoded. A file in the disk cache is replaced by its decoded form, so later loads read it as is.
     */
    static class FileDecodingImageDecoder extends BaseImageDecoder {
        FileDecodingImageDecoder() {
            // false turns off the base decoder's logging.
            super(false);
        }

        @Override
        protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
            // Looked up by the original uri, because once the image is on disk the loader passes
            // the cached file's uri as the image uri.
            FileImageDecoder decoder = INSTANCE.decoders.get(decodingInfo.getOriginalImageUri());
            if (decoder == null) {
                return super.getImageStream(decodingInfo);
            }
            String uri = decodingInfo.getImageUri();
            // A file uri means the image is already on disk, for example in the disk cache.
            if (ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE) {
                File file = new File(ImageDownloader.Scheme.FILE.crop(uri));
                File decoded = decoder.fileImageDecode(file);
                // A decoded file that differs from the source is renamed over the source, so the
                // decoded form stays under the cached name. If the rename fails, the decoded file
                // is read where it is. A null result or the same file means the source is read as
                // it stands.
                if (decoded != null && !decoded.equals(file) && !decoded.renameTo(file)) {
                    file = decoded;
                }
                return new FileInputStream(file);
            }
            // Not a file yet: the stream goes through a temporary file for the decoder.
            File temp = File.createTempFile("image", ".tmp");
            InputStream in = super.getImageStream(decodingInfo);
            OutputStream out = new FileOutputStream(temp);
            try {
                IoUtils.copyStream(in, out, null);
            } finally {
                IoUtils.closeSilently(in);
                IoUtils.closeSilently(out);
            }
            File decoded = decoder.fileImageDecode(temp);
            // A null decoder result falls back to the raw downloaded copy.
            File result = decoded == null ? temp : decoded;
            try {
                // The bytes are read fully into memory before both files are deleted, so the
                // returned stream outlives them. A ByteArrayInputStream also supports reset, which
                // lets the base decoder reread the stream after it has measured the bounds.
                return new ByteArrayInputStream(readBytes(result));
            } finally {
                temp.delete();
                // When the decoder returned null, result is temp, and this second delete finds
                // nothing left to remove.
                result.delete();
            }
        }

        /**
         * Holds the whole image file in memory.
         */
        private static byte[] readBytes(File file) throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                IoUtils.copyStream(in, out, null);
                return out.toByteArray();
            } finally {
                IoUtils.closeSilently(in);
            }
        }
    }
}

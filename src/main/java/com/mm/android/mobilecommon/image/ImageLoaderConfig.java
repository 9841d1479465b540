package com.mm.android.mobilecommon.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Configuration of the shared image loader. Every configuration decodes through
 * {@link DownloadWorkerImpl}'s decoder, so per-request {@link FileImageDecoder}s take effect.
 */
public class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    private ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final ImageLoaderConfiguration.Builder builder;

        Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder memoryCacheSize(int bytes) {
            builder.memoryCacheSize(bytes);
            return this;
        }

        public Builder threadPoolSize(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        public Builder imageDownloader(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        /** Names the files of the disk cache. */
        public Builder fileNameGenerator(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        /** Size limit in bytes of the disk cache. */
        public Builder cacheSize(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /** Whether requests without options of their own are cached in memory and on disk. */
        public Builder cacheEnabled(boolean enabled) {
            builder.defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(enabled).cacheOnDisk(enabled).build());
            return this;
        }

        public ImageLoaderConfig build() {
            builder.imageDecoder(new DownloadWorkerImpl.FileDecodingImageDecoder());
            return new ImageLoaderConfig(builder.build());
        }
    }
}

package app.filecache;

import java.io.File;

/**
 * Creates the entries of FileCache.
 */
public class FileCacheFactory {

    public static CacheEntry create(File file) {
        return createWithOptions(file, new CacheOptions());
    }

    /**
     * A disabled cache gets no file, so nothing of it is written to disk.
     */
    public static CacheEntry createWithOptions(File file, CacheOptions options) {
        return new CacheEntry(options != null && !options.isEnabled() ? null : file);
    }
}

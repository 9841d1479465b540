/*
 * Keeps string values in a process-wide file cache opened under the name deviceInfoCache. Every
 * key is stored behind a fixed prefix, so get and put address the same entries.
 */
package app.device.config;

import app.filecache.CacheEntry;
import app.filecache.CacheOptions;
import app.filecache.FileCacheHolder;

public class DeviceInfoCache implements KeyValueStore {
    private static DeviceInfoCache instance;
    private static CacheEntry cache;

    public static synchronized DeviceInfoCache getInstance() {
        if (instance == null) {
            CacheOptions options = new CacheOptions();
            options.setEnabled(false);
            cache = FileCacheHolder.openWithOptions("deviceInfoCache", options);
            instance = new DeviceInfoCache();
        }
        return instance;
    }

    @Override
    public String get(String key) {
        Object o = cache.get("cloudPassword" + key);
        // A missing key reads as an empty string rather than null.
        return o != null ? (String) o : "";
    }

    @Override
    public void put(String key, String value) {
        cache.put("cloudPassword" + key, value);
    }

    @Override
    public void clear() {
        cache.clear();
    }
}

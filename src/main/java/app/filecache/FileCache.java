/*
 * Keeps one CacheEntry per name in memory, each backed by a file of that name in the app's cache
 * directory and created through FileCacheFactory on first use. Every method locks the instance, so
 * concurrent callers never create two entries for one name.
 */
package app.filecache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileCache implements CacheStore {

    private Context context;
    private Map<String,CacheEntry> caches;

    public FileCache(Context context) {
        this.context = context;
        caches = new HashMap<String,CacheEntry>();
    }

    @Override
    public synchronized CacheEntry get(String name) {
        // A name not yet open is opened with default options.
        if (!caches.containsKey(name)) {
            open(name);
        }
        return caches.get(name);
    }

    @Override
    public synchronized void remove(String name) {
        // Drops only the in-memory entry; nothing here deletes the file, and a later get makes a
        // new entry.
        caches.remove(name);
    }

    @Override
    public synchronized CacheEntry openWithOptions( String name, CacheOptions options) {
        // Options apply only when the name is first opened. An entry already present is returned
        // unchanged and the options are ignored.
        if (!caches.containsKey(name)) {
            File file = new File(context.getCacheDir(), name);
            caches.put(name, FileCacheFactory.createWithOptions(file, options));
        }
        return caches.get(name);
    }

    @Override
    public synchronized void close() {
        // Empties the map; the store stays usable and reopens names on demand.
        caches.clear();
    }

    @Override
    public synchronized CacheEntry open(String name) {
        if (!caches.containsKey(name)) {
            File file = new File(context.getCacheDir(), name);
            caches.put(name, FileCacheFactory.create(file));
        }
        return caches.get(name);
    }
}

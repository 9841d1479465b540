/*
 * Gives static access to one shared CacheStore, built lazily on first use from the builder set by
 * init.
 */
package app.filecache;

import android.content.Context;

public class FileCacheHolder {

    private static CacheStore cache;

    private static CacheBuilder cacheFactory;

    public static void close() {
        // Empties the shared store but keeps it, so later opens recreate entries.
        getCache().close();
    }
    public static CacheEntry open(String name){
        return getCache().open(name);
    }
    public static CacheEntry openWithOptions(String name, CacheOptions options){
        return getCache().openWithOptions(name,options);
    }
    public static CacheEntry get(String name){
        return getCache().get(name);
    }
    public static void remove(String name){
        getCache().remove(name);
    }

    private static CacheStore getCache() {
        // DCL
        if (cache == null) {
            synchronized (CacheStore.class) {
                if (cache == null) {
                    // init must have run before the first call, or cacheFactory is null and this
                    // throws NullPointerException. Calling init again later does not replace a
                    // store that has already been built.
                    cache = cacheFactory.build();
                }
            }
        }
        return cache;
    }
    public static void init(Context context){
        cacheFactory = new CacheBuilder().setContext(context);
    }
}

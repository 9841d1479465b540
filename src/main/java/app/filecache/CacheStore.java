package app.filecache;

/**
 * Named caches, each a CacheEntry; FileCache keeps them under the app cache directory.
 */
public interface CacheStore {

    CacheEntry get(String name);

    void remove(String name);

    CacheEntry openWithOptions(String name, CacheOptions options);

    void close();

    CacheEntry open(String name);
}

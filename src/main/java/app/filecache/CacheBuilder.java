package app.filecache;

import android.content.Context;

/**
 * Builds the store FileCacheHolder uses: a FileCache on the application context.
 */
public class CacheBuilder {
    private Context context;

    public CacheBuilder setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public CacheStore build() {
        return new FileCache(context);
    }
}

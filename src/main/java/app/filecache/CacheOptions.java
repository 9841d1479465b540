package app.filecache;

/**
 * How a cache is opened. Enabled (the default) keeps the entries in the cache's file as well, so
 * they survive a restart; disabled keeps them in memory only.
 */
public class CacheOptions {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

package com.mm.android.devicemodule.cache;

/**
 * A disk cache whose DAO is built on demand and can be dropped and built again.
 */
public interface DiskCacheCycle {
    void initDao();

    void releaseDao();
}

package com.mm.android.devicemodule.base.cache;

import app.api.config.ServiceProviders;

import kotlin.Metadata;

@Metadata(d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u0007\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\tJ\u0010\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rJ\u0012\u0010\u000e\u001a\u0004\u0018\u00010\r2\b\u0010\b\u001a\u0004\u0018\u00010\tJ\b\u0010\u000f\u001a\u00020\u0006H\u0016J\u0010\u0010\u0010\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\tJ\b\u0010\u0011\u001a\u00020\u0006H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/mm/android/devicemodule/base/cache/NewestHomeMsgDiskCache;", "Lcom/mm/android/devicemodule/base/manager/IDiskCacheCycle;", "()V", "dao", "Lcom/mm/android/devicemodule/base/cache/NewestHomeMsgDao;", "checkIfDaoNull", "", "deleteHomeMsgByOwnerId", "ownerId", "", "insertOrUpdate", "", "homeMsg", "Lcom/mm/android/mobilecommon/entity/message/HomeDeviceMsg;", "queryHomeMsg", "reInitDao", "readHomeMsg", "uninit", "DeviceModule_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class NewestHomeMsgDiskCache implements com.mm.android.devicemodule.cache.DiskCacheCycle {
    @org.jetbrains.annotations.NotNull()
    public static final com.mm.android.devicemodule.base.cache.NewestHomeMsgDiskCache instance = new NewestHomeMsgDiskCache();
    @org.jetbrains.annotations.Nullable()
    private static com.mm.android.devicemodule.base.cache.NewestHomeMsgDao dao;

    static {
        instance.initDao();
    }
    
    private NewestHomeMsgDiskCache() {
        super();
    }
    
    private final void ensureDao() {
        if (dao == null) {
            initDao();
        }
    }
    
    @java.lang.Override()
    public void releaseDao() {
        dao = null;
    }
    
    @java.lang.Override()
    public synchronized void initDao() {
        if (dao == null) {
            dao = new NewestHomeMsgDao(ServiceProviders.getAppProvider().getAppContext());
        }
    }
    
    public final void deleteHomeMsgByOwnerId(@org.jetbrains.annotations.Nullable()
    java.lang.String ownerId) {
        if (ownerId == null) {
            return;
        }
        ensureDao();
        NewestHomeMsgDao dao = NewestHomeMsgDiskCache.dao;
        if (dao != null) {
            dao.deleteHomeMsgByOwnerId(ownerId);
        }
    }
    
    public final boolean insertOrUpdate(@org.jetbrains.annotations.Nullable()
    com.mm.android.mobilecommon.entity.message.HomeDeviceMessage homeMsg) {
        ensureDao();
        NewestHomeMsgDao dao = NewestHomeMsgDiskCache.dao;
        if (dao != null) {
            dao.insertOrUpdate(homeMsg);
        }
        return true;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.mm.android.mobilecommon.entity.message.HomeDeviceMessage queryHomeMsg(@org.jetbrains.annotations.Nullable()
    java.lang.String ownerId) {
        ensureDao();
        NewestHomeMsgDao dao = NewestHomeMsgDiskCache.dao;
        return dao == null ? null : dao.getHomeMsgByOwnerId(ownerId);
    }
    
    public final void readHomeMsg(@org.jetbrains.annotations.Nullable()
    java.lang.String ownerId) {
        ensureDao();
        NewestHomeMsgDao dao = NewestHomeMsgDiskCache.dao;
        if (dao != null) {
            dao.readHomeMsg(ownerId);
        }
    }
}

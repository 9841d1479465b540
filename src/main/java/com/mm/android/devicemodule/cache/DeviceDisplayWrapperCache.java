package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;

import java.util.List;

import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&J\u0012\u0010\u0006\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\b\u0018\u00010\u0007H&J\u0014\u0010\t\u001a\u0004\u0018\u00010\b2\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&J\u0012\u0010\n\u001a\u00020\u00032\b\u0010\u000b\u001a\u0004\u0018\u00010\bH&J\u0012\u0010\f\u001a\u00020\u00032\b\u0010\u000b\u001a\u0004\u0018\u00010\bH&\u00a8\u0006\r", d2 = {"Lcom/mm/android/devicemodule/base/manager/IDeviceDisplayWrapperDiskCache;",
        "Lcom/mm/android/devicemodule/base/manager/IDiskCacheCycle;", "deleteDisplayWrapper", "", "componentId", "",
        "getAllDisplayWrapper", "", "Lcom/mm/android/mobilecommon/entity/device/DHDeviceDisplayWrapper;",
        "getWrapperByComponentId", "insertOrUpdate", "displayWrapper", "updateByComponentId", "DeviceModule_release"}, k = 1, mv = {1,
        6, 0}, xi = 48)
public interface DeviceDisplayWrapperCache extends DiskCacheCycle {

    boolean deleteDisplayWrapper(@Nullable String componentId);

    boolean insertOrUpdateDisplayWrapper(@Nullable DHDeviceDisplayWrapper displayWrapper);

    @Nullable
    DHDeviceDisplayWrapper getWrapperByComponentId(@Nullable String componentId);

    boolean updateWrapperByComponentId(@Nullable DHDeviceDisplayWrapper displayWrapper);

    @Nullable
    List<DHDeviceDisplayWrapper> getAllDisplayWrappers();

    void clear();
}

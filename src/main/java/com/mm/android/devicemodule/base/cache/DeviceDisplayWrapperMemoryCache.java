package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;

import kotlin.Metadata;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u0012\u0012\u0006\u0012\u0004\u0018\u00010\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0005\u001a\u0004\u0018\u00010\u00032\b\u0010\u0006\u001a\u0004\u0018\u00010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nJ\u0018\u0010\u000b\u001a\u00020\b2\u0010\u0010\f\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\n\u0018\u00010\rJ\u0010\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0003\u00a8\u0006\u0010"}, d2 = {"Lcom/mm/android/devicemodule/base/cache/DeviceDisplayWrapperMemoryCache;", "Lcom/mm/android/devicemodule/base/cache/BaseMemoryCacheUseMap;", "", "Lcom/mm/android/mobilecommon/entity/device/DHDeviceDisplayWrapper;", "()V", "getById", "componentId", "putDevice", "", "component", "Lcom/mm/android/mobilecommon/entity/device/DHDevice;", "putDevices", "components", "", "putWrapper", "wrapper", "DeviceModule_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class DeviceDisplayWrapperMemoryCache extends com.mm.android.devicemodule.base.cache.BaseMemoryCacheUseMap<java.lang.String, com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper> {
    @org.jetbrains.annotations.NotNull()
    public static final com.mm.android.devicemodule.base.cache.DeviceDisplayWrapperMemoryCache instance = new DeviceDisplayWrapperMemoryCache();
    
    private DeviceDisplayWrapperMemoryCache() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper getById(@org.jetbrains.annotations.Nullable()
    java.lang.String componentId) {
        if (componentId == null) {
            return null;
        }
        return cache.get(componentId);
    }
    
    public final void putDevice(@org.jetbrains.annotations.Nullable()
    com.mm.android.mobilecommon.entity.device.DHDevice component) {
        if (component != null) {
            DHDeviceDisplayWrapper wrapper = new DHDeviceDisplayWrapper();
            wrapper.setComponentID(component.getDeviceId());
            instance.putWrapper(wrapper);
        }
    }
    
    public final void putDevices(@org.jetbrains.annotations.Nullable()
    java.util.List<? extends com.mm.android.mobilecommon.entity.device.DHDevice> components) {
        if (components != null) {
            for (DHDevice device : components) {
                if (device == null) {
                    continue;
                }
                instance.putDevice(device);
            }
        }
    }
    
    public final void putWrapper(@org.jetbrains.annotations.Nullable()
    com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper wrapper) {
        if (wrapper != null) {
            instance.put(wrapper.getComponentID(), wrapper);
        }
    }
}

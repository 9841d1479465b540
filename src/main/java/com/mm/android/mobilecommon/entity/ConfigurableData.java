package com.mm.android.mobilecommon.entity;

import java.util.List;

import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\b\u000b\n\u0002\u0010\b\n\u0002\b\u0003\u0018\u0000*\u0004\b\u0000\u0010\u00012\u00020\u0002B\u0005¢\u0006\u0002\u0010\u0003R\"\u0010\u0004\u001a\n\u0012\u0004\u0012\u00028\u0000\u0018\u00010\u0005X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u0004\u0018\u00018\u0000X\u0086\u000e¢\u0006\u0010\n\u0002\u0010\u000f\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u0013\u0010\u0010\u001a\u0004\u0018\u00010\u00118F¢\u0006\u0006\u001a\u0004\b\u0012\u0010\u0013¨\u0006\u0014"}, d2 = {"Lcom/mm/android/mobilecommon/entity/ConfigurableData;", "T", "Lcom/mm/android/mobilecommon/entity/DataInfo;", "()V", "configurable", "", "getConfigurable", "()Ljava/util/List;", "setConfigurable", "(Ljava/util/List;)V", "configured", "getConfigured", "()Ljava/lang/Object;", "setConfigured", "(Ljava/lang/Object;)V", "Ljava/lang/Object;", "configuredIndex", "", "getConfiguredIndex", "()Ljava/lang/Integer;", "mobileCommon_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class ConfigurableData<T> extends DataInfo {
    @Nullable
    private List<T> configurable;
    @Nullable
    private T configured;

    @Nullable
    public final List<T> getConfigurable() {
        return this.configurable;
    }

    @Nullable
    public final T getConfigured() {
        return this.configured;
    }

    /** Index of the configured value within the configurable list, or null if there is no list. */
    @Nullable
    public final Integer getConfiguredIndex() {
        List<T> list = this.configurable;
        if (list == null) {
            return null;
        }
        return list.indexOf(this.configured);
    }

    public final void setConfigurable(@Nullable List<T> list) {
        this.configurable = list;
    }

    public final void setConfigured(@Nullable T configured) {
        this.configured = configured;
    }
}

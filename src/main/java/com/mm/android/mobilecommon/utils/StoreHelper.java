package com.mm.android.mobilecommon.utils;

@kotlin.Metadata(
        d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\t\u0010\u0003\u001a\u00020\u0004H\u0086 J\t\u0010\u0005\u001a\u00020\u0004H\u0086 J\t\u0010\u0006\u001a\u00020\u0004H\u0086 \u00a8\u0006\u0007",
        d2 = {"Lcom/mm/android/mobilecommon/utils/StoreHelper;", "", "()V", "getKi", "", "getRealCel", "getWi", "mobileCommon_release"},
        k = 1,
        mv = {1, 6, 0},
        xi = 48
)
public final class StoreHelper {
    @org.jetbrains.annotations.NotNull
    public static final StoreHelper instance = new StoreHelper();

    static {
        System.loadLibrary("store");
    }

    private StoreHelper() {}

    @org.jetbrains.annotations.NotNull
    public final native String getKi();

    @org.jetbrains.annotations.NotNull
    public final native String getRealCel();

    @org.jetbrains.annotations.NotNull
    public final native String getWi();
}

package com.mm.android.playmodule.download;

import org.jetbrains.annotations.NotNull;

/**
 * generate must return a non-null key for every info it is given.
 */
public interface RecordKeyGenerator<INFO> {

    /**
     * 获取 录像的 Key值 用于标识 录像的唯一编号
     */
    public @NotNull
    String generate(INFO info);
}

package com.lorreno.videoview;

/**
 * 条件
 */
public interface Condition {

    /**
     * 条件是否满足
     *
     * @return 符合返回 true
     */
    boolean isAvailable();
}

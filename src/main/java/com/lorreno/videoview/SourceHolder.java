/*
 * Accepts the object an implementation is bound to, given as any Identifiable.
 */
package com.lorreno.videoview;

public interface SourceHolder {
    /** 绑定对象 */
    void setSource(Identifiable pSource);
}

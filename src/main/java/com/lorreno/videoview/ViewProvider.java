/*
 * Implemented by anything that can supply its PlayWindow2 view.
 */
package com.lorreno.videoview;

public interface ViewProvider {

    public abstract PlayWindow2 getView();
}

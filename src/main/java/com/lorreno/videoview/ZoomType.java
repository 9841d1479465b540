package com.lorreno.videoview;

/**
 * Pinch direction of a zoom gesture on a cell window.
 */
public enum ZoomType {
    ZOOM_IN,
    ZOOM_OUT
}

package com.lorreno.videoview;

/**
 * Direction of a slide, fling or PTZ move on a cell window; ZoomIn and ZoomOut are the PTZ zoom
 * directions.
 */
public enum Direction {
    Up,
    Down,
    Left,
    Right,
    Left_up,
    Left_down,
    Right_up,
    Right_down,
    ZoomIn,
    ZoomOut
}

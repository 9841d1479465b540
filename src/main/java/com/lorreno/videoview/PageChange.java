/*
 * Page-turn and window-layout actions, each with a fixed int: -1 and 1 for the page steps, 2 to 4
 * for the rest.
 */
package com.lorreno.videoview;

/**
 * <pre>
 *     desc   : 翻页窗口方向
 * </pre>
 */
public enum PageChange {

    PrePage(-1),
    NextPage(1),

    MaxWindow(2),
    ResumeWindow(3),
    NineWindow(4);

    private final int mDirection;

    PageChange(int direction) {
        this.mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }

}

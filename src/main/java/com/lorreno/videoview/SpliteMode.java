package com.lorreno.videoview;

/**
 * Split of one page of the video view; getCount is the number of cells shown on the page.
 */
public enum SpliteMode {
    ONE_WINDOW(1),
    FOUR_WINDOW(4),
    NINE_WINDOW(9);

    private final int count;

    SpliteMode(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

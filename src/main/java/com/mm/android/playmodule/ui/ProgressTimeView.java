package com.mm.android.playmodule.ui;

/**
 * Class of progress and time interface.
 */
public interface ProgressTimeView {

    void setCurrentTime(long time);

    void setRelativeStartTime(long time);

    void setRelativeEndTime(long time);

    /**
     * VerticalToolBar sends absolute times to both bars; the other setters reach only its current
     * bar.
     */
    void setAbsoluteEndTime(long time);
    void setAbsoluteStartTime(long time);

    /**
     * Set progress of seekbar.
     */
    void setProgress(int progress);
}

/*
 * Chooses a playback seek time 20 seconds before a requested position, kept inside the recording's
 * begin and end times.
 */
package com.mm.android.playmodule.utils;

import com.lorreno.videoview.command.DevRecordCamera;

public class PlaybackSeekUtil {
    private static final int SEEK_WINDOW_MS = 20000;

    /**
     * With begin 0 and end 100000, position 50000 gives 30000. Position 110000 gives 90000, which
     * then moves to 80000 so that 20000 ms remain before the end. The offset in whole seconds,
     * here 80, is stored via setRetryCount.
     */
    public static long clampSeekPosition(long position, DevRecordCamera devRecordCamera) {
        long seekTime = position - 20000;
        if (seekTime < devRecordCamera.getBeginTime() || seekTime > devRecordCamera.getEndTime()) {
            seekTime = devRecordCamera.getBeginTime();
        }
        if (devRecordCamera.getEndTime() - seekTime < 20000 && devRecordCamera.getEndTime() - devRecordCamera.getBeginTime() > 20000) {
            seekTime = devRecordCamera.getEndTime() - 20000;
        }
        devRecordCamera.setRetryCount((int) (seekTime - devRecordCamera.getBeginTime()) / 1000);
        return seekTime;
    }
}

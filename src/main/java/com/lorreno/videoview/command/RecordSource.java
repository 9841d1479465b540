/*
 * Device ID, channel index and stream index of a recording source.
 */
package com.lorreno.videoview.command;

public interface RecordSource {
    void setStreamIndex(int streamIndex);

    int getChannelIndex();

    String getDeviceId2();

    int getStreamIndex();
}

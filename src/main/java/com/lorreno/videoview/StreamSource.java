/*
 * Describes a stream by URL, with an enabled flag and an optional snapshot callback. Most source
 * queries return fixed defaults (0, false or null), and the URL is reported as the device id.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.command.SnapPicCommand.SnapPicCallback;

/**
 * 用来描述一个流文件。
 *
 */
public class StreamSource implements PlayerSource {
    private final String url;
    private final boolean enabled;

    private SnapPicCallback authInfo;

    public StreamSource(String url) {
        this.url = url;
        // The single-argument form defaults to enabled.
        this.enabled =true;
    }


    @Override
    public boolean isSameSource(PlayerSource source) {
        // Always false, so no two stream sources are ever treated as the same source.
        return false;
    }

    public StreamSource(String url, boolean enabled) {
        this.url = url;
        this.enabled = enabled;
    }

    public StreamSource(String url, boolean enabled, SnapPicCallback auth) {
        // Delegates to the two-argument constructor, then stores the callback; the other
        // constructors leave it null.
        this(url, enabled);
        authInfo = auth;
    }
    public SnapPicCallback getAuthInfo() {
        return authInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public int getWindowIndex() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        // The URL stands in for the device id, so code that looks up sources by device id compares
        // URLs.
        return url;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public boolean isRtspCall() {
        return false;
    }

    @Override
    public String getCallId() {
        // A stream source has no call id, so callers get null here.
        return null;
    }
}

package com.mm.android.playmodule.j;

import android.view.View;

import com.lorreno.videoview.LCVideoView;

/**
 * Adds the video view and root view on top of the hooks from PlaybackHost.
 */
public interface VideoHost extends PlaybackHost {

    LCVideoView getVideoView();

    View getRootView();

}

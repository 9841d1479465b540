/*
 * Extends PlaybackControls with host-level calls: checking and finishing the host, loading, title
 * and device-status display, layout refresh, and access to the FragmentActivity and the
 * ItemAdapter.
 */
package com.mm.android.playmodule.j;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.ItemAdapter;

public interface PlaybackHost extends PlaybackControls {

    boolean isFragmentActive();

    void finishHost();

    /** Releases every window's player, before the page attaches its channel. */
    void resetVideoView();

    void showLoading();

    void showTitle(String deviceNick);

    void showDeviceStatus(int error);

    ItemAdapter getPlayerConfig();

    void hideControls();

    FragmentActivity getHostActivity();

    void refreshLayout();
}

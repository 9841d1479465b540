package com.mm.android.mobilecommon.common;

/**
 * A channel row of a list: its title and whether it shows the channel icon.
 */
public interface ChannelItem {
    String getTitle();

    boolean hasIcon();
}

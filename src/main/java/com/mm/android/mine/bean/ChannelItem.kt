package com.mm.android.mine.bean

/**
 * One channel row of the rearrange-devices list: its name as shown and its id as sent in the
 * saved sort.
 */
class ChannelItem(val channelName: String?, val channelId: String)

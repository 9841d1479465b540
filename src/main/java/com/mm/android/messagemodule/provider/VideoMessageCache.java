/*
 * MessageHolder specialised to video messages, adding no members of its own.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;

public class VideoMessageCache extends MessageHolder<VideoMessageInfo> {
}

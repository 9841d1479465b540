package com.mm.android.mobilecommon.entity.device

import android.text.TextUtils

/**
 * A hub camera can still be paired (positioned) while its set-up is not done: the set-up takes the
 * camera's first picture, so a channel without a picture has not been set up yet.
 */
fun DHChannel.isPairable(): Boolean = TextUtils.isEmpty(picUrl)

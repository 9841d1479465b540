/*
 * Fixes MessageHolder's type to UniAlarmMessageInfo for the alarm message map.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

public class AlarmMessageHolder extends MessageHolder<UniAlarmMessageInfo> {
}

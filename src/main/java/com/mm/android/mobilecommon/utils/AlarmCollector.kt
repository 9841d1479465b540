/*
 * Adapts a plain callback into a FlowCollector, so each String? the flow emits goes straight to
 * onAlarmCreated.
 */
package com.mm.android.mobilecommon.utils

import kotlinx.coroutines.flow.FlowCollector

internal class AlarmCollector(
    private val onAlarmCreated: ((message: String?) -> Unit),
) : FlowCollector<String?> {

    private suspend fun emitAlarm(alarm: String?) {
        onAlarmCreated(alarm)
    }

    override suspend fun emit(value: String?) = emitAlarm(value)
}

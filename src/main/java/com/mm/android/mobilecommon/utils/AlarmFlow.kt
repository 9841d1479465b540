/*
 * Builds a cold flow that waits 5000 to 5999 ms, then emits 1 and waits again, in a loop that runs
 * until the collecting coroutine is cancelled, because need is never cleared.
 */
package com.mm.android.mobilecommon.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.random.Random

internal fun createAlarmFlow(): Flow<Int> =
    flow {
        var need = true
        var nextMsgTime = (Random(100).nextInt(1000) + 5000).toLong()
        delay(nextMsgTime)
        while (need) {
            LogUtils.debug(BaseMock.testHomePageAlarmCoverTag, "mock nextMsg,need $nextMsgTime ms")
            emit(1)
            nextMsgTime = (Random(100).nextInt(1000) + 5000).toLong()
            delay(nextMsgTime)
        }
    }

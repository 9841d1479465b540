/*
 * Counts down and calls the optional FinishCallback when the time is up. Ticks are ignored, so
 * only the finish does anything.
 */
package com.mm.android.adddevices.helper;

import android.os.CountDownTimer;

public class CallbackCountDownTimer extends CountDownTimer {
    private final FinishCallback listener;

    public CallbackCountDownTimer(long millisInFuture, long countDownInterval, FinishCallback listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // With a null listener, the timer simply finishes without calling anything.
        if (this.listener != null) {
            this.listener.onFinish();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public interface FinishCallback {
        void onFinish();
    }
}

/*
 * A SeekBar whose progress counts seconds in a recording and which reports time text and progress
 * to a RecordProgressBarListener. It has two modes. When both absolute times are non-zero,
 * progress is seconds after absoluteStartTime and the text is HH:mm:ss formatted from a Date in
 * the default locale. Otherwise it uses relative seconds formatted by formatTime. Playback drives
 * the bar through setCurrentTime, which is ignored during a drag; after a drag of more than 2
 * units, the target is held for up to 3 s so that older playback times do not pull the thumb back.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordProgressBar extends SeekBar implements ProgressTimeView {

    private static final int MSG_RESET_SEEK = 1;

    /**
     * Absolute times are in milliseconds; a zero in either one selects relative mode.
     */
    public long absoluteEndTime;
    public long absoluteStartTime;
    /**
     * Relative times are in seconds and go straight to formatTime and setMax.
     */
    public long relativeStartTime;
    public long relativeEndTime;
    private boolean tracking = false;
    /**
     * Zero means no hold is active; otherwise it holds the progress a drag ended at.
     */
    private int seekHoldProgress;
    private SimpleDateFormat timeFormat;
    private RecordProgressBarListener listener;
    private boolean canTouch = true;
    private Handler handler;

    public RecordProgressBar(Context context) {
        super(context);
        initView();
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * For example, 3725 s gives 01:02:05. Hours wrap at 24 because of the modulo, so 90000 s gives
     * 01:00:00.
     */
    private String formatTime(long timeS) {
        long hour = timeS % (24 * 60 * 60) / (60 * 60);
        long min = timeS % (60 * 60) / 60;
        long second = timeS % 60;
        return String.format("%02d:%02d:%02d", hour, min, second);
    }

    /**
     * While a hold is active, progress more than 2 away from it is dropped. Once a value lands
     * within 2, the hold ends and the pending reset is cancelled. With a hold at 120, a value of
     * 50 is dropped and 119 clears the hold.
     */
    private boolean isSeekHeld(int fixedProgress) {
        if (seekHoldProgress > 0) {
            if (Math.abs(fixedProgress - seekHoldProgress) > 2) {
                return true;
            } else {
                seekHoldProgress = 0;
                handler.removeMessages(MSG_RESET_SEEK);
            }
        }
        return false;
    }

    private void initView() {
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Bound to the constructing thread's looper; its only job is to clear the hold 3 s after a
        // drag.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_RESET_SEEK:
                        seekHoldProgress = 0;
                        break;
                }

                super.handleMessage(msg);
            }
        };

        // While touch is disabled, returning true consumes every event so the SeekBar never starts
        // tracking. Only ACTION_DOWN is reported.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!canTouch) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onTouchDown(RecordProgressBar.this);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            // Holds the last user-set value. onSeekEnd() reports this, and it starts each drag at
            // the bar's current progress.
            int progress;
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes are reported here; setCurrentTime calls notifyProgress itself
                // for playback updates.
                if (fromUser) {
                    this.progress = progress;

                    notifyProgress(this.progress, true);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
                progress = startProgress;
                tracking = true;

                if (listener != null) {
                    listener.onSeekStart(RecordProgressBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.debug("seek", "onStopTrackingTouch: ");
                tracking = false;

                if (listener != null) {
                    listener.onSeekEnd(RecordProgressBar.this, progress);

                    // A hold is set only when a listener exists and the drag moved more than 2
                    // units.
                    if (Math.abs(progress - startProgress) > 2) {
                        seekHoldProgress = progress;
                        handler.removeMessages(MSG_RESET_SEEK);
                        handler.sendEmptyMessageDelayed(MSG_RESET_SEEK, 3000);
                    }
                }
            }
        });
    }

    /**
     * In relative mode, progress is formatted directly as seconds. In absolute mode, a start of
     * 1,000,000 ms with progress 30 gives 1030 s, shown as the Date at 1,030,000 ms. The text
     * callback comes before the progress callback.
     */
    private void notifyProgress(int progress, boolean byUser) {
        if (absoluteStartTime == 0 || absoluteEndTime == 0) {
            if (listener != null) {
                listener.onTimeTextChanged(this, formatTime(progress), byUser);
            }
        } else {
            long absTime = absoluteStartTime / 1000 + progress;

            Date time = new Date(absTime * 1000);
            String timeStr = timeFormat.format(time);
            if (listener != null) {
                listener.onTimeTextChanged(this, timeStr, byUser);
            }
        }

        if (listener != null) {
            listener.onProgressUpdated(this, progress, byUser);
        }
    }

    /**
     * Shows the start text for the current mode, clears any hold, moves to 0 and enables the bar.
     */
    public void reset() {
        if (absoluteStartTime == 0 || absoluteEndTime == 0) {
            if (listener != null) {
                listener.onTimeTextChanged(this, formatTime(relativeStartTime), false);
            }
        } else {
            Date time = new Date(absoluteStartTime);
            String timeStr = timeFormat.format(time);
            if (listener != null) {
                listener.onTimeTextChanged(this, timeStr, false);
            }
        }
        seekHoldProgress = 0;
        handler.removeMessages(MSG_RESET_SEEK);
        setProgress(0);
        setEnabled(true);
    }

    @Override
    public void setAbsoluteEndTime(long endTimeMs) {
        this.absoluteEndTime = endTimeMs;
        setMax((int) ((absoluteEndTime - absoluteStartTime) / 1000));

        Date time = new Date(absoluteEndTime);
        String timeStr = timeFormat.format(time);
        if (listener != null) {
            listener.onEndTimeChanged(this, timeStr);
        }
    }

    @Override
    public void setAbsoluteStartTime(long startTimeMs) {
        this.absoluteStartTime = startTimeMs;
        Date time = new Date(absoluteStartTime);
        String timeStr = timeFormat.format(time);
        if (listener != null) {
            listener.onTimeTextChanged(this, timeStr, false);
        }
    }

    public void setCanTouchable(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public void setCurrentTime(long currentTimeS) {
        if (tracking) {
            //if current tracking value is set of progress bar, progress bar will conflict with user.
            return;
        }

        long timeMs = currentTimeS * 1000;
        if (timeMs < absoluteStartTime) {
            absoluteStartTime = timeMs;
            setMax((int) ((absoluteEndTime - absoluteStartTime) / 1000));
        }

        int fixedProgress;
        if (absoluteStartTime == 0 || absoluteEndTime == 0) {
            // In relative mode the value is treated as a fraction of 100000 of the relative span:
            // 50000 with a span of 600 gives 300.
            fixedProgress = (int) (((double) currentTimeS) / 100000f * (relativeEndTime - relativeStartTime));
        } else {
            // In absolute mode this is seconds since the start: a start of 1,000,000 ms and a
            // current time of 1030 s give 30.
            fixedProgress = (int) (currentTimeS - absoluteStartTime / 1000);
        }
        if (isSeekHeld(fixedProgress)) {
            return;
        }
        setProgress(fixedProgress);
        notifyProgress(fixedProgress, false);
    }

    public void setRecordProgressBarListener(RecordProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRelativeEndTime(long endTime) {
        this.relativeEndTime = endTime;
        // Relative end seconds are used directly as the max.
        setMax((int) endTime);
        if (null != listener) {
            listener.onEndTimeChanged(this, formatTime(endTime));
        }
    }

    @Override
    public void setRelativeStartTime(long startTime) {
        this.relativeStartTime = startTime;
        if (null != listener) {
            listener.onTimeTextChanged(this, formatTime(startTime), false);
        }
    }

    /**
     * Each callback receives this bar as a ProgressTimeView; time text arrives already formatted
     * for the active mode.
     */
    public interface RecordProgressBarListener {
        void onProgressUpdated(ProgressTimeView timeProgressBar, int progress, boolean byUser);

        void onEndTimeChanged(ProgressTimeView progressBar, String endTimeText);

        void onSeekStart(ProgressTimeView progressBar);

        void onSeekEnd(ProgressTimeView seekBar, int toProgress);

        void onTouchDown(ProgressTimeView progressTimeView);

        void onTimeTextChanged(ProgressTimeView progressBar, String timeText, boolean byUser);
    }


}

/*
 * A horizontal row holding a SeekBar (0 to 100) that takes all spare width, and a TextView that
 * shows the progress with a percent sign. Progress leaves the view in two ways: each progress
 * change the user makes fires the InverseBindingListener, so a binding can read the value back
 * through getSeekValue, and the OnSeekValueChangedListener gets one call with the final progress
 * when the touch ends. setSeekValue moves the bar from code and fires neither listener.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

/**
 * Horizontal seek bar with its current value shown as text beside it. The value is bound two-way
 * (seekValue); the value the user settles on is handed to the OnSeekValueChangedListener when the
 * finger leaves the bar.
 */
public class HorSeekBarWithText extends LinearLayout {
    private final SeekBar seekBar;
    private final TextView valueText;
    private InverseBindingListener seekValueAttrChanged;
    private OnSeekValueChangedListener seekValueChangedListener;

    public HorSeekBarWithText(Context context) {
        this(context, null);
    }

    public HorSeekBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        // Width 0 with weight 1 lets the bar fill whatever the wrap-content text beside it leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueText = new TextView(context);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new SeekBar starts at progress 0, so the text reads "0%" until a value is set.
        showValue(seekBar.getProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showValue(progress);
                // Changes made through setSeekValue arrive here with fromUser false, so they are
                // not echoed back to the binding.
                if (fromUser && seekValueAttrChanged != null) {
                    seekValueAttrChanged.onChange();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Fires once per drag or tap, with the value where the finger left, not for every
                // step.
                if (seekValueChangedListener != null) {
                    seekValueChangedListener.onSeekValueChanged(bar.getProgress());
                }
            }
        });
    }

    private void showValue(int progress) {
        valueText.setText(progress + "%");
    }

    public static int getSeekValue(HorSeekBarWithText view) {
        return view.seekBar.getProgress();
    }

    public static void setSeekValue(HorSeekBarWithText view, int value) {
        // An equal value is skipped, so rebinding the same value touches nothing.
        if (view.seekBar.getProgress() != value) {
            view.seekBar.setProgress(value);
            // The text reads the progress back rather than using value, because SeekBar keeps
            // progress within 0..100; for example, a value of 150 shows "100%".
            view.showValue(view.seekBar.getProgress());
        }
    }

    public static void setSeekValueAttrChanged(HorSeekBarWithText view, InverseBindingListener listener) {
        view.seekValueAttrChanged = listener;
    }

    public static void setOnSeekValueChangedListener(HorSeekBarWithText view, OnSeekValueChangedListener listener) {
        view.seekValueChangedListener = listener;
    }

    public interface OnSeekValueChangedListener {
        void onSeekValueChanged(int progress);
    }
}

package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

/**
 * The PIR detection areas of a device as a dial; the range seek bar sets how far the detection
 * reaches. Each tap on an area reports the new states to the listener.
 */
public class PIRAreaView extends AreaDialView {

    public interface PIRAreaListener {
        /**
         * @param hasNullAlarmData true while no detection range came from the device, so the
         *                         screen shows its default
         */
        void onStatesLoaded(SparseBooleanArray selectStates, boolean hasNullAlarmData);
    }

    private SparseBooleanArray states = new SparseBooleanArray();
    private boolean radiusLoaded;
    private PIRAreaListener listener;

    public PIRAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStates(SparseBooleanArray states) {
        this.states = states;
        invalidate();
    }

    public SparseBooleanArray getStates() {
        return states;
    }

    public void setListener(PIRAreaListener listener) {
        this.listener = listener;
    }

    /** The detection range loaded from the device, in percent. */
    public void setRadius(int radius) {
        radiusLoaded = true;
        showRange(radius);
    }

    /** The detection range being chosen, in percent. */
    public void setMotionAreaRadius(int radius) {
        showRange(radius);
    }

    @Override
    protected int getAreaCount() {
        return states.size();
    }

    @Override
    protected boolean isAreaOn(int area) {
        return states.get(area);
    }

    @Override
    protected void toggleArea(int area) {
        states.put(area, !states.get(area));
        if (listener != null) {
            listener.onStatesLoaded(states, !radiusLoaded);
        }
    }
}

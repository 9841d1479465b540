package com.mm.android.ralbera.share.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.mm.android.ralbera.share.views.AreaDialView;

/**
 * The motion detection areas of a door station as a dial, with the detection range in percent.
 * Each tap on an area reports the new states to the listener.
 */
public class MotionAreaRingView extends AreaDialView {

    public interface OnStateChangeListener {
        void onStatesLoaded(SparseArray<Boolean> states);
    }

    private SparseArray<Boolean> states = new SparseArray<>();
    private OnStateChangeListener listener;

    public MotionAreaRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStates(SparseArray<Boolean> states) {
        this.states = states;
        invalidate();
    }

    public SparseArray<Boolean> getStates() {
        return states;
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** The detection range loaded from the device, in percent. */
    public void setRadius(int radius) {
        showRange(radius);
    }

    /** The detection range being chosen, in percent. */
    public void updateRange(int radius) {
        showRange(radius);
    }

    @Override
    protected int getAreaCount() {
        return states.size();
    }

    @Override
    protected boolean isAreaOn(int area) {
        return Boolean.TRUE.equals(states.get(area));
    }

    @Override
    protected void toggleArea(int area) {
        states.put(area, !isAreaOn(area));
        if (listener != null) {
            listener.onStatesLoaded(states);
        }
    }
}

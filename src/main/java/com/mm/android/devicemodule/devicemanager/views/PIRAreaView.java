package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import com.mm.android.ralbera.share.views.AreaDialView;

/**
 * The PIR detection areas of a device as a dial, with the detection range drawn to the radius
 * being chosen. Each tap on an area reports the new states to the listener, and whether every
 * area is now selected.
 */
public class PIRAreaView extends AreaDialView {

    public interface AreaChangeListener {
        void onAreaStatesChanged(SparseBooleanArray hasSelected, boolean isSelectedAll);
    }

    private SparseBooleanArray states = new SparseBooleanArray();
    private AreaChangeListener listener;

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

    public void setListener(AreaChangeListener listener) {
        this.listener = listener;
    }

    /** The detection range loaded from the device, in percent. */
    public void setRadius(int radius) {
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
            listener.onAreaStatesChanged(states, states.indexOfValue(false) < 0);
        }
    }
}

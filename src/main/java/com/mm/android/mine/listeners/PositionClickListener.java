package com.mm.android.mine.listeners;

import android.view.View;

/**
 * Click listener of a bound view: hands the click to the binding with the position that names
 * the view, so one method of the binding serves all its click handlers.
 */
public final class PositionClickListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final int position;

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {
        void onItemClick(int position, View v);
    }
}

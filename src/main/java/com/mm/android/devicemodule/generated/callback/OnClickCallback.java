package com.mm.android.devicemodule.generated.callback;

import android.view.View;

/**
 * Click listener of a bound view: hands the click to the binding with the id of its source.
 */
public final class OnClickCallback implements View.OnClickListener {
    private final Listener mListener;
    private final int mSourceId;

    public OnClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg0) {
        mListener.onClick(mSourceId, callbackArg0);
    }

    public interface Listener {
        void onClick(int sourceId, View callbackArg0);
    }
}

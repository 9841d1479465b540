package com.mm.android.devicemodule.generated.callback;

import com.mm.android.devicemodule.devicemanager.views.HorSeekBarWithText;

/**
 * Seek value listener of a bound seek bar: hands the value the user set to the binding with the
 * id of its source.
 */
public final class OnSeekValueCallback implements HorSeekBarWithText.OnSeekValueChangedListener {
    private final Listener mListener;
    private final int mSourceId;

    public OnSeekValueCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onSeekValueChanged(int progress) {
        mListener.onSeekValueChanged(mSourceId, progress);
    }

    public interface Listener {
        void onSeekValueChanged(int sourceId, int progress);
    }
}

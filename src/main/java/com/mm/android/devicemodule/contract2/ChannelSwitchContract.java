/*
 * Pairs a view that sets switches and names per channel index, takes a min/max range and shows an
 * empty state with a presenter for a selected channel. The presenter offers record mode, motion,
 * audio and alarm setters and reset, refresh, apply, confirm, cancel and save actions, and exposes
 * channel and stream names as string arrays.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface ChannelSwitchContract {
    interface View2 extends IBaseView {
        void setChannelSwitch(int index, boolean open);

        void setChannelEnabled(int index, boolean enabled);

        void setSwitchEnabled(boolean enabled);

        /**
         * Sets the motion, audio and alarm states in one call rather than through the separate
         * setters.
         */
        void setStates(boolean motion, boolean audio, boolean alarm);

        void setAllSwitchEnabled(boolean enabled);

        void setRange(int min, int max);

        void setAlarmEnabled(boolean enabled);

        void setMotionEnabled(boolean enabled);

        void setChannelName(int index, String name);

        void setRecordEnabled(boolean enabled);

        void showEmpty();
    }

    interface Presenter extends IBasePresenter {
        void setChannelIndex(int index);

        void setRecordMode(int mode);

        void setMotion(boolean enabled);

        void setAudio(boolean enabled);

        void setAlarm(boolean enabled);

        boolean isChannelOn();

        int getSelectedIndex();

        int getChannelIndex();

        void onReset();

        void onRefresh();

        void onApply();

        boolean isAllEnabled();

        void onConfirm();

        void onCancel();

        void loadChannels();

        void setEnabled(boolean enabled);

        void setStreamIndex(int index);

        void onSave();

        /**
         * Returns a String array; getStreamNames below follows the same shape.
         */
        String[] getChannelNames();

        String[] getStreamNames();

        boolean isSupported();

        DHChannel getChannel();
    }
}

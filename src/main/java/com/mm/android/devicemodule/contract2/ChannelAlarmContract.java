package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;

/**
 * View and presenter pair for one channel's alarm switch and its per-alarm options.
 */
public interface ChannelAlarmContract {
    interface View2 extends IBaseView {
        void showAlarmName(String name);

        void showAlarmList();

        void setAlarmSwitch(boolean status);

        /**
         * Items are addressed by a string tag, while the presenter's setters take a string key.
         */
        void setItemEnabled(String tag, boolean status);

        void setPushEnabled(boolean status);

        void setSoundEnabled(boolean status);

        void showEmptyAlarm();

        void setAlarmLevel(int level);

        void setAlarmDuration(int duration);

        void setRecordEnabled(boolean status);

        void setMotionEnabled(boolean status);

        void setVibrateEnabled(boolean status);

        void setLedEnabled(boolean status);

        void setBuzzerEnabled(boolean status);
    }
    interface Presenter extends IBasePresenter {
        void loadAlarm();

        void setAlarmIndex(int index);

        void setChannelAlarm(String key, boolean status);

        DHDevice getDevice();

        DHChannel getChannel();

        void onSaveAlarm();

        void setChannelRecord(String key, boolean status);

        /**
         * Returns ArrayList rather than List.
         */
        ArrayList<String> getAlarmNames();
    }
}

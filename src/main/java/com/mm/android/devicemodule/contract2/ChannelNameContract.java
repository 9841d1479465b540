package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for a device's alarm settings: siren sound type, alarm duration and the
 * light alarm switch.
 */
public interface ChannelNameContract {
    interface View2 extends IBaseView {
        /**
         * Position of the loaded duration in the view's option list.
         */
        void setDurationIndex(int index);

        void showDuration(String duration);

        void onDurationSet(int index);

        /**
         * Errors are passed as resource ids, so the view resolves the text.
         */
        void onDurationLoadFailed(int resId);

        void showSoundLevel(int level);

        void onSoundTypeSet(int level);

        void onSoundTypeSetFailed();

        void setLightAlarmChecked(boolean checked);

        void showSwitchLoading(boolean loading);

        void onLightAlarmQueryFailed(int resId);
    }
    interface Presenter extends IBasePresenter {
        void loadSoundType(String deviceId);

        void setAlarmSoundType(String deviceId, int level);

        void loadAlarmDuration(String deviceId);

        void setAlarmDuration(String deviceId, int index);

        void queryLightAlarm();

        void setLightAlarmEnabled(boolean enabled);
    }
}

package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;

/**
 * View and presenter pair for a channel's local storage: the local storage and local record
 * switches and the record stream type.
 */
public interface ChannelAlarmContract {
    interface View2 extends IBaseView {
        void hideSeniorConfigure();

        void setSeniorConfigure(boolean enabled);

        void showLocalStorageEnable(boolean visible);

        void showLocalRecord(boolean visible);

        void setLocalStorageEnableChecked(boolean checked);

        void setLocalRecordChecked(boolean checked);

        void showAbilityLoading(boolean loading);

        void showAbilityError(int resId);

        /**
         * switchCode names the ability switch whose request is running.
         */
        void showSwitchLoading(String switchCode, boolean loading);

        void showStreamType(boolean visible);

        void showStreamTypeLoading(boolean loading);

        void setStreamTypeText(String text);

        /**
         * position indexes the presenter's getStreamTypes().
         */
        void showStreamTypeSelector(int position);

        void onStreamTypeChanged();
    }
    interface Presenter extends IBasePresenter {
        DHDevice getDevice();

        DHChannel getChannel();

        void setDeviceAbility(String name, boolean enabled);

        void setChannelAbility(String name, boolean enabled);

        void openLocalStoragePeriodList();

        ArrayList<String> getStreamTypes();

        void selectStreamType();

        void setStreamType(int position);
    }
}

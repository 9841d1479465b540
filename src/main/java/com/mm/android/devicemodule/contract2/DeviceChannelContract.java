/*
 * Here data also flows from view to presenter: the view returns the channel id and DHDevice, and
 * each presenter load call takes ids and the device as arguments. Results come back through
 * separate show and failed callbacks per setting.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * View and presenter pair for a channel's sound settings: siren, talk and chime volume,
 * ringtones and the doorbells linked to a chime.
 */
public interface DeviceChannelContract {
    interface View2 extends IBaseView{
        /**
         * The view, not the presenter, supplies the channel id and device.
         */
        String getChannelId();

        DHDevice getDevice();

        void viewFinish();

        void setTalkLoading(boolean loading);

        void showTalkGear(String volume);

        void onTalkGearFailed();

        void setSpeakerLoading(boolean loading);

        void showVolumeLevel(String volume);

        void onVolumeLevelFailed();

        void showAlarmGear(String volume);

        void onAlarmGearFailed();

        /**
         * type separates the ring lists that can be loading; the show and failed callbacks carry a
         * continuously flag instead.
         */
        void setRingLoading(boolean loading, int type);

        /**
         * continuously is passed with the list and is not derived from it here.
         */
        void showRingList(List<RingsInfo> rings, boolean continuously);

        void onRingListFailed(boolean continuously);

        /**
         * success is passed with the list, so the view gets the outcome and the data in one call.
         */
        void showLinkedDoorbells(boolean success, List<ChimeLinkedDoorbellBean> doorbells);
    }
    interface Presenter extends IBasePresenter {
        void loadAlarmGear(String deviceId, String channelId, DHDevice device);

        void loadTalkGear(String deviceId, String channelId, DHDevice device);

        void loadDeviceVolume(String deviceId, DHDevice device);

        /**
         * Returns the text from a percent directly, not through a view callback.
         */
        String getVolumeLevelText(int percent);

        void loadLinkedDoorbells(String deviceId);

        void saveLinkedDoorbells(String chimeId, List<ChimeLinkedDoorbellBean> doorbells);

        void loadRingList(String deviceId, String chimeId, DHDevice device, boolean isDefault);

        void openRingConfig(String deviceId, String chimeId, int index);

        void openSetting(int mode, String deviceId, String chimeId);

        /**
         * Same arguments as Android's Activity.onActivityResult, for results of screens the
         * presenter opens.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

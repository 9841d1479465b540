package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * View and presenter pair for a chime, its ringtones and its linked doorbells.
 */
public interface DeviceChannelContract {
    interface View2 extends IBaseView{
        void showChimeList();

        void setDoorbellStatus(boolean status, int code);

        void showRingtone(String ringtone);

        void showEmptyChimes();

        void showChimeName(String name);

        void setChimeEnabled(boolean status);

        void setRingtoneEnabled(boolean status);

        void setSaveEnabled(boolean status);

        void showDoorbellName(String name);

        void viewFinish();

        /**
         * The view also exposes the channel id and device for the presenter to read.
         */
        String getChannelId();

        DHDevice getDevice();

        /**
         * exists is passed with the list and is not derived from it here.
         */
        void showRingtones(List<RingsInfo> rings, boolean exists);

        void showNoDevice();

        void showDoorbells(boolean status, List<ChimeLinkedDoorbellBean> doorbells);
    }
    interface Presenter extends IBasePresenter {
        void setDevice(String deviceId, DHDevice device);

        void setRingtone(int ringId, String ringtone, String url);

        /**
         * bindDevice and addDevice take the same arguments; only the name tells them apart.
         */
        void bindDevice(String rootDeviceId, String channelId, DHDevice device);

        void addDevice(String rootDeviceId, String channelId, DHDevice device);

        void removeDevice(String deviceId);

        /**
         * Same parameters as Activity.onActivityResult.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setChannel(String deviceId, String channelId, int position);

        void updateDevice(String deviceId, String channelId, DHDevice device, boolean status);

        String getRingtoneName(int id);

        void setChimeDoorbells(String uuid, List<ChimeLinkedDoorbellBean> linkedDoorbells);
    }
}

/*
 * Builds on ProgressContract, so both interfaces also carry its progress-dialog, finish,
 * state-restore, device-event and device-id methods. The view adds no-argument item builders, and
 * the presenter adds access to a DHChannel.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface ChannelBaseContract {
    interface View2 extends ProgressContract.View2 {
        /**
         * Each adds one setting item built from the presenter's channel.
         */
        void addDeviceInfoItem();

        void addDhDeviceItem();

        void addRecordItem();

        void addTimeFormatItem();

        void addAlarmItem();

        void addChannelItem();

        void addTimeZoneItem();

        void addStorageItem();
    }
    interface Presenter extends ProgressContract.Presenter {
        DHChannel getChannel();
    }
}

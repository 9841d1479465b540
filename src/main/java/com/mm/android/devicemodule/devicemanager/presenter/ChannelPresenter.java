/*
 * Presenter base for channel screens: restoreState reads a serialized channel from the argument
 * bundle under the key "DHCHANNEL_INFO", copies its device and channel ids into the inherited
 * deviceId and channelId fields, and reports whether usable data arrived.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.ChannelBaseContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public class ChannelPresenter<T extends ChannelBaseContract.View2, F extends DeviceManageModel>
        extends BaseDevicePresenter<T,F>
        implements ChannelBaseContract.Presenter {

    protected DHChannel channel;

    public ChannelPresenter(T view) {
        super(view);
    }

    @Override
    public DHChannel getChannel() {
        return this.channel;
    }

    @Override
    public boolean restoreState(Bundle arguments) {
        super.restoreState(arguments);
        if (arguments != null) {
            channel =(DHChannel) arguments.getSerializable("DHCHANNEL_INFO");
            if(channel!=null){
                deviceId = channel.getDeviceId();
                channelId = channel.getChannelId();
            }
        }
        // False when the bundle is null, the key is absent, or the channel carries no device, so
        // callers can treat false as unusable arguments.
        return channel != null && channel.getDhDevice() != null;
    }

    @Override
    public void unInit() {
        super.unInit();
    }
}

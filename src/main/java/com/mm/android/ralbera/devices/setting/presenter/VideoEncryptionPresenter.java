/*
 * Handles the video encryption settings screen. The password links are passed to the view, and the
 * encryption switch is toggled only after a cloud storage check. The check applies when the switch
 * is turned on for a device that CommonHelper.isDevPlatform2 rejects, and such a device needs at
 * least one cloud channel in the open state.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.VideoEncryptionView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;

import java.util.List;

public class VideoEncryptionPresenter extends BaseClickListener implements CommonTitle.OnTitleClickListener {
    private VideoEncryptionView view;
    private Device device;

    public VideoEncryptionPresenter(VideoEncryptionView view, Device device) {
        this.view = view;
        this.device = device;
    }

    /**
     * Returns true at the first channel in the open cloud state. An empty list, or a list with no
     * open channel, shows a toast and gives false.
     */
    private boolean hasCloudStorage(String sn) {
        List<Channel> channels = ChannelManager.getInstance().getCloudChannels(sn);
        if (channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getCloudState() == AppConstant.CLOUD_STATE_OPEN) {
                    return true;
                }
            }
        }
        view.showToastInfo(R.string.device_settings_no_cloud_storage);
        return false;
    }

    /**
     * A null device is refused, and turning encryption off is always allowed.
     */
    private boolean isCloudAllowed(Device device, boolean open) {
        if (device == null) {
            return false;
        }

        if (open && !CommonHelper.isDevPlatform2(device)) {
            // enabling needs a channel with cloud storage
            return hasCloudStorage(device.getSN());
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_settings_modify_psw_tx:
                view.onModifyPasswordClick();
                break;
            case R.id.device_settings_forget_psw_tx:
                view.onForgetPasswordClick();
                break;
            case R.id.video_encryption_img:
                // The target state is the opposite of the switch's current selected flag, and the
                // view changes only when the cloud check allows it.
                if (isCloudAllowed(device, !v.isSelected())) {
                    view.setDstEnabled(!v.isSelected());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            default:
                break;
        }
    }
}

/*
 * Sends an access-point rename through the AP provider and reacts to the handler message it gets
 * back. It also handles title-bar clicks for a ChannelListView. A message whose what is 1 clears
 * the channel selection. Any other value shows the rename-failed string, with arg1 passed along.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.os.Message;

import com.mm.android.ralbera.devices.setting.view.contract.ChannelListView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.api.config.ServiceProviders;

public class ApNamePresenter implements CommonTitle.OnTitleClickListener {

    private ChannelListView view;
         private String apName;

    public ApNamePresenter(ChannelListView view, String apName) {
        this.view = view;
        this.apName = apName;
    }

    public void modifyApName(String deviceSn, String oldApName, String newApName) {
        // Returns at once; the outcome arrives later as a Message on apNameCallback's handler.
        ServiceProviders.getApProvider().setApName(deviceSn, oldApName, newApName, apNameCallback.getHandler());
    }

    private HandlerProvider apNameCallback = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
            // The dialog is hidden on success and on failure alike, before the result is checked.
            view.hideProDialog();
            if (1 == msg.what) {
                view.clearChannelSelection();
            } else {
                view.updateChannelState(R.string.add_device_modify_ap_name_failed, msg.arg1);
            }
        }
    };


    /**
     * Left title button closes the view and right selects all channels; other indexes are ignored.
     */
    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            case CommonTitle.ID_RIGHT:
                view.selectAllChannels();
                break;
        }
    }
}

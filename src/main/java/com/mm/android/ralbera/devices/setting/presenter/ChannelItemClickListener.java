/*
 * Handles a tap on a channel row by looking up the Channel at the tapped position and acting on
 * the page type fixed at construction. Page type 202 opens the channel rename screen with the
 * channel's serial, name and number. Page type 203 pushes the channel's id and number into the
 * AlarmOutputView and then shows its output settings. setChannels must be called before any click.
 * setView must be called before a click on a 203 page, since onItemClick reads both fields.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ralbera.devices.setting.view.contract.AlarmOutputView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;

import java.util.ArrayList;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private AlarmOutputView channelView;
    private Activity activity;
    private int pageType;
    private ArrayList<Channel> channelList;

    public ChannelItemClickListener(Activity activity, int pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    public void setView(AlarmOutputView channelView) {
        this.channelView = channelView;
    }

    public void setChannels(ArrayList<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position indexes channelList directly, so the list must be in the same order
        // as the rows shown.
        Channel data = channelList.get(position);
        switch(pageType) {
            // 202 opens the channel rename page and 203 fills the output settings. Other page types
            // ignore the click.
            case 202:
                CommonHelper.gotoModifyChannelName(activity,data.getDeviceSN(),data.getName(),data.getNum(),pageType);
                break;
            case 203:
                int channel = data.getId();
                channelView.setOutputDelay(channel);
                channelView.setOutputChannel(data.getNum());
                channelView.showOutputSettings();
                break;
            default:
                break;
        }
    }

}

/*
 * Routes clicks on the summer time screen to a ChannelSwitchView. The date and week rows set the
 * view's channel index to 1 or 2. The from and to rows then call showChannelSwitchInfo when the
 * index is 1, or setChannelSwitchInfo when it is 2, passing 0 for the start and 1 for the end. The
 * back button calls onChannelChanged.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.ChannelSwitchView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class SummerTimePresenter extends BaseSubscriptionHandler {

    private Context context;
    private ChannelSwitchView view;
    private String deviceSN;
    private String channelSN;

    public SummerTimePresenter(Context context, ChannelSwitchView view, String deviceSN, String channelSN) {
        this.context = context;
        this.view = view;
        this.deviceSN = deviceSN;
        this.channelSN = channelSN;
    }

    /**
     * Any index other than 1 or 2, including -1, does nothing.
     */
    private void selectSummerTime(int isEndime) {
        if (view.getChannelIndex() == 1) {
            view.showChannelSwitchInfo(deviceSN, channelSN, isEndime);
        } else if (view.getChannelIndex() == 2) {
            view.setChannelSwitchInfo(deviceSN, channelSN, isEndime);
        } else if (view.getChannelIndex() == -1) {

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                this.view.onChannelChanged();
                break;
            case R.id.summer_time_from_layout:
                selectSummerTime(0);
                break;
            case R.id.summer_time_to_layout:
                selectSummerTime(1);
                break;
            case R.id.summer_time_date_layout:
                this.view.setChannelIndex(1);
                break;
            case R.id.summer_time_week_layout:
                this.view.setChannelIndex(2);
                break;
            default:
                break;
        }
    }
}

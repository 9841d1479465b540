/*
 * Sends clicks on the plan setting screen to ChannelAddView callbacks after the base handler has
 * seen each click. Each known view id maps to one callback, for example start_time_layout to
 * onSwapClicked and end_time_layout to onAddClicked, and any other id is ignored.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.ChannelAddView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class PlanSettingClickHandler extends BaseSubscriptionHandler {

    private ChannelAddView view;

    public PlanSettingClickHandler(ChannelAddView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, before the id switch below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left:
                view.onResetClicked();
                break;
            case R.id.start_time_layout:
                view.onSwapClicked();
                break;
            case R.id.end_time_layout:
                view.onAddClicked();
                break;
            case R.id.plan_setting_delete:
                view.onRemoveClicked();
                break;
            default:
                break;
        }
    }
}

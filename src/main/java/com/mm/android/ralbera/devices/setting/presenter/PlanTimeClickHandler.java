/*
 * Sends clicks on the plan time screen to ChannelEditView callbacks after the base handler has
 * seen each click. Each known view id maps to one callback, for example start_time_layout to
 * onEditClicked and end_time_layout to onSaveClicked, and any other id is ignored.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.ChannelEditView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class PlanTimeClickHandler extends BaseSubscriptionHandler {

    private ChannelEditView view;

    public PlanTimeClickHandler(ChannelEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, before the id switch below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left:
                view.onCancelClicked();
                break;
            case R.id.start_time_layout:
                view.onEditClicked();
                break;
            case R.id.end_time_layout:
                view.onSaveClicked();
                break;
            case R.id.plan_setting_delete:
                view.onDeleteClicked();
                break;
            default:
                break;
        }
    }
}

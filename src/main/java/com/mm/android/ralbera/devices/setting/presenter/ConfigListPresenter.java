/*
 * Fetches a list of strings linked to one device through RalbeRaDeviceApi and shows it as the
 * share-user list in a ShareUserView. A progress dialog covers the request.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devicemanager.model.GenericHolder;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devices.setting.view.contract.ShareUserView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class ConfigListPresenter extends BaseSubscriptionHandler {

    private ShareUserView view;
    private RalbeRaDeviceApi model;
    private String deviceId;

    public ConfigListPresenter(ShareUserView view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
        model = new RalbeRaDeviceApi();
    }

    /**
     * The progress dialog is hidden before the holder is checked. Type 20000 is treated as
     * success. Any other type is reported together with its type code, and the view is given an
     * empty list so it still receives a list to show.
     */
    public void loadConfigList() {
        view.showProDialog("");
        model.queryLinkThings(6, deviceId, new BaseSubscriber<GenericHolder<List<String>>>() {
            @Override
            public void onNext(GenericHolder<List<String>> holder) {
                view.hideProDialog();
                if (holder.getType() == 20000) {
                    List<String> userList = holder.getValue();
                    view.showShareUsers(userList);
                } else {
                    view.updateShareStatus(R.string.common_msg_get_cfg_failed, holder.getType());
                    view.showShareUsers(new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fast double click is ignored before the superclass sees it. Only the left title button
        // is handled, by finishing the view.
        if(ViewUtils2.isFastDoubleClick()) {
            return;
        }

        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                view.viewFinish();
                break ;
        }
    }
}

/*
 * Manages the doorbells linked to one device. loadBellList queries the linked bells and keeps
 * their serial numbers in bellSns. A cancel tap in the bell list asks for confirmation, and the
 * dialog click then unlinks the chosen bell and removes it from the list. bellSns is shared by the
 * load callback, addBell, the unlink callback and the two click actions, which hand it to the
 * share dialog and to RingConfigActivity. The progress dialog shown before each request is hidden
 * in that request's callback.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.adapter.BellListAdapter;
import com.mm.android.ralbera.devicemanager.model.GenericHolder;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devices.setting.view.RingConfigActivity;
import com.mm.android.ralbera.devices.setting.view.contract.ShareView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.ConnectBellInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class DoorbellPresenter extends BaseSubscriptionHandler implements
        LCDialog.DialogClickListener, BellListAdapter.BellCancelListener, CommonTitle.OnTitleClickListener {

    private RalbeRaDeviceApi deviceManager;
    private ShareView view;

    /**
     * Serial numbers of the linked bells. Null until loaded or first needed, then created on
     * demand by addBell or onClick.
     */
    private List<String> bellSns;

    private Context context;

    /**
     * Bell whose cancel button was tapped; onDialogClick returns at once while it is null.
     */
    private ConnectBellInfo selectedBell;

    private String deviceSn;

    public DoorbellPresenter(Context context, ShareView view, String sn) {
        this.context = context;
        this.view = view;
        this.deviceSn = sn;
        this.deviceManager = new RalbeRaDeviceApi();
    }

    /**
     * Replaces bellSns with the server list only on 20000 with a non-null value. A null value
     * leaves the earlier list and view as they were. Any other code shows the load failure with
     * that code.
     */
    private BaseSubscriber<GenericHolder<List<String>>> bellListCallback = new BaseSubscriber<GenericHolder<List<String>>>() {
        @Override
        public void onResult(GenericHolder<List<String>> data) {
            view.hideProDialog();
            if (data.getResultCode() == 20000) {
                if (data.getValue() != null) {
                    bellSns = data.getValue();
                    view.showShareList(bellSns);
                }
            } else {
                view.updateShareState(R.string.common_msg_get_cfg_failed, data.getResultCode());
            }
        }
    };

    /**
     * Any click in the confirm dialog sends the unlink. The serial is copied into selectedBellSn
     * so that cancelCallback removes the same bell that was sent, wrapped in a one-element list.
     */
    @Override
    public void onDialogClick(LCDialog dialog, int id) {
        if (selectedBell == null)
            return;
        view.showProDialog("");
        List<String> bells = new ArrayList<>();
        selectedBellSn = selectedBell.getBellSN();
        bells.add(selectedBellSn);
        deviceManager.unlinkThings(deviceSn, bells, cancelCallback);
    }

    public void loadBellList() {
        view.showProDialog("");
        deviceManager.queryLinkThings(5, deviceSn, bellListCallback);
    }

    /**
     * Adds a serial only once, so repeated adds of the same bell leave a single entry. The view is
     * not redrawn here.
     */
    public void addBell(String bellSn) {
        if (bellSns == null)
            bellSns = new ArrayList<>();
        if (!bellSns.contains(bellSn)) {
            bellSns.add(bellSn);
        }
    }

    /**
     * On 20000 the bell is removed from the local list and the list is redrawn, with no reload
     * from the server. Any other code shows the unlink failure with that code.
     */
    private BaseSubscriber<Integer> cancelCallback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer returnCode) {
            view.hideProDialog();
            if (returnCode == 20000) {
                view.showToastInfo(R.string.doorbell_cancel_connect_success);
                if (bellSns != null && bellSns.contains(selectedBellSn)) {
                    bellSns.remove(selectedBellSn);
                    view.showShareList(bellSns);
                }
            } else {
                view.updateShareState(R.string.doorbell_cancel_connect_fail, returnCode);
            }
        }
    };

    /**
     * Set in onDialogClick just before the unlink request; cancelCallback looks it up in bellSns.
     */
    private String selectedBellSn = "";

    @Override
    public void onCancelBell(ConnectBellInfo bell) {
        selectedBell = bell;
        view.showSureDialog(context.getString(R.string.doorbell_cancel_connect_confirm));
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT: {
                view.viewFinish();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Created if still null so the dialog always receives a list.
            case R.id.doorbell_add_bells: {
                if (bellSns == null)
                    bellSns = new ArrayList<>();
                view.openShareDialog(context, bellSns, 208);
            }
            break;

            case R.id.doorbell_ring_config: {
                // Passes the device serial and the current bell serials as the extras devSN and
                // bellList.
                Intent intent = new Intent(context, RingConfigActivity.class);
                intent.putExtra("devSN", deviceSn);
                if (bellSns == null)
                    bellSns = new ArrayList<>();
                intent.putStringArrayListExtra("bellList",
                        (ArrayList<String>) bellSns);
                context.startActivity(intent);
            }
            break;

            default:
                break;
        }
    }
}

/*
 * Manages the list of accounts a device is shared with. It registers itself with a
 * ShareListPresenterImpl for the device serial and receives list updates through the ShareListView
 * callbacks. Cancelling a share takes two steps: onCancel stores the account and asks for
 * confirmation, then the dialog's onClick calls setDeviceShared(false, ...) with this as callback.
 * onResult handles the outcome, and on 20000 it calls the model's execute and posts a
 * ChannelDetailEvent.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.AddShareActivity;
import com.mm.android.ralbera.devices.setting.view.contract.SharedAccountView;
import com.mm.android.ralbera.adapter.SharedAccountAdapter.OnAccountCancelListener;
import com.mm.android.ralbera.deviceshare.ShareListPresenterImpl;
import com.mm.android.ralbera.deviceshare.ShareListView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.eventbus.event.ChannelDetailEvent;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

import app.device.config.DeviceTaskLauncher;
import app.device.config.DeviceShareTask.ShareCallback;
import org.greenrobot.eventbus.EventBus;

public class ShareListPresenter extends BaseSubscriptionHandler implements OnAccountCancelListener, ShareCallback, ShareListView<List<SharedAccount>>, LCDialog.DialogClickListener,
        CommonTitle.OnTitleClickListener {

    private Context context;

    private String deviceSN;

    private ShareListPresenterImpl shareModel;

    private SharedAccountView view;

    public ShareListPresenter(Context context, SharedAccountView view, String deviceSN) {
        this.view = view;
        this.context = context;
        this.deviceSN = deviceSN;
        shareModel = new ShareListPresenterImpl(deviceSN);
        // The listener stays registered until releaseShareModel removes it.
        shareModel.addListener(this);
    }

    @Override
    public void onResult(int result) {
        view.hideProDialog();
        if (result == 20000) {
            // On success the model's execute runs before the toast and before the account count is
            // read.
            cancelShare();
            view.showToastInfo(context.getString(R.string.device_settings_share_cancel_success));
            ChannelRequest.ChannelBean channelBean = new ChannelRequest.ChannelBean();
            // The event is always for channel "0" of this device.
            channelBean.setChannelId("0");
            channelBean.setDeviceId(this.deviceSN);
            // The count comes from SharedAccountManager at this moment; no event is posted when it
            // returns null.
            List<SharedAccount> accounts = SharedAccountManager.getInstance().getAccounts(this.deviceSN);
            if (accounts != null) {
                ChannelDetailEvent event = new ChannelDetailEvent(channelBean, String.valueOf(accounts.size()));
                EventBus.getDefault().post(event);
            }
        } else {
            view.showToastInfo(context.getString(R.string.device_settings_share_cancel_error), result);
        }
    }

    // 二次确认取消分享
    private SharedAccount selectedAccount;

    @Override
    public void onClick(LCDialog dialog, int which) {
        // A dialog click before any onCancel does nothing.
        if (selectedAccount == null) {
            return;
        }
        view.showProDialog("");
        // The which argument is not checked, so any dialog click starts the unshare.
        DeviceTaskLauncher.getInstance().setDeviceShared(false, selectedAccount.getDeviceSN(), selectedAccount.getToAccount(), this);
    }

    public void cancelShare() {
        shareModel.execute();
    }

    public void loadShareList() {
        // Shows progress and calls the model's cancelRequest; showAccounts or showError hides the
        // progress.
        view.showProDialog("");
        shareModel.cancelRequest();
    }

    public void releaseShareModel() {
        shareModel.remove();
        shareModel.cancelRequests();
    }

    //--------------------ShareListView-------------------

    @Override
    public void showLocalAccounts(List<SharedAccount> accounts) {
        view.updateList(accounts);
    }

    @Override
    public void showAccounts(List<SharedAccount> accounts) {
        view.hideProDialog();
        view.updateList(accounts);
    }

    @Override
    public void showError(String msg) {
        view.hideProDialog();
        view.showToastInfo(msg);
    }

    @Override
    public void onCancel(SharedAccount account) {
        selectedAccount = account;
        view.showSureDialog(context.getString(R.string.device_settings_cancel_share_confirm));
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat clicks are ignored before the base handler runs.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {

            case R.id.share_list_add:
                Intent intent = new Intent(context, AddShareActivity.class);
                intent.putExtra("devSN", deviceSN);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            // The right title button opens the same add-share screen as share_list_add.
            case CommonTitle.ID_RIGHT:
                Intent intent = new Intent(context, AddShareActivity.class);
                intent.putExtra("devSN", deviceSN);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}

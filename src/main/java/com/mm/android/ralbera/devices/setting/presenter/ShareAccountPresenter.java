/*
 * Runs the screen for sharing one device with another account. It watches the account field,
 * validates the entered name when the title's right button or the IME Go action is used, starts
 * the share through DeviceTaskLauncher when the dialog is clicked, and maps the returned code in
 * onResult. Both validation and result reporting read SharedAccountManager's list for the device.
 * Expected order: a valid account leads to setLoginStatus with the confirm text, a dialog click
 * starts the share, and the share task calls back onResult.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.contract.AccountLoginView;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.eventbus.event.ChannelDetailEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.device.config.DeviceShareTask;
import app.device.config.DeviceTaskLauncher;
import app.api.config.ServiceProviders;

public class ShareAccountPresenter implements TextWatcher, TextView.OnEditorActionListener, DeviceShareTask.ShareCallback, LCDialog.DialogClickListener, CommonTitle.OnTitleClickListener {

    private AccountLoginView view;
    private Context context;
    private String deviceId;

    public ShareAccountPresenter(Context context,AccountLoginView view,String deviceId){
        this.view = view;
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0: left title button, 2: right title button
        switch (id) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            case CommonTitle.ID_RIGHT:
                view.onLoginSuccess();
                // The confirm status is set only when checkAccount passes. Every check that fails,
                // apart from an empty account, shows its own toast first.
                if (checkAccount()) {
                    view.setLoginStatus(R.string.device_settings_share_confirm);
                }
                break;
        }
    }

    /**
     * Names are compared ignoring case. The check fails for an empty account without a toast, for
     * the signed-in user's own name, when 6 or more shares are already stored, and for an account
     * already in the list. A null list means no stored shares, so the check passes without the
     * count or duplicate checks. For example, with 6 entries even a new name is rejected with the
     * max toast.
     */
    private boolean checkAccount(){
        String account = view.getAccount();

        if( 0 == account.length() ) {
            return false;
        }

        if(account.toLowerCase().equals(ServiceProviders.getAccountProvider().getUserName().toLowerCase())) {
            view.showToastInfo(context.getString(R.string.device_settings_share_not_to_self));
            return false;
        }

        List<SharedAccount> sharedAccounts = SharedAccountManager.getInstance().getAccounts(deviceId);
        if(sharedAccounts == null) {
            return true;
        }

        if(sharedAccounts.size() >= 6) {
            view.showToastInfo(context.getString(R.string.device_settings_share_max));
            return false;
        }

        for(SharedAccount sharedAccount : sharedAccounts) {
            if(sharedAccount.getToAccount().toLowerCase().equals(account.toLowerCase())) {
                view.showToastInfo(context.getString(R.string.device_settings_shared_account));
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            view.onLoginSuccess();
            if (checkAccount()) {
                view.setLoginStatus(R.string.device_settings_share_confirm);
            }
        }
        // Returning false lets the editor keep its default handling of the action.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remember-account option is enabled only while the account field is non-empty.
        view.setRememberAccount(!(view.getAccount().length() == 0));
    }

    @Override
    public void onResult(int errorId) {
        view.hideProgress();
        // 20000 is success: a toast is shown, the view is finished, and a ChannelDetailEvent is
        // posted for channel "0" of the device, carrying the stored share count as a string. No
        // event is posted if the stored list is null. 40207 means the user does not exist and
        // 40206 means the share limit is reached. Any other code shows a generic error with that
        // code.
        switch (errorId){
            case 20000:
                view.showToastInfo(context.getString(R.string.device_settings_share_success));
                view.viewFinish();
                ChannelRequest.ChannelBean channel = new ChannelRequest.ChannelBean();
                channel.setChannelId("0");
                channel.setDeviceId(deviceId);
                List<SharedAccount> sharedAccounts = SharedAccountManager.getInstance().getAccounts(deviceId);
                if(null != sharedAccounts) {
                    ChannelDetailEvent event = new ChannelDetailEvent(channel,String.valueOf(sharedAccounts.size()));
                    EventBus.getDefault().post(event);
                }
                break;
            case 40207:
                view.showToastInfo(context.getString(R.string.device_settings_share_user_not_exist));
                break;
            case 40206:
                view.showToastInfo(context.getString(R.string.device_settings_share_max));
                break;
            default:
                view.showToastInfo(context.getString(R.string.device_settings_share_error), errorId);
                break;
        }
    }

    @Override
    public void onDialogClick(LCDialog dialog, int which) {
        // The dialog's which value is ignored, so any button starts the share. The error text is
        // cleared first, and the share uses the account currently in the field.
        view.showErrorInfo("");
        DeviceTaskLauncher.getInstance().setDeviceShared(true, deviceId, view.getAccount(), this);
    }
}

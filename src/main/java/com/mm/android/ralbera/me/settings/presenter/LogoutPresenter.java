/*
 * Presenter for the logout screen that also loads the account's devices and reads and saves a
 * device action configuration for the signed-in account. The context is cast to LoginResultView,
 * and to FragmentActivity for the download dialog. Device lists arrive through this class acting
 * as its own DeviceSourceListener. The user list sent with getPresetDeviceActionConfig holds only
 * the account email captured at construction. The config read by loadUserInfo is kept in geofence
 * and handed back to the view even when a later read fails.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.devicelist.source.DeviceListLoader;
import com.mm.android.ralbera.devicelist.source.DeviceSourceListener;
import com.mm.android.ralbera.me.settings.helper.DeviceChannelHelper;
import com.mm.android.ralbera.me.settings.logincontract.LoginResultView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.usermodule.provider.UserAccountManager;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogoutPresenter extends BaseSubscriptionHandler implements DeviceSourceListener<List<Device>> {
    private final Context context;
    private final LoginResultView view;
    /**
     * Filled once in the constructor, so a later account change is not reflected here.
     */
    private final List<String> userNames;
    private final DeviceListLoader deviceLoader;
    private ShareInfoList geofence;
    private List<Device> devices;

    public LogoutPresenter(Context context) {
        this.context = context;
        this.view = (LoginResultView) context;
        userNames = new ArrayList<>();
        userNames.add(UserAccountManager.getInstance().getEmail());
        deviceLoader = new DeviceListLoader();
        deviceLoader.addListener(this);
        devices = new ArrayList<>();
    }

    @Override
    public void onDeviceListLoaded(List<Device> devices) {
        this.view.onRefresh();
        this.devices = devices;
        this.view.showDeviceList(devices);
    }

    @Override
    public void onDeviceListUpdated(List<Device> devices) {
        this.view.onRefresh();
        this.devices = devices;
        this.view.showDeviceList(devices);
    }

    @Override
    public void onDeviceListChanged(List<Device> deviceCatalogs) {

    }

    @Override
    public void onErrorOccurred(String msg, int code) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Starts a device load; results come back asynchronously through onDeviceListLoaded or
     * onDeviceListUpdated.
     */
    public void stopLoading(){
        deviceLoader.loadDevices();
    }

    /**
     * On message what 1, the payload is a ShareInfoList that is stored and passed on. Any other
     * what carries a BusinessException, which is passed along with the previously stored list;
     * that list is null before the first success.
     */
    public void loadUserInfo() {
        this.view.onLoadSuccess();
        ServiceProviders.getAccountProvider().getPresetDeviceActionConfig(userNames, new MessageCallback() {
            @Override
            public void onCallback(Message msg) {
                if (msg.what == 1) {
                    geofence = (ShareInfoList) msg.obj;
                    view.onResult(true, geofence, null);
                } else {
                    view.onResult(false, geofence, (BusinessException) msg.obj);
                }
            }
        });
    }

    /**
     * Finds the entry in shareInfoList that matches password with DeviceChannelHelper.findItem and
     * saves it. On success a geofenceConfigUpdates event is posted, and a true payload also clears
     * the helper's difference flag. On failure the BusinessException goes to the view. onRefresh
     * runs first in every outcome.
     */
    public void saveGeofenceConfig(ShareInfoList shareInfoList, String password) {
        this.view.onLoadSuccess();
        ShareInfoList.ShareInfo2 shareInfo = DeviceChannelHelper.findItem(shareInfoList, password);
        ServiceProviders.getAccountProvider().setPresetDeviceActionConfig(shareInfo, new MessageCallback() {
            @Override
            public void onCallback(Message msg) {
                view.onRefresh();
                if (msg.what == 1) {
                    EventBus.getDefault().post(new BaseEvent("geofenceConfigUpdates"));
                    if ((Boolean) msg.obj) {
                        view.onError(true, null);
                        DeviceChannelHelper.setDifference(false);
                    } else {
                        view.onError(true, null);
                    }
                } else {
                    view.onError(false, (BusinessException) msg.obj);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.me_settings_logout:
                // Warn about running downloads; logout proceeds only from the dialog's quit button
                if (ServiceProviders.getCloudRecordDownloadProvider()!=null &&ServiceProviders.getCloudRecordDownloadProvider().isDownloading()) {
                    LCAlertDialog cancel_running_task = new LCAlertDialog.Builder(context)
                            .setTitleRes(R.string.mobile_common_download_manager_prepare_logout_cancel_running_task)
                            .setLeftButton(R.string.common_cancel, null)
                            .setRightTextRed(1).setRightButton(R.string.download_manager_quit, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxClicked) {
                                    LogoutPresenter.this.view.onActionConfirmed();
                                }
                            }).build();
                    // The dialog needs a FragmentActivity context. Its quit button listener starts
                    // the logout.
                    cancel_running_task.show(((FragmentActivity) context).getSupportFragmentManager(),null);
                    // Returning here holds the logout until the user picks quit; cancel closes the
                    // dialog with no listener.
                    return;
                }
                break;
            case R.id.title_left:
                this.view.viewFinish();
                return;
            case R.id.title_right:
                break;
            default:
                return;
        }
        this.view.onActionConfirmed();

    }
}

/*
 * Loads and saves a device's level setting through a DeviceFlagApi backed by RalbeRaDeviceApi, and
 * shows it through a StorageSettingView. loadVolume fetches the current value and selects it, and
 * the level rows set the pending choice to 0, 30, 60 or 100. Tapping save in the title only shows
 * the save-confirm text. The dialog's right button then sends the view's value, while its left
 * button leaves the screen. Both requests run on the shared executor and report back on the main
 * thread.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.contract.StorageSettingView;
import com.mm.android.ralbera.devicemanager.remote.DeviceFlagApi;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VolumeSettingPresenter extends BaseSubscriptionHandler
        implements LCDialog.DialogClickListener, CommonTitle.OnTitleClickListener {
    private Context context;
    private StorageSettingView view;
    /**
     * Created in the constructor; every request goes through it.
     */
    private DeviceFlagApi deviceManager;
    private String deviceSN;

    public VolumeSettingPresenter(StorageSettingView view, Context context, String deviceSN) {
        this.view = view;
        this.context = context;
        this.deviceManager = new RalbeRaDeviceApi();
        this.deviceSN = deviceSN;
    }

    private void saveVolume() {
        // The value sent is read from the view at the moment of saving, not from a field kept
        // here.
        deviceManager.setChannelSupported(deviceSN, view.getStorageCount())
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSupported) {
                        // onFormatStart runs first on both outcomes. The Boolean from the device
                        // goes straight to setFormatEnabled, and the error path passes false.
                        view.onFormatStart();
                        view.setFormatEnabled(isSupported);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed save closes the progress and says the save failed.
                        view.onFormatStart();
                        view.setFormatEnabled(false);
                    }
                });
    }

    @Override
    public void onDialogClick(LCDialog lcDialog, int dialogId) {
        switch (dialogId) {
            case R.id.left_btn:
                // The left button calls showFormatResult and closes the screen without sending
                // anything.
                view.showFormatResult();
                view.viewFinish();
                break;
            case R.id.right_btn:
                // Progress opens before the request, so the callbacks in saveVolume can close it.
                view.onStorageRefresh();
                saveVolume();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            // Title bar taps follow the same actions as the title_left and title_right cases in
            // onClick.
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            case CommonTitle.ID_RIGHT:
                String formatHint = context.getResources().getString(
                        R.string.common_save_confirm);
                view.setStorageStatus(formatHint, false);
                break;
            default:
                break;
        }
    }

    public void loadVolume() {
        view.onStorageRefresh();
        deviceManager.getStatusCode(deviceSN)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer volumeNum) {
                        // The returned Integer is passed to setStorageIndex as the current level.
                        view.setStorageIndex(volumeNum);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load closes the progress and keeps the current level selection.
                        view.onFormatStart();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                this.view.viewFinish();
                break;
            case R.id.title_right:
                String formatHint = context.getResources().getString(
                        R.string.common_save_confirm);
                this.view.setStorageStatus(formatHint, false);
                break;
            case R.id.volume_silent_rl:
                // The four rows map to levels 0, 30, 60 and 100. Only the view changes until the
                // save is confirmed.
                this.view.setStorageType(0);
                break;
            case R.id.volume_low_rl:
                this.view.setStorageType(30);
                break;
            case R.id.volume_medium_rl:
                this.view.setStorageType(60);
                break;
            case R.id.volume_high_rl:
                this.view.setStorageType(100);
                break;
            default:
                break;
        }
    }
}

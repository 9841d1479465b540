/*
 * Drives the record and storage settings screen. It reads storage capacity, shows the used and
 * free space, reads and toggles the local-storage switch, changes record type and clip length, and
 * starts a disk format or opens cloud storage. Both load paths end in showStorageUsage, which
 * fills the range and, unless local storage is hidden, chains a localStorageEnable read through
 * deviceInterfaceManager. The four callback fields are shared across repeated loads.
 * releaseSubscribers unsubscribes them, after which forwardTo stops passing PaaS results to the
 * two Rx subscribers.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devices.setting.view.CloudStorageActivity;
import com.mm.android.ralbera.devices.setting.view.DiskVerifyActivity;
import com.mm.android.ralbera.devices.setting.view.contract.RecordPlanView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import app.device.config.DeviceTaskLauncher;
import app.device.config.HardDiskStateTask;
import app.device.config.QueryStorageTask;
import app.device.config.RecordConfigTask;
import app.device.config.RecordScheduleTask;
import app.device.config.SetStorageTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the record and storage settings. PaaS devices go through RalbeRaComponentApi on a
 * background executor. Other devices go through DeviceTaskLauncher and report back through the
 * listener interfaces implemented here.
 */
public class StoragePresenter extends BaseSubscriptionHandler
        implements HardDiskStateTask.HardDiskStateListener,
        RecordScheduleTask.RecordScheduleListener, RecordConfigTask.ConfigListener,
        SetStorageTask.StorageSetListener, QueryStorageTask.StorageQueryListener {
    /**
     * Values handed to showStorageError as its first argument; the view decides how each kind is
     * shown.
     */
    private static int ERROR_TYPE = 0;
    private static int NO_SDCARD_TYPE = 1;
    private Context context;
    private RecordPlanView view;
    /**
     * Null is checked only in loadStorageInfo and the cloud storage click; the other paths use it
     * directly.
     */
    private Device device;
    private NET_DEV_DISKSTATE diskState;
    /**
     * Chosen once in the constructor; every read and write of localStorageEnable goes through it.
     */
    private DeviceInterfaceManager deviceInterfaceManager;
    /**
     * Sent to CloudStorageActivity only for multi-channel devices; stays 0 until setChannelNum is
     * called.
     */
    private int channelNum;
    /**
     * Receives the PaaS capacity reply on the main thread, always through a forwardTo wrapper.
     */
    private Subscriber<String> storageCapacitySubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            // The message carries the numeric result code as text, as built in loadStorageInfo.
            // 40022 gets the no-card message, and any other code is looked up through ErrorCodes.
            int code = Integer.valueOf(e.getMessage());
            if (code == 40022) {
                view.showStorageError(NO_SDCARD_TYPE, context.getString(R.string.common_msg_no_sdcard));
            } else {
                view.showStorageError(ERROR_TYPE, ErrorCodes.getErrorMessage(code, context));
            }
        }

        @Override
        public void onNext(String s) {
            long totalSpace = 0;
            long availableSpace = 0;
            try {
                JSONObject jsonObject = new JSONObject(s);
                totalSpace = jsonObject.getLong("totalBytes");
                availableSpace = jsonObject.getLong("usedBytes");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or unparsable field leaves its value at 0, and a total of 0 is shown as no
            // card.
            if (totalSpace == 0) {
                view.hideProDialog();
                view.showStorageError(NO_SDCARD_TYPE, context.getString(R.string.common_msg_no_sdcard));
            } else {
                // Passes total minus used bytes first and used bytes second. For example,
                // totalBytes 64000 and usedBytes 16000 give setPlanRange(48000, 16000).
                showStorageUsage(totalSpace - availableSpace, availableSpace);
            }

        }
    };

    /**
     * Maps the PaaS format reply to a status line; every branch passes false to showFormatState.
     */
    private Subscriber<String> formatSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.showFormatState(false,
                    context.getResources().getString(R.string.device_settings_device_format_error));
        }

        @Override
        public void onNext(String s) {
            String info = "";
            String status = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                info = jsonObject.getString("Msg");
                status = jsonObject.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Msg picks the branch, and status is read only after Success. An unknown status there
            // leaves the screen unchanged.
            switch (info) {
                case "Success":
                    switch (status) {
                        case "formating":
                            view.showFormatState(false,
                                    context.getResources().getString(R.string.device_settings_device_formating));
                            break;
                        case "formated":
                            view.showFormatState(false,
                                    context.getResources().getString(R.string.device_settings_device_formated));
                            break;
                        default:
                            break;
                    }
                    break;
                case "no such medium":
                    view.showFormatState(false, context.getResources().getString(R.string.common_msg_no_sdcard));
                    break;
                default:
                    view.showFormatState(false, context.getResources().getString(R.string.device_settings_device_format_error));
                    break;
            }
        }
    };

    /**
     * Result of reading localStorageEnable: type 20000 carries the switch state in isExpanded, and
     * any other type shows a failure and turns the switch off. A null result only closes the
     * dialog.
     */
    private BaseSubscriber<LabeledState> localStorageCallback = new BaseSubscriber<LabeledState>() {
        @Override
        public void onResult(LabeledState result) {
            view.hideProDialog();
            if (result == null) {
                return;
            }
            if (result.getType() == 20000) {
                view.setPlanSwitch(result.isExpanded());
            } else {
                view.showToastInfo(context.getString(R.string.common_msg_get_cfg_failed));
                view.setPlanSwitch(false);
            }
        }
    };

    private BaseSubscriber<Integer> storageSwitchCallback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer type) {
            view.hideProDialog();
            // The new state is the opposite of the view's current isOpen, the same value the click
            // handler sent, so the switch must not change before this reply arrives.
            boolean newSwitch = !view.isOpen();
            if (type == 20000) {
                view.setPlanSwitch(newSwitch);
                // After turning on, devices with record-plan support whose ability list lacks
                // LocalStorageEnable get a hint about the default plan.
                if (newSwitch && CommonHelper.supportsRecordPlan(device) &&
                        device.getAbility() != null && !device.getAbility().contains("LocalStorageEnable")) {
                    view.showToastInfo(context.getString(R.string.device_setting_local_videos_planDefault));
                }
            } else if (type == -2147483623) {
                view.showToastInfo(context.getString(R.string.common_msg_no_permission));
            } else {
                view.showToastInfo(newSwitch ? context.getString(R.string.common_open_failed) :
                        context.getString(R.string.common_close_failed));
            }
        }
    };

    public StoragePresenter(Context context, RecordPlanView view, Device device) {
        this.view = view;
        this.context = context;
        this.device = device;
        // PaaS devices that list LocalStorageEnable use the PaaS interface. Every other device,
        // including PaaS ones without that ability, uses the SDK interface.
        deviceInterfaceManager  = CommonHelper.isPaasDevice(device) && this.device.getAbility() != null &&
                this.device.getAbility().contains("LocalStorageEnable") ?
                new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.PAAS_TYPE) :
                new DeviceInterfaceManager(DeviceInterfaceManager.DeviceType.SDK_TYPE);
    }

    /**
     * Shows the two sizes, then either chains a localStorageEnable read whose callback closes the
     * dialog, or closes the dialog at once when local storage is hidden. This keeps the dialog
     * open until the last step of the load.
     */
    private void showStorageUsage(long availableSpace, long freeSpace) {
        view.setPlanRange(availableSpace, freeSpace);
        if (!CommonHelper.isLocalStorageHidden(device)) {
            List<String> alarmSet = new ArrayList<>();
            alarmSet.add("localStorageEnable");
            deviceInterfaceManager.updateDevices(device, alarmSet, localStorageCallback);
        } else {
            view.hideProDialog();
        }
    }

    public void loadStorageInfo() {
        if (device == null) {
            return;
        }
        // Opens the progress state, which the load paths below close when they finish.
        view.onPlanRefresh();
        if (!CommonHelper.isPaasDevice(device)) {
            DeviceTaskLauncher.getInstance().queryHardDiskState(device, this);
        } else {
            // The blocking API call runs on the shared executor and is observed on the main
            // thread, because the subscriber touches the view.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String info = RalbeRaComponentApi.instance().
                            GetDeviceStorageCapacity(device.getSN(), "");
                    // A code other than 20000 becomes the error message text so the subscriber can
                    // parse it back into a number.
                    int code = JsonResponseParser.parseResultCode(info);
                    if (code == 20000) {
                        subscriber.onNext(info);
                    } else {
                        subscriber.onError(new Throwable(String.valueOf(code)));
                    }
                }
            })
                    .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(forwardTo(storageCapacitySubscriber));
        }
    }

    /**
     * Lets one subscriber field serve repeated loads. Each stream gets a fresh wrapper, and events
     * reach the target only while the target is still subscribed, so results that arrive after
     * releaseSubscribers are dropped.
     */
    private static Subscriber<String> forwardTo(final Subscriber<String> target) {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (!target.isUnsubscribed()) {
                    target.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!target.isUnsubscribed()) {
                    target.onError(e);
                }
            }

            @Override
            public void onNext(String s) {
                if (!target.isUnsubscribed()) {
                    target.onNext(s);
                }
            }
        };
    }

    /**
     * Maps the two flags to one record type, with video winning over picture: (false, true) sends
     * picture and (false, false) sends none. The clip length comes from the value stored for this
     * device, and the reply arrives in onStorageSet.
     */
    private void setRecordType(boolean hasVideo, boolean hasPic) {
        view.onPlanRefresh();
        int videoDuration = AppPreferences.getVideoDuration(device.getSN());
        String recordType;
        if (hasVideo) {
            recordType = "stream";
        } else if (hasPic) {
            recordType = "picture";
        } else {
            recordType = "none";
        }
        DeviceTaskLauncher.getInstance().setStorageConf(this, device, recordType, videoDuration);
    }

    /**
     * Changing the clip length always sends the stream type along with the new duration.
     */
    private void setRecordDuration(int duration) {
        view.onPlanRefresh();
        String recordType = "stream";
        DeviceTaskLauncher.getInstance().setStorageConf(this, device, recordType, duration);
    }

    /**
     * Reads the current record type and duration; the reply goes to onStorageQueried.
     */
    public void startRecordSearch() {
        DeviceTaskLauncher.getInstance().queryStorageConf(this, device.getSN());
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.title_left:
                this.view.viewFinish();
                break;
            case R.id.video_storage_switch:
                // Each switch sends the opposite of the view's current state for its own kind and
                // false for the other kind.
                setRecordType(!this.view.isRecordAllDay(), false);
                break;
            case R.id.image_storage_switch:
                setRecordType(false, !this.view.isAudioEnabled());
                break;
            case R.id.device_settings_format_disk:
                new LCAlertDialog.Builder(context)
                        .setTitleRes(R.string.device_settings_format_device_disk)
                        .setMessageRes(R.string.device_settings_format_device_disk_content)
                        .setLeftButton(R.string.common_button_cancel, null)
                        .setRightButton(R.string.common_button_know, new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                                // PaaS devices format in place through the API. Other devices need
                                // the disk state saved by an earlier hard-disk query and hand the
                                // format to DiskVerifyActivity.
                                if (CommonHelper.isPaasDevice(device)) {
                                    StoragePresenter.this.view.onPlanSave();
                                    Observable.create(new Observable.OnSubscribe<String>() {
                                        @Override
                                        public void call(Subscriber<? super String> subscriber) {
                                            String info = RalbeRaComponentApi.instance().
                                                    FormatDeviceStorage(
                                                            device.getSN(), "");
                                            int code = JsonResponseParser.parseResultCode(info);
                                            // The format call takes 0 as success as well as 20000,
                                            // unlike the capacity call.
                                            if (code == 20000 || code == 0) {
                                                subscriber.onNext(info);
                                            } else {
                                                subscriber.onError(new Throwable(String.valueOf(code)));
                                            }
                                        }
                                    })
                                            .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(forwardTo(formatSubscriber));
                                } else {
                                    // Without a disk saved by onHardDiskStateQueried there is
                                    // nothing to pass, so confirming does nothing.
                                    if (diskState == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, DiskVerifyActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("device", device);
                                    bundle.putSerializable("devDiskState", diskState);
                                    intent.putExtras(bundle);
                                    ((Activity) context).startActivityForResult(intent, 145);
                                }
                            }
                        })
                        .build().show(((FragmentActivity)context).getSupportFragmentManager(), "");
                break;
            case R.id.video_time_15s_img:
                // Each duration option is skipped, with no request sent, while its view check
                // returns true.
                if (this.view.isPlanEnabled()) {
                    return;
                }
                setRecordDuration(15);
                break;
            case R.id.video_time_30s_img:
                if (this.view.isRecordOn()) {
                    return;
                }
                setRecordDuration(30);
                break;
            case R.id.video_time_45s_img:
                if (this.view.isRecordStarted()) {
                    return;
                }
                setRecordDuration(45);
                break;
            case R.id.device_settings_device_storage:
                // Only the view changes here; nothing is sent to the device.
                this.view.setRecordAudio(!this.view.isStreamMode());
                break;
            case R.id.device_settings_device_storage_cb:
                this.view.onPlanRefresh();
                // storageSwitchCallback reads isOpen again to work out the same target value.
                deviceInterfaceManager.setAlarmEnabled(device,
                        "localStorageEnable", !this.view.isOpen(), storageSwitchCallback);
                break;
            case R.id.device_settings_cloud_storage:
                if (device == null) {
                    return;
                }
                Intent intent = new Intent(context, CloudStorageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devSN", device.getSN());
                // Single-channel devices get no channelNum extra.
                if (CommonHelper.isMultiChannel(device)) {
                    bundle.putInt("channelNum", channelNum);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reply to setRecordType and setRecordDuration; on success the view shows the mode and number
     * the device returned.
     */
    @Override
    public void onStorageSet(int code, String param, int num) {
        view.hideProDialog();
        if (code == 20000) {
            view.showToastInfo(context.getResources().getString(R.string.common_msg_save_cfg_success));
            view.setRecordMode(param, num);
        } else {
            view.showToast(R.string.common_msg_save_cfg_failed, code);
        }
    }

    /**
     * Failures are silent here and leave the dialog state as it is.
     */
    @Override
    public void onStorageQueried(int code, String param, int num) {
        if (code == 20000) {
            view.setRecordMode(param, num);
        }
    }

    /**
     * These SDK callbacks treat 0 as success, while the PaaS paths use 20000.
     */
    @Override
    public void onConfigResult(int code, boolean enable) {
        view.hideProDialog();
        if (code == 0) {
            view.setPlanSwitch(enable);
        } else if (code == -2147483623) {
            view.showToastInfo(context.getString(R.string.common_msg_no_permission));
        } else {
            view.showToastInfo(enable ? context.getString(R.string.common_open_failed) :
                    context.getString(R.string.common_close_failed));
        }
    }

    /**
     * A failed read shows the switch as off.
     */
    @Override
    public void onRecordScheduleChecked(int result, boolean isEnabled) {
        view.hideProDialog();
        if (result == 0) {
            view.setPlanSwitch(isEnabled);
        } else {
            view.showToastInfo(context.getString(R.string.common_msg_get_cfg_failed));
            view.setPlanSwitch(false);
        }
    }

    public void releaseSubscribers() {
        storageCapacitySubscriber.unsubscribe();
        formatSubscriber.unsubscribe();
        localStorageCallback.unsubscribe();
        storageSwitchCallback.unsubscribe();
    }

    @Override
    public void onHardDiskStateQueried(int code, SDK_HARDDISK_STATE hardDiskState) {
        if (code == 0) { //success
            // No disk reported is shown as no card. Otherwise only the first disk is used.
            if (hardDiskState.dwDiskNum <= 0) {
                view.hideProDialog();
                view.showStorageError(ERROR_TYPE, context.getString(R.string.common_msg_no_sdcard));
            } else {
                long tempFreeCapicity = 0;
                // The SDK sizes are multiplied by 1024 twice in long arithmetic. For example,
                // dwFreeSpace 512 and dwVolume 2048 give 536870912 and 2147483648. The first value
                // passed is the free amount, and the second is their difference, 1610612736.
                tempFreeCapicity = hardDiskState.stDisks[0].dwFreeSpace * ((long) 1024) * ((long)1024);
                long availableSpace = tempFreeCapicity;
                tempFreeCapicity = hardDiskState.stDisks[0].dwVolume * ((long) 1024) * ((long) 1024);
                long freeSpace = tempFreeCapicity - availableSpace;
                // Saved for the non-PaaS format path, which passes it to DiskVerifyActivity.
                diskState = hardDiskState.stDisks[0];
                showStorageUsage(availableSpace, freeSpace);
            }
        } else { //failed
            view.hideProDialog();
            view.showStorageError(NO_SDCARD_TYPE, ErrorCodes.getErrorMessage(code, context));
        }
    }
}

/*
 * Gives callers one shared entry point for device operations. Each method builds a new task object
 * from its arguments and starts it at once, so results arrive only through the listener or
 * callback passed in. No task is kept or reused, and the launcher holds no state besides its own
 * lazily created instance.
 */
package app.device.config;

import android.util.SparseArray;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;

import app.channelname.ChannelTitleTask;

public class DeviceTaskLauncher {
    private static DeviceTaskLauncher instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static DeviceTaskLauncher getInstance() {
        if (instance == null) {
            instance = new DeviceTaskLauncher();
        }
        return instance;
    }

    public void modifyDeviceInfo(String serial, ModifyDeviceInfoTask.DeviceInfoListener listener, String deviceInfo) {
        // The serial becomes the task's execute argument, while the info string goes to the
        // constructor.
        new ModifyDeviceInfoTask(listener, deviceInfo).execute(serial);
    }

    public void setRecordConfig(Device dev, RecordConfigTask.ConfigListener listener, boolean enable) {
        // The task passes enable back to the listener with the result, so the caller knows which
        // setting it asked for.
        new RecordConfigTask(dev, listener, enable).execute();
    }

    public void checkDevice(String serial, String sn, DeviceCheckTask.DeviceCheckListener listener) {
        // Argument order matters: DeviceCheckTask reads serial as the first execute argument and
        // sn as the second.
        new DeviceCheckTask(listener).execute(serial, sn);
    }

    public void initDevice(DEVICE_NET_INFO_EX netInfo, int contactType,
                           String contact, String password, DeviceInitTask.DeviceInitListener listener) {
        // A null netInfo is not rejected here; the task itself reports 404 for it.
        new DeviceInitTask(netInfo, contactType, contact, password, listener).execute();
    }

    public void controlDisk(Device dev, NET_DEV_DISKSTATE diskstate, DiskControlTask.DiskControlListener listener) {
        // The disk state is sent unchanged as the disk member of the control parameters.
        new DiskControlTask(dev, diskstate, listener).execute();
    }


    public void getElectricInfo(ElectricInfoTask.ElectricInfoListener listener, String hubId, int channelId) {
        // The listener receives -1 as the value unless the service returns 20000.
        new ElectricInfoTask(listener, hubId, channelId).execute();
    }

    public void operateShareStream(ShareStreamTask.ShareStreamListener listener, String operation, Channel channel, int validSecs) {
        new ShareStreamTask(listener, operation, channel, validSecs).execute();
    }

    public void showGeneralShare(GeneralShareTask.GeneralShareListener listener, String video) {
        new GeneralShareTask(listener, video).execute();
    }

    public void getInfraredDetect(Device dev, InfraredDetectTask.InfraredDetectListener listener) {
        new InfraredDetectTask(dev, listener).execute();
    }

    public void setRecordCryptKey(String deviceSn, String cryptKey, String newCryptKey, RecordCryptKeyTask.RecordCryptKeyListener listener) {
        new RecordCryptKeyTask(deviceSn, cryptKey, newCryptKey, listener).execute();
    }

    public void changePassword(Device dev, String oldPwd, String newPwd, final ChangePasswordTask.PasswordChangeListener listener) {
        new ChangePasswordTask(dev, oldPwd, newPwd, listener).execute();
    }

    public void moveDevicePtz(final MoveDevicePtzTask.PtzMoveListener listener,
                              String deviceSn, int channel, double pan, double tilt, int zoom) {
        new MoveDevicePtzTask(listener, deviceSn, channel, pan, tilt, zoom).execute();
    }

    public void updateCloudChannelStates(CloudChannelStateTask.CloudStateListener listener, Device dev) {
        new CloudChannelStateTask(listener, dev).execute();
    }

    public void queryHardDiskState(Device device, HardDiskStateTask.HardDiskStateListener listener) {
        new HardDiskStateTask(device, listener).execute();
    }

    public void checkRecordSchedule(Device dev, final RecordScheduleTask.RecordScheduleListener listener) {
        new RecordScheduleTask(dev, listener).execute();
    }

    public void checkUserRight(Device dev, String right, UserParamsTask.UserParamsListener listener) {
        // Passes right alone. checkEitherUserRight passes right and otherRight, and UserParamsTask
        // tells them apart by argument count.
        new UserParamsTask(dev, listener).execute(right);
    }

    public void checkEitherUserRight(Device dev, String right, String otherRight, UserParamsTask.UserParamsListener listener) {
        new UserParamsTask(dev, listener).execute(right, otherRight);
    }

    public void queryStorageConf(final QueryStorageTask.StorageQueryListener listener, String deviceSn) {
        new QueryStorageTask(listener, deviceSn).execute();
    }

    public void setChannelTitle(ChannelTitleTask.ChannelTitleListener listener, Device device, int channel, String title) {
        new ChannelTitleTask(listener, device, channel, title).execute();
    }

    public void setEnable(SetEnableTask.EnableListener listener, String deviceSn, boolean enabled) {
        new SetEnableTask(listener, deviceSn, enabled).execute();
    }

    public void setStorageConf(final SetStorageTask.StorageSetListener listener,
                            Device device, String linkageMode, int durationTime) {
        new SetStorageTask(listener, device, linkageMode, durationTime).execute();
    }

    public void setInfraredDetect(Device dev, InfraredDetectTask2.ResultCallback2 listener,
                                  SparseArray<Boolean> enableFlags, int radius) {
        new InfraredDetectTask2(dev, listener, enableFlags, radius).execute();
    }

    public void setDeviceShared(boolean isShare, String serial,
                         String account, DeviceShareTask.ShareCallback callback) {
        // Unlike most methods here, this starts the share through executeShare instead of execute.
        new DeviceShareTask(isShare, serial, account, callback).executeShare();
    }

    public void unbindDevice(DeviceUnbinder.UnbindListener listener, String deviceId, boolean delCloudRecord) {
        // This runs on a pooled RxJava subscriber rather than an AsyncTask, and delCloudRecord
        // goes to unbind rather than the constructor.
        new DeviceUnbinder(listener, deviceId).unbind(delCloudRecord);
    }

    public void unbindHubChannel(HubUnbindTask.HubUnbindListener listener, String hubId, int channelId) {
        // The listener receives channelId back with the result, so one listener can track several
        // channels.
        new HubUnbindTask(listener, hubId, channelId).execute();
    }

    public void updateImage(ImageUpdateTask.ImageUpdateListener listener, String deviceSerial, byte[] data) {
        // The image bytes are the execute argument, and the task reads only the first array.
        new ImageUpdateTask(listener, deviceSerial).execute(data);
    }


}

package app.device.config;

import android.util.SparseArray;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;

import app.channelname.ChannelTitleTask;

/**
 * Each method builds a new task and starts it at once. No reference is kept, so nothing started
 * here can be cancelled or queried afterwards.
 */
public class DeviceTaskLauncher {
    private static DeviceTaskLauncher instance;

    /**
     * Lazy and not synchronized, so first use should come from one thread. AsyncTask.execute must
     * be called on the main thread anyway.
     */
    public static DeviceTaskLauncher getInstance() {
        if (instance == null) {
            instance = new DeviceTaskLauncher();
        }
        return instance;
    }

    public void fetchInfo(String serial, ModifyDeviceInfoTask.DeviceInfoListener listener, String username) {
        // Tasks started with execute() share AsyncTask's serial executor, so one slow call delays
        // all the others.
        new ModifyDeviceInfoTask(listener, username).execute(serial);
    }

    public void startRecordConfig(Device dev, RecordConfigTask.ConfigListener listener, boolean enable) {
        new RecordConfigTask(dev, listener, enable).execute();
    }

    public void checkDevice(String serial, String sn, DeviceCheckTask.DeviceCheckListener listener) {
        // Argument order must stay serial, sn, because DeviceCheckTask reads strings[0] and
        // strings[1].
        new DeviceCheckTask(listener).execute(serial, sn);
    }

    public void initDevice(DEVICE_NET_INFO_EX netInfo, int contactType,
                           String contact, String password, DeviceInitTask.DeviceInitListener listener) {
        new DeviceInitTask(netInfo, contactType, contact, password, listener).execute();
    }

    public void controlDisk(Device dev, NET_DEV_DISKSTATE diskstate, DiskControlTask.DiskControlListener listener) {
        new DiskControlTask(dev, diskstate, listener).execute();
    }


    public void getElectricInfo(ElectricInfoTask.ElectricInfoListener listener, String hubId, int idx) {
        new ElectricInfoTask(listener, hubId, idx).execute();
    }

    public void startChannelTask(ShareStreamTask.ShareStreamListener listener, String serial, Channel channel, int type) {
        new ShareStreamTask(listener, serial, channel, type).execute();
    }

    public void queryDevice(GeneralShareTask.GeneralShareListener listener, String serial) {
        new GeneralShareTask(listener, serial).execute();
    }

    public void queryStatus(Device dev, InfraredDetectTask.InfraredDetectListener listener) {
        new InfraredDetectTask(dev, listener).execute();
    }

    public void addDevice(String serial, String sn, String name, RecordCryptKeyTask.RecordCryptKeyListener listener) {
        new RecordCryptKeyTask(serial, sn, name, listener).execute();
    }

    public void setDeviceConfig(Device dev, String oldPwd, String newPwd, final ChangePasswordTask.PasswordChangeListener listener) {
        new ChangePasswordTask(dev, oldPwd, newPwd, listener).execute();
    }

    public void setVideoRange(final MoveDevicePtzTask.PtzMoveListener listener,
                              String talkMode, int sound, double x, double y, int channelId) {
        new MoveDevicePtzTask(listener, talkMode, sound, x, y, channelId).execute();
    }

    public void getDeviceDetail(CloudChannelStateTask.CloudStateListener listener, Device dev) {
        new CloudChannelStateTask(listener, dev).execute();
    }

    public void getStorageInfo(Device device, HardDiskStateTask.HardDiskStateListener listener) {
        new HardDiskStateTask(device, listener).execute();
    }

    public void getDeviceSetting(Device dev, final RecordScheduleTask.RecordScheduleListener listener) {
        new RecordScheduleTask(dev, listener).execute();
    }

    public void queryChannelData(Device dev, String type, UserParamsTask.UserParamsListener listener) {
        // Passes type alone. queryChannelDataRange passes types and param, and UserParamsTask
        // tells them apart by argument count.
        new UserParamsTask(dev, listener).execute(type);
    }

    public void queryChannelDataRange(Device dev, String types, String param, UserParamsTask.UserParamsListener listener) {
        new UserParamsTask(dev, listener).execute(types, param);
    }

    public void startSearch(final QueryStorageTask.StorageQueryListener listener, String serial) {
        new QueryStorageTask(listener, serial).execute();
    }

    public void queryAlarmState(ChannelTitleTask.ChannelTitleListener listener, Device device, int channelIdx, String channelName) {
        new ChannelTitleTask(listener, device, channelIdx, channelName).execute();
    }

    public void requestChannelList(SetEnableTask.EnableListener listener, String sn, boolean enabled) {
        new SetEnableTask(listener, sn, enabled).execute();
    }

    public void sendCommand(final SetStorageTask.StorageSetListener listener,
                            Device device, String command, int talkDeviceId) {
        new SetStorageTask(listener, device, command, talkDeviceId).execute();
    }

    public void setChannelEnabled(Device dev, InfraredDetectTask2.ResultCallback2 listener,
                                  SparseArray<Boolean> array, int channelId) {
        new InfraredDetectTask2(dev, listener, array, channelId).execute();
    }

    public void startCloudLogin(boolean isPSK, String serial,
                         String username, DeviceShareTask.ShareCallback callback) {
        // This task is started through executeShare, not execute().
        new DeviceShareTask(isPSK, serial, username, callback).executeShare();
    }

    public void unbindDevice(DeviceUnbinder.UnbindListener listener, String deviceId, boolean checked) {
        // Not an AsyncTask: the unbind runs on the Rx pool, so it does not wait behind the serial
        // executor.
        new DeviceUnbinder(listener, deviceId).unbind(checked);
    }

    public void unbindHub(HubUnbindTask.HubUnbindListener listener, String parentId, int index) {
        new HubUnbindTask(listener, parentId, index).execute();
    }

    public void updateImage(ImageUpdateTask.ImageUpdateListener listener, String deviceSerial, byte[] data) {
        // The image bytes go in as the single execute argument; ImageUpdateTask reads only the
        // first one.
        new ImageUpdateTask(listener, deviceSerial).execute(data);
    }


}

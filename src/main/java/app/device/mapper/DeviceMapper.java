package app.device.mapper;

import android.text.TextUtils;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Converts the cached devices and channels (DHDevice, DHChannel) into the forms other parts work
 * with: the database Device and Channel, and the UniDeviceInfo and UniChannelInfo of the providers.
 * It also parses channel ids ("sn$shareState$index") and names the local files of devices.
 */
public class DeviceMapper {

    private DeviceMapper() {
    }

    // ---- ids ----

    /**
     * The serial part of a channel id: everything before the first '$', or the whole id.
     */
    public static String getDeviceSn(String id) {
        if (id == null) {
            return null;
        }
        int end = id.indexOf('$');
        return end < 0 ? id : id.substring(0, end);
    }

    /**
     * The channel index of a channel id: its last '$'-separated part, 0 when it has none or it is
     * not a number.
     */
    public static int parseChannelIndex(String id) {
        if (id == null || id.indexOf('$') < 0) {
            return 0;
        }
        String index = id.substring(id.lastIndexOf('$') + 1);
        try {
            return Integer.parseInt(index);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- devices ----

    /**
     * The database form of a cached device, with its channel names; null for null.
     */
    public static Device toDevice(DHDevice dh) {
        if (dh == null) {
            return null;
        }
        Device device = new Device();
        device.setSN(dh.getDeviceId());
        device.setDeviceName(dh.getName());
        device.setUserName(dh.getDeviceUsername());
        device.setPassWord(dh.getDevicePassword());
        device.setPort(dh.getPort());
        device.setRtspPort(parseInt(dh.getRtsp_port()));
        device.setPrivateMediaPort(dh.getPrivateMediaPort());
        device.setIpAddress(dh.getIp_address());
        device.setMacAddress(dh.getMac_address());
        device.setChannelCount(dh.getChannelNum());
        device.setDevVer(dh.getVersion());
        device.setDeviceModel(dh.getDeviceModel());
        device.setClassOfDevice(dh.getCatalog());
        device.setDeviceType(DeviceUtils.getDeviceTypeCode(dh.getCatalog() == null ? "IPC" : dh.getCatalog(),
                dh.getDeviceModel(), dh.getDeviceModelName()));
        device.setAbilityString(abilityOf(dh.getAbility(), null));
        device.setIsShared(dh.isShare() ? 1 : 0);
        device.setEncryptMode(dh.getEncryptModeIntValue());
        device.setDevPlatform(dh.getDevPlatform());
        device.setIsOnline(String.valueOf(dh.isOnline()));
        device.setWifiSSID(dh.getWifiSsId());
        device.setWifiIntensity(parseInt(dh.getWifiIntensity()));
        device.setWifiLinkEnable(parseInt(dh.getWifiLinkEnable()));
        device.setCapacity(dh.getCloudCapacity());
        List<DHChannel> channels = dh.getChannels();
        if (channels != null) {
            List<String> names = new ArrayList<>();
            for (DHChannel channel : channels) {
                names.add(channel.getChannelName());
            }
            device.setChannelNames(names);
        }
        return device;
    }

    /**
     * The cached form of a database device; null for null. Its channels are not set.
     */
    public static DHDevice toDHDevice(Device device) {
        if (device == null) {
            return null;
        }
        DHDevice dh = new DHDevice();
        dh.setDeviceId(device.getSN());
        dh.setName(device.getDeviceName());
        dh.setDeviceUsername(device.getUserName());
        dh.setDevicePassword(device.getPassWord());
        dh.setPort(device.getPort());
        dh.setRtsp_port(String.valueOf(device.getRtspPort()));
        dh.setPrivateMediaPort(device.getPrivateMediaPort());
        dh.setIp_address(device.getIpAddress());
        dh.setMac_address(device.getMacAddress());
        dh.setChannelNum(device.getChannelCount());
        dh.setVersion(device.getDevVer());
        dh.setDeviceModel(device.getDeviceModel());
        dh.setCatalog(TextUtils.isEmpty(device.getClassOfDevice()) ? catalogOf(device.getDeviceType()) : device.getClassOfDevice());
        if (!TextUtils.isEmpty(device.getAbilityString())) {
            dh.setAbility(device.getAbilityString());
        }
        dh.setEncryptMode(String.valueOf(device.getEncryptMode()));
        dh.setStatus("false".equalsIgnoreCase(device.getIsOnline()) ? "offline" : "online");
        dh.setWifiSsId(device.getWifiSSID());
        dh.setWifiIntensity(String.valueOf(device.getWifiIntensity()));
        dh.setWifiLinkEnable(String.valueOf(device.getWifiLinkEnable()));
        dh.setCloudCapacity(device.getCapacity());
        return dh;
    }

    /**
     * The provider form of a cached device; null for null.
     */
    public static UniDeviceInfo toUniDeviceInfo(DHDevice dh) {
        if (dh == null) {
            return null;
        }
        UniDeviceInfo info = new UniDeviceInfo();
        info.setUuid(dh.getDeviceId());
        info.setSnCode(dh.getDeviceId());
        info.setName(dh.getName());
        info.setBrand(dh.getBrand());
        info.setAbility(abilityOf(dh.getAbility(), null));
        info.setState(dh.isOnline() ? UniDeviceInfo.DeviceState.Online : UniDeviceInfo.DeviceState.Offline);
        info.setCatalog(enumOf(UniDeviceInfo.DeviceCatalog.class, dh.getCatalog(), UniDeviceInfo.DeviceCatalog.UNKNOWN));
        info.setType(dh.getType() == null ? UniDeviceInfo.DeviceType.UNKNOWN
                : enumOf(UniDeviceInfo.DeviceType.class, dh.getType().name(), UniDeviceInfo.DeviceType.UNKNOWN));
        info.setShareState(shareStateOf(dh.getShareStatus(), dh.isShare()));
        info.setShareFrom(dh.isShare());
        info.setCanUpgrade(dh.isCanBeUpgrade());
        info.setMultiDevice(dh.isMultiDevice());
        info.setMode(dh.getSceneMode());
        info.setRTSPAuthUserName(dh.getDeviceUsername());
        info.setRTSPAuthPassword(dh.getDevicePassword());
        info.setStreamEntryAddr(dh.getStreamEntryAddr());
        info.setEncryptMode(dh.getEncryptModeIntValue());
        info.setDevPlatform(dh.getDevPlatform());
        return info;
    }

    // ---- channels ----

    /**
     * The provider form of a cached channel; null for null. Its abilities are the channel's string
     * together with its ability set, which may hold abilities merged in from the device.
     */
    public static UniChannelInfo toUniChannelInfo(DHChannel dh) {
        if (dh == null) {
            return null;
        }
        UniChannelInfo info = new UniChannelInfo();
        info.setUuid(dh.getUuid());
        info.setDeviceUuid(dh.getDeviceId());
        info.setDeviceSnCode(dh.getDeviceId());
        info.setIndex(dh.getChannelIdIntValue());
        info.setName(dh.getChannelName());
        info.setAbility(abilityOf(dh.getAbility(), dh.getAbilitySet()));
        info.setState(dh.isOnline() ? UniChannelInfo.ChannelState.Online : UniChannelInfo.ChannelState.Offline);
        info.setIsSleepStatus(DHChannel.ChannelState.sleep.name().equalsIgnoreCase(dh.getStatus()));
        info.setCameraStatus(dh.isCameraClose() ? 1 : 0);
        info.setShare(dh.isShared());
        info.setExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name(), TextUtils.isEmpty(dh.getShareFunctions()) || !TextUtils.isDigitsOnly(dh.getShareFunctions()) ? null : Integer.valueOf(dh.getShareFunctions()));
        info.setPushRemindStatus(String.valueOf(DHChannel.RemindStatus.on.name().equalsIgnoreCase(dh.getRemindStatus())));
        info.setSmartDisplayStatus("true".equalsIgnoreCase(dh.getSmartDisplayStatus()) || "on".equalsIgnoreCase(dh.getSmartDisplayStatus()));
        info.resolutions = dh.getResolutions();
        return info;
    }

    /**
     * One UniChannelInfo per channel, in order; an empty list for null.
     */
    public static List<UniChannelInfo> toUniChannelInfoList(List<DHChannel> channels) {
        List<UniChannelInfo> list = new ArrayList<>();
        if (channels != null) {
            for (DHChannel channel : channels) {
                list.add(toUniChannelInfo(channel));
            }
        }
        return list;
    }

    /**
     * The database form of cached channels, in order; null for null.
     */
    public static List<Channel> toChannelList(List<DHChannel> channels) {
        if (channels == null) {
            return null;
        }
        List<Channel> list = new ArrayList<>();
        for (DHChannel dh : channels) {
            Channel channel = new Channel();
            channel.setDeviceSN(dh.getDeviceId());
            channel.setNum(dh.getChannelIdIntValue());
            channel.setName(dh.getChannelName());
            channel.setAbilityString(abilityOf(dh.getAbility(), dh.getAbilitySet()));
            channel.setOnlineStatus(onlineStatusOf(dh.getStatus()));
            channel.setCameraStatus(dh.isCameraClose() ? 1 : 0);
            channel.setPushRemindStatus(String.valueOf(DHChannel.RemindStatus.on.name().equalsIgnoreCase(dh.getRemindStatus())));
            channel.setSmartDisplayStatus(dh.getSmartDisplayStatus());
            channel.setChannelCode(dh.getChannelCode());
            channel.setChannelDevModel(dh.getChannelDevModel());
            channel.setWifiSSID(dh.getWifiSsId());
            channel.setWifiIntensity(parseInt(dh.getWifiIntensity()));
            channel.setWifiLinkEnable(parseInt(dh.getWifiLinkEnable()));
            list.add(channel);
        }
        return list;
    }

    // ---- local files ----

    /**
     * The snapshot (cover) file of a device's channel.
     */
    public static String buildFileName(String deviceSn, int channelIndex) {
        return AppUtils.getSnapshotPath(deviceSn, String.valueOf(channelIndex));
    }

    /**
     * The cover file of a device's channel.
     */
    public static String createCoverPath(String deviceId, int index) {
        return AppUtils.getDeviceCoverPath(deviceId, String.valueOf(index));
    }

    /**
     * The cover files of a device's channel that exist, in every folder that keeps covers.
     */
    public static List<String> listSubItems(String deviceSn, int channelIndex) {
        List<String> files = new ArrayList<>();
        String name = AppUtils.getChannelCoverName(deviceSn, String.valueOf(channelIndex));
        for (String dir : AppUtils.getImageCacheDirs()) {
            File file = new File(dir, name);
            if (file.exists()) {
                files.add(file.getAbsolutePath());
            }
        }
        return files;
    }

    /**
     * A new snapshot file, named after the current time.
     */
    public static String createSnapshotName() {
        return AppUtils.getSnapshotDir() + timeStamp() + ".jpg";
    }

    /**
     * The video file and its thumbnail for a record saved from url: named after the file name of
     * the url, or after the current time when it has none.
     */
    public static String[] createDefaultRecordPaths(String url) {
        String name = null;
        if (!TextUtils.isEmpty(url)) {
            name = url;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            name = name.substring(name.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = timeStamp();
        }
        String dir = AppUtils.getRecordDir();
        return new String[]{dir + name + ".dav", dir + name + ".jpg"};
    }

    /**
     * The record file path with its index ("_n" before the extension) set to index; for example
     * "a/20200101120000_1.jpg" with 3 gives "a/20200101120000_3.jpg" and "a/b.jpg" gives
     * "a/b_3.jpg".
     */
    public static String replaceRecordIndex(String path, int index) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            dot = path.length();
        }
        String base = path.substring(0, dot);
        String ext = path.substring(dot);
        int underscore = base.lastIndexOf('_');
        if (underscore > slash && underscore < base.length() - 1 && TextUtils.isDigitsOnly(base.substring(underscore + 1))) {
            base = base.substring(0, underscore);
        }
        return base + "_" + index + ext;
    }

    // ---- helpers ----

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The comma-separated abilities of the string and the set together, without repeats.
     */
    private static String abilityOf(String ability, Set<String> extra) {
        Set<String> all = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(ability)) {
            for (String item : ability.split(",")) {
                if (!item.isEmpty()) {
                    all.add(item);
                }
            }
        }
        if (extra != null) {
            all.addAll(extra);
        }
        return TextUtils.join(",", all);
    }

    /**
     * 0 shared and authorised, 1 shared, 2 authorised, 3 own device (UniDeviceInfo.ShareToState).
     */
    private static int shareStateOf(String shareStatus, boolean shared) {
        if (!shared) {
            return UniDeviceInfo.ShareToState.Owner.ordinal();
        }
        if (DHDevice.ShareStatus.shareAndAuth.name().equalsIgnoreCase(shareStatus)) {
            return UniDeviceInfo.ShareToState.Both.ordinal();
        }
        if (DHDevice.ShareStatus.auth.name().equalsIgnoreCase(shareStatus)) {
            return UniDeviceInfo.ShareToState.Authoritied.ordinal();
        }
        return UniDeviceInfo.ShareToState.Shared.ordinal();
    }

    private static int onlineStatusOf(String status) {
        if (TextUtils.isEmpty(status)) {
            return Channel.STATUS_NOT_REPORT;
        }
        if (DHChannel.ChannelState.offline.name().equalsIgnoreCase(status)) {
            return Channel.STATUS_OFFLINE;
        }
        if (DHChannel.ChannelState.close.name().equalsIgnoreCase(status)) {
            return Channel.STATUS_CLOSE;
        }
        if (DHChannel.ChannelState.sleep.name().equalsIgnoreCase(status)) {
            return Channel.STATUS_STANDBY;
        }
        return Channel.STATUS_ONLINE;
    }

    /**
     * The catalog name of a device type code, the reverse of DeviceUtils.getDeviceTypeCode.
     */
    private static String catalogOf(int deviceType) {
        switch (deviceType) {
            case 3:
                return "NVR";
            case 4:
                return "TS";
            case 7:
                return "ARC";
            case 13:
                return "DVR";
            default:
                return "IPC";
        }
    }

    private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E fallback) {
        if (!TextUtils.isEmpty(name)) {
            for (E value : type.getEnumConstants()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return value;
                }
            }
        }
        return fallback;
    }
}

/*
 * Answers device-cache questions with UniDeviceInfo values by mapping cached DHDevice objects
 * through DeviceMapper, and writes a few per-device values back to the cache. hasDevice parses a
 * composite id into serial, channel and child type to choose which cached object must exist.
 * Passwords and usernames are stored encrypted with the serial as key, while the stream key is
 * stored as given.
 */
package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.device.IDeviceCache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/DeviceCacheProvider")
public class DeviceCacheProvider implements IDeviceCache<UniDeviceInfo> {

    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    /**
     * For example, with id "SN1$3$k": fewer than three parts gives false, and the serial must be
     * both marked cached and findable. Channel "-1" or "1000000000" then means the whole device
     * and gives true. If k equals the Channel ordinal, the cached channel must exist and not be
     * closed; any other child type requires a cached AP entry. A non-numeric child type throws
     * NumberFormatException to the caller.
     */
    @Override
    public boolean hasDevice(String channelId) {
        // id format: sn$channel$childType
        String[] infos = channelId.split("\\$");
        if (infos.length < 3) {
            return false;
        }

        String SN = infos[0];
        String channel = infos[1];
        String childtype = infos[2];

        if (!ServiceProviders.getDeviceCacheManager().isDeviceCached(SN) ||
                ServiceProviders.getDeviceCacheManager().findDevice(SN) == null) {
            return false;
        }

        if ("-1".equalsIgnoreCase(channel) || "1000000000".equalsIgnoreCase(channel)) {
            return true;
        }

        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(childtype)) {
            DHChannel channel1 = ServiceProviders.getDeviceCacheManager().getChannel(SN, channel);
            // The close state is compared by name without regard to case, and a missing channel
            // gives false.
            return channel1 != null && !DHChannel.ChannelState.close.name().equalsIgnoreCase(channel1.getStatus());
        }

        return ServiceProviders.getDeviceCacheManager().getAp(SN, channel) != null;
    }

    @Override
    public UniDeviceInfo getDeviceByAddress(String sn) throws BusinessException {
        return DeviceMapper.toUniDeviceInfo(
                ServiceProviders.getDhDeviceNetProvider().getDeviceInfo(sn)
        );
    }

    @Override
    public boolean isDeviceCached(UniDeviceInfo deviceInfo) {
        // Despite what it checks, the cache is not consulted. The result is true only for a
        // non-null info reporting the "AGW" ability.
        return deviceInfo != null && deviceInfo.hasAbility("AGW");
    }

    @Override
    public UniDeviceInfo getDeviceInfo(String sn) {
        return DeviceMapper.toUniDeviceInfo(
                ServiceProviders.getDeviceCacheManager().getDevice(sn)
        );
    }

    @Override
    public UniDeviceInfo getDeviceBySerial(String serial) {
        return DeviceMapper.toUniDeviceInfo(
                ServiceProviders.getDeviceCacheManager().getDevice(serial)
        );
    }

    @Override
    public List<UniDeviceInfo> getDeviceList(boolean isDevice, boolean isAllShare) {
        List<DHDevice> devices = ServiceProviders.getDeviceCacheManager().getDeviceList();
        List<UniDeviceInfo> deviceInfos = new ArrayList<>();
        if (devices == null) {
            return deviceInfos;
        }
        for (DHDevice device : devices) {
            UniDeviceInfo deviceInfo = DeviceMapper.toUniDeviceInfo(device);
            // When isAllShare is false, only devices whose share state is 4 are kept. When it is
            // true, every cached device is returned, and a null cache list yields an empty list.
            if (!isAllShare && deviceInfo.getShareState() != 4) {
                continue;
            }
            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;
    }

    @Override
    public void saveDevicePassword(String sn, String password) {
        // The password is stored encrypted with the serial as key, so reads need that same serial
        // to decrypt it.
        String encrypted = StringCryptoUtils.encryptAesWithKey(password, sn);
        ServiceProviders.getDeviceCacheManager().updateDevicePassword(sn, encrypted);
    }

    @Override
    public void setDeviceExtra(String sn, String name) {
        // The name is encrypted with the serial as key and stored as the device username, so
        // decrypting it needs the same serial.
        String newName = StringCryptoUtils.encryptAesWithKey(name, sn);
        ServiceProviders.getDeviceCacheManager().updateDeviceUsername(sn, newName);
    }

    @Override
    public void updateRtspAuth(String sn, String rtspAuth) {
        // Unlike the password and username, the stream key is stored without encryption.
        ServiceProviders.getDeviceCacheManager().updateStreamKey(sn, rtspAuth);
    }
}

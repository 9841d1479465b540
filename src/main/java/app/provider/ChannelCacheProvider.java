/*
 * Adapts entries from the device cache manager in ServiceProviders into UniChannelInfo objects for
 * the IChannelCache interface. Each lookup reads DHChannel or DHDevice entries from that cache and
 * converts them through DeviceMapper. Most lookups return null on empty input or a missing entry.
 * The composite-key lookup also merges the parent device's abilities into the channel and adds
 * share state and a stored live time. The snapshot method collects one device's non-closed channel
 * ids, optionally with its AP ids as exclusions.
 */
package app.provider;

import android.content.Context;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.channel.IChannelCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter route path lets callers obtain this provider by path rather than by class.
 */
@Route(path = "/apiModule/provider/ChannelCacheProvider")
public class ChannelCacheProvider implements IChannelCache<UniChannelInfo> {

    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public UniChannelInfo getChannelInfo(String key) {
        if (key == null) {
            return null;
        }
        // key format: deviceId$shareState$channelId
        String[] arrId = key.split("\\$");
        // Keys without exactly three parts give null, e.g. "dev1$0$" splits to two parts because
        // trailing empty strings are dropped; "dev1$0$2" gives device dev1, share state 0, channel
        // 2.
        if (arrId.length != 3) {
            return null;
        }
        // Part 0 is the device, part 2 the channel and part 1 the share state; a non-numeric
        // middle part makes parseInt throw NumberFormatException.
        return buildChannelInfo(arrId[0], arrId[2], Integer.parseInt(arrId[1]));
    }

    private UniChannelInfo buildChannelInfo(String deviceId, String id, int inputChannelType) {
        DHDevice dhDevice;
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, id);
        dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        // Both the channel and its device must be cached, otherwise the result is null.
        if (dhChannel != null && dhDevice != null) {
            //通道中加入父设备的能力集
            if (null != dhDevice.getAbility()) {
                List<String> dharray = dhDevice.getAbilityArray();
                for (String temp : dharray) {
                    // When the channel has no ability value, no device abilities are merged.
                    if (null == dhChannel.getAbility()) {
                        break;
                    }
                    // A device ability is added only if it is absent from both the channel's
                    // ability and its ability set, so repeated calls add no duplicates.
                    if (!dhChannel.getAbility().contains(temp) && !dhChannel.getAbilitySet().contains(temp)) {
                        dhChannel.getAbilitySet().add(temp);
                    }
                }
            }
            UniChannelInfo uniChannelInfo = DeviceMapper.toUniChannelInfo(dhChannel);
            uniChannelInfo.setShareState(inputChannelType);//分享状态
            // The live time is keyed by device id and the numeric channel id; a non-numeric
            // channel id throws here.
            uniChannelInfo.setPublicExpire(AppPreferences.getLiveTime(dhChannel.getDeviceId(), Integer.parseInt(dhChannel.getChannelId())));
            return uniChannelInfo;
        } else {
            return null;
        }
    }

    @Override
    public UniChannelInfo getChannelInfo(String devUid, String channelUid) {
        // Unlike the key lookup, this path adds no device abilities, share state or live time.
        if (TextUtils.isEmpty(devUid) || TextUtils.isEmpty(channelUid)) {
            return null;
        }
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(devUid, channelUid);
        if (dhChannel == null) {
            return null;
        }
        return DeviceMapper.toUniChannelInfo(dhChannel);
    }

    @Override
    public UniChannelInfo findChannel(String deviceId, String channelId) throws BusinessException {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId)) {
            return null;
        }
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (dhChannel != null) {
            return DeviceMapper.toUniChannelInfo(dhChannel);
        }
        return null;
    }

    @Override
    public List<UniChannelInfo> getChannelsByDevice(String deviceUuid) {
        // The device id is not checked here, so null or unknown ids are left to the cache and the
        // mapper.
        List<DHChannel> dhChannelList = ServiceProviders.getDeviceCacheManager().getChannels(deviceUuid);
        return DeviceMapper.toUniChannelInfoList(dhChannelList);
    }

    @Override
    public List<UniChannelInfo> getAllChannels() {
        List<UniChannelInfo> channelInfoList = new ArrayList<>();
        List<DHDevice> mDevList = ServiceProviders.getDeviceCacheManager().getDevices();
        // A null device list yields null, while an empty list yields an empty result.
        if(mDevList==null){
            return null;
        }
        for (DHDevice dh : mDevList) {
            channelInfoList.addAll(DeviceMapper.toUniChannelInfoList(dh.getChannels()));
        }
        return channelInfoList;
    }

    @Override
    public MessageTargets getChannelSnapshot(String deviceUuid, boolean excludeAp) {
        List<String> devices = new ArrayList<>();
        MessageTargets messageTargets = new MessageTargets();
        messageTargets.setTag(deviceUuid);
        if (excludeAp) {
            List<String> excludedDeviceIds = new ArrayList<>();
            // AP ids are set as exclusions only when requested; otherwise the excluded ids stay
            // unset.
            for (DHAp dhAp : ServiceProviders.getDeviceCacheManager().getApList(deviceUuid)) {
                excludedDeviceIds.add(dhAp.getApId());
            }
            messageTargets.setExcludedIds(excludedDeviceIds);
        }

        List<DHChannel> dhChannels = ServiceProviders.getDeviceCacheManager().getChannels(deviceUuid);
        if (dhChannels != null) {
            for (DHChannel channel : dhChannels) {
                // Only a status equal to "close", ignoring case, is skipped; a null status counts
                // as open.
                if (!DHChannel.ChannelState.close.name().equalsIgnoreCase(channel.getStatus())) {
                    devices.add(channel.getChannelId());
                }
            }
        }
        // With no cached channels the included ids are an empty list, not null.
        messageTargets.setIncludedIds(devices);
        return messageTargets;
    }


    public void release() {

    }


}

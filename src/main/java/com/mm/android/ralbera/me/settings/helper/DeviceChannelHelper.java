/*
 * Builds the per-group list of share items from the locally known devices and reconciles it with
 * items received from the service. mergeItems finds the ShareInfo2 entry named after the group,
 * claiming an unnamed first entry or appending a new one, and passes that entry's users to
 * buildItems. buildItems reuses items that match a device or channel and creates new ones for the
 * rest. Each created item raises a static difference flag, which buildItems clears on entry and
 * isDifference reports, so the flag covers only the latest build.
 */
package com.mm.android.ralbera.me.settings.helper;

import android.text.TextUtils;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.usermodule.provider.UserAccountManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceChannelHelper {
    /**
     * Created eagerly. The cache accessors are instance methods but use the static cache field, so
     * every instance shares one list.
     */
    public static DeviceChannelHelper instance = new DeviceChannelHelper();
    /**
     * Set by the fill methods whenever an item has to be created rather than reused. Only
     * buildItems and setDifference clear it.
     */
    private static boolean isLocalAndServiceDifference = false;
    public static ShareInfoList cache;

    /**
     * Items are keyed by serial number plus the channel number as text, the pair that buildItems
     * matches on. For example, channel 3 of serial X gives userId X and userName "3". An item is
     * authorized unless the group name is "home" in any letter case.
     */
    private static void fillChannelItem(Device device, Channel channel, ShareInfoList.ShareInfo2.ShareUser shareUser, String groupName)
    {
        String modeName = device.getDeviceName();
        shareUser.setUserId(device.getSN());
        shareUser.setUserIcon(modeName);
        shareUser.setUserName(String.valueOf(channel.getNum()));
        shareUser.setNickName(channel.getName());
        shareUser.setAuthorized(!groupName.equalsIgnoreCase("home"));
        isLocalAndServiceDifference = true;
    }

    /**
     * Used for single-channel devices. The channel slot is fixed to "0" and the nickname is empty,
     * and only the serial number is used when matching later.
     */
    private static void fillDeviceItem(Device device, ShareInfoList.ShareInfo2.ShareUser shareUser, String groupName)
    {
        shareUser.setUserId(device.getSN());
        shareUser.setUserName("0");
        shareUser.setUserIcon(device.getDeviceName());
        shareUser.setNickName("");
        shareUser.setAuthorized(!groupName.equalsIgnoreCase("home"));
        isLocalAndServiceDifference = true;
    }

    // Matches the local devices and channels against the given items; every newly created item marks a difference.
    public static List<ShareInfoList.ShareInfo2.ShareUser> buildItems(List<Device> devices, List<ShareInfoList.ShareInfo2.ShareUser> shareUsers, String groupName, String excludedSn)
    {
        // Cleared first so that isDifference reports only the items created by this call.
        isLocalAndServiceDifference = false;
        List<ShareInfoList.ShareInfo2.ShareUser> result = new ArrayList<>();
        if ((devices != null) && (devices.size() != 0))
        {
            if (shareUsers == null) {
                shareUsers = new ArrayList<>();
            }
            for (int i = 0; i < devices.size(); i++)
            {
                Device device = devices.get(i);
                // Skips devices whose shared flag is 1, and the device whose serial equals
                // excludedSn ignoring case. An empty excludedSn excludes nothing.
                if ((device.getIsShared() != 1) && ((TextUtils.isEmpty(excludedSn)) || (!device.getSN().equalsIgnoreCase(excludedSn)))) {
                    if (device.getChannelCount() == 1)
                    {
                        if (shareUsers.size() != 0) {
                            // A matching item is refreshed, moved to the result and removed from
                            // the input so it cannot match again. Reaching the last index with no
                            // match creates a new item. For example, with input [A, B] and serial
                            // C, index 1 is the last and does not match, so one new item is added.
                            // The continue below skips the creation path, which is meant only for
                            // an empty input list.
                            for (int j = 0; j < shareUsers.size(); j++)
                            {
                                ShareInfoList.ShareInfo2.ShareUser shareUser = shareUsers.get(j);
                                if (device.getSN().equalsIgnoreCase(shareUser.getUserId()))
                                {
                                    updateDeviceItem(device, shareUser, groupName);
                                    result.add(shareUser);
                                    shareUsers.remove(j);
                                    break;
                                }
                                if (j == shareUsers.size() - 1)
                                {
                                    ShareInfoList.ShareInfo2.ShareUser newShareUser = new ShareInfoList.ShareInfo2.ShareUser();
                                    fillDeviceItem(device, newShareUser, groupName);
                                    result.add(newShareUser);
                                }
                            }
                            continue;
                        }
                        ShareInfoList.ShareInfo2.ShareUser shareUser = new ShareInfoList.ShareInfo2.ShareUser();
                        fillDeviceItem(device, shareUser, groupName);
                        result.add(shareUser);
                    }
                    else
                    {
                        // Multi-channel devices take their channels from the device cache. A null
                        // or empty channel list adds no items for that device.
                        List<Channel> channels = DeviceMapper.toChannelList(ServiceProviders.getDeviceCacheManager().getChannelInfos(device.getSN()));
                        if ((channels != null) && (!channels.isEmpty()))
                        {
                            for (Channel channel : channels)
                            {
                                if (shareUsers.size() == 0)
                                {
                                    ShareInfoList.ShareInfo2.ShareUser shareUser = new ShareInfoList.ShareInfo2.ShareUser();
                                    fillChannelItem(device, channel, shareUser, groupName);
                                    result.add(shareUser);
                                    continue;
                                }
                                // Same scan as for single-channel devices, except that an item
                                // matches only when both the serial and the channel number text
                                // agree.
                                for (int k = 0; k < shareUsers.size(); k++)
                                {
                                    ShareInfoList.ShareInfo2.ShareUser shareUser = shareUsers.get(k);
                                    if ((device.getSN().equalsIgnoreCase(shareUser.getUserId())) && (String.valueOf(channel.getNum()).equalsIgnoreCase(shareUser.getUserName()))) {
                                        updateChannelItem(device, channel, shareUser, groupName);
                                        result.add(shareUser);
                                        shareUsers.remove(k);
                                        break;
                                    }
                                    if (k == shareUsers.size() - 1)
                                    {
                                        ShareInfoList.ShareInfo2.ShareUser newShareUser = new ShareInfoList.ShareInfo2.ShareUser();
                                        fillChannelItem(device, channel, newShareUser, groupName);
                                        result.add(newShareUser);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Input items that match no local device or channel stay in the caller's list and are left
        // out of the result.
        return result;
    }

    public static DeviceChannelHelper getInstance()
    {
        return instance;
    }

    public static boolean isDifference()
    {
        LogUtils.debug("330840", " mIsLocalAndServiceDifference = " + isLocalAndServiceDifference);
        return isLocalAndServiceDifference;
    }

    /**
     * Returns the rebuilt items for groupName and writes them into the matching entry of
     * shareInfoList, changing that list in place. An empty entry list gives an empty result.
     */
    public static List<ShareInfoList.ShareInfo2.ShareUser> mergeItems(List<Device> devices, ShareInfoList shareInfoList, String groupName, String excludedSn)
    {
        List<ShareInfoList.ShareInfo2.ShareUser> result = new ArrayList<>();
        List<ShareInfoList.ShareInfo2> shareInfos = shareInfoList.getShareInfos();
        int i = 0;
        while (i < shareInfos.size())
        {
            ShareInfoList.ShareInfo2 shareInfo = shareInfos.get(i);
            // An unnamed first entry, like the one createDefaultCache produces, takes this group's
            // name and then falls through to the rebuild below.
            if ((i == 0) && (TextUtils.isEmpty(shareInfo.getDeviceName())))
            {
                shareInfo.setDeviceName(groupName);
            }
            else if (!shareInfo.getDeviceName().equalsIgnoreCase(groupName))
            {
                // If the last entry still does not match, a new entry is appended. It copies id,
                // icon, nickname, shared flag and owner from that last entry and holds items built
                // from an empty list. For example, entries "home" and "office" with group "garage"
                // give a third entry.
                if ((i == shareInfos.size() - 1) && (!shareInfo.getDeviceName().equalsIgnoreCase(groupName)))
                {
                    result = buildItems(devices, new ArrayList<>(), groupName, excludedSn);
                    ShareInfoList.ShareInfo2 newShareInfo = new ShareInfoList.ShareInfo2();
                    newShareInfo.setDeviceName(groupName);
                    newShareInfo.setId(shareInfo.getId());
                    newShareInfo.setIcon(shareInfo.getIcon());
                    newShareInfo.setNickName(shareInfo.getNickName());
                    newShareInfo.setShared(shareInfo.isShared());
                    newShareInfo.setOwnerName(shareInfo.getOwnerName());
                    newShareInfo.setUsers(result);
                    shareInfos.add(newShareInfo);
                    return result;
                }
                i++;
                continue;
            }
            // The first matching entry wins. Its users are reconciled and replaced, and later
            // entries are not looked at.
            result = buildItems(devices, shareInfo.getUsers(), groupName, excludedSn);
            shareInfo.setUsers(result);
            break;
        }
        return result;
    }

    /**
     * Returns the first entry whose device name equals groupName ignoring case, or null if none
     * does.
     */
    public static ShareInfoList.ShareInfo2 findItem(ShareInfoList shareInfoList, String groupName)
    {
        Iterator iterator = shareInfoList.getShareInfos().iterator();
        ShareInfoList.ShareInfo2 shareInfo;
        do
        {
            if (!iterator.hasNext()) {
                return null;
            }
            shareInfo = (ShareInfoList.ShareInfo2)iterator.next();
        } while (!shareInfo.getDeviceName().equalsIgnoreCase(groupName));
        return shareInfo;
    }

    /**
     * Creates one unnamed entry with no users and the account email as its id. mergeItems names
     * that entry after the first group it is asked for.
     */
    public static synchronized ShareInfoList createDefaultCache()
    {
        ShareInfoList shareInfoList = new ShareInfoList();
        ArrayList<ShareInfoList.ShareInfo2.ShareUser> users = new ArrayList<>();
        ShareInfoList.ShareInfo2 shareInfo = new ShareInfoList.ShareInfo2();
        shareInfo.setUsers(users);
        shareInfo.setId(UserAccountManager.getInstance().getEmail());
        List<ShareInfoList.ShareInfo2> shareInfos = new ArrayList<>();
        shareInfos.add(shareInfo);
        shareInfoList.setShareInfos(shareInfos);
        return shareInfoList;
    }

    public static void setDifference(boolean difference)
    {
        isLocalAndServiceDifference = difference;
    }

    /**
     * Reused items get only their display fields refreshed. Ids, channel slot and authorization
     * stay as received, and the difference flag is not touched.
     */
    private static void updateChannelItem(Device device, Channel channel, ShareInfoList.ShareInfo2.ShareUser shareUser, String groupName)
    {
        shareUser.setUserIcon(device.getDeviceName());
        shareUser.setNickName(channel.getName());
    }

    private static void updateDeviceItem(Device device, ShareInfoList.ShareInfo2.ShareUser shareUser, String groupName)
    {
        shareUser.setUserIcon(device.getDeviceName());
        shareUser.setNickName("");
    }

    public ShareInfoList getCache()
    {
        if (cache == null)
        {
            cache = createDefaultCache();
        }
        return cache;
    }

    public void setCache(ShareInfoList shareInfoList)
    {
        if (cache == null) {
            cache = createDefaultCache();
        }
        cache = shareInfoList;
    }
}

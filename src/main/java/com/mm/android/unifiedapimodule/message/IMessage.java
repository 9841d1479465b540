package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Subscriber;

/**
 * Provider for alarm messages. The load, request and delete calls that take a Handler or
 * Subscriber return nothing and report through it. The get methods return their data directly.
 */
public interface IMessage extends IBaseProvider {

    /**
     * 请求消息
     * @param deviceId 设备唯一标识
     */
    void loadMoreVideoMessages(String deviceId, String channelId, Handler handler);

    /**
     * 订阅消息
     */
    void subscribeChannelLatestMessages(Subscriber subscriber);

    /**
     * Loads the first page of the channel's video messages again.
     */
    void refreshVideoMessages(String deviceId, String channelId, Handler handler);

    /**
     * 查询数据 取数据
     */
    List<UniAlarmMessageInfo> getAlarmMessages();

    /**
     * Loads the next page of user push messages.
     */
    void loadMoreUserPushMessages(Handler handler);

    /**
     * Deletes the alarm messages of the channel or AP on the cloud.
     */
    void deleteCloudAlarmMessages(int channelType, String deviceId, String channelId, Handler handler);


    /**
     * 设置未读消息数订阅回调。
     * @param subscriber 未读消息数回调
     * @param withSystem also read the push-center (system) messages
     * @param withAlarm also read the channels' latest alarm messages
     */
    void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean withSystem, boolean withAlarm);

    /**
     * 获取消息
     */
    List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId);

    /**
     * 获取单条消息
     */
    ChannelAlarmMessage getChannelAlarmMessage(long alarmMessageId);

    /**
     * Removes the latest-message entries of the devices.
     */
    void removeDeviceLatestMessages(List<String> deviceIds);

    /**
     * Loads the latest alarm message of each target's channels from the cloud.
     */
    void loadChannelLatestMessages(List<MessageTargets> targets,Handler handler);

    /**
     * Marks the cached alarm message with this message's id read.
     */
    void markAlarmMessageRead(UniAlarmMessageInfo alarmMessageInfo);

    /**
     * Saves the messages to the store of their child type. childType is the same int code that
     * markMessageRead and deleteMessages take.
     */
    void saveAlarmMessages(int childType, List<UniAlarmMessageInfo> uniAlarmMessageInfoList);

    /**
     * Does the same as handlePushMessage.
     */
    void convertToAlarmMessage(UniMessageInfo messageInfo, boolean isFromList, Function1<UniAlarmMessageInfo, Unit> callback);

    List<UniChannelLatestMessageInfo> getChannelLatestMessages(boolean sortNewestFirst, boolean dropUnknownChannels);

    /**
     * Looks up by message id. getChannelAlarmMessage does the same for the ChannelAlarmMessage
     * type.
     */
    ApAlarmMessage getApAlarmMessage(long messageId);

    List<ApAlarmMessage> getApAlarmMessages(String deviceId, String channelId);

    /**
     * Marks the message read locally.
     */
    void markMessageRead(int childType, Long messageId);

    /**
     * 根据消息ID批量删除消息
     */
    void deleteMessages(int childType, List<Long> messageIds);

    /**
     * 根据消息ID删除告警消息
     */
    void deleteAlarmMessage(long messageId, Handler handler);

    /**
     * 根据消息批量删除消息
     */
    void deleteVideoMessages(List<Long> messageIds, Handler handler);

    /**
     * 根据设备删除消息
     */
    void deleteChannelMessages(int channelType, String deviceId, String channelId);

    /**
     * Stops a pending system-message dialog and hides the one showing.
     */
    void hideSystemMessageDialog();

    /**
     * Fetches the latest system message and shows it in a dialog unless it was shown before.
     */
    void showLatestSystemMessageDialog();

    /**
     * Clears the unread count of the channel's (or AP's) latest-message entry.
     */
    void clearUnreadCount(String deviceId, String channelId);

    /**
     * Deletes the stored alarm messages of the device (or gateway).
     * @param childType 消息类型
     */
    void deleteDeviceMessages(int childType, String deviceId);

    /**
     * 保存最新消息
     */
    void saveChannelLatestMessages(List<UniChannelLatestMessageInfo> channelLatestMessageInfos);


    void deleteAPMessage(long messageId, Handler handler);

    /**
     * Loads the linkage messages of the alarm alarmId.
     */
    void loadLinkageMessages(String deviceId, String channelId, long alarmId, Handler handler);

    /**
     * Unlike loadLinkageMessages, this call also takes childType, which sits between channelId
     * and maxMessageId.
     */
    void loadAlarmMessagesBefore(String deviceId, String channelId, String childType, long maxMessageId, Handler handler);

    void updateChannelLatestMessage(UniChannelLatestMessageInfo channelLatestMessage);

    void clearLatestMessages(boolean alsoStored);

    void loadPushCenterMessages(Handler handler);


    void loadMoreSystemMessages(Handler handler);

    /**
     * startTime and endTime are Strings here. IRecord passes its time range as long values.
     */
    void subscribeChannelMessages(int childType, String deviceId, String channelId, String startTime, String endTime, Subscriber subscriber);

    void clearStoredMessages();

    void refreshUserPushMessages(Handler handler);

    void refreshSystemMessages(Handler handler);

    /**
     * Adds |delta| to the unread count of the latest-message entry with this uuid.
     */
    void addUnreadCount(String uuid, int delta);

    /**
     * Opens the screen for a message from a notification (isFromList false) or from the message
     * list. A non-null callback takes playable alarm messages instead of opening playback.
     */
    void handlePushMessage(UniMessageInfo messageInfo, boolean isFromList, Function1<UniAlarmMessageInfo, Unit> callback);

    /**
     * Shows the startup dialogs that wait for the others (the latest system message).
     */
    void continueStartupDialogs();

    /**
     * Unsubscribes the subscriptions made through this provider.
     */
    void release();

    /**
     * Marks the messages read locally; childType is a ChildType ordinal.
     */
    void markAlarmMessagesRead(int childType, List<Long> ids);

    void markMessagesRead(int childType, List<Long> ids);

    /**
     * Removes the latest-message entry of one channel or AP and its stored messages.
     */
    void clearChildLatestMessage(int childType, String deviceId, String childId);

    void loadSystemMessageDetail(long messageId, Handler handler);

    void loadUserPushMessageDetail(long messageId, Handler handler);
}

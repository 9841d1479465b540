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
    void requestAlarmMessages(String deviceId, String channelId, Handler handler);

    /**
     * 订阅消息
     */
    void subscribeMessages(Subscriber subscriber);

    /**
     * 加载最近一段时间的设备报警消息
     */
    void loadAlarmMessages(String deviceId, String channelId, Handler handler);

    /**
     * 查询数据 取数据
     */
    List<UniAlarmMessageInfo> getAlarmMessages();

    /**
     * 未读消息
     */
    void loadUnreadMessageCount(Handler handler);

    /**
     * 加载消息列表
     */
    void loadChannelAlarmMessages(int channelType, String deviceId, String channelId, Handler handler);


    /**
     * 设置未读消息数订阅回调。
     * @param subscriber 未读消息数回调
     * @param notify 是否监听通知
     * @param clear 初始化时是否清空消息
     */
    void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean notify, boolean clear);

    /**
     * 获取消息
     */
    List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId);

    /**
     * 获取单条消息
     */
    ChannelAlarmMessage getChannelAlarmMessage(long alarmMessageId);

    /**
     * 根据设备ID清空设备信息
     */
    void clearDeviceMessages(List<String> deviceIds);

    /**
     * 上报消息事件
     */
    void reportMessageEvents(List<MessageTargets> targets,Handler handler);

    /**
     * 更新报警消息
     */
    void saveAlarmMessage(UniAlarmMessageInfo alarmMessageInfo);

    /**
     * Batch form of saveAlarmMessage. messageType is the same int code that deleteMessage and
     * deleteMessages take.
     */
    void saveAlarmMessages(int messageType, List<UniAlarmMessageInfo> uniAlarmMessageInfoList);

    /**
     * 将消息转换为报警消息，结果通过回调返回
     */
    void convertToAlarmMessage(UniMessageInfo messageInfo, boolean notify, Function1<UniAlarmMessageInfo, Unit> callback);

    List<UniChannelLatestMessageInfo> getChannelLatestMessages(boolean fetchFromNetworkSync, boolean fetchFromNetworkImmediately);

    /**
     * Looks up by message id. getChannelAlarmMessage does the same for the ChannelAlarmMessage
     * type.
     */
    ApAlarmMessage getApAlarmMessage(long messageId);

    List<ApAlarmMessage> getApAlarmMessages(String deviceId, String channelId);

    /**
     * 根据消息ID删除消息
     */
    void deleteMessage(int messageType, Long messageId);

    /**
     * 根据消息ID批量删除消息
     */
    void deleteMessages(int messageType, List<Long> messageIds);

    /**
     * 根据消息ID删除告警消息
     */
    void deleteAlarmMessage(long messageId, Handler handler);

    /**
     * 根据消息批量删除消息
     */
    void deleteMessagesByIds(List<Long> messageIds, Handler handler);

    /**
     * 根据设备删除消息
     */
    void deleteChannelMessages(int channelType, String deviceId, String channelId);

    /**
     * 删除所有消息
     */
    void clearAllMessages();

    /**
     * 清空消息缓存
     */
    void resetMessageCache();

    /**
     * 标记所有未读消息为已读
     */
    void markAlarmMessagesRead(String deviceId, String channelId);

    /**
     * 标记消息为已读
     * @param childType 消息类型
     */
    void markMessageRead(int childType, String channelId);

    /**
     * 保存最新消息
     */
    void saveChannelLatestMessages(List<UniChannelLatestMessageInfo> channelLatestMessageInfos);


    void deleteAPMessage(long messageId, Handler handler);

    /**
     * The bound is a message id, not a time value.
     */
    void loadAlarmMessagesFrom(String deviceId, String channelId, long fromMessageId, Handler handler);

    /**
     * Unlike loadAlarmMessagesFrom, this call also takes childType, which sits between channelId
     * and maxMessageId.
     */
    void loadAlarmMessagesBefore(String deviceId, String channelId, String childType, long maxMessageId, Handler handler);

    void updateChannelLatestMessage(UniChannelLatestMessageInfo channelLatestMessage);

    void setMessageNotifyEnabled(boolean enable);

    void loadChannelLatestMessages(Handler handler);


    void loadLatestAlarmMessages(Handler handler);

    /**
     * startTime and endTime are Strings here. IRecord passes its time range as long values.
     */
    void subscribeChannelMessages(int childType, String deviceId, String channelId, String startTime, String endTime, Subscriber subscriber);

    void stopMessagePolling();

    void refreshMessageList(Handler handler);

    void syncMessages(Handler handler);

    /**
     * The count is a plain int, so this call cannot clear a value with null.
     */
    void updateDeviceMessageCount(String deviceId, int count);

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
    void removeAlarmMessages(int childType, List<Long> ids);

    void markMessagesRead(int childType, List<Long> ids);

    /**
     * Removes the latest-message entry of one channel or AP and its stored messages.
     */
    void clearChildLatestMessage(int childType, String deviceId, String childId);

    void loadSystemMessageDetail(long messageId, Handler handler);

    void loadUserPushMessageDetail(long messageId, Handler handler);
}

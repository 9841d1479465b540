/*
 * Implements the message module's IMessage service by forwarding to two singletons fetched in
 * init: MessageCacheManager for video, system, user push, push-center and linkage lists, and
 * MessageManager for latest-per-channel entries, unread counts and stored alarm messages.
 * Asynchronous loads wrap their work in a BusinessRunnable bound to a caller's Handler and post
 * the result as a Message with what == 1. handlePushMessage turns an opened notification or list
 * item into the screen to launch. Rx subscriptions made here are held in one CompositeSubscription
 * until release, and showLatestSystemMessageDialog and hideSystemMessageDialog share a single
 * dialog handler.
 */
package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.ui.activity.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;
import com.mm.android.messagemodule.ui.activity.AlarmPeripheralMessageActivity;
import com.mm.android.messagemodule.ui.activity.PersonalMessageContentFragment;
import com.mm.android.messagemodule.ui.activity.PushDetailActivity;
import com.mm.android.messagemodule.ui.activity.SystemMessageContentFragment;
import com.mm.android.messagemodule.ui.activity.SystemPushDialogActivity;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.unifiedapimodule.message.IMessage;

import app.message.alarm.AlarmMessageRepository;
import app.message.alarm.AlarmMessageRepository2;
import app.message.handler.MessageHandlerBase;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered with ARouter under this path. handleAlarmMessageOpened below reaches an IMessage
 * through ServiceProviders.getMessageProvider() rather than through this.
 */
@Route(
        path = "/MessageModule/provider/MessageProvider"
)
public class MessageProvider extends ModuleLock implements IMessage {
    /**
     * Cache-side manager, set in init and null until then. This is why the Handler-based loads
     * throw BusinessException(4002) and markAlarmMessageRead returns early when it is missing.
     */
    private MessageCacheManager dataManager;
    /**
     * Manager for latest-per-channel entries, unread counts and stored alarm messages, set in
     * init. Methods that call it have no null check, so init must have run before they are used.
     */
    private MessageManager syncManager;
    /**
     * Handler that receives the latest system messages for the startup dialog. At most one is
     * held: showLatestSystemMessageDialog releases the old one before creating another, and
     * hideSystemMessageDialog releases and clears it.
     */
    private MessageHandlerBase systemDialogHandler;
    /**
     * Holds the subscriptions made by subscribeChannelLatestMessages and subscribeChannelMessages.
     * release() clears it, which unsubscribes every held subscription and leaves the composite
     * usable for later subscribes.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Opens live preview for a call or doorbell alarm. The channel is looked up in the channel
     * cache by the message's device id and child id, and nothing opens if no channel is found.
     * SinglePlayActivity receives the channel's uuid and the IS_MEDIA_CALL_PREVIEW flag. Any
     * exception is printed and swallowed, so a failed lookup never propagates into
     * handlePushMessage.
     */
    private void openCallPreview(UniAlarmMessageInfo uniAlarmMessageInfo) {
        try {
            String deviceId = uniAlarmMessageInfo.getDeviceId();
            String nvrChannel = uniAlarmMessageInfo.getChildId();
            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().findChannel(deviceId, nvrChannel);
            if (channelInfo == null) {
                return;
            }
            String deviceSN = channelInfo.getDeviceSnCode();
            ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceSN);
            Bundle extras = new Bundle();
            extras.putSerializable("CHANNEL_UUID", channelInfo.getUuid());
            extras.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
            // Intent.FLAG_ACTIVITY_NEW_TASK is required when an activity is started outside an
            // activity context. The same flag is used at every launch below.
            ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(extras).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the alarm message as read, stores it and notifies listeners that the unread count changed.
     */
    public static void handleAlarmMessageOpened(long id, String deviceId, String childId, long time, String alarmMessageType) {
        // Being static, this works through ServiceProviders.getMessageProvider() instead of this.
        // The order is: clear the unread counters under both child-type keys, then mark as read a
        // message rebuilt from the id, device, child and time (its type is not set), then call
        // loadAlarmMessagesBefore with a null handler, and only then post the unread-change event,
        // so listeners re-read after the writes.
        ServiceProviders.getMessageProvider().clearUnreadCount(deviceId, childId);
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        info.setId(id);
        info.setDeviceId(deviceId);
        info.setChildId(childId);
        info.setTime(time);
        ServiceProviders.getMessageProvider().markAlarmMessageRead(info);
        ServiceProviders.getMessageProvider().loadAlarmMessagesBefore(deviceId, childId, alarmMessageType, id, null);
        EventBus.getDefault().post(new MessageEvent("event_message_unread_change"));
    }

    /**
     * AP alarm messages for one device and child come from AlarmMessageRepository, which is the
     * same store saveAlarmMessages writes for the Ap child type.
     */
    @Override
    public List<ApAlarmMessage> getApAlarmMessages(String deviceId, String channelId) {
        return AlarmMessageRepository.getInstance().queryRecent(deviceId, channelId);
    }

    /**
     * Channel alarm messages come from AlarmMessageRepository2, which is the store
     * saveAlarmMessages uses for the Channel child type.
     */
    @Override
    public List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId) {
        return AlarmMessageRepository2.getInstance().queryRecent(deviceId, channelId);
    }

    /**
     * Subscribes the caller to MessageManager's stream of latest-per-channel messages. The
     * subscription is kept so that release() can end it.
     */
    @Override
    public void subscribeChannelLatestMessages(Subscriber subscriber) {
        Subscription sub = syncManager.observeChannelLatest().subscribe(subscriber);
        subscriptions.add(sub);
    }

    /**
     * Loads the next page of a channel's video messages off the calling thread and posts the list
     * as what == 1. Without init, execute throws BusinessException(4002); how that reaches the
     * caller is decided by BusinessRunnable.
     */
    @Override
    public void loadMoreVideoMessages(String deviceId, String channelId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {

                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                List<VideoMessageInfo> result = dataManager.loadMoreVideoMessages(deviceId, channelId);

                // Re-reads the handler from the runnable instead of using the captured parameter,
                // and posts only when it is non-null. Several of the loads below follow the same
                // pattern.
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Looks up one AP alarm entity by id in AlarmMessageRepository. It is the counterpart of
     * getChannelAlarmMessage.
     */
    @Override
    public ApAlarmMessage getApAlarmMessage(long id) {
        return AlarmMessageRepository.getInstance().findDbEntityById(id);
    }

    /**
     * Does the same as markMessagesRead: both pass the child type and ids straight to
     * MessageManager.
     */
    @Override
    public void markAlarmMessagesRead(int childType, List<Long> ids) {
        syncManager.markAlarmMessagesRead(childType, ids);
    }

    /**
     * Routes an opened message to its screen, and does nothing for a null message or a null type.
     * Types are compared by enum ordinal. Video messages open MediaPlayActivity through ARouter
     * and return at once. User push and system messages build a PushDetailActivity intent. General
     * alarms pick a screen from the alarm type and isFromList, and any other type returns. For
     * video, user push and system messages, the opened id is saved with saveMessageTime and the
     * type's unread flag is removed; subscribeUnreadCount later compares against that saved id.
     */
    @Override
    public void handlePushMessage(UniMessageInfo messageInfo, boolean isFromList, Function1<UniAlarmMessageInfo, Unit> alarmMessageInfoCallback) {
        if (messageInfo != null && messageInfo.mMsgType != null) {
            // Opening an alarm message cancels all notifications, except for callEvent and
            // callBellEvent, whose notifications stay. Matching is on the enum name, ignoring
            // case.
            if (messageInfo instanceof UniAlarmMessageInfo && !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType()) && !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())) {
                AlarmMessageUtils.cancelAllNotifications(ServiceProviders.getAppProvider().getAppContext());
            }

            Intent intent = null;
            // Playback returns from this branch, before the shared startActivity at the end of the
            // method.
            if (UniMessageInfo.MsgType.VideoMessage.ordinal() == messageInfo.mMsgType.ordinal()) {
                AlarmMessageUtils.saveMessageTime(UniMessageInfo.MsgType.VideoMessage.name(), messageInfo.getId(), ServiceProviders.getAppProvider().getAppContext());
                AlarmMessageUtils.removeMsgType(UniMessageInfo.MsgType.VideoMessage);
                Bundle bundle = new Bundle();
                bundle.putLong("message_id", messageInfo.getId());
                bundle.putSerializable("MESSAGE_INFO", messageInfo);
                bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                bundle.putBoolean("is_message_switch_support", false);
                ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
                return;
            } else if (UniMessageInfo.MsgType.UserPushMessage.ordinal() == messageInfo.mMsgType.ordinal()) {
                AlarmMessageUtils.saveMessageTime(UniMessageInfo.MsgType.UserPushMessage.name(), messageInfo.getId(), ServiceProviders.getAppProvider().getAppContext());
                AlarmMessageUtils.removeMsgType(UniMessageInfo.MsgType.UserPushMessage);
                intent = new Intent(ServiceProviders.getAppProvider().getAppContext(), PushDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("personal_message_push", true);
                intent.putExtra(PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY, messageInfo);
            } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == messageInfo.mMsgType.ordinal()) {
                AlarmMessageUtils.saveMessageTime(UniMessageInfo.MsgType.SystemMessage.name(), messageInfo.getId(), ServiceProviders.getAppProvider().getAppContext());
                AlarmMessageUtils.removeMsgType(UniMessageInfo.MsgType.SystemMessage);
                intent = new Intent(ServiceProviders.getAppProvider().getAppContext(), PushDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("system_message_push", true);
                intent.putExtra(SystemMessageContentFragment.KEY_MESSAGE_INFO, messageInfo);
            } else if (UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == messageInfo.mMsgType.ordinal()) {
                // The cast assumes every GeneralAlarmMessage is a UniAlarmMessageInfo; any other
                // subclass carrying this type would throw ClassCastException.
                UniAlarmMessageInfo alarmMessageInfo = (UniAlarmMessageInfo) messageInfo;
                String alarmMessageType = alarmMessageInfo.getAlarmMessageType();
                // AP upgrade notices (apUpgradeSuccess, apUpgradeFail, apUpgrading) are not
                // treated as opened alarms. Every other alarm type is marked read and has its
                // unread counts cleared before any screen is chosen, including the types that open
                // no screen.
                if (!UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(alarmMessageType)) {
                    handleAlarmMessageOpened(alarmMessageInfo.getId(), alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId(), alarmMessageInfo.getTime(), alarmMessageType);
                }

                String deviceType = alarmMessageInfo.getChildType();
                // When the message was not opened from the list, a notification statistics event
                // is reported and the alarm type then chooses the screen. For example, type
                // electricity passes the storage, upgrade and arming checks and opens
                // AlarmPeripheralMessageActivity, while STORAGEEMPTY matches storageEmpty ignoring
                // case and opens the alarm list.
                if (!isFromList) {
                    ServiceProviders.getStatisticsProvider().reportEvent(ServiceProviders.getAppProvider().getAppContext(), "B03_message_see_alarm_message_detail_form_notification", "B03_message_see_alarm_message_detail_form_notification");
                    // Call and doorbell events open live preview instead of playback and return,
                    // so they skip the intent started at the end.
                    if (messageInfo instanceof UniAlarmMessageInfo && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(alarmMessageType))) {
                        this.openCallPreview((UniAlarmMessageInfo) messageInfo);
                        return;
                    }

                    Bundle bundle;
                    // Storage-state alarms (storageEmpty, storageAbnormal, storageRecoverOk,
                    // storageRecoverFail) take the outer else branch and open the alarm message
                    // list for their child.
                    if (!UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(alarmMessageType)) {
                        // Upgrade notices go to CloudUpgradeActivity with the device id, the child
                        // id as ap_id and the type string as ap_upgrade_info.
                        if (!UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(alarmMessageType) && !UniAlarmMessageType.apUpgrading.name().equalsIgnoreCase(alarmMessageType)) {
                            // Home, Away, Disarm, Mute and fullOfElec open no screen. They were
                            // already marked read above.
                            if (UniAlarmMessageType.Home.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.Away.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.Mute.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(alarmMessageType)) {
                                return;
                            }

                            if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessageType)) {
                                intent = new Intent();
                                intent.setClass(ServiceProviders.getAppProvider().getAppContext(), AlarmPeripheralMessageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("is_push", true);
                                intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
                                intent.putExtra("is_message_switch_support", false);
                                intent.putExtra("deviceType", alarmMessageInfo.getChildType());
                            } else {
                                // When the caller supplies a callback, it takes over the remaining
                                // alarm types and nothing is launched here. Without one, the
                                // message plays back in MediaPlaybackActivity.
                                if (alarmMessageInfoCallback != null) {
                                    alarmMessageInfoCallback.invoke(alarmMessageInfo);
                                    return;
                                }

                                bundle = new Bundle();
                                bundle.putSerializable("MESSAGE_INFO", alarmMessageInfo);
                                bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                                bundle.putBoolean("is_message_switch_support", false);
                                ARouter.getInstance().build("/playModule/activity/MediaPlaybackActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                                return;
                            }
                        } else {
                            bundle = new Bundle();
                            bundle.putString("device_id", alarmMessageInfo.getDeviceId());
                            bundle.putString("ap_id", alarmMessageInfo.getChildId());
                            bundle.putString("ap_upgrade_info", alarmMessageType);
                            ARouter.getInstance().build("/DHDeviceModule/activity/CloudUpgradeActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                            return;
                        }
                    } else {
                        intent = new Intent();
                        intent.setClass(ServiceProviders.getAppProvider().getAppContext(), AlarmMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(AlarmMessageFragment.childIdKey, alarmMessageInfo.getChildId());
                        intent.putExtra(AlarmMessageFragment.deviceIdKey, alarmMessageInfo.getDeviceId());
                        intent.putExtra(AlarmMessageFragment.childNameKey, alarmMessageInfo.getName());
                        intent.putExtra("CHANNEL_NAME", alarmMessageInfo.getName());
                        intent.putExtra("deviceType", deviceType);
                    }
                } else if (alarmMessageInfo.hasLinkage()) {
                    intent = new Intent();
                    intent.setClass(ServiceProviders.getAppProvider().getAppContext(), AlarmPeripheralMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("is_push", true);
                    intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
                    intent.putExtra("is_message_switch_support", false);
                    intent.putExtra("deviceType", alarmMessageInfo.getChildType());
                } else {
                    ServiceProviders.getStatisticsProvider().reportEvent(ServiceProviders.getAppProvider().getAppContext(), "B01_message_see_alarm_message_list", "B01_message_see_alarm_message_list");
                    intent = new Intent();
                    intent.setClass(ServiceProviders.getAppProvider().getAppContext(), AlarmMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(AlarmMessageFragment.childIdKey, alarmMessageInfo.getChildId());
                    intent.putExtra(AlarmMessageFragment.deviceIdKey, alarmMessageInfo.getDeviceId());
                    intent.putExtra(AlarmMessageFragment.childNameKey, alarmMessageInfo.getName());
                    intent.putExtra("CHANNEL_NAME", alarmMessageInfo.getName());
                    intent.putExtra("deviceType", deviceType);
                }
            } else {
                // Message types with no branch above open nothing.
                return;
            }

            // Every branch that reaches this line has assigned intent, and all of them are started
            // from the application context.
            ServiceProviders.getAppProvider().getAppContext().startActivity(intent);
        }
    }

    /**
     * Reloads system messages from the start and posts the list as what == 1 to the handler passed
     * in.
     */
    @Override
    public void refreshSystemMessages(Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                List<UniSystemMessageInfo> result = dataManager.refreshSystemMessages();
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Looks up one channel alarm by id in AlarmMessageRepository2.
     */
    @Override
    public ChannelAlarmMessage getChannelAlarmMessage(long id) {
        return AlarmMessageRepository2.getInstance().findById(id);
    }

    /**
     * Reloads the user push message list from the start and posts it as what == 1 to the current
     * handler, if there is one.
     */
    @Override
    public void refreshUserPushMessages(Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> result = dataManager.refreshUserPushMessages();
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Example: device D1 and channel 2 give two keys that differ only in their last segment, first
     * the Channel ordinal and then the Ap ordinal.
     */
    @Override
    public void clearUnreadCount(String deviceId, String channelId) {
        // key format: deviceId$channelId$childTypeOrdinal. The child may be a channel or an AP;
        // only the key that is listed has an unread count to clear.
        syncManager.clearUnreadCount(deviceId + "$" + channelId + "$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
        syncManager.clearUnreadCount(deviceId + "$" + channelId + "$" + UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
    }

    @Override
    public void loadAlarmMessagesBefore(String deviceId, String channelId, String childType, long time, Handler handler) {

    }

    /**
     * Goes through MessageManager.getInstance() instead of the syncManager field, so it does not
     * depend on init having assigned that field.
     */
    @Override
    public void markMessageRead(int childType, Long messageId) {
        // The single id is wrapped in a list, because the manager marks messages in batches.
        List<Long> ids = new ArrayList<>();
        ids.add(messageId);
        MessageManager.getInstance().markAlarmMessagesRead(childType, ids);
    }

    /**
     * Fetches the latest system messages in the background and opens SystemPushDialogActivity for
     * the newest one, unless that id was already recorded as shown. Each call releases the
     * previous handler first. A fetch posts to whichever handler the field holds when it finishes,
     * and posts nothing once the field is null.
     */
    @Override
    public void showLatestSystemMessageDialog() {
        if (systemDialogHandler != null) {
            systemDialogHandler.release();
            systemDialogHandler = null;
        }

        systemDialogHandler = new MessageHandlerBase() {
            @Override
            public void onHandleMessage(Message msg) {
                // Only the first list entry is considered. If the first id is 42 and the stored
                // last-shown id is 41, the dialog opens; if the stored id is 42, it does not. An
                // empty or null list opens nothing.
                if (msg.what == 1) {
                    List<UniSystemMessageInfo> messageInfoList = (List) msg.obj;
                    if (messageInfoList != null && messageInfoList.size() > 0) {
                        UniSystemMessageInfo uniSystemMessageInfo = (UniSystemMessageInfo) messageInfoList.get(0);
                        // Uses the context field from ModuleLock, read through the outer instance,
                        // and the last-shown id stored in PrefsStore.
                        long lastShowSystemDialogId = PrefsStore.getInstance(MessageProvider.this.context).getLong("message_module_last_show_system_dialog_message_id");
                        if (uniSystemMessageInfo.getId() != lastShowSystemDialogId) {
                            Intent intent = new Intent(MessageProvider.this.context, SystemPushDialogActivity.class);
                            intent.putExtra(SystemPushDialogActivity.EXTRA_SYSTEM_MESSAGE_INFO, uniSystemMessageInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MessageProvider.this.context.startActivity(intent);
                        }
                    }
                }

            }
        };
        new BusinessRunnable(systemDialogHandler) {
            @Override
            public void execute() throws BusinessException {
                List<UniSystemMessageInfo> messageInfoList = ServiceProviders.getSaasProvider().getLatestSystemMessages(MessageCacheManager.TIMEOUT_MS);
                // This re-checks the field, because hideSystemMessageDialog or another reset may have
                // released and cleared the handler while the network call ran.
                if (systemDialogHandler != null) {
                    Message msg = systemDialogHandler.obtainMessage(1, messageInfoList);
                    msg.sendToTarget();
                }

            }
        };
    }

    /**
     * Both flags pass through unchanged to getChannelLatestList. subscribeUnreadCount calls this
     * with false and true.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages(boolean sortNewestFirst, boolean dropUnknownChannels) {
        return syncManager.getChannelLatestList(sortNewestFirst, dropUnknownChannels);
    }

    /**
     * Streams the stored alarm messages of one child between the two time strings, which are
     * passed through without parsing. The subscription is kept for release().
     */
    @Override
    public void subscribeChannelMessages(int childType, String deviceId, String channelId, String startTime, String endTime, Subscriber subscriber) {
        Subscription sub = syncManager.observeAlarmMessages(childType, deviceId, channelId, startTime, endTime).subscribe(subscriber);
        subscriptions.add(sub);
    }

    /**
     * Uses the same posting pattern as loadMoreVideoMessages.
     */
    @Override
    public void refreshVideoMessages(String deviceId, String channelId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {

                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                // This refreshes from the start, unlike loadMoreVideoMessages, which loads more.
                List<VideoMessageInfo> result = dataManager.refreshVideoMessages(deviceId, channelId);

                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Both calls go to MessageManager; deleteChildMessages takes the child type, device id and
     * child id from the updated entry.
     */
    @Override
    public void updateChannelLatestMessage(UniChannelLatestMessageInfo latestMessageInfo) {
        // The latest entry is updated before deleteChildMessages runs for the same child.
        syncManager.updateLatestChannel(latestMessageInfo);
        syncManager.deleteChildMessages(latestMessageInfo.getChildType(), latestMessageInfo.getDeviceId(), latestMessageInfo.getChildId());
    }

    /**
     * Loads the next page of user push messages and posts it as what == 1 to the current handler,
     * if there is one.
     */
    @Override
    public void loadMoreUserPushMessages(Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                // The result is a page of user push messages.
                List<UniUserPushMessageInfo> result = dataManager.loadMoreUserPushMessages();
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Deletes video messages by id through MessageCacheManager and posts the Boolean result as
     * what == 1 to the handler passed in.
     */
    @Override
    public void deleteVideoMessages(List<Long> ids, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                boolean result = dataManager.deleteVideoMessages(ids);

                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Releases and clears the dialog handler, so a fetch still running from
     * showLatestSystemMessageDialog finds it null and drops its result. It then posts the hide
     * event on EventBus.
     */
    @Override
    public void hideSystemMessageDialog() {
        if (systemDialogHandler != null) {
            systemDialogHandler.release();
            systemDialogHandler = null;
        }

        EventBus.getDefault().post(new MessageEvent("event_message_hide_system_message_dialog"));
    }

    /**
     * Recomputes the unread message-type flags kept in AlarmMessageUtils and delivers the Integer
     * 1 on the main thread. Two sources run on RxSubscriptionManager.executor, and each emits
     * exactly one list. The first is the latest-per-channel list when withAlarm is set, otherwise
     * an empty list. The second is the push-center list when withSystem is set and init has run,
     * otherwise an empty list. zip pairs the single emission from each.
     */
    @Override
    public void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean withSystem, boolean withAlarm) {
        Observable.zip(Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
                List<UniChannelLatestMessageInfo> alarmMessages = null;
                if (withAlarm) {
                    // MessageManager's list is tried first. When it is null or empty and init has
                    // run, MessageCacheManager's copy is used instead. A null result still emits
                    // an empty list, so zip receives its value.
                    alarmMessages = getChannelLatestMessages(false, true);
                    if ((alarmMessages == null || alarmMessages.isEmpty()) && dataManager != null) {
                        alarmMessages = dataManager.getChannelLatestMessages();
                    }
                }
                subscriber.onNext(alarmMessages != null ? alarmMessages : new ArrayList<UniChannelLatestMessageInfo>());
            }
        }), Observable.create(new Observable.OnSubscribe<List<UniPushCenterMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniPushCenterMessageInfo>> subscriber) {
                List<UniPushCenterMessageInfo> systemMessages = new ArrayList<>();
                // A BusinessException from the fetch is printed and the empty list is emitted, so
                // one failing source does not stop the count.
                if (withSystem && dataManager != null) {
                    try {
                        systemMessages = dataManager.getPushCenterMessages();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }

                subscriber.onNext(systemMessages);
            }
        }), new Func2<List<UniChannelLatestMessageInfo>, List<UniPushCenterMessageInfo>, Integer>() {
            @Override
            public Integer call(List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos, List<UniPushCenterMessageInfo> pushCenterMessageInfoList) {
                // The alarm flag is cleared first and set again only if some entry has unread
                // messages. With counts 0, 3, 0, the loop sets it on the second entry and stops.
                AlarmMessageUtils.removeMsgType(UniMessageInfo.MsgType.GeneralAlarmMessage);
                if (uniChannelLatestMessageInfos != null && !uniChannelLatestMessageInfos.isEmpty()) {
                    Iterator latestIterator = uniChannelLatestMessageInfos.iterator();

                    while (latestIterator.hasNext()) {
                        UniChannelLatestMessageInfo info = (UniChannelLatestMessageInfo) latestIterator.next();
                        if (info.getUnReadCount() > 0) {
                            AlarmMessageUtils.addMsgType(UniMessageInfo.MsgType.GeneralAlarmMessage);
                            break;
                        }
                    }
                }

                if (pushCenterMessageInfoList != null && !pushCenterMessageInfoList.isEmpty()) {
                    Iterator pushIterator = pushCenterMessageInfoList.iterator();

                    while (pushIterator.hasNext()) {
                        UniPushCenterMessageInfo newPushCenterInfo = (UniPushCenterMessageInfo) pushIterator.next();
                        // Each push-center message's type is flagged or unflagged by whether its
                        // id is newer than the one saved under that type name; handlePushMessage
                        // saves that id with saveMessageTime when a message of the type is opened.
                        // When the list holds several messages of one type, the last one decides.
                        boolean isNewSystemMessage = AlarmMessageUtils.isMessageNewer(newPushCenterInfo.mMsgType.name(), newPushCenterInfo.getId(), ServiceProviders.getAppProvider().getAppContext());
                        UniMessageInfo.MsgType newMsgType = newPushCenterInfo.mMsgType;
                        if (isNewSystemMessage) {
                            AlarmMessageUtils.addMsgType(newMsgType);
                        } else {
                            AlarmMessageUtils.removeMsgType(newMsgType);
                        }
                    }
                }

                return 1;
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Adds the given entries to MessageManager's latest-per-channel set.
     */
    @Override
    public void saveChannelLatestMessages(List<UniChannelLatestMessageInfo> messageInfoList) {
        syncManager.addLatestChannels(messageInfoList);
    }

    /**
     * The int child type is matched against the ChildType ordinals. Channel writes to
     * AlarmMessageRepository2 and Ap to AlarmMessageRepository, the same stores the getters above
     * read. Any other value saves nothing.
     */
    @Override
    public void saveAlarmMessages(int childType, List<UniAlarmMessageInfo> messageInfoList) {
        if (childType == UniChannelLatestMessageInfo.ChildType.Channel.ordinal()) {
            AlarmMessageRepository2.getInstance().saveAllMessages((List<UniAlarmMessageInfo>) messageInfoList);
        } else if (childType == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
            AlarmMessageRepository.getInstance().saveAlarms((List<UniAlarmMessageInfo>) messageInfoList);
        }

    }

    /**
     * Base init runs first, then both managers are taken from their singletons. Everything that
     * uses dataManager or syncManager depends on this call.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        dataManager = MessageCacheManager.getInstance();
        syncManager = MessageManager.getInstance();
    }

    @Override
    public void deleteDeviceMessages(int childType, String deviceId) {
        syncManager.deleteDeviceMessages(childType, deviceId);
    }

    @Override
    public void clearLatestMessages(boolean alsoStored) {
        syncManager.clearLatestMessages(alsoStored);
    }

    /**
     * Unlike the Handler-based loads, this returns silently when init has not run, instead of
     * raising 4002.
     */
    @Override
    public void markAlarmMessageRead(UniAlarmMessageInfo mediaAlarm) {
        if (dataManager == null) {
            return;
        }

        dataManager.markAlarmRead(mediaAlarm);

    }

    /**
     * Fetches the latest message per target from the cloud. A null or empty target list skips the
     * call and posts null as what == 1, so the handler must accept a null list.
     */
    @Override
    public void loadChannelLatestMessages(List<MessageTargets> targets, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                List result = null;
                if (targets != null && targets.size() > 0) {
                    result = ServiceProviders.getSaasProvider().getChannelLatestMessages(targets, MessageCacheManager.TIMEOUT_MS);
                }
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Fetches one user push message by id and posts it as what == 1 to the handler passed in.
     */
    @Override
    public void loadUserPushMessageDetail(long messageId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                UniUserPushMessageInfo result = dataManager.getUserPushMessage(messageId);
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Loads the linkage messages of one alarm, identified by device, channel and alarm id, and
     * posts them to the current handler, if there is one.
     */
    @Override
    public void loadLinkageMessages(String deviceId, String channelId, long alarmId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                // Linkage messages of the alarm on the channel.
                List<UniLinkageMessageInfo> result = dataManager.getLinkageMessages(deviceId, channelId, alarmId);

                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }

            }
        };
    }

    /**
     * Forwards to MessageManager.clearAllCaches; clearLatestMessages is the narrower call that
     * covers the latest entries.
     */
    @Override
    public void clearStoredMessages() {
        syncManager.clearAllCaches();
    }

    /**
     * Loads the next page of system messages, whereas refreshSystemMessages reloads from the
     * start.
     */
    @Override
    public void loadMoreSystemMessages(Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                List<UniSystemMessageInfo> result = dataManager.loadMoreSystemMessages();

                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Loads the push-center summaries, the same list subscribeUnreadCount reads to set the
     * message-type flags.
     */
    @Override
    public void loadPushCenterMessages(Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniPushCenterMessageInfo> result = dataManager.getPushCenterMessages();
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, result);
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Fetches one system message by id and posts it as what == 1 to the handler passed in.
     */
    @Override
    public void loadSystemMessageDetail(long messageId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                UniSystemMessageInfo result = dataManager.getSystemMessage(messageId);
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Returns MessageManager's cached alarm messages, passing true.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages() {
        return syncManager.getCachedAlarmMessages(true);
    }

    /**
     * Posts the Boolean cloud result as what == 1 to the handler passed in. The local store is not
     * changed by this method.
     */
    @Override
    public void deleteCloudAlarmMessages(int channelType, String deviceId, String channelId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result;
                // The Ap ordinal clears the AP's messages on the cloud; any other channelType
                // clears a channel's.
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == channelType) {
                    result = ServiceProviders.getSaasProvider().deleteApBeShared(deviceId, channelId, MessageCacheManager.TIMEOUT_MS);
                } else {
                    result = ServiceProviders.getSaasProvider().activateDevice(deviceId, channelId, MessageCacheManager.TIMEOUT_MS);
                }

                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                Message msg = handler.obtainMessage(1, result);
                msg.sendToTarget();
            }
        };
    }

    /**
     * Passes the uuid and delta unchanged to MessageManager.refreshUnreadCount.
     */
    @Override
    public void addUnreadCount(String uuid, int delta) {
        syncManager.refreshUnreadCount(uuid, delta);
    }

    /**
     * Deletes the stored messages of one child. updateChannelLatestMessage and
     * clearChildLatestMessage make the same call.
     */
    @Override
    public void deleteChannelMessages(int channelType, String deviceId, String channelId) {
        syncManager.deleteChildMessages(channelType, deviceId, channelId);
    }

    /**
     * Returns at once for an empty list; a null list would throw NullPointerException. Each device
     * id is passed to removeChannelLatest on its own as the key.
     */
    @Override
    public void removeDeviceLatestMessages(List<String> deviceIdList) {
        if (deviceIdList.size() == 0) {
            return;
        }
        for (String deviceId : deviceIdList) {
            syncManager.removeChannelLatest(deviceId);
        }
    }

    /**
     * Delegates entirely to handlePushMessage. The callback is invoked there only for general
     * alarms that would otherwise open playback from a notification.
     */
    @Override
    public void convertToAlarmMessage(UniMessageInfo messageInfo, boolean isFromList, Function1<UniAlarmMessageInfo, Unit> callback) {
        handlePushMessage(messageInfo, isFromList, callback);
    }

    @Override
    public void continueStartupDialogs() {
        // The system-message dialog is the startup dialog that waits for the others.
        showLatestSystemMessageDialog();
    }

    /**
     * Does the same as markAlarmMessagesRead.
     */
    @Override
    public void markMessagesRead(int childType, List<Long> ids) {
        syncManager.markAlarmMessagesRead(childType, ids);
    }

    /**
     * Removes the latest entry under the key deviceId$childId$childType (for example D1$3$1 for
     * device D1, child 3 and type 1), then deletes that child's stored messages.
     */
    @Override
    public void clearChildLatestMessage(int childType, String deviceId, String childId) {
        syncManager.removeChannelLatest(deviceId + "$" + childId + "$" + childType);
        syncManager.deleteChildMessages(childType, deviceId, childId);
    }

    /**
     * Resolves each id to a stored message of the given child type and removes all the found ones
     * in one call. Ids with no match are skipped, and if none match, an empty list is still passed
     * on.
     */
    @Override
    public void deleteMessages(int childType, List<Long> ids) {
        List<UniAlarmMessageInfo> infos = new ArrayList<>();
        for (Long id : ids) {
            UniAlarmMessageInfo info = syncManager.getAlarmMessageById(childType, id);
            if (info != null) {
                infos.add(info);
            }
        }
        syncManager.removeAlarmMessages(childType, infos);
    }

    /**
     * Channel alarm deletion goes to the cloud first and changes the local store only on success.
     */
    @Override
    public void deleteAlarmMessage(long messageId, Handler handler) {
        deleteOnCloud(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), messageId, handler);
    }

    /**
     * Follows the same path as deleteAlarmMessage, using the Ap child type.
     */
    @Override
    public void deleteAPMessage(long messageId, Handler handler) {
        deleteOnCloud(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), messageId, handler);
    }

    /**
     * Deletes one message on the cloud, then from the local store. The Boolean result is posted
     * as what == 1.
     */
    private void deleteOnCloud(final int childType, final long messageId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                List<Long> ids = new ArrayList<>();
                ids.add(messageId);
                // Sends one id per call. A false result leaves the local store untouched, and the
                // result is posted either way. An exception from the cloud call ends execute
                // before anything is posted.
                boolean result = ServiceProviders.getSaasProvider().deleteVideoMessages(ids, MessageCacheManager.TIMEOUT_MS);
                if (result) {
                    deleteMessages(childType, ids);
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Ends the subscriptions collected by the subscribe methods; the managers and the dialog
     * handler are left as they are.
     */
    @Override
    public void release() {
        subscriptions.clear();
    }
}

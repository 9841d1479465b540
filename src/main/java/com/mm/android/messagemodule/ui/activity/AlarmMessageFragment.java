/*
 * Shows one day's alarm messages for a single device child in a pull-to-refresh list. The list is
 * filled first from the local message store, then by paging the server in batches of up to 128 and
 * merging each batch into that store. Network and store work runs as BusinessOnSubscribe tasks on
 * the RxSubscriptionManager; each task hands its result to a HandlerProvider whose handler updates
 * the adapter, with message code 1 marking a loaded or successful result. The identifiers, the
 * device type and the startTime/endTime day window are set once by initData from onCreateView,
 * before onViewCreated starts the first local load, and every query, delete and cache call reads
 * them. EventBus events drive new-message counting, edit mode, select-all, mark-as-read and
 * delete, and a delete changes the server before it touches the local store.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.message.adapter.AlarmMessageAdapter;
import alarm.message.util.MessageInfoJson;
import com.mm.android.messagemodule.utils.AlarmMessageUtil;
import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.TimeFilterInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.Subscriber;

/**
 * Each list row holds a UniAlarmMessageInfo. Row taps go to onItemClick, swipe actions to
 * onChildClick (the adapter gets this fragment as its listener in createAdapter), and taps on the
 * new-message tip and its close button go to onClick.
 */
public class AlarmMessageFragment extends BaseMessageFragment<UniAlarmMessageInfo> implements AdapterView.OnItemClickListener, SwipeListAdapter.OnChildClickListener, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back by initData. The device type uses the
     * literal key "deviceType" in both places rather than a field.
     */
    public static String childIdKey = "childId";
    public static String childNameKey = "childName";
    public static String deviceIdKey = "deviceId";
    public static String alarmTimeKey = "alarmTime";
    /**
     * Read from the arguments in initData. deviceType goes through
     * MessageCacheManager.parseChildType, whose ordinal selects the Ap or regular server endpoints
     * and is passed to every MessageManager call as the channel type.
     */
    private String childId;
    private String deviceId;
    private String childName;
    private String deviceType;
    /**
     * Found in findViews and null until initViews runs, which is why updateFooter checks both for
     * null.
     */
    private TextView countText;
    private View tipView;
    /**
     * Counts pushed alarms for this device and child since the last reset. It sets the footer text
     * and decides whether setEditMode shows the footer again when edit mode ends.
     */
    private int newMessageCount;
    /**
     * Filters used by filterMessages. A null or empty type list, or one whose first entry is
     * ALL_TYPES, applies no type filter, and a null time filter applies no time filter.
     */
    private List<Integer> selectTypes;
    private TimeFilterInfo.TimeFilter timeFilter;
    /**
     * Looked up once in initData; it stays null when the lookup throws, and bindNames then leaves
     * message names unchanged.
     */
    private UniDeviceInfo deviceInfo;
    /**
     * Day window as "yyyy-MM-dd HH:mm:ss" strings, set in initData. Every query, range delete and
     * cache call parses or passes these, so no task may start before initData has run.
     */
    private String startTime = null;
    private String endTime = null;
    /**
     * Set in onDestroy and read by isUnavailable on the main thread and by the older-messages task
     * after its server call.
     */
    private boolean destroyed;
    /**
     * Each provider wraps the Handler that background tasks post results to. refreshHandler and
     * allDayHandler are created on first use and reused, deleteHandler is replaced on every
     * delete, and onDestroy releases and nulls the others, so tasks check for null before posting.
     */
    private HandlerProvider deleteHandler;
    private HandlerProvider refreshHandler;
    private HandlerProvider localCacheHandler;
    private HandlerProvider allDayHandler;
    /**
     * Created in initData and cleared and nulled in onDestroy. While it is null, the load and
     * delete methods build their task but never run it.
     */
    private RxSubscriptionManager taskExecutor;

    /**
     * With all set, deletes the whole startTime..endTime window on the server by time range;
     * otherwise deletes the given messages by id. The server call and cache updates run in the
     * background, and the outcome comes back to deleteHandler as what 1 (success) or 2 (failure).
     */
    private void deleteMessages(final boolean all, final List<UniAlarmMessageInfo> messages) {
        showProgressDialog(R.layout.progressDialog);

        deleteHandler = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message msg) {
                // Drops the result when the fragment is destroyed, detached or not visible, before
                // any view or dialog is touched.
                if (isUnavailable()) {
                    return;
                }
                dissmissProgressDialog();
                // Only code 1 from the task below means the server accepted the delete and the
                // cache was updated.
                if (msg.what == 1) {
                    ((AlarmMessageAdapter) adapter).deleteSelected();
                    // Tells listeners that messages changed and that edit mode ends; setEditMode
                    // then leaves edit mode locally too.
                    EventBus.getDefault().post(new MessageEvent("event_message_delete_change"));
                    EventBus.getDefault().post(new MessageEvent("event_message_exit_editmode"));
                    setEditMode(false);
                    // A full delete clears the adapter; otherwise the deleted objects are removed
                    // by equals from the adapter's list.
                    if (all) {
                        adapter.clearItems();
                    } else {
                        adapter.getItems().removeAll(messages);
                    }
                    // An emptied list shows the empty view, schedules a refresh from the server
                    // and posts an event asking for the message bitmap to be refreshed; otherwise
                    // only the rows are redrawn.
                    if (adapter.getCount() == 0) {
                        showEmptyView();
                        scheduleRefresh();
                        EventBus.getDefault().post(new MessageEvent("event_message_fresh_message_bitmap"));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // arg1 is read as the error code for the log. The task below posts a bare
                    // obtainMessage(2), so in that case arg1 is 0.
                    LogUtils.debug("Message",
                            "error code:" + ErrorMessageUtils.getErrorMessage(msg.arg1, getActivity()));
                    toast(R.string.deleteMessagesFailed);
                }
            }

        };

        // execute runs on the executor's background thread and must not touch views; it reports
        // only through deleteHandler's handler.
        BusinessOnSubscribe deleteTask = new BusinessOnSubscribe(deleteHandler.getHandler()) {
            @Override
            public void execute() throws BusinessException {
                boolean ret;
                // Range delete: the day window strings are parsed back to millis and reformatted
                // with formatForQuery for the server. Ap children use their own delete endpoint,
                // chosen by comparing parseChildType ordinals.
                if (all) {
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageCacheManager.parseChildType(deviceType).ordinal()) {
                        ret = ServiceProviders.getSaasProvider().deleteApAlarmMessagesInRange(deviceId, childId,
                                DateUtils.formatForQuery(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                DateUtils.formatForQuery(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                MessageCacheManager.TIMEOUT_MS);

                    } else {
                        ret = ServiceProviders.getSaasProvider().deleteAlarmMessagesInRange(deviceId, childId,
                                DateUtils.formatForQuery(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                DateUtils.formatForQuery(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                MessageCacheManager.TIMEOUT_MS);
                    }

                } else {
                    // Id delete: the server receives only the ids of the given messages.
                    List<Long> messageIds = new ArrayList<Long>();
                    for (UniAlarmMessageInfo uniAlarmMessageInfo : messages) {
                        messageIds.add(uniAlarmMessageInfo.getId());
                    }
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageCacheManager.parseChildType(deviceType).ordinal()) {
                        ret = ServiceProviders.getSaasProvider().deleteApAlarmMessages(deviceId, childId,
                                messageIds, MessageCacheManager.TIMEOUT_MS);
                    } else {
                        ret = ServiceProviders.getSaasProvider().deleteAlarmMessages(deviceId, childId,
                                messageIds, MessageCacheManager.TIMEOUT_MS);
                    }
                }

                Message msg;
                // A false server result skips every cache change and posts code 2.
                if (!ret) {
                    msg = deleteHandler.getHandler().obtainMessage(2);
                } else {
                    // After server success the local store is brought in line: a full delete
                    // purges the window for this device and child, an id delete removes just those
                    // messages.
                    if (all) {
                        MessageManager.getInstance().purgeAlarmMessages(
                                MessageCacheManager.parseChildType(deviceType).ordinal(),
                                deviceId, childId, startTime, endTime);
                    } else {
                        MessageManager.getInstance().removeAlarmMessages(
                                MessageCacheManager.parseChildType(deviceType).ordinal(),
                                messages);
                        // Rewrites query flags on the remaining cached messages. With one message
                        // left it gets flag 3; with more, the first gets 2 and the last gets 1.
                        // Example: cached [A, B, C] sets A to 2 and C to 1 and leaves B alone; an
                        // empty or null list changes nothing.
                        List<UniAlarmMessageInfo> cachedMessages = MessageManager.getInstance().getCachedAlarmMessages(true);
                        if (cachedMessages != null && !cachedMessages.isEmpty()) {
                            if (cachedMessages.size() == 1) {
                                MessageManager.getInstance().updateQueryFlag(MessageCacheManager.parseChildType(deviceType).ordinal(),
                                        cachedMessages.get(0).getId(),
                                        3);
                            } else {
                                MessageManager.getInstance().updateQueryFlag(MessageCacheManager.parseChildType(deviceType).ordinal(),
                                        cachedMessages.get(0).getId(),
                                        2);
                                MessageManager.getInstance().updateQueryFlag(MessageCacheManager.parseChildType(deviceType).ordinal(),
                                        cachedMessages.get(cachedMessages.size() - 1).getId(),
                                        1);
                            }
                        }

                    }
                    // Reached only after the cache updates above, so the handler sees the store
                    // already changed.
                    msg = deleteHandler.getHandler().obtainMessage(1);
                }

                msg.sendToTarget();
            }
        };

        // With no executor (before initData or after onDestroy) the delete never runs.
        if (taskExecutor != null) {
            taskExecutor.subscribeInBackgroundAndGet(deleteTask);
        }
    }

    /**
     * Hides the footer before the count is zeroed; the text updateFooter sets from the old count
     * stays hidden.
     */
    private void resetNewCount() {
        updateFooter(View.GONE);
        newMessageCount = 0;
    }

    /**
     * True once onDestroy ran, when the fragment has no activity, or when it is not visible;
     * handlers and entry points use it to skip view work.
     */
    private boolean isUnavailable() {
        return destroyed || getActivity() == null || !isVisible();
    }

    /**
     * Turns the adapter's edit mode on or off and picks the pull modes: in edit mode only pulls
     * from the end work, outside it both directions do.
     */
    private void setEditMode(boolean edit) {
        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).setEditMode(edit);
            adapter.notifyDataSetChanged();
        }
        int tipViewVisibility = View.GONE;
        // Ends any running refresh indicator before the pull mode changes.
        completeRefresh();
        if (edit) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // Leaving edit mode with no pending new messages returns here and leaves the footer as
            // it was; with pending ones the footer is shown again. Example: newMessageCount 2
            // gives VISIBLE, while entering edit mode always hides it.
            if (newMessageCount <= 0) {
                return;
            }
            tipViewVisibility = View.VISIBLE;
        }
        updateFooter(tipViewVisibility);
    }

    /**
     * Starts a header refresh 200 ms later on the calling thread's looper, so it must be called
     * from a thread that has a Looper.
     */
    private void scheduleRefresh() {
        completeRefresh();
        if (listView != null) {
            // The mode is forced to PULL_FROM_START so that setRefreshing(true) drives the start
            // header, then set back to BOTH so both pulls work again.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setRefreshing(true);
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    // Uses the application context, which stays valid even if the fragment
                    // detaches during the 200 ms delay.
                    listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            AlarmMessageUtil.getLastUpdateTime(BaseApplication.getInstance().getBaseContext()));
                }
            }, 200L);
        }
    }

    /**
     * Skips all work when the activity is gone or finishing, since getString needs an attached
     * fragment.
     */
    private void updateFooter(int tipViewVisibility) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (countText != null) {
            // Counts above 1 use the plural string. Example: 3 gives newMessagesCount, while 1 and
            // 0 give newMessageCount.
            countText.setText(newMessageCount > 1 ? getString(R.string.newMessagesCount, newMessageCount) : getString(R.string.newMessageCount, newMessageCount));
        }
        if (tipView != null) {
            tipView.setVisibility(tipViewVisibility);
        }
    }

    /**
     * Does nothing before an adapter exists.
     */
    private void selectAll(boolean isSelectAll) {
        if (adapter == null) {
            return;
        }
        ((AlarmMessageAdapter) adapter).selectAll(isSelectAll);
    }

    /**
     * Posts "event_message_sweep_enable" with "enable" set to the result of isDeviceShared for
     * this device and child.
     */
    private void postSweepState(String deviceType, String deviceId, String channelId) {
        Bundle bundle = new Bundle();
        boolean isShared = isDeviceShared(deviceType, deviceId, channelId);
        bundle.putBoolean("enable", isShared);
        EventBus.getDefault().post(new MessageEvent("event_message_sweep_enable", bundle));
    }

    /**
     * A share state of 4 counts as shared. Any BusinessException or NumberFormatException from the
     * device lookup returns true rather than false.
     */
    private boolean isDeviceShared(String deviceType, String deviceId, String channelId) {
        try {
            boolean state = false;
            // With a device type, only the device's share state is checked.
            if (!TextUtils.isEmpty(deviceType)) {
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
                if (deviceInfo != null && deviceInfo.getShareState() == 4) {
                    state = true;
                }
            } else {
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
                if (deviceInfo != null && deviceInfo.getShareState() == 4) {
                    state = true;
                }
                // A failed channel lookup is printed and keeps the device-based result.
                try {
                    UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().findChannel(deviceId, channelId);
                    // a known channel decides by its own share state
                    if (channelInfo != null) {
                        state = channelInfo.getShareState() == 4;
                    }
                } catch (NumberFormatException | BusinessException e) {
                    e.printStackTrace();
                }
            }
            return state;
        } catch (NumberFormatException | BusinessException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Runs on requestRefresh. Anchors on the oldest message in the adapter, asks the server for
     * messages between that anchor and the nearest older locally stored message, and merges the
     * answer into the store. Then the day window is reread and posted to refreshHandler for
     * handleRefreshResult.
     */
    private void loadOlderMessages() {
        if (refreshHandler == null) {
            refreshHandler = new HandlerProvider() {

                @Override
                public void handleMessageSafely(Message msg) {
                    if (isUnavailable()) {
                        return;
                    }
                    handleRefreshResult(msg);
                }

            };
        }

        BusinessOnSubscribe task = new BusinessOnSubscribe(refreshHandler.getHandler()) {
            @Override
            public void execute() throws BusinessException {

                // queryEndTime only bounds the local lookup below; the server query always gets
                // the full day window.
                String queryEndTime = endTime;
                long endMessageId = -1;

                // With an empty adapter the anchor stays unset: the local lookup covers the whole
                // window and endMessageId stays -1.
                if ((adapter != null) && (adapter.getItems() != null) && (!adapter.getItems().isEmpty())) {
                    UniAlarmMessageInfo oldestAdapterMessage = adapter.getItems().get(adapter.getItems().size() - 1);
                    Date queryTime = DateUtils.parseDate(oldestAdapterMessage.getTimeStr(), "yyyy-MM-dd HH:mm:ss");
                    queryEndTime = DateUtils.formatMillis(queryTime.getTime() - 1000, "yyyy-MM-dd HH:mm:ss");
                    endMessageId = oldestAdapterMessage.getId();
                }

                // Looks up the local message below the anchor. Example: an adapter's oldest
                // message at 10:00:00 limits the lookup to startTime..09:59:59, one second before
                // it.
                UniMessageInfo oldestLocalMessage = MessageManager.getInstance().queryAlarmMessage(
                        MessageCacheManager.parseChildType(deviceType).ordinal(),
                        deviceId, childId, startTime, queryEndTime);

                long beginMessageId = -1;

                if (oldestLocalMessage != null) {
                    beginMessageId = oldestLocalMessage.getId();
                }


                // The ids, not the times, bound the server query: the adapter's oldest id goes in
                // queryMessages' begin slot and the local message's id in its end slot, each -1
                // when absent.
                List<UniAlarmMessageInfo> messages = queryMessages(MessageCacheManager.parseChildType(deviceType).ordinal(), deviceId, childId,
                        DateUtils.formatForQuery(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        DateUtils.formatForQuery(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        endMessageId, beginMessageId);
                // Checked after the server call because onDestroy may have run while it was
                // pending; nothing is cached or posted then.
                if (destroyed) {
                    return;
                }

                if (messages != null && !messages.isEmpty()) {
                    // cacheBatch is used when no local message lies below (beginMessageId -1) or
                    // the batch is a full 128-message page; a shorter batch with a local message
                    // below goes to cacheAndPrune. Example: 40 messages with a local id found go
                    // to cacheAndPrune.
                    if (beginMessageId == -1 || messages.size() >= 128) {
                        cacheBatch(messages,
                                MessageCacheManager.parseChildType(deviceType).ordinal(), endMessageId);
                    } else {
                        cacheAndPrune(messages, MessageCacheManager.parseChildType(deviceType).ordinal(),
                                deviceId, childId, startTime, endTime,
                                endMessageId, beginMessageId);
                    }

                } else if (beginMessageId == -1) {
                    // An empty answer with nothing older stored locally ends the refresh as what 2
                    // with 4003 in both arg1 and arg2, without rereading the window.
                    if (refreshHandler != null) {
                        refreshHandler.getHandler().obtainMessage(2, 4003, 4003, messages).sendToTarget();
                    }
                    return;
                } else {
                    // An empty answer with a local message below still calls cacheAndPrune, which
                    // rewrites the boundary flags and reloads the window without adding a batch.
                    cacheAndPrune(messages, MessageCacheManager.parseChildType(deviceType).ordinal(),
                            deviceId, childId, startTime, endTime,
                            endMessageId, beginMessageId);
                }
                // Rereads the day window through messageManager after the cache writes.
                messageManager.subscribeChannelMessages(MessageCacheManager.parseChildType(deviceType).ordinal(),
                        deviceId, childId, startTime,
                        endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both callbacks check refreshHandler for null because onDestroy
                                // may have released it by the time they fire.
                                if (refreshHandler != null) {
                                    refreshHandler.getHandler().obtainMessage(2).sendToTarget();
                                }
                            }

                            @Override
                            public void onNext(List<UniAlarmMessageInfo> messages) {
                                // Names are bound before posting so that rows show this device,
                                // child and name.
                                bindNames(deviceId, childId, childName, messages);
                                if (refreshHandler != null) {
                                    refreshHandler.getHandler().obtainMessage(1, 0, 0, messages)
                                            .sendToTarget();
                                }
                            }
                        });


            }
        };

        // No executor means no refresh runs, and the pull indicator is not completed here.
        if (taskExecutor != null) {
            taskExecutor.subscribeInBackgroundAndGet(task);
        }
    }


    /**
     * Stores a server batch when callers find no local message below it or get a full 128-message
     * page. The batch is added to the store whatever flags the boundary message had.
     */
    private void cacheBatch(List<UniAlarmMessageInfo> messagesDesc,
                            int channelType, long beginMessageId) {
        MessageManager messageManager = MessageManager.getInstance();
        // The last element gets AlarmMessageUtils.markAsRead; the batch must be non-empty, and
        // every caller checks that first.
        UniAlarmMessageInfo lastNewest = messagesDesc.get(messagesDesc.size() - 1);

        AlarmMessageUtils.markAsRead(lastNewest);

        // The stored message with the given id, if any, keeps only flag 2 and has that flag
        // written back before the batch is added.
        UniAlarmMessageInfo oldMessage = messageManager.getAlarmMessageById(channelType, beginMessageId);
        if (oldMessage != null) {
            AlarmMessageUtils.keepOnlyFlag2(oldMessage);
            MessageManager.getInstance().updateQueryFlag(channelType, oldMessage.getId(), oldMessage.getQueryFlag());
        }
        messageManager.addAlarmMessages(channelType, messagesDesc);
    }

    /**
     * Merges a short batch that meets an already stored older message: the two boundary messages
     * have their query flags rewritten, the batch, if any, is added, and the window is reloaded
     * into the cache.
     */
    private void cacheAndPrune(List<UniAlarmMessageInfo> messagesDesc,
                               int channelType, String deviceId, String channelId,
                               String startTime, String endTime,
                               long newBeginMessageId, long newEndMessageId) {
        MessageManager messageManager = MessageManager.getInstance();
        // The message at newEndMessageId keeps only flag 1. In loadOlderMessages this is the local
        // message found below the anchor.
        UniAlarmMessageInfo oldEndMessage = messageManager.getAlarmMessageById(channelType, newEndMessageId);
        if (oldEndMessage != null) {
            AlarmMessageUtils.keepOnlyFlag1(oldEndMessage);
            MessageManager.getInstance().updateQueryFlag(channelType, oldEndMessage.getId(), oldEndMessage.getQueryFlag());
        }
        // The message at newBeginMessageId keeps only flag 2. In loadOlderMessages this is the
        // adapter's oldest message.
        UniAlarmMessageInfo oldBeginMessage = messageManager.getAlarmMessageById(channelType, newBeginMessageId);
        if (oldBeginMessage != null) {
            AlarmMessageUtils.keepOnlyFlag2(oldBeginMessage);
            MessageManager.getInstance().updateQueryFlag(channelType, oldBeginMessage.getId(), oldBeginMessage.getQueryFlag());
        }
        // An empty or null batch skips the add, so only the flags change.
        if (messagesDesc != null && !messagesDesc.isEmpty()) {
            messageManager.addAlarmMessages(channelType, messagesDesc);
        }
        // The reloaded list returned here is not used; the call runs for its caching effect.
        MessageManager.getInstance().loadAndCacheAlarmMessages(
                channelType, deviceId, channelId, startTime, endTime);
    }

    /**
     * Runs on requestLoadMore and applyFilter. First fetches the newest page above the latest
     * stored message, then walks backwards filling gaps between stored segments until the window
     * is covered, and finally posts the whole window to allDayHandler.
     */
    private void loadLatestMessages() {
        if (allDayHandler == null) {
            allDayHandler = new HandlerProvider() {

                @Override
                public void handleMessageSafely(Message msg) {
                    if (isUnavailable()) {
                        return;
                    }
                    LogUtils.debug("330840", "mAllDayRefreshHandler handleBusiness goto updateAdpater");
                    // Ends the refresh indicator for any result; only code 1 updates the list.
                    completeRefresh();
                    if (msg.what == 1) {
                        onDataLoaded(msg);
                    }
                }

            };
        }


        BusinessOnSubscribe task = new BusinessOnSubscribe(allDayHandler.getHandler()) {
            @Override
            public void execute() throws BusinessException {

                // Index 0 of this local query is used as the newest stored message and becomes the
                // lower id bound of the first server query.
                List<UniAlarmMessageInfo> localMessages = MessageManager.getInstance().queryAlarmMessages(
                        MessageCacheManager.parseChildType(deviceType).ordinal(),
                        deviceId, childId, startTime, endTime);

                long endMessageId = -1;

                if (localMessages != null && !localMessages.isEmpty()) {
                    endMessageId = localMessages.get(0).getId();
                }
                LogUtils.debug("330840", " 先下拉刷新 endMessageId = " + endMessageId);
                // First page: begin -1 and end at the newest stored id, or -1 for no bound when
                // the store is empty for the window.
                List<UniAlarmMessageInfo> uniAlarmMessageInfos =
                        queryMessages(MessageCacheManager.parseChildType(deviceType).ordinal(),
                                deviceId, childId,
                                DateUtils.formatForQuery(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                DateUtils.formatForQuery(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                -1,
                                endMessageId);

                // Non-empty pages are stored by cacheFirstPage, which uses endMessageId to tell
                // the empty-store, short-page and full-page cases apart.
                if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                    cacheFirstPage(uniAlarmMessageInfos,
                            MessageCacheManager.parseChildType(deviceType).ordinal(), endMessageId);
                    LogUtils.debug("330840", " 先下拉刷新 有数据 size= " + uniAlarmMessageInfos.size());
                }

                // With an empty store and a page shorter than 128 (or no page at all), one server
                // call is enough: the window is read back from the store and posted, skipping the
                // loop.
                if (endMessageId == -1 && (uniAlarmMessageInfos == null || uniAlarmMessageInfos.isEmpty() || uniAlarmMessageInfos.size() < 128)) {
                    LogUtils.debug("330840", " 先下拉刷新 endMessageId == -1表示查询之前所有消息，" +
                            "且查询结果为空或者小于MAX_COUNT条，说明没有更多数据了  uniAlarmMessageInfos.size()->" + (uniAlarmMessageInfos == null ? 0 : uniAlarmMessageInfos.size()));
                    if (allDayHandler != null) {
                        // Read again after caching so the posted list includes the page just
                        // stored.
                        List<UniAlarmMessageInfo> allDayMessages = MessageManager.getInstance().queryAlarmMessages(
                                MessageCacheManager.parseChildType(deviceType).ordinal(),
                                deviceId, childId, startTime, endTime);
                        bindNames(deviceId, childId, childName, allDayMessages);
                        LogUtils.debug("330840", "即将更新界面的数据  allDayMessages size ->"+allDayMessages.size());
                        allDayHandler.getHandler().obtainMessage(1, allDayMessages).sendToTarget();
                    }
                    return;
                }


                // Each pass anchors on the oldest stored message, asks the server for messages
                // between it and the next older local message, and merges them. The loop ends only
                // on an empty answer with no older local message, or a short page with no older
                // local message.
                boolean queryTime = true;
                while (queryTime) {
                    List<UniAlarmMessageInfo> oldestMessages = MessageManager.getInstance().queryAlarmMessages(
                            MessageCacheManager.parseChildType(deviceType).ordinal(),
                            deviceId, childId, startTime, endTime);
                    // Takes the last element, so the store must hold at least one message in the
                    // window here.
                    UniAlarmMessageInfo oldestMessage = oldestMessages.get(oldestMessages.size() - 1);
                    Date date = DateUtils.parseDate(oldestMessage.getTimeStr(), "yyyy-MM-dd HH:mm:ss");
                    // Example: an oldest message at 08:15:30 limits the next local lookup to
                    // startTime..08:15:29.
                    String timeStr = DateUtils.formatMillis(date.getTime() - 1000, "yyyy-MM-dd HH:mm:ss");
                    endMessageId = oldestMessage.getId();
                    // Keeps the anchor id as the begin bound before endMessageId is reused for the
                    // next older local message, or -1 when none exists.
                    long beginMessageId = endMessageId;
                    LogUtils.debug("330840", " 再上拉加载 endTime = " + timeStr);

                    UniMessageInfo oldestLocalMessage = MessageManager.getInstance().queryAlarmMessage(
                            MessageCacheManager.parseChildType(deviceType).ordinal(),
                            deviceId, childId, startTime, timeStr);

                    if (oldestLocalMessage != null) {
                        endMessageId = oldestLocalMessage.getId();
                    } else {
                        endMessageId = -1;
                    }

                    // The server query again covers the whole day window, bounded by the anchor id
                    // and the older local id.
                    uniAlarmMessageInfos = queryMessages(MessageCacheManager.parseChildType(deviceType).ordinal(),
                            deviceId, childId,
                            DateUtils.formatForQuery(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                            DateUtils.formatForQuery(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                            beginMessageId, endMessageId);

                    // Empty answer with no older local message: nothing is left to fetch and the
                    // loop ends.
                    if (uniAlarmMessageInfos == null || uniAlarmMessageInfos.isEmpty()) {
                        if (endMessageId == -1) {
                            LogUtils.debug("330840", " 再上拉加载 服务返回无数据, 本地下一个连续片段无数据，查询结束");
                            queryTime = false;
                            continue;
                        }
                        // Empty answer with an older local message: cacheAndPrune joins the anchor
                        // and that message with no batch and the loop runs again.
                        cacheAndPrune(uniAlarmMessageInfos, MessageCacheManager.parseChildType(deviceType).ordinal(),
                                deviceId, childId, startTime, endTime,
                                beginMessageId, endMessageId);
                        LogUtils.debug("330840", " 再上拉加载 服务返回无数据, 本地有数据，将两段本地数据合为一段");
                    } else if (endMessageId == -1) {
                        // No older local message: the batch is stored by cacheBatch, a short page
                        // also ends the loop, and a full page loops again from the new oldest
                        // message.
                        if (uniAlarmMessageInfos.size() < 128) {
                            LogUtils.debug("330840", " 再上拉加载 服务返回有数据，获取到的数量小于128，服务上没有更多消息 endMessageId == -1");
                            queryTime = false;
                        }
                        cacheBatch(uniAlarmMessageInfos,
                                MessageCacheManager.parseChildType(deviceType).ordinal(), beginMessageId);
                        LogUtils.debug("330840", " 再上拉加载 服务返回有数据，本地下一个连续片段无数据 endMessageId == -1");
                    } else {
                        // Older local message present: a short page is merged by cacheAndPrune and
                        // a full page stored by cacheBatch; both run the loop again.
                        if (uniAlarmMessageInfos.size() < 128) {
                            cacheAndPrune(uniAlarmMessageInfos, MessageCacheManager.parseChildType(deviceType).ordinal(),
                                    deviceId, childId, startTime, endTime,
                                    beginMessageId, endMessageId);

                            LogUtils.debug("330840", " 再上拉加载 服务返回有数据，获取到的数量小于128，继续上拉加载下一段数据");
                            continue;
                        } else {
                            cacheBatch(uniAlarmMessageInfos,
                                    MessageCacheManager.parseChildType(deviceType).ordinal(), beginMessageId);

                            LogUtils.debug("330840", " 再上拉加载 获取到的数量大于128，继续上拉加载");
                            continue;
                        }
                    }

                }

                // Posts the whole window, read after every merge, as code 1.
                if (allDayHandler != null) {
                    List<UniAlarmMessageInfo> allDayMessages = MessageManager.getInstance().queryAlarmMessages(
                            MessageCacheManager.parseChildType(deviceType).ordinal(),
                            deviceId, childId, startTime, endTime);
                    bindNames(deviceId, childId, childName, allDayMessages);
                    allDayHandler.getHandler().obtainMessage(1, allDayMessages).sendToTarget();
                }


            }
        };

        if (taskExecutor != null) {
            taskExecutor.subscribeInBackgroundAndGet(task);
        }
    }

    /**
     * Writes the given device and channel ids into each message in place; the name is set only
     * when initData found device info. A null or empty list is left as is.
     */
    private void bindNames(String deviceId, String channelId, String channelName, List<UniAlarmMessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (UniAlarmMessageInfo uniAlarmMessageInfo : messages) {
            uniAlarmMessageInfo.setDeviceId(deviceId);
            uniAlarmMessageInfo.setChildId(channelId);
            if (deviceInfo != null) {
                uniAlarmMessageInfo.setName(channelName);
            }
        }
    }

    /**
     * When the fragment can't show results, only the pull indicator is completed so it doesn't
     * stay spinning.
     */
    @Override
    protected void requestRefresh() {
        if (isUnavailable()) {
            completeRefresh();
            return;
        }
        loadOlderMessages();
    }

    /**
     * Clears the new-message count before reloading, because the reload fetches those messages.
     */
    @Override
    protected void requestLoadMore() {
        if (isUnavailable()) {
            completeRefresh();
            return;
        }
        resetNewCount();
        loadLatestMessages();
        hideEmptyView();
    }

    /**
     * Selectable state comes from isDeviceShared. Passing this fragment as listener routes swipe
     * actions to onChildClick.
     */
    @Override
    protected SwipeListAdapter<UniAlarmMessageInfo> createAdapter(ArrayList<UniAlarmMessageInfo> holder) {
        AlarmMessageAdapter alarmMessageAdapter =
                new AlarmMessageAdapter(R.layout.alarmMessageItem, holder, deviceType,getActivity() ,this);
        alarmMessageAdapter.setSelectable(isDeviceShared(deviceType, deviceId, childId));
        return alarmMessageAdapter;
    }

    /**
     * False both before an adapter exists and when it has no rows.
     */
    protected boolean hasMessages() {
        return adapter != null && adapter.getCount() > 0;
    }

    /**
     * With nothing listed, edit mode is disabled for listeners and only start pulls are allowed.
     */
    @Override
    protected void showEmptyView() {
        EventBus.getDefault().post(new MessageEvent("event_message_forbid_editmode"));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        super.showEmptyView();
    }

    @Override
    protected void hideEmptyView() {
        // Re-enables edit mode and both pulls only when there is no adapter yet or it has items.
        // Example: an existing empty adapter leaves the modes untouched but still hides the view.
        if (adapter == null || !adapter.getItems().isEmpty()) {
            EventBus.getDefault().post(new MessageEvent("event_message_allow_editmode"));
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        super.hideEmptyView();
    }

    /**
     * Shows a loaded list: the adapter is created on first use, the message's list is filtered
     * with the current selectTypes and timeFilter, and the rows are replaced.
     */
    @Override
    protected void onDataLoaded(Message msg) {
        LogUtils.debug("330840", "updateAdapter Adapter ->" + adapter);
        if (adapter == null) {
            adapter = createAdapter(new ArrayList<UniAlarmMessageInfo>());
            listView.setAdapter(adapter);
        }

        List<UniAlarmMessageInfo> messages = null;
        // If filtering throws, the unfiltered list cast on the first line stays in use; a failed
        // cast leaves null, which becomes an empty list below.
        try {
            messages = (List<UniAlarmMessageInfo>) msg.obj;
            messages = filterMessages(messages, selectTypes, timeFilter);
        } catch (Exception e) {
            LogUtils.debug("330840", "java.util.ConcurrentModificationException");
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        LogUtils.debug("330840", "Adapter not null updateAdapter mSelectTypeList  ->" + selectTypes +
                " 更新界面的数据大小mSelectTypeList size->" + messages.size());
        // setItems replaces all rows, so a load shows only the filtered window.
        adapter.setItems(messages);
        ((AlarmMessageAdapter) adapter).updateCurrentDeviceId();
        adapter.notifyDataSetChanged();
        // The base showEmptyView is called directly here, so this path posts no forbid-edit event
        // and keeps the pull mode.
        if (messages.isEmpty()) {
            super.showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * listView comes from the base onCreateView; setupListView must run after it and before the
     * footer views are looked up.
     */
    private void initViews(View view) {
        setupListView();
        findViews(view);
    }

    private void setupListView() {
        // Refreshes the last-updated label each time a pull enters REFRESHING, for start pulls
        // only.
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.REFRESHING) {
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            AlarmMessageUtil.getLastUpdateTime(getContext()));
                }
            }

        });
        // Labels go to the start header only, as getLoadingLayoutProxy(true, false) selects it.
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pullToRefreshLabel));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.releaseToRefreshLabel));
        listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                AlarmMessageUtil.getLastUpdateTime(getContext()));
        // The inner ListView receives row clicks on this fragment and a one-pixel list divider.
        ListView actualListView = this.listView.getRefreshableView();
        actualListView.setCacheColorHint(Color.TRANSPARENT);
        actualListView.setDivider(new ColorDrawable());
        actualListView.setOnItemClickListener(this);
        actualListView.setDivider(getResources().getDrawable(R.drawable.listDivider));
        actualListView.setDividerHeight(1);
    }

    /**
     * Both the tip and its close button are routed to onClick.
     */
    private void findViews(View view) {
        countText = (TextView) view.findViewById(R.id.newMessageCountText);
        tipView = view.findViewById(R.id.newMessageTip);
        view.findViewById(R.id.newMessageTipClose).setOnClickListener(this);
        tipView.setOnClickListener(this);

    }

    /**
     * Safe to call before the views exist or after they are gone.
     */
    private void completeRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Counts a pushed alarm when its device and child ids match this fragment's. The footer is
     * shown unless the adapter is in edit mode; setEditMode shows it once edit mode ends.
     */
    private void handleNewMessage(String payload) {
        try {
            // The payload is JSON; a malformed one is printed and ignored without counting.
            MessageInfoJson messageInfo = new MessageInfoJson.MessageInfoBuilder(payload)
                    .build();
            String deviceId = messageInfo.getDid();
            String channelId = messageInfo.getCid();
            if (this.deviceId.equals(deviceId) && this.childId.equals(channelId)) {
                newMessageCount += 1;
                if (adapter == null || !((AlarmMessageAdapter) adapter).editMode) {
                    updateFooter(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without arguments the method returns before taskExecutor is created, so no load or delete
     * can run later.
     */
    private void initData() {

        if (getArguments() == null) {
            return;
        }
        // Reset here because the same instance may get a new view after an earlier onDestroy set
        // it.
        destroyed = false;
        childId = getArguments().getString(childIdKey);
        deviceId = getArguments().getString(deviceIdKey);
        deviceType = getArguments().getString("deviceType");
        childName = getArguments().getString(childNameKey);
        // A failed device lookup leaves deviceInfo null; bindNames then keeps names unchanged.
        try {
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
        } catch (BusinessException e) {
            deviceInfo = null;
        }
        Date date = (Date) getArguments().getSerializable(alarmTimeKey);
        Date startDate;
        Date endDate;
        Calendar calendar = Calendar.getInstance();
        // With a given alarm time the window is that alarm's whole day.
        // Example: 14:20:00 gives 00:00:00..23:59:59 of the same day. Without one it is today
        // 00:00:00..23:59:59.
        if (date != null) {
            calendar.setTime(date);
        }
        // Milliseconds from getInstance are not reset, but the formatted strings below drop them.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                0, 0, 0);

        startDate = calendar.getTime();

        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                23, 59, 59);

        endDate = calendar.getTime();


        startTime = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
        endTime = DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss");
        // The executor must exist before onViewCreated calls initLocalCache.
        taskExecutor = new RxSubscriptionManager();
        // Posts the sweep enable state as soon as the identifiers are known.
        postSweepState(deviceType, deviceId, childId);
    }

    /**
     * super.onCreateView supplies the view and listView, initData fills the identifiers and
     * window, and initViews wires the list and footer, in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViews(view);
        return view;
    }

    /**
     * Packs the arguments that initData reads back. A null date makes initData use today's window.
     */
    public static AlarmMessageFragment newInstance(Date date, String deviceId, String channelId,
                                                   String deviceType, String channelName) {
        AlarmMessageFragment fragment = new AlarmMessageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(alarmTimeKey, date);
        arguments.putString(childIdKey, deviceId);
        arguments.putString(deviceIdKey, channelId);
        arguments.putString(childNameKey, channelName);
        arguments.putString("deviceType", deviceType);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Sets destroyed, drops running subscriptions and releases the handlers so late task results
     * find null handlers or are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (taskExecutor != null) {
            taskExecutor.clear();
            taskExecutor = null;
        }

        if (refreshHandler != null){
            refreshHandler.release();
            refreshHandler = null;
        }

        if (localCacheHandler != null) {
            localCacheHandler.release();
            localCacheHandler = null;
        }

        if (allDayHandler != null) {
            allDayHandler.release();
            allDayHandler.removeCallbacksAndMessages(null);
            allDayHandler = null;
        }

        completeRefresh();
    }

    /**
     * Dismisses any leftover progress dialog and starts the first load from the local store.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dissmissProgressDialog();
        initLocalCache();
    }

    /**
     * Opens the media player route with the message and flags for message playback.
     */
    private void playMedia(UniAlarmMessageInfo uniAlarmMessageInfo) {
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", uniAlarmMessageInfo)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .withBoolean("image_alarm", true)
                .navigation();
    }

    /**
     * Builds start and end times on the same day as the timestamp, keeping its seconds, and tests
     * both ends inclusive. Example for 6:00–11:59: 11:59:59 gives end 11:59:59, inside; 12:00:00
     * gives end 11:59:00, outside; 05:59:50 gives start 06:00:50, outside.
     */
    private boolean isInTimeRange(long currentTimeInMillis,
                                  int startHour, int startMinute,
                                  int endHour, int endMinute) {

        Time currentTime = new Time();
        currentTime.set(currentTimeInMillis);


        Time startTime = new Time();
        startTime.set(currentTimeInMillis);
        startTime.hour = startHour;
        startTime.minute = startMinute;

        Time endTime = new Time();
        endTime.set(currentTimeInMillis);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // Inclusive at both ends: equal times count as inside.
        return !currentTime.before(startTime) && !currentTime.after(endTime);
    }

    /**
     * Opens the peripheral detail screen with the message, device type and switch support flag.
     */
    private void openPeripheralDetail(UniAlarmMessageInfo messageInfo) {
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", messageInfo);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the ListView position. Example: the row at position 1
        // reads adapter.getItem(0).
        position--;

        // In edit mode a tap only toggles the row's checkbox and posts the selected and total
        // counts for the selection bar.
        if (((AlarmMessageAdapter) adapter).editMode) {
            CheckBox checkBox = ((CheckBox) view.findViewById(R.id.selectCheckBox));
            if (checkBox != null) {
                checkBox.toggle();
            }
            // The selected count is read after the toggle, so it already includes this tap.
            int selectedCount = ((AlarmMessageAdapter) adapter).getSelectedItems().size();
            int totalCount = adapter.getCount();
            EventBus.getDefault().post(new MessageEvent("event_message_selectcount_change",
                    selectedCount, totalCount));

        } else {
            // A tap that closes an open swipe row is consumed, and so is a fast double tap.
            if (adapter.closeOpenItem()) {
                return;
            }
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            UniAlarmMessageInfo uniAlarmMessageInfo = adapter.getItem(position);

            // Unread messages are marked read on tap, which also posts an exit-edit-mode event and
            // calls setEditMode(false).
            if (uniAlarmMessageInfo.getReadType() != UniMessageInfo.ReadType.Readed) {
                List<UniAlarmMessageInfo> uniAlarmMessageInfoList = new ArrayList<>();
                uniAlarmMessageInfoList.add(uniAlarmMessageInfo);
                markAsRead(uniAlarmMessageInfoList);
            }


            // Ap and BoxChild children open peripheral detail for linked alarms and the general
            // detail screen for wireless low-power alarms; any other type does nothing.
            if (MessageCacheManager.parseChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.Ap
                    || MessageCacheManager.parseChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.BoxChild) {
                if (uniAlarmMessageInfo.hasLinkage()) {
                    openPeripheralDetail(uniAlarmMessageInfo);
                } else if (AlarmMessageUtils.isWirelessLowPower(uniAlarmMessageInfo.getAlarmMessageType())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DetailActivity.class);
                    intent.putExtra("general_message_detail", true);
                    intent.putExtra("MESSAGE_INFO", uniAlarmMessageInfo);
                    intent.putExtra("deviceType", deviceType);
                    startActivity(intent);
                }
            } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType())) {
                openPeripheralDetail(uniAlarmMessageInfo);
            } else {
                // Messages with child id "-1" or "1000000000" do not open playback.
                if ("-1".equalsIgnoreCase(uniAlarmMessageInfo.getChildId()) || "1000000000".equalsIgnoreCase(uniAlarmMessageInfo.getChildId())) {
                    return;
                }
                ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B02_message_see_alarm_message_detail_form_message", "B02_message_see_alarm_message_detail_form_message");
                playMedia(uniAlarmMessageInfo);
            }
        }
    }

    /**
     * Swipe delete of a single row; the row is looked up by the adapter position the callback
     * gives.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        showProgressDialog(R.layout.progressDialog);
        // deleteMessages opens the progress dialog again, so this path shows it twice.
        UniAlarmMessageInfo uniAlarmMessageInfo = adapter.getItem(position);
        List<UniAlarmMessageInfo> messages = new ArrayList<>();
        messages.add(uniAlarmMessageInfo);
        deleteMessages(false, messages);
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B05_message_delete_alarm_message_by_swipe", "B05_message_delete_alarm_message_by_swipe");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.alarmMessageFragment;
    }

    /**
     * Lets the base class handle the event first, then ignores everything while the fragment can't
     * show results.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (isUnavailable()) {
            return;
        }
        if (event instanceof MessageEvent) {
            String what = event.getText();
            Bundle bundle = ((MessageEvent)event).getExtras();
            switch (what) {
                // The payload is the raw JSON string that handleNewMessage parses.
                case "event_message_new_alarm_message":
                    handleNewMessage((String) ((MessageEvent) event).getPayload());
                    break;
                case "event_message_new_alarm_message_refresh":
                    scheduleRefresh();
                    break;
                // The flag comes from "edit" in the extras; events without extras are ignored.
                case "event_message_editmode":
                    if(bundle != null){
                        setEditMode(bundle.getBoolean("edit", false));
                    }
                    break;
                case "event_message_select_all":
                    ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B10_message_select_alarm_message_all",
                            "B10_message_select_alarm_message_all");
                    Bundle selectAll = ((MessageEvent) event).getExtras();
                    if(selectAll != null){
                        selectAll(selectAll.getBoolean("selectAll", false));
                    }

                    break;
                // Marks the selected rows read; nothing happens without an adapter or a selection.
                case "event_message_mark":
                    if (adapter == null) {
                        return;
                    }
                    List<UniAlarmMessageInfo> selectedItems = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        return;
                    }
                    markAsRead(selectedItems);
                    break;
                // Nothing happens without an adapter or a selection.
                case "event_message_delete":
                    if (adapter == null) {
                        return;
                    }

                    List<UniAlarmMessageInfo> selectDeletedItems = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    if (selectDeletedItems == null || selectDeletedItems.size() == 0) {
                        return;
                    }
                    ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B06_message_delete_alarm_message_by_edit", "B06_message_delete_alarm_message_by_edit");
                    // isAllSelected switches from deletion by id to deletion of the whole day
                    // window by range.
                    deleteMessages(((AlarmMessageAdapter) adapter).isAllSelected(), selectDeletedItems);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes the adapter's current device id before the base resume runs.
        if(adapter != null){
            ((AlarmMessageAdapter) adapter).updateCurrentDeviceId();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newMessageTip) {
            // Cancels any pending load, clears the count, hides the keyboard and posts the refresh
            // event that onMessageEvent turns into scheduleRefresh.
            cancelPendingLoad();
            resetNewCount();
            hideSoftInput();
            EventBus.getDefault().post(new MessageEvent("event_message_new_alarm_message_refresh"));
        } else if (id == R.id.newMessageTipClose) {
            // Closing only hides the tip: newMessageCount is kept, so the next pushed alarm or
            // leaving edit mode shows it again.
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the newest page of the window. beginMessageId is the newest stored message's id, or
     * -1 when the store held none for the window.
     */
    private void cacheFirstPage(List<UniAlarmMessageInfo> messages,
                                int channelType, long beginMessageId) {

        MessageManager messageManager = MessageManager.getInstance();
        // Index 0 and the last index are the two ends of the page; the page must be non-empty, and
        // the only caller checks that.
        UniAlarmMessageInfo lastOldest = messages.get(0);
        UniAlarmMessageInfo lastNewest = messages.get(messages.size() - 1);
        AlarmMessageUtils.markAsHandled(lastOldest);
        // Empty store: the last element is marked read and the page is stored as is.
        if (beginMessageId == -1) {
            AlarmMessageUtils.markAsRead(lastNewest);
        } else {
            // A short page that meets the stored data rewrites the newest stored message to keep
            // only flag 1.
            if (messages.size() < 128) {
                UniAlarmMessageInfo oldMessage = messageManager.getAlarmMessageById(channelType, beginMessageId);
                if (oldMessage != null) {
                    AlarmMessageUtils.keepOnlyFlag1(oldMessage);
                    MessageManager.getInstance().updateQueryFlag(channelType, oldMessage.getId(), oldMessage.getQueryFlag());
                }
            } else {
                // A full page of 128 clears the cached alarm messages before the page is added, so
                // only this page remains cached.
                AlarmMessageUtils.markAsHandled(lastOldest);
                AlarmMessageUtils.markAsRead(lastNewest);
                messageManager.clearAlarmMessages();
            }
        }
        // Every case ends by adding the whole page.
        messageManager.addAlarmMessages(channelType, messages);
    }



    /**
     * Fetches up to 128 messages from the server for the window, with 20000 as the timeout
     * argument, using the Ap endpoint when the channel type ordinal matches Ap. Results get this
     * fragment's child name bound; a BusinessException reaches the calling task.
     */
    private List<UniAlarmMessageInfo> queryMessages(
            int channelType, String deviceId, String channelId,
            String startTime, String endTime, long beginMessageId, long endMessageId)
            throws BusinessException {

        List<UniAlarmMessageInfo> alarmMessageInfoList = null;
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == channelType) {
            alarmMessageInfoList = ServiceProviders.getSaasProvider().queryApAlarmMessages(deviceId, channelId, startTime, endTime, beginMessageId, endMessageId, 128, 20000);
        } else {
            alarmMessageInfoList = ServiceProviders.getSaasProvider().queryAlarmMessages(deviceId, channelId, startTime, endTime, beginMessageId, endMessageId, 128, 20000);
        }

        // Binds names even on a null or empty result, which bindNames ignores.
        bindNames(deviceId, channelId, childName, alarmMessageInfoList);

        return alarmMessageInfoList;
    }

    /**
     * Stores filters without reloading; the next load applies them.
     */
    public void updateFilter(List<Integer> selectTypes, TimeFilterInfo.TimeFilter selectTime){
        // A null type list keeps the previous one.
        if (selectTypes != null) {
            this.selectTypes = selectTypes;
        }

        // The time filter is always replaced, so null clears it.
        this.timeFilter = selectTime;
    }

    /**
     * Stores the filters, empties the list and reloads right away.
     */
    public void applyFilter(List<Integer> selectTypes, TimeFilterInfo.TimeFilter selectTime) {

        // A null type list becomes an empty one, which filterMessages treats as no type filter.
        if (selectTypes == null) {
            selectTypes = new ArrayList<>();
        }

        this.selectTypes = selectTypes;
        this.timeFilter = selectTime;
        if(adapter != null){
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        // Starts the background reload and then a delayed header refresh, both right away.
        loadLatestMessages();
        scheduleRefresh();
    }

    /**
     * Loads the day window from the local store on a background task and shows it, then schedules
     * a server refresh.
     */
    private void initLocalCache() {
        LogUtils.debug("330840", "  initLocalMessageCache");
        localCacheHandler = new HandlerProvider() {

            @Override
            public void handleMessageSafely(Message msg) {
                // Only a missing activity stops this handler, unlike the others, which also check
                // destroyed and visibility.
                if (getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    List<UniAlarmMessageInfo> messages = (List<UniAlarmMessageInfo>) msg.obj;
                    // A new adapter is built only for a non-empty list; an empty result keeps the
                    // current adapter and view state.
                    if (messages != null && !messages.isEmpty()) {
                        hideEmptyView();
                        adapter = createAdapter(new ArrayList<>(messages));
                        listView.setAdapter(adapter);
                    }
                    // Every successful local load is followed by a server refresh.
                    scheduleRefresh();
                } else {
                    // Any code other than 1 shows the load-failed toast.
                    toast(R.string.loadMessagesFailed);
                }
            }
        };

        // Reads through loadAndCacheAlarmMessages, binds names, then applies the current filters
        // before posting code 1.
        BusinessOnSubscribe task = new BusinessOnSubscribe(localCacheHandler.getHandler()) {
            @Override
            public void execute() throws BusinessException {
                List<UniAlarmMessageInfo> messages = MessageManager.getInstance().loadAndCacheAlarmMessages(MessageCacheManager.parseChildType(deviceType).ordinal(),
                        deviceId, childId,
                        startTime, endTime);
                bindNames(deviceId, childId, childName, messages);
                messages = filterMessages(messages, selectTypes, timeFilter);
                if (localCacheHandler != null) {
                    localCacheHandler.getHandler().obtainMessage(1, messages).sendToTarget();
                }
            }
        };
        if (taskExecutor != null) {
            taskExecutor.subscribeInBackgroundAndGet(task);
        }
    }

    /**
     * Returns a new list when any filter is active and the input list itself when none is; null
     * input gives an empty list.
     */
    private List<UniAlarmMessageInfo> filterMessages(List<UniAlarmMessageInfo> messages, List<Integer> typeFilter,
                                                     TimeFilterInfo.TimeFilter timeFilter) {
        List<UniAlarmMessageInfo> result = new ArrayList<>();
        // Null input returns the empty result list created above.
        if (messages != null) {
            // Example: types [ALL_TYPES] with a Morning filter applies only the time test; a
            // single type t with no time filter keeps messages whose display type is t; no type
            // filter and no time filter returns the input.
            if ((typeFilter != null && !typeFilter.isEmpty()
                    && AlarmEventTypeConfig.ALL_TYPES.getValue() != typeFilter.get(0)) || timeFilter != null) {
                for (UniAlarmMessageInfo uniAlarmMessageInfo : messages) {
                    boolean isTimeFilter = false;


                    // Time ranges are Morning 6:00–11:59, Afternoon 12:00–16:59, Evening
                    // 17:00–23:59 and Night 0:00–5:59. A time filter of any other type leaves the
                    // flag false and excludes every message.
                    if (timeFilter == null) {
                        isTimeFilter = true;

                    } else if (TimeFilterInfo.TimeFilter.Morning.getType() == timeFilter.getType()) {
                        isTimeFilter = isInTimeRange(uniAlarmMessageInfo.getTime(), 6, 0, 11, 59);

                    } else if (TimeFilterInfo.TimeFilter.Afternoon.getType() == timeFilter.getType()) {
                        isTimeFilter = isInTimeRange(uniAlarmMessageInfo.getTime(), 12, 0, 16, 59);

                    } else if (TimeFilterInfo.TimeFilter.Evening.getType() == timeFilter.getType()) {
                        isTimeFilter = isInTimeRange(uniAlarmMessageInfo.getTime(), 17, 0, 23, 59);

                    } else if (TimeFilterInfo.TimeFilter.Night.getType() == timeFilter.getType()) {
                        isTimeFilter = isInTimeRange(uniAlarmMessageInfo.getTime(), 0, 0, 5, 59);

                    }
                    // The type test only looks at whether the first entry is ALL_TYPES; a message
                    // whose display type is not listed is dropped even if the time test passed.
                    if (typeFilter != null && !typeFilter.isEmpty()
                            && AlarmEventTypeConfig.ALL_TYPES.getValue() != typeFilter.get(0)
                            && !typeFilter.contains(uniAlarmMessageInfo.getAlarmMessageTypeForDisplay())) {
                        isTimeFilter = false;
                    }
                    if (isTimeFilter) {
                        result.add(uniAlarmMessageInfo);
                    }
                }
            } else {
                // No active filter: the input list is returned, not a copy.
                result = messages;
            }
        }
        return result;
    }

    /**
     * Marks the given messages read in the message store by id and in the adapter rows.
     */
    private void markAsRead(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
        List<Long> ids = new ArrayList<>();
        for (UniAlarmMessageInfo uniAlarmMessageInfo : uniAlarmMessageInfos) {
            ids.add(uniAlarmMessageInfo.getId());
        }
        // messageManager receives the ids with the same channel type ordinal used for caching.
        messageManager.markMessagesRead(MessageCacheManager.parseChildType(deviceType).ordinal(), ids);

        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).markRead(uniAlarmMessageInfos);
        }
        // Always ends edit mode, both for listeners and locally, even when called from a plain row
        // tap.
        EventBus.getDefault().post(new MessageEvent("event_message_exit_editmode"));
        setEditMode(false);
    }
}

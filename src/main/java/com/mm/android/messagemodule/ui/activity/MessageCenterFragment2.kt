/*
 * Hosts a Flutter message-center page in its container and, alongside it, keeps native message
 * state: it fetches each channel's latest alarm message in batches of ten devices, loads
 * push-center messages, and reacts to EventBus events. Fetch requests go through mMessageProvider
 * with MessageHandler callbacks, and the results are saved back through the provider and passed to
 * refreshData. The flags mHasNewMsg and mHasPushCenterNewMsg defer fetches while the page is
 * hidden; they are replayed in onHiddenChanged and setUserVisibleHint. A pull refresh sets
 * mHasAlarmNewMsg and a CountDownLatch (mLatch), which the two load callbacks count down before
 * the refresh indicator is closed. onCreate must run before onViewCreated, because it creates the
 * provider and RxThread that the later steps use.
 */
package com.mm.android.messagemodule.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.mm.android.flutterproxy.LorexFlutterFragment
import com.mm.android.messagemodule.R
import app.message.handler.ListMessageHandler
import app.message.adapter.AlarmMessageChannelAdapter
import alarm.message.util.AlarmMessageHelper2
import alarm.message.util.MessageConstants
import alarm.message.util.MessageInfoJson
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.entity.UniDeviceInfo
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo
import com.mm.android.mobilecommon.entity.message.MessageTargets
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.eventbus.event.BaseEvent
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.thread.RxThread
import com.mm.android.mobilecommon.utils.AlarmMessageUtils
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.ViewUtils2
import app.api.config.ServiceProviders
import com.mm.android.unifiedapimodule.message.IMessage
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscriber
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class MessageCenterFragment2 : BaseFragment(), PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, SwipeListAdapter.OnChildClickListener, View.OnClickListener {
    /**
     * Set in onViewCreated when the app type equals 1. It chooses how alarm names and times are
     * built, whether the video row is shown, and how visibility hints are handled.
     */
    var mIsRalbera = false
    /**
     * Index of the next device to request in getLatestMsgParamsList. It advances by at most ten
     * per batch and is reset to 0 in onLoadFinished.
     */
    var mCurIndex = 0
    private lateinit var mPullRefreshListView: PullToRefreshListView
    private var mAdapter: AlarmMessageChannelAdapter? = null
    private lateinit var mListView: ListView
    private var mPersonalDot: ImageView? = null
    private var mSystemDot: ImageView? = null
    private var mVideoDot: ImageView? = null
    private var mNiceDayDot: ImageView? = null
    private var mVideoTime: TextView? = null
    private var mVideoMessageTip: TextView? = null
    private var mVideoMessageTitle: TextView? = null
    private var mVideoNews: TextView? = null
    private var mEmptyMsgLayout: TextView? = null
    private var mPushCenterHandler: MessageHandler? = null
    private var mAlarmMessageHandler: MessageHandler? = null
    /**
     * True while the page is considered hidden. While it is true, incoming message events only set
     * the pending flags instead of fetching.
     */
    private var mHiddenStatue = false
    /**
     * Non-null only during a refresh started by startRefresh. Each load callback counts it down,
     * and the waiting thread sets it back to null when it finishes.
     */
    private var mLatch: CountDownLatch? = null
    private var mDeviceRl: RelativeLayout? = null
    lateinit var mRxThread: RxThread
    private var mMessageProvider: IMessage? = null
    /**
     * True from startRefresh until the latch wait ends. While it is set, onMessageEvent ignores
     * new-message events so they do not start extra fetches.
     */
    private val mHasAlarmNewMsg = AtomicBoolean(false)
    /**
     * Marks a push-center fetch that was deferred because the page was hidden. getPushCenterNews
     * clears it when its response arrives.
     */
    private val mHasPushCenterNewMsg = AtomicBoolean(false)
    /**
     * Marks a pending alarm fetch. It starts as true, so alarm events are handled only after the
     * first load has finished and onLoadFinished has cleared it.
     */
    private val mHasNewMsg = AtomicBoolean(true)
    /**
     * Holds three fixed slots (0 personal, 1 system, 2 video) created by initEmptyPushList and
     * addressed by index elsewhere.
     */
    private var mPushList: List<UniPushCenterMessageInfo> = ArrayList()
    /**
     * Created together with the fragment. Posted work runs on that thread's looper, which is how
     * receiveAlarmNewMsg moves its refresh off the caller's thread.
     */
    var mHandler = Handler()
    /**
     * Keys of the form "deviceId$childId$childTypeOrdinal" for the current batch. Keys that are
     * still present after a successful load are treated as channels with no latest message.
     */
    var mChannelLatestReqUUIds: MutableList<String> = ArrayList()
    /**
     * Lets the first visible hint load local data and every later hint replay the deferred
     * fetches.
     */
    var mIsFirstVisible = true

    /**
     * Passed to the provider in initMessage. Each emitted list is saved, an unread-change event is
     * posted, and the stored latest messages are passed to refreshData.
     */
    var mLocalMsgDataSubscriber: Subscriber<*>? = object : Subscriber<List<UniChannelLatestMessageInfo?>?>() {
        override fun onCompleted() {}
        override fun onError(e: Throwable) {}
        override fun onNext(uniChannelLatestMessageInfos: List<UniChannelLatestMessageInfo?>?) {
            // Emissions that arrive after the fragment is detached are dropped, so the provider is
            // never touched without a host activity.
            if (isAdded && activity != null) {
                mMessageProvider!!.saveChannelLatestMessages(uniChannelLatestMessageInfos)
                sendMessageForUnreadChange()
                refreshData(mMessageProvider!!.getChannelLatestMessages(true, true), true)
            }
        }
    }

    /**
     * Creates the message provider and the RxThread. Both are used with !! or lateinit later, so
     * this must run before onViewCreated, startRefresh and onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMessageProvider = ServiceProviders.getMessageProvider()
        mRxThread = RxThread()
        // Logs every lifecycle event of the fragment, for tracing only.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            fun onChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                Log.d("238644", "MessageCenterFragment2 event:$event")
            }
        })
    }

    /**
     * initEmptyPushList runs first so that mPushList has its three slots before any code indexes
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyPushList()
        mIsRalbera = ServiceProviders.getAppConfigProvider().getAppType() == 1
        initMessage()
        // For mIsRalbera the first local load is left to setUserVisibleHint, which triggers it on
        // the first visible hint.
        if (!mIsRalbera) {
            refreshLocalData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.message_module_fragment_alarm_message_channel, container, false)
        initViewElement(view)
        // 在容器中加载 Flutter 消息中心页面
        childFragmentManager.beginTransaction().replace(R.id.container, LorexFlutterFragment.newInstance("/messageCenter")).commit()
        return view
    }

    /**
     * When the page becomes shown, it replays the fetches that onMessageEvent deferred while it
     * was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mHiddenStatue = hidden
        if (!hidden && mHasNewMsg.get()) {
            getAlarmMessage()
        }
        if (!hidden && mHasPushCenterNewMsg.get()) {
            getPushCenterNews()
        }
    }

    /**
     * For non-mIsRalbera builds, an invisible hint returns early and leaves mHiddenStatue
     * unchanged. The first visible hint loads local data, and later ones replay the deferred alarm
     * and push-center fetches.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!mIsRalbera && !isVisibleToUser) return
        mHiddenStatue = !isVisibleToUser
        if (mIsFirstVisible) {
            mIsFirstVisible = false
            refreshLocalData()
        } else {
            if (mHasNewMsg.get()) {
                getAlarmMessage()
            }
            if (mHasPushCenterNewMsg.get()) {
                getPushCenterNews()
            }
        }
    }

    /** 记录本次请求的通道uuid，请求完成后删除已返回的  */
    private fun creatChannelLatestReqId(uniChannelLatestMessageParams: MessageTargets, hasA: Boolean) {
        // Adds one key per included channel, such as "dev1$3$<Channel ordinal>". Ap keys are added
        // only when the device has an AP list, and a linked-device alarm key uses child id -1.
        // These keys must match the uuid of the messages returned by the provider for
        // onLoadSuccess to remove them.
        val cids = uniChannelLatestMessageParams.getIncludedIds()
        val apids = uniChannelLatestMessageParams.getExcludedIds()
        var i = 0
        val size = cids.size
        while (i < size) {
            val deviceId = uniChannelLatestMessageParams.getTag()
            val sb = StringBuilder()
            sb.append(deviceId)
            sb.append("$")
            sb.append(cids[i])
            sb.append("$")
            sb.append(UniChannelLatestMessageInfo.ChildType.Channel.ordinal)
            val uuid = sb.toString()
            mChannelLatestReqUUIds.add(uuid)
            i++
        }
        // hasA comes from getLatestMsgParamsList and is true only when the device cache holds a
        // non-empty AP list for the device.
        if (hasA) {
            var j = 0
            val apSize = apids.size
            while (j < apSize) {
                val deviceId = uniChannelLatestMessageParams.getTag()
                val sb = StringBuilder()
                sb.append(deviceId)
                sb.append("$")
                sb.append(apids[j])
                sb.append("$")
                sb.append(UniChannelLatestMessageInfo.ChildType.Ap.ordinal)
                val uuid = sb.toString()
                mChannelLatestReqUUIds.add(uuid)
                j++
            }
        }
        // Devices with the linkDevAlarm ability also get a key with child id -1 and the Channel
        // type, so that their linkage entry is cleared when no message is returned for it.
        if (DeviceHelper.isDeviceFunctionAllowed(ServiceProviders.getDeviceCacheManager().getDevice(uniChannelLatestMessageParams.getTag()), DHDevice.AbilitysSwitch.linkDevAlarm.name)) {
            val deviceId = uniChannelLatestMessageParams.getTag()
            val sb = StringBuilder()
            sb.append(deviceId)
            sb.append("$")
            sb.append(-1)
            sb.append("$")
            sb.append(UniChannelLatestMessageInfo.ChildType.Channel.ordinal)
            val uuid = sb.toString()
            mChannelLatestReqUUIds.add(uuid)
        }
    }

    /**
     * Builds one batch of at most ten device snapshots, starting at mCurIndex. With 23 devices,
     * three successive calls cover indices 0–9, 10–19 and 20–22, leaving mCurIndex at 23. A null
     * list gives an empty batch and leaves mCurIndex unchanged.
     */
    private fun getLatestMsgParamsList(deviceList: List<UniDeviceInfo>?): List<MessageTargets> {
        // Cleared on every call, so the key list only ever describes the batch being requested
        // now.
        mChannelLatestReqUUIds.clear()
        val paramsList: MutableList<MessageTargets> = ArrayList()
        if (deviceList == null) return paramsList
        val size = deviceList.size
        // 每次最多请求10台设备
        val limit = Math.min(mCurIndex + 10, size)
        for (i in mCurIndex until limit) {
            val device = deviceList[i]
            // A device counts as having AP children only when its cached AP list is non-null and
            // non-empty. This flag shapes both the snapshot and the keys.
            val hasA = !ServiceProviders.getDeviceCacheManager().getApList(device.snCode).isNullOrEmpty()
            val model = ServiceProviders.getChannelCacheProvider().getChannelSnapshot(device.snCode, hasA)
            paramsList.add(model)
            creatChannelLatestReqId(model, hasA)
        }
        // Moved past this batch so the next call continues from the following device.
        mCurIndex = limit
        return paramsList
    }

    /**
     * Releases the RxThread and stops the local-data subscription, so no emission reaches a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRxThread.release()
        if (mLocalMsgDataSubscriber != null) {
            if (!mLocalMsgDataSubscriber!!.isUnsubscribed) {
                mLocalMsgDataSubscriber!!.unsubscribe()
            }
        }
    }

    private fun initViewElement(view: View) {
    }

    /**
     * Re-evaluates the red dots from the stored push slots each time the page resumes. Read times
     * saved on other screens are then reflected here.
     */
    override fun onResume() {
        super.onResume()
        parsePushCenterInfo(mPushList)
    }

    /**
     * Applies one new-alarm payload without a network fetch. A null message, a device missing from
     * the cache, or any exception while parsing leaves the state as it was.
     */
    private fun receiveAlarmNewMsg(message: String?) {
        try {
            if (message == null) {
                return
            }
            //解析
            val info = MessageInfoJson.MessageInfoBuilder(message).build()
            val deviceId = info.getDid()

            //判断设备是否存在
            val info2 = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId)
            // Alarms for devices that are not in the local cache are ignored.
            info2 ?: return

            //构建uuid
            val hasA = !TextUtils.isEmpty(info.getApType())
            val sb = StringBuilder()
            sb.append(deviceId)
            sb.append('$')
            sb.append(info.getCid())
            sb.append('$')
            sb.append(
                    if (hasA) UniChannelLatestMessageInfo.ChildType.Ap.ordinal else UniChannelLatestMessageInfo.ChildType.Channel.ordinal)
            val uuid = sb.toString()
            //构建最新通道消息
            var uniChannelLatestMessageInfo: UniChannelLatestMessageInfo? = null
            var isInList = false
            // Looks for an existing entry whose uuid matches ignoring case. If one is found, it is
            // reused and keeps its current unread count.
            val testAlarmMessages: List<UniChannelLatestMessageInfo?> = mMessageProvider!!.getChannelLatestMessages(false, false)
            for (model2 in testAlarmMessages) {
                if (uuid.equals(model2!!.uuid, true)) {
                    uniChannelLatestMessageInfo = model2
                    isInList = true
                    val num = uniChannelLatestMessageInfo.unReadCount
                    uniChannelLatestMessageInfo.unReadCount = num
                    break
                }
            }
            // With no matching entry, a fresh record is built from the payload and saved further
            // down.
            if (uniChannelLatestMessageInfo == null) {
                uniChannelLatestMessageInfo = UniChannelLatestMessageInfo()
            }
            uniChannelLatestMessageInfo.deviceId = deviceId
            uniChannelLatestMessageInfo.alarmMessageType = info.getMsgType()
            uniChannelLatestMessageInfo.childId = info.getCid()
            uniChannelLatestMessageInfo.isHasLinkage = info.isLinkage()
            uniChannelLatestMessageInfo.id = info.getMessageId()
            uniChannelLatestMessageInfo.childType = if (hasA) UniChannelLatestMessageInfo.ChildType.Ap.ordinal else UniChannelLatestMessageInfo.ChildType.Channel.ordinal

            val thumbUrl = info.getLaunchImage()
            if (!TextUtils.isEmpty(thumbUrl)) {
                uniChannelLatestMessageInfo.thumbUrl = thumbUrl
            }

            //通道名字或设备名字
            var name = if (hasA) info.getDeviceName() else info.getCname()
            var time = info.getTimeMillis()
            //设备类型
            var apType = info.getApType()
            // For mIsRalbera, a channel alarm takes the cached channel name, falling back to the
            // cached device name. The time is converted with toLocalTime. Otherwise the payload's
            // AP type is mapped with oldApType2new.
            if (mIsRalbera) {
                if (!hasA) {
                    val channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(deviceId, info.getCid())
                    if (channelInfo == null) {
                        val deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId)
                        if (deviceInfo != null) {
                            name = deviceInfo.name
                        }
                    } else {
                        name = channelInfo.name
                    }
                }
                time = DateUtils.toLocalTime(time)
            } else {
                apType = AlarmMessageHelper2.oldApType2new(apType)
            }
            uniChannelLatestMessageInfo.apType = apType
            uniChannelLatestMessageInfo.name = name
            uniChannelLatestMessageInfo.time = time
            // The formatted time string is built from the same time value that was just stored.
            uniChannelLatestMessageInfo.timeStr = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss")

            // Only a new record is saved explicitly. A matched record is updated through the
            // reference returned by the provider.
            if (!isInList) {
                //构建列表
                val newMessages: MutableList<UniChannelLatestMessageInfo> = ArrayList()
                newMessages.add(uniChannelLatestMessageInfo)
                mMessageProvider!!.saveChannelLatestMessages(newMessages)
            }
            mMessageProvider!!.addUnreadCount(uuid, -1)
            // Posted through mHandler, so the list refresh runs on that handler's thread rather
            // than on the caller's.
            mHandler.post { refreshData(mMessageProvider!!.getChannelLatestMessages(true, false), true) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads push-center messages through one handler that is created lazily and reused. On a
     * refresh it also counts down mLatch.
     */
    private fun getPushCenterNews() {
        if (mPushCenterHandler == null) {
            mPushCenterHandler = object : MessageHandler() {
                override fun handleBusiness(msg: Message) {
                    if (!isAdded || activity == null) {
                        return
                    }
                    // Clears the pending flag on every response, including failures, so a later
                    // event can start a new fetch.
                    mHasPushCenterNewMsg.set(false)
                    // Only what == 1 with arg1 == 0 is treated as a successful list in obj. Any
                    // other response still posts the unread-change event and counts down the
                    // latch.
                    if (msg.what == 1) {
                        if (msg.arg1 == 0) {
                            val models = msg.obj as List<UniPushCenterMessageInfo>
                            parsePushCenterInfo(models)
                        }
                    }
                    EventBus.getDefault().post(MessageEvent("event_message_pushcenter_unread_change"))
                    // Releases one slot of the refresh latch when a refresh is running. Outside a
                    // refresh mLatch is null and nothing is counted down.
                    if (mLatch != null) mLatch!!.countDown()
                }
            }
        }
        mMessageProvider!!.loadPushCenterMessages(mPushCenterHandler!!)
    }

    /**
     * On the first call it creates the adapter with the given list unfiltered. On later calls it
     * removes, in place, each channel whose device lacks the alarmMsg function before handing the
     * list to the adapter. Later calls require a non-null list.
     */
    protected fun initAdapter(cl: MutableList<UniChannelLatestMessageInfo>?) {
        if (mAdapter == null) {
            mAdapter = AlarmMessageChannelAdapter(R.layout.message_module_item_alarm_message_channel, cl, activity, this)
            mListView.adapter = mAdapter
        } else {
            // Removing through the iterator allows the list to be filtered while it is being
            // walked, without a concurrent-modification error.
            val iterator = cl!!.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (!DeviceHelper.isDeviceFunctionAllowed(ServiceProviders.getDeviceCacheManager().getDevice(info.deviceId), DHDevice.Function.alarmMsg.name)) {
                    iterator.remove()
                }
            }
            mAdapter!!.setItems(cl)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A pull gesture closes any open swipe item, cancels all alarm notifications and then starts a
     * full refresh.
     */
    override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
        resetSwipes()
        clearNotification()
        startRefresh()
    }

    protected fun clearNotification() {
        AlarmMessageUtils.cancelAllNotifications(activity)
    }

    /**
     * Sets the refresh flag, then waits on a background thread for the load callbacks before
     * closing the progress dialog and the pull indicator.
     */
    private fun startRefresh() {
        mHasAlarmNewMsg.set(true)
        //初始化计数管理器
        mLatch = if (ServiceProviders.getAppProvider().isAlarmMessageSupported()) CountDownLatch(2) else CountDownLatch(1)
        mRxThread.createThread(Observable.OnSubscribe<Any> {
            try {
                val latch = mLatch
                if (latch != null) {
                    // The wait is capped at 20 seconds, so a callback that never arrives cannot
                    // keep the refresh indicator open for good.
                    latch.await(20, TimeUnit.SECONDS)
                    val hostActivity: Activity = activity ?: return@OnSubscribe
                    hostActivity.runOnUiThread {
                        mHasAlarmNewMsg.set(false)
                        dissmissProgressDialog()
                        // The page shows its messages in a Flutter view: a pull list may be absent.
                        if (::mPullRefreshListView.isInitialized) mPullRefreshListView.onRefreshComplete()
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } finally {
                // Cleared whether the wait finished or was interrupted, so later callbacks skip
                // their countDown.
                mLatch = null
            }
        })
        // Both fetches start only after the waiting thread has been created, and that thread reads
        // mLatch, which was assigned just above.
        getAlarmMessage()
        getPushCenterNews()
    }

    /**
     * Completes the pull indicator after a 200 ms delay, and only if the pull list view has been
     * initialized.
     */
    private fun stopRefresh() {
        mHandler.postDelayed({
            if (::mPullRefreshListView.isInitialized) mPullRefreshListView.onRefreshComplete()
        }, 200)
    }

    /**
     * 拉取报警消息
     */
    private fun getAlarmMessage() {
        // When alarm messages are not supported, nothing is fetched and the refresh latch is sized
        // 1 for that case.
        if (!ServiceProviders.getAppProvider().isAlarmMessageSupported()) {
            return
        }
        //获取当前账号下绑定的设备列表
        val h: List<UniDeviceInfo>? = ServiceProviders.getDeviceCacheProvider().getDeviceList(true, true)
        // The handler is created once. Its loadMore and hasMore work from the device list captured
        // when it was created.
        if (mAlarmMessageHandler == null) {
            mAlarmMessageHandler = object : ListMessageHandler<UniChannelLatestMessageInfo?>() {
                override fun loadMore() {
                    // Requests the next batch of at most ten devices through the same handler.
                    mMessageProvider!!.loadChannelLatestMessages(getLatestMsgParamsList(h), mAlarmMessageHandler!!)
                }

                override fun hasMore(): Boolean {
                    // Reports more while some devices have not been requested yet. For example,
                    // with 23 devices it is true until mCurIndex reaches 23.
                    return h != null && mCurIndex < h.size
                }

                // Clears the pending alarm flag, notifies unread listeners, shows a toast on
                // failure, resets the batch index for the next full load and releases one latch
                // slot.
                override fun onLoadFinished(isFailure: Boolean, msg: Message) {
                    mHasNewMsg.set(false)
                    sendMessageForUnreadChange()
                    if (isFailure) {
                        toast(ErrorMessageUtils.getErrorMessage(msg.obj as BusinessException))
                    }
                    // Reset to 0, so the next getAlarmMessage starts again from the first device.
                    mCurIndex = 0
                    if (mLatch != null) {
                        mLatch!!.countDown()
                    }
                    refreshData(mAdapter?.getItems(), true)
                }

                /**
                 * @param models 返回消息原始数据列表
                 */
                override fun onLoadSuccess(models: List<UniChannelLatestMessageInfo?>) {
                    // Results that arrive after the fragment is detached are dropped.
                    if (!isAdded || activity == null) {
                        return
                    }
                    // Each returned message removes its uuid from the batch's key list, leaving
                    // only the keys that got no latest message.
                    val size = models.size
                    for (i in 0 until size) {
                        val model = models[i]
                        mChannelLatestReqUUIds.remove(model!!.uuid)
                    }
                    // Each remaining key is split into device, child and type. Kotlin's split with
                    // a String splits on the literal "$", not a regex. The provider's latest
                    // message for that child is then cleared. This relies on device ids containing
                    // no "$".
                    for (uuid in mChannelLatestReqUUIds) {
                        val parts = uuid.split("$")
                        mMessageProvider!!.clearChildLatestMessage(parts[2].toInt(), parts[0], parts[1])
                    }
                    mMessageProvider!!.saveChannelLatestMessages(models)
                    refreshData(mMessageProvider!!.getChannelLatestMessages(true, true), true)
                }
            }
        }
        // Starts the first batch. The handler is the one created above, or the one kept from an
        // earlier call.
        mMessageProvider!!.loadChannelLatestMessages(getLatestMsgParamsList(h), mAlarmMessageHandler!!)
    }

    /**
     * 初始化通道消息以外View
     */
    private fun initHeadView() {
        // Inflates the header with the personal, system, video and nice-day rows, adds it as a
        // non-selectable list header and wires each row to onClick.
        val headView = LayoutInflater.from(activity).inflate(R.layout.message_module_message_head_view, null)
        mDeviceRl = headView.findViewById<View>(R.id.animation_layout) as RelativeLayout
        mListView.addHeaderView(headView, null, false)
        // Passes an empty list to refreshData before the header's views are looked up.
        refreshData(ArrayList(), true)
        val newMsgTip1 = headView.findViewById<View>(R.id.cell_layout_1) as ViewGroup
        newMsgTip1.visibility = View.VISIBLE

        val rlPersonalNews = headView.findViewById<LinearLayout>(R.id.ll_personal_messages)
        mPersonalDot = headView.findViewById<View>(R.id.iv_personal_message_dot) as ImageView
        val rlSystemNews = headView.findViewById<LinearLayout>(R.id.ll_system_messages)
        mSystemDot = headView.findViewById<View>(R.id.iv_system_message_dot) as ImageView
        mVideoMessageTitle = headView.findViewById<View>(R.id.tvTitleVideo) as TextView
        mVideoDot = headView.findViewById<View>(R.id.iv_video_message_dot) as ImageView
        mVideoNews = headView.findViewById<View>(R.id.tvVideoNews) as TextView
        val rlVideoNews = headView.findViewById<LinearLayout>(R.id.video_messages)
        // The video row is shown only for mIsRalbera.
        rlVideoNews.visibility = if (!mIsRalbera) View.GONE else View.VISIBLE
        val layoutParams = newMsgTip1.layoutParams
        val layoutParams1 = layoutParams as LinearLayout.LayoutParams
        // The 10 dp bottom margin is converted to pixels for the device's screen density.
        layoutParams1.bottomMargin = ViewUtils2.dip2px(activity, 10f)
        newMsgTip1.layoutParams = layoutParams1
        mVideoTime = headView.findViewById<View>(R.id.tvVideoTime) as TextView
        mVideoMessageTip = headView.findViewById<View>(R.id.message_time) as TextView
        mNiceDayDot = headView.findViewById<View>(R.id.iv_nice_day_message_dot) as ImageView
        val rlNiceDayNews = headView.findViewById<LinearLayout>(R.id.ll_nice_day_messages)
        rlPersonalNews.setOnClickListener(this)
        rlSystemNews.setOnClickListener(this)
        rlVideoNews.setOnClickListener(this)
        rlNiceDayNews.setOnClickListener(this)
    }

    /**
     * 解析推送消息
     * @param list
     */
    private fun parsePushCenterInfo(list: List<UniPushCenterMessageInfo>?) {
        // For each push entry it decides whether the entry is new, records that in
        // AlarmMessageUtils, copies the id into the matching slot of mPushList and sets the row's
        // dot. A null list is ignored.
        if (null == list) {
            return
        }
        var isNew: Boolean
        val size = list.size
        for (i in 0 until size) {
            val info = list[i]
            if (info.mMsgType == UniMessageInfo.MsgType.NiceDay) {
                // 美好一天消息以当前时间判断是否为新消息
                isNew = AlarmMessageUtils.isMessageNewer(info.mMsgType.name, System.currentTimeMillis(), context)
            } else {
                // An id of 0 means no message, so the entry is never new.
                if (info.id == 0L) {
                    isNew = false
                } else {
                    isNew = AlarmMessageUtils.isMessageNewer(info.mMsgType.name, info.id, context)
                }
            }
            // Adds or removes the message type in AlarmMessageUtils according to the decision
            // above.
            if (isNew) {
                AlarmMessageUtils.addMsgType(info.mMsgType)
            } else {
                AlarmMessageUtils.removeMsgType(info.mMsgType)
            }
            var dot: View? = null
            // The slot indices match initEmptyPushList: 0 personal, 1 system, 2 video. The
            // nice-day type has no slot here and only chooses its dot.
            when (info.mMsgType) {
                UniMessageInfo.MsgType.UserPushMessage -> {
                    mPushList[0].id = info.id
                    dot = mPersonalDot
                }
                UniMessageInfo.MsgType.SystemMessage -> {
                    mPushList[1].id = info.id
                    dot = mSystemDot
                }
                UniMessageInfo.MsgType.VideoMessage -> {
                    mPushList[2].id = info.id
                    dot = mVideoDot
                    mVideoMessageTitle?.text = info.mContentTitle
                    // A zero time means the video entry has no message. The hint is shown instead
                    // of the formatted time.
                    if (0L == info.time) {
                        mVideoNews?.text = ""
                        mVideoMessageTip?.visibility = View.VISIBLE
                        mVideoTime?.visibility = View.GONE
                    } else {
                        // The time is multiplied by 1000 before formatting, so the stored value is
                        // treated as seconds.
                        mVideoNews?.text =
                            DateUtils.formatMessageTime(activity, info.time * 1000, "HH:mm", null, "yy/MM/dd")
                        mVideoMessageTip?.visibility = View.GONE
                        mVideoTime?.visibility = View.VISIBLE
                    }
                }
                UniMessageInfo.MsgType.NiceDay -> {
                    dot = mNiceDayDot
                    // When alarm messages are unsupported, nice-day is forced to not-new. Its type
                    // is removed again, and its dot is hidden.
                    if (!ServiceProviders.getAppProvider().isAlarmMessageSupported()) {
                        AlarmMessageUtils.removeMsgType(info.mMsgType)
                        isNew = false
                    }
                }
                else -> {}
            }
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift.
            dot?.visibility = if (isNew) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun refreshData(
        data: MutableList<UniChannelLatestMessageInfo>?,
        isPullByFromHead: Boolean
    ) {
    }

    /**
     * Closes any swiped-open list item. Without an adapter it does nothing.
     */
    protected fun resetSwipes() {
        if (mAdapter != null) {
            mAdapter!!.closeOpenItem()
        }
    }

    /**
     * 清除适配器数据
     */
    private fun clearAdapter() {
        // Removes all adapter items and redraws. Without an adapter it does nothing.
        if (mAdapter == null) {
            return
        }
        mAdapter!!.clearItems()
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Maps each event tag to a fetch, a deferral or a cache change. Every new-message branch is
     * skipped while a pull refresh is running.
     */
    override fun onMessageEvent(baseEvent: BaseEvent) {
        super.onMessageEvent(baseEvent)
        if (baseEvent is MessageEvent) {
            val tag = baseEvent.getText() ?: return
            when (tag) {
                "event_message_new_nice_day", "event_message_new_system_message", "event_message_new_personal_message", "event_message_new_lorreno_message", "event_message_new_video_message" -> {
                    // A refresh started by startRefresh already loads the push center, so these
                    // events are ignored until it ends.
                    if (mHasAlarmNewMsg.get()) {
                        return
                    }
                    // When visible, it fetches unless a fetch is already pending. When hidden, it
                    // only marks one as pending for onHiddenChanged or setUserVisibleHint.
                    if (!mHiddenStatue) {
                        if (!mHasPushCenterNewMsg.get()) {
                            getPushCenterNews()
                        }
                    } else {
                        mHasPushCenterNewMsg.set(true)
                    }
                }
                "event_message_alarm_message_result" -> {
                    if (mHasAlarmNewMsg.get()) {
                        return
                    }
                    // Reuses the shown-page path, so any pending alarm or push-center fetch runs
                    // right away.
                    onHiddenChanged(false)
                }
                "EVENT_MESSAGE_COUNT_REFRESH" ->
                    refreshLocalData()
                "event_message_alarm_message_refresh" -> {
                    resetSwipes()
                    clearNotification()
                    startRefresh()
                }
                "event_message_change_mode_page", "event_message_delete_change", "event_message_new_alarm_message", "EVENT_MESSAGE_NEW_SD_CARD_MESSAGE" -> {
                    if (mHasAlarmNewMsg.get()) {
                        return
                    }
                    if (!mHiddenStatue) {
                        // Nothing happens while an alarm load is pending, because that load's
                        // result replaces the list anyway.
                        if (!mHasNewMsg.get()) {
                            // Delete and SD-card events reload all channels. Other events carry a
                            // single payload that is applied locally.
                            if (tag.equals("event_message_delete_change", ignoreCase = true)
                                    || tag.equals("EVENT_MESSAGE_NEW_SD_CARD_MESSAGE", ignoreCase = true)
                            ) {
                                //收到删除信息，刷新
                                getAlarmMessage()
                            } else {
                                // The payload is cast to String?. A null payload is then ignored
                                // by receiveAlarmNewMsg.
                                val message = baseEvent.getPayload()
                                receiveAlarmNewMsg(message as String?)
                            }
                        }
                    } else {
                        // While hidden, alarm events only set the pending flag, and one fetch runs
                        // when the page is shown.
                        mHasNewMsg.set(true)
                    }
                }
                "event_message_device_deleted" -> refreshData(
                    mMessageProvider!!.getChannelLatestMessages(true, true),
                    true
                )
                "event_message_clear_cache" -> {
                    // Clears the provider's latest and stored messages and then the adapter, so
                    // the list and the cache are emptied together.
                    mMessageProvider!!.clearLatestMessages(true)
                    mMessageProvider!!.clearStoredMessages()
                    clearAdapter()
                }
                "event_message_no_video_message" -> {
                    // Resets the video slot (index 2) to no time and an empty title. The next
                    // parse then shows the video hint.
                    val model = mPushList[2]
                    model.time = 0
                    model.mContentTitle = ""
                }
            }
        }
    }

    /**
     * Opens the alarm list for the clicked channel, passing its child id, device id, name and a
     * device type.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // A click that only closes an open swipe item does nothing more.
        if (mAdapter!!.closeOpenItem()) return
        if (ViewUtils2.isFastClick()) return
        ServiceProviders.getStatisticsProvider().reportEvent(activity, "B01_message_see_alarm_message_list", "B01_message_see_alarm_message_list")
        // 列表前有两个头部
        val index = position - 2
        // Positions that fall on a header or past the last item return before any item is read.
        if (index < 0 || index > mAdapter!!.count - 1) {
            return
        }
        val info = mAdapter!!.getItem(index) as UniChannelLatestMessageInfo
        val accountInfo = Intent()
        accountInfo.setClass(requireActivity(), AlarmMessageActivity::class.java)
        accountInfo.putExtra(AlarmMessageFragment.childIdKey, info.childId)
        accountInfo.putExtra(AlarmMessageFragment.deviceIdKey, info.deviceId)
        accountInfo.putExtra("CHANNEL_NAME", info.name)
        var type = info.apType
        val dev: UniDeviceInfo?
        try {
            dev = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(info.deviceId)
            // For a BOX device, a child id other than "0" is sent as BoxChild. Otherwise the
            // entry's apType is kept, and it is also kept when the device lookup throws.
            if (dev != null && UniDeviceInfo.DeviceType.BOX == dev.type) {
                if (info.childId != "0") {
                    type = UniChannelLatestMessageInfo.ChildType.BoxChild.name
                }
            }
        } catch (e: BusinessException) {
            e.printStackTrace()
        }
        accountInfo.putExtra("deviceType", type)
        startActivity(accountInfo)
        sendMessageForUnreadChange()
        // Marks the page hidden, so events that arrive while the alarm list is on top only set the
        // pending flags.
        mHiddenStatue = true
    }

    /**
     * Deletes the cloud alarm messages of the swiped item and, on success, removes it from the
     * list and from the provider's latest-message cache.
     */
    override fun onChildClick(
        viewId: Int,
        childIndex: Int,
        position: Int
    ) {
        // Positions with no item return before the progress dialog is shown.
        val info = mAdapter!!.getItem(position) as UniChannelLatestMessageInfo?
        if (null == info) {
            return
        }
        showProgressDialog(R.layout.message_module_dialog_progress)
        //请求删除某条消息
        val handler = object : MessageHandler() {
            override fun handleBusiness(message: Message) {
                // Responses that arrive after the fragment is no longer visible are dropped.
                if (activity == null || !isVisible) {
                    return
                }
                dissmissProgressDialog()
                if (message.what == 1) {
                    // The item is read again by position when the response arrives, and the same
                    // object is removed and its cache entry cleared.
                    val deleteDate = mAdapter!!.getItem(position) as UniChannelLatestMessageInfo?
                    mAdapter!!.getItems().remove(deleteDate)
                    refreshData(mAdapter!!.getItems(), false)
                    mMessageProvider!!.clearChildLatestMessage(deleteDate!!.childType, deleteDate.deviceId, deleteDate.childId)
                    mAdapter!!.notifyDataSetChanged()
                    //修改未读通道消息数
                    sendMessageForUnreadChange()
                } else {
                    toast(R.string.ehome_request_failed)
                }
            }
        }
        mMessageProvider!!.deleteCloudAlarmMessages(info.childType, info.deviceId, info.childId, handler)
        ServiceProviders.getStatisticsProvider().reportEvent(activity, "B08_message_delete_alarm_message_list", "B08_message_delete_alarm_message_list")
    }

    /**
     * Fast repeated clicks are ignored. The nice-day row opens a web page, and the other rows go
     * to processPushNewsClick.
     */
    override fun onClick(v: View) {
        if (ViewUtils2.isFastClick()) {
            return
        }
        if (v.id == R.id.ll_nice_day_messages) {
            // Uses the last entry of mPushList. Its id is stored as the read time for its type,
            // and the dots are re-parsed before the page opens.
            val model = mPushList[mPushList.size - 1]
            AlarmMessageUtils.saveMessageTime(model.mMsgType.name, model.id, context)
            parsePushCenterInfo(mPushList)
            EventBus.getDefault().post(MessageEvent("event_message_pushcenter_unread_change"))
            val bundle = Bundle()
            bundle.putString("url", model.mUrl)
            bundle.putString("messageTitle", model.mTitle)
            ServiceProviders.getAppProvider().startWebViewActivity(activity, bundle)
        } else {
            processPushNewsClick(v)
        }
    }

    /**
     * Chooses the push slot and list key from the clicked row, saves its id as read, re-parses the
     * dots and opens the common message list with that key set.
     */
    private fun processPushNewsClick(view: View) {
        val intent = Intent()
        intent.setClass(requireActivity(), CommonMessageListActivity::class.java)
        val model: UniPushCenterMessageInfo?
        val type = view.id
        var eventName = "message_personMessage"
        var listKey = "personal_message"
        if (type == R.id.ll_personal_messages) {
            ServiceProviders.getStatisticsProvider().reportEvent(activity, "B18_meesage_go_to_person", "B18_meesage_go_to_person")
            model = mPushList[0]
        } else if (type == R.id.ll_system_messages) {
            ServiceProviders.getStatisticsProvider().reportEvent(activity, "B19_meesage_go_to_system", "B19_meesage_go_to_system")
            model = mPushList[1]
            eventName = "message_systemMessage"
            listKey = "system_message"
        } else if (type == R.id.video_messages) {
            model = mPushList[2]
            listKey = "video_message"
        } else {
            eventName = "message_systemMessage"
            model = null
        }
        // Views other than the three push rows leave model null and do nothing further.
        if (model == null) {
            return
        }
        // Saving the slot's id as the read time makes isMessageNewer report it as not new, and the
        // re-parse then hides its dot.
        AlarmMessageUtils.saveMessageTime(model.mMsgType.name, model.id, context)
        //重新做角标和红点消除
        parsePushCenterInfo(mPushList)
        // The list screen is opened through ARouter with request code 10088, and the flag for the
        // chosen list key is set to true.
        ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity")
                .withBoolean(listKey, true)
                .navigation(activity, 10088)
        ServiceProviders.getStatisticsProvider().reportEvent(activity, eventName, eventName)
        EventBus.getDefault().post(MessageEvent("event_message_pushcenter_unread_change"))
    }

    /**
     * Builds the three placeholder slots with time 0 and localized titles. parsePushCenterInfo and
     * the click handlers address them by index 0, 1 and 2.
     */
    private fun initEmptyPushList() {
        val len = 3
        val list: MutableList<UniPushCenterMessageInfo> = ArrayList()
        for (i in 0 until len) {
            val message = UniPushCenterMessageInfo()
            message.time = 0
            when (i) {
                0 -> {
                    message.mMsgType = UniMessageInfo.MsgType.UserPushMessage
                    message.mTitle = getString(R.string.message_module_push_person_msg)
                }
                1 -> {
                    message.mMsgType = UniMessageInfo.MsgType.SystemMessage
                    message.mTitle = getString(R.string.message_module_push_system_msg)
                }
                2 -> {
                    message.mMsgType = UniMessageInfo.MsgType.VideoMessage
                    message.mTitle = getString(R.string.message_module_push_video_msg)
                }
                else -> {}
            }
            list.add(message)
        }
        mPushList = list
    }

    /**
     * 初始化消息
     */
    private fun initMessage() {
        // The subscription is made only when alarm messages are supported, so unsupported builds
        // never receive local channel data.
        if (!ServiceProviders.getAppProvider().isAlarmMessageSupported()) {
            return
        }
        // Connects the provider's stream of latest channel messages to mLocalMsgDataSubscriber,
        // which onDestroy unsubscribes.
        mMessageProvider!!.subscribeChannelLatestMessages(mLocalMsgDataSubscriber)
    }

    private fun refreshLocalData() {
    }

    /**
     * 刷新红点与未读
     */
    private fun sendMessageForUnreadChange() {
        // Posts an unread-change event on the default EventBus so other screens can update their
        // unread markers.
        EventBus.getDefault().post(MessageEvent("event_message_unread_change"))
    }

    companion object {
        /**
         * A constant string tag in the companion object.
         */
        const val TAG = "AlarmMessageChannelFragment"
    }
}

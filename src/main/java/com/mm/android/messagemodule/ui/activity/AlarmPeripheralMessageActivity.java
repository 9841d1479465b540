/*
 * Shows one alarm from a wireless peripheral. The alarm message and an optional device type arrive
 * as intent extras, and the header (title, device icon, alarm type, remark, time) is filled from
 * them at once. Device info is then taken from the cache or requested. Once the device-info
 * callback has run, it posts updateWhat to the activity's own handler, which starts the linkage
 * request whose result fills the list. Tapping a linkage row opens recorded playback over all
 * rows, the adapter's row listener opens live video of one channel, and the status button sends an
 * alarm-switch request with false for the device.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.message.adapter.LinkageMessageAdapter;
import app.message.handler.MessageHandlerBase;
import com.mm.android.messagemodule.utils.AlarmMessageUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 报警外设
 */
@Route(path = "/MessageModule/activity/AlarmPeripheralMessageActivity")
public class AlarmPeripheralMessageActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener, LinkageMessageAdapter.OnItemClickListener {

    /**
     * Alarm being shown, read from the MESSAGE_INFO extra; when it is null, bindAlarmInfo and
     * requestDeviceInfo stop early.
     */
    private UniAlarmMessageInfo messageInfo;
    /**
     * Optional type string from the deviceType extra; when set, it chooses the device icon instead
     * of the cached channel model, unless a cached AP exists.
     */
    private String deviceType;

    private ScrollListView linkageList;
    /**
     * Replaced by a new adapter on every successful linkage load.
     */
    private LinkageMessageAdapter linkageAdapter;
    private CommonTitle titleBar;

    //报警事件按钮
    private TextView statusView;
    //报警时间
    private TextView timeView;
    //报警附加信息
    private TextView remarkView;

    /**
     * Null until the device-info callback runs, and reset to null when that callback gets a
     * failure; requestDeviceAction does nothing while it is null.
     */
    private UniDeviceInfo deviceInfo;

    /**
     * Result handlers created lazily by their getters and kept afterwards, so repeated requests
     * reuse one instance each.
     */
    private MessageHandlerBase deviceInfoCallback;
    private MessageHandlerBase linkageListCallback;
    private MessageHandlerBase actionCallback;

    private void closeActivity() {
        finish();
    }

    /**
     * Looks up a channel in the channel cache and returns null on any failure after a toast has
     * been shown. A lookup error gives the server message when the network is up, or a
     * get-channel-failed text when it is down. A missing channel gives a not-found text whose
     * wording depends on whether the alarm message's device is shared. Callers therefore only
     * check for null.
     */
    private UniChannelInfo getChannelInfo(String deviceId, String childId){
        UniChannelInfo channelInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().findChannel(deviceId, childId);
        } catch (BusinessException e) {
            e.printStackTrace();
            if (NetworkUtils.isNetworkConnected(this)){
                showToastText(ErrorMessageUtils.getErrorMessage(e));
            } else {
                showToastRes(R.string.get_channel_failed);
            }
            return null;
        }
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
        if (null == channelInfo){
            showToastRes(null != dhDevice && dhDevice.isShare() ? R.string.shared_channel_not_found : R.string.channel_not_found);
        }
        return channelInfo;
    }

    /**
     * Cached info is posted straight to the callback as a what-1 message; otherwise a device
     * request is sent with the same callback. The progress dialog shown here stays up until the
     * linkage callback dismisses it, because the linkage request follows either path.
     */
    private void requestDeviceInfo() {
        if (null == messageInfo){
            return;
        }
        showProgressDialog(R.layout.progress_loading);
        UniDeviceInfo tmpDeviceInfo = queryDeviceInfo(messageInfo.getDeviceId());
        if (null != tmpDeviceInfo) {
            getDeviceInfoCallback().obtainMessage(1, tmpDeviceInfo).sendToTarget();
            return;
        }
        requestDeviceByDeviceId(messageInfo.getDeviceId());
    }

    /**
     * Returns null both when the cache has no entry and when it throws, because the exception is
     * swallowed, so callers treat both cases the same.
     */
    private UniDeviceInfo queryDeviceInfo(String siteId) {
        UniDeviceInfo info = null;
        try {
            info = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(siteId);
        } catch (BusinessException e) {
        }

        return info;
    }

    private void requestDeviceByDeviceId(String deviceId) {
        ServiceProviders.getDeviceProvider().setDeviceEnabled(deviceId, true, getDeviceInfoCallback());
    }

    /**
     * A result with what 1 carries the info, and any other result clears it. The status button is
     * shown or hidden only when info arrived, but the linkage request is started in both cases.
     */
    private MessageHandlerBase getDeviceInfoCallback() {
        if (null != deviceInfoCallback) {
            return deviceInfoCallback;
        }
        deviceInfoCallback = new MessageHandlerBase() {
            @Override
            public void handleResult(android.os.Message msg) {
                if (msg.what == 1) {
                    deviceInfo = (UniDeviceInfo) msg.obj;
                } else {
                    deviceInfo = null;
                }
                if (null != deviceInfo) {
                    if (null != statusView){
                        statusView.setVisibility(ServiceProviders.getDeviceProvider().isDeviceSupported(deviceInfo) ? View.VISIBLE : View.GONE);
                    }
                }
                // Going through the handler queues the linkage request instead of starting it
                // inside this callback.
                handler.sendEmptyMessage(updateWhat);
            }
        };
        return deviceInfoCallback;
    }

    /**
     * On success it builds a fresh adapter from the list in msg.obj; on failure msg.obj is cast to
     * BusinessException for the toast. Results that arrive after finish() are dropped, dialog
     * included.
     */
    private MessageHandlerBase getLinkageListCallback() {
        if (null != linkageListCallback) {
            return linkageListCallback;
        }
        linkageListCallback = new MessageHandlerBase() {
            @Override
            public void handleResult(android.os.Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    linkageAdapter = new LinkageMessageAdapter(R.layout.item_linkage_message, (List<UniLinkageMessageInfo>) msg.obj,
                            AlarmPeripheralMessageActivity.this, AlarmPeripheralMessageActivity.this);
                    linkageList.setAdapter(linkageAdapter);
                    linkageAdapter.notifyDataSetChanged();
                } else {
                    showToastText(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };
        return linkageListCallback;
    }

    /**
     * Only failures give feedback: error codes 11 and 12 in arg1 show the exception text from
     * msg.obj, and any other failure shows a generic operation-failed text. Success is silent.
     */
    private MessageHandlerBase getActionCallback() {
        if (null != actionCallback) {
            return actionCallback;
        }
        actionCallback = new MessageHandlerBase() {
            @Override
            public void handleResult(android.os.Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what != 1) {
                    if (msg.arg1 == 12 || msg.arg1 == 11) {
                        showToastText(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    } else {
                        showToastRes(R.string.operation_failed);
                    }
                }
            }
        };
        return actionCallback;
    }

    /**
     * Uses the alarm's device, child and message id, so messageInfo must be non-null; it is
     * reached only through the handler after requestDeviceInfo has passed its null check.
     */
    private void requestAlarmLinkage() {
        showProgressDialog(R.layout.progress_loading);
        ServiceProviders.getMessageProvider().loadLinkageMessages(messageInfo.getDeviceId(), messageInfo.getChildId(),
                messageInfo.getId(), getLinkageListCallback());

    }

    /**
     * A tap before device info has arrived is ignored; otherwise the request uses the device's
     * serial code.
     */
    private void requestDeviceAction() {
        if (null == deviceInfo) {
            return;
        }
        showProgressDialog(R.layout.progress_loading);
        ServiceProviders.getDeviceProvider().setAlarmSwitch(deviceInfo.getSnCode(), false, getActionCallback());
    }

    /**
     * Runs on create and on every new intent; the getter calls create each callback once and
     * return the same instance afterwards.
     */
    private void parseIntent() {
        messageInfo = (UniAlarmMessageInfo) getIntent().getSerializableExtra("MESSAGE_INFO");
        deviceType = getIntent().getStringExtra("deviceType");
        linkageListCallback = getLinkageListCallback();
        actionCallback = getActionCallback();
        deviceInfoCallback = getDeviceInfoCallback();
    }

    /**
     * Also resets the enclosing scroll view to its top position.
     */
    private void initListView() {
        linkageList = (ScrollListView) findViewById(R.id.linkage_list);
        linkageList.setOnItemClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 0);
    }

    private void initViews() {
        bindAlarmInfo();
        initListView();
    }

    /**
     * All header views are looked up before the null check, so the view fields are set even
     * without a message. The status button's click listener is attached only when a message
     * exists.
     */
    private void bindAlarmInfo() {
        TextView nameView = (TextView) findViewById(R.id.alarm_name);
        TextView typeView = (TextView) findViewById(R.id.alarm_type);
        remarkView = (TextView) findViewById(R.id.alarm_remark);

        ImageView deviceInfoView = (ImageView) findViewById(R.id.device_icon);
        statusView = (TextView) findViewById(R.id.status_button);

        titleBar = (CommonTitle) findViewById(R.id.title);

        timeView = (TextView) findViewById(R.id.alarm_time);

        if (null == messageInfo) {
            return;
        }
        titleBar.initView(R.drawable.title_back, 0, 0);
        titleBar.setTitleTextCenter(messageInfo.getName());
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);

        nameView.setText(messageInfo.getName());
        statusView.setOnClickListener(this);

        // With no cached AP and no deviceType extra, the channel's own model is used, falling back
        // to its device's model, or an empty string when the channel is not cached. Otherwise the
        // AP type wins over deviceType: for example, no AP and deviceType "X" gives
        // getDeviceIcon("X").
        int iconRes;
        DHAp dhAp = ServiceProviders.getDeviceCacheManager().getAp(messageInfo.getDeviceId(), messageInfo.getChildId());
        if (null == dhAp && null == deviceType) {
            DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(messageInfo.getDeviceId(), messageInfo.getChildId());
            String devModel = "";
            if (null == dhChannel){
                devModel = "";
            } else {
                if (null == dhChannel.getChannelDevModel()){
                    devModel = dhChannel.getDhDevice().getDeviceModel();
                } else {
                    devModel = dhChannel.getChannelDevModel();
                }
            }
            iconRes = AlarmMessageUtil.getDeviceIcon(devModel);
        } else {
            iconRes = AlarmMessageUtil.getDeviceIcon(null == dhAp ? deviceType : dhAp.getApType());
        }
        deviceInfoView.setBackgroundResource(iconRes);

        // The defaults are the PIR icon and the raw type string as the label, so an unmatched type
        // still shows its text; matching is case-insensitive against enum constant names.
        Drawable msgIcon = getResources().getDrawable(R.drawable.alarm_pir);
        String msgTypeName = messageInfo.getAlarmMessageType();
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
            msgIcon = getResources().getDrawable(R.drawable.alarm_pir);
            msgTypeName = getString(R.string.alarm_type_pir);
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
            msgIcon = getResources().getDrawable(R.drawable.alarm_magnetometer);
            msgTypeName = getString(R.string.alarm_type_magnetometer);
        } else if (UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
            msgIcon = getResources().getDrawable(R.drawable.alarm_magnetometer_close);
            msgTypeName = getString(R.string.alarm_type_magnetometer_close);
        } else if (UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
            // Both low-power types show the remark line. Its text uses the AP wording when an AP
            // is cached and the generic wording otherwise, or a no-remark text when the remark is
            // empty.
            msgIcon = getResources().getDrawable(R.drawable.alarm_low_power);
            msgTypeName = getString(R.string.alarm_type_low_power);
            remarkView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(messageInfo.getRemark())){
                if (null != dhAp){
                    remarkView.setText(getString(R.string.ap_low_power_remark, messageInfo.getRemark()));
                } else {
                    remarkView.setText(getString(R.string.low_power_remark, messageInfo.getRemark()));
                }
            } else {
                remarkView.setText(getString(R.string.low_power_no_remark));
            }
        }

        typeView.setText(msgTypeName);

        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // first; the icon sits above the time text.
        msgIcon.setBounds(0, 0, msgIcon.getMinimumWidth(), msgIcon.getMinimumHeight());
        timeView.setCompoundDrawables(null, msgIcon, null, null);
        // Shows the time of day only, in 24-hour form, such as 14:05:09.
        timeView.setText(DateUtils.formatTime(messageInfo.getTime(), "HH:mm:ss"));
        timeView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the media player in message-playback mode with the whole list and the chosen entry.
     */
    private void openPlayback(ArrayList<UniAlarmMessageInfo> list, UniAlarmMessageInfo selInfo) {
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", selInfo)
                .withSerializable("ALARM_MESSAGE_LIST", list)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true).navigation();
    }

    /**
     * Opens live video of one channel, passed as a single-entry channel list in single-cell mode;
     * channelNum is the uuid's suffix index.
     */
    private void openLivePlay(String uuid){
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", uuid);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("is_message_switch_support", true);
        bundle.putBoolean("InitSingleCellPlay", true);
        ArrayList<String> channelUuids = new ArrayList<>();
        channelUuids.add(uuid);
        bundle.putStringArrayList("CHANNEL_UUID_ARRAY", channelUuids);
        bundle.putInt("channelNum", DeviceUtils.getSuffixIndex(uuid));
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    /**
     * Row action from the adapter's listener: opens live video when the channel is found, since
     * getChannelInfo has already shown a toast when it is not.
     */
    @Override
    public void onItemClick2(int position) {
        UniLinkageMessageInfo message = linkageAdapter.getItem(position);
        DataInfo channelInfo = getChannelInfo(message.getDeviceId(), message.getChannelId());

        if (null != channelInfo){
            openLivePlay(channelInfo.getUuid());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.status_button) {
            requestDeviceAction();
        }
    }

    /**
     * Only the left title button acts, closing the screen.
     */
    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_peripheral_message);
        parseIntent();
        initViews();
        requestDeviceInfo();
    }

    /**
     * Converts every linkage row into an alarm message so the player can step through all of them,
     * then opens the tapped one. The name prefers the cached channel name and falls back to the
     * row's own name when device info or the channel is missing, or when the channel name is
     * empty. For example, a row named "Door" whose channel is not cached is passed on as "Door".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<UniLinkageMessageInfo> list = linkageAdapter.getItems();
        ArrayList<UniAlarmMessageInfo> msgList = new ArrayList<>();
        for (UniLinkageMessageInfo linkageMessageInfo : list) {
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            alarmMessageInfo.setDeviceId(linkageMessageInfo.getDeviceId());
            alarmMessageInfo.setChildId(linkageMessageInfo.getChannelId());
            alarmMessageInfo.setTime(linkageMessageInfo.getTime());
            alarmMessageInfo.setId(linkageMessageInfo.getId());
            UniDeviceInfo dmPuDeviceInfo = queryDeviceInfo(linkageMessageInfo.getDeviceId());

            UniChannelInfo unChannelInfo = getChannelInfo(linkageMessageInfo.getDeviceId(), linkageMessageInfo.getChannelId());
            String channelName = "";
            if (null == dmPuDeviceInfo || null == unChannelInfo){
                channelName = "";
            } else {
                channelName = unChannelInfo.getName();
            }
            if (TextUtils.isEmpty(channelName)){
                channelName = linkageMessageInfo.getName();
            }
            alarmMessageInfo.setName(channelName);
            alarmMessageInfo.setToken(linkageMessageInfo.getToken());
            alarmMessageInfo.setPicurlArray(linkageMessageInfo.getPicurlArray());
            msgList.add(alarmMessageInfo);
        }
        // msgList is built in adapter order, so the row position indexes it directly; playback
        // opens only when that entry's channel is in the device cache.
        UniAlarmMessageInfo selMessageInfo = msgList.get(position);
        DHChannel channelEntity = ServiceProviders.getDeviceCacheManager().getChannel(selMessageInfo.getDeviceId(), selMessageInfo.getChildId());
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
        if (null == channelEntity){
            showToastRes(null != device && device.isShare() ? R.string.shared_channel_not_found : R.string.channel_not_found);
            return;
        }
        openPlayback(msgList, selMessageInfo);
    }

    /**
     * Reuses this instance for a new alarm. setIntent must come first so that parseIntent reads
     * the new extras. The header is rebound and device info requested again, while the list setup
     * from onCreate is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        bindAlarmInfo();
        requestDeviceInfo();
    }

    /**
     * Redraws existing rows on return to the screen.
     */
    @Override
    protected void onResume() {
        if (null != linkageAdapter) {
            linkageAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * activity; only updateWhat is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == updateWhat) {
                requestAlarmLinkage();
            }
        }
    };

    /**
     * Message code that starts the linkage request.
     */
    private final int updateWhat = 0x01;
}

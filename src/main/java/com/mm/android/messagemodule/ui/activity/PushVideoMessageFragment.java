/*
 * Lists video messages in a pull-to-refresh list, optionally filtered by the device serial and
 * channel passed in the arguments. The first batch comes from loadMessages in onViewCreated.
 * Pulling calls requestRefresh or requestLoadMore, and the results go through the base class
 * handlers into onDataLoaded. New-video-message events that match the filter raise a counter shown
 * in a tappable bar; tapping it clears the counter and loads again. Deleting an item, opening
 * playback, the help page and the empty-state layouts are also handled here.
 */
package com.mm.android.messagemodule.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.message.handler.MessageHandlerBase;
import app.message.adapter.VideoMessageAdapter;
import alarm.message.util.MessageInfoJson;
import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 推送视频消息界面
 */
public class PushVideoMessageFragment extends BaseMessageFragment<VideoMessageInfo>
        implements AdapterView.OnItemClickListener, SwipeListAdapter.OnChildClickListener, View.OnClickListener {

    /**
     * An empty serial or channel means no filter, and then every incoming video message event
     * counts as new.
     */
    private String deviceSnCode = "";
    private String channelIndex = "";
    /**
     * The number of unseen pushes since the bar was last cleared. It controls the bar text and
     * whether singular or plural wording is used.
     */
    private int newMessageCount;
    private FrameLayout emptyLayout;
    private TextView countText;
    private View newMessageBar;

    /**
     * Both callbacks are created on first use and then reused for every later request of the same
     * kind.
     */
    private MessageHandlerBase refreshCallback;
    private MessageHandlerBase loadCallback;

    private static final String WWW_HOST = "www.lorreno.cn";
    private static final String FUNC_HOST = "func.lorreno.cn";
    private static final String DVL_HOST = "dvl.lorreno.com";

    /**
     * 删除指定单条消息
     * @param info 需要删除的消息体
     */
    private void deleteMessage(final VideoMessageInfo info) {
        // Deletes one message by wrapping its id in a one-element list for the batch delete call.
        showProgressDialog(R.layout.progress_dialog);
        List<Long> list = new ArrayList<>();
        list.add(info.getId());

        messageManager.deleteVideoMessages(list, new MessageHandlerBase() {
            @Override
            public void handleResult(Message msg) {
                // Once the fragment is detached or hidden, the result is dropped. Then the
                // progress dialog is not dismissed and the list is not changed.
                if (getActivity() == null || !isVisible()) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    // On success the item is removed locally instead of reloading. When the last
                    // item goes, the custom empty layout appears.
                    adapter.getItems().remove(info);
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        showEmptyView();
                    }
                } else {
                    LogUtils.debug("Message",
                            "error code:" + ErrorMessageUtils.getErrorMessage(msg.arg1, getActivity()));
                    toast(R.string.delete_failed);
                }
            }
        });
    }

    private void loadMessages() {
        if (loadCallback == null){
            loadCallback = new MessageHandlerBase() {
                @Override
                public void handleResult(Message msg) {
                    handleLoadResult(msg);
                }
            };
        }
        // Passes the current filter, so an empty serial and channel asks for messages from every
        // device.
        messageManager.loadMoreVideoMessages(deviceSnCode, channelIndex, loadCallback);
    }

    private void openWebPage() {
        String url = getHelpText();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The help page opens in the shared web view activity with sharing turned on.
        bundle.putBoolean("IS_SUPORT_SHARE", true);
        ServiceProviders.getAppProvider().startWebViewActivity(getActivity(), bundle);
    }

    // Picks the help page that matches the configured server
    private String getHelpText() {
        // The base help link is the default. It is kept when the server URL is empty or matches
        // none of the three hosts. A server URL containing the FUNC host, for example, selects
        // video_message_help_url_func.
        int messageId = R.string.video_message_help_url;
        String url = ServiceProviders.getAppProvider().getServerUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(WWW_HOST)) {
                messageId = R.string.video_message_help_url;
            } else if (url.contains(FUNC_HOST)) {
                messageId = R.string.video_message_help_url_func;
            } else if (url.contains(DVL_HOST)) {
                messageId = R.string.video_message_help_url_dvl;
            }
        }
        return getResources().getString(messageId);
    }

    private void initHeader(View view) {
        emptyLayout = view.findViewById(R.id.empty_layout);
        // The help row is shown only in this app's type (1), the one that has video messages.
        view.findViewById(R.id.help_layout).setVisibility(ServiceProviders.getAppConfigProvider().getAppType() == 1 ? View.VISIBLE : View.GONE);
        TextView helpText = (TextView) view.findViewById(R.id.help_text);
        // Underlined text makes the help entry look like a link. Anti-aliasing keeps the underline
        // smooth.
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.getPaint().setAntiAlias(true);
        helpText.setText(R.string.video_message_help);
        helpText.setOnClickListener(this);
    }

    private void initListView(View view) {
        ListView mainListView = listView.getRefreshableView();
        mainListView.setCacheColorHint(Color.TRANSPARENT);
        mainListView.setDivider(new ColorDrawable());
        mainListView.setOnItemClickListener(this);
        // This later call replaces the blank divider set above. Every row is separated by the
        // shared divider drawable, one pixel high.
        mainListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        mainListView.setDividerHeight(1);
    }

    private void initNewMessageBar(View view) {
        countText = view.findViewById(R.id.new_message_count_text);
        newMessageBar = view.findViewById(R.id.new_message_bar);
        view.findViewById(R.id.new_message_close).setOnClickListener(this);
        newMessageBar.setOnClickListener(this);
    }

    private void initViews(View view) {
        initHeader(view);
        initListView(view);
        initNewMessageBar(view);
    }

    /**
     * Both keys are optional, and a missing key leaves the empty default, which means no filter.
     */
    private void initData() {
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("DEVICE_SNCODE")) {
            deviceSnCode = bundle.getString("DEVICE_SNCODE");
        }
        if (bundle.containsKey("CHANNEL_INDEX")) {
            channelIndex = bundle.getString("CHANNEL_INDEX");
        }
    }

    /**
     * Counts a matching push and shows the bar with the updated total.
     */
    private void onNewMessage() {
        newMessageCount++;
        updateNewMessageTip(View.VISIBLE);
    }

    private void updateNewMessageTip(int visibility) {
        // Events can arrive while the host activity is closing, so the views are left alone then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (countText != null) {
            // A count of 1 or less uses the singular string and a count of 3 uses the plural one.
            // The number is formatted into either.
            if (newMessageCount > 1) {
                countText.setText(getString(R.string.new_messages_count, newMessageCount));
            } else {
                countText.setText(getString(R.string.new_message_count, newMessageCount));
            }
        }

        if (newMessageBar != null) {
            newMessageBar.setVisibility(visibility);
        }
    }

    private void refreshMessages() {
        if (refreshCallback == null){
            refreshCallback = new MessageHandlerBase() {
                @Override
                public void handleResult(Message msg) {
                    handleRefreshResult(msg);
                }
            };
        }
        messageManager.refreshVideoMessages(deviceSnCode, channelIndex, refreshCallback);
    }

    private void resetNewMessageCount() {
        // The bar is hidden before the counter is zeroed. The counter is zeroed even when the
        // activity check in updateNewMessageTip skips the view update.
        updateNewMessageTip(View.GONE);
        newMessageCount = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_video_message;
    }

    @Override
    protected void hideEmptyView() {
        // Pulling is turned back on in both directions because showEmptyView disables it.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hideEmptyView();

        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected SwipeListAdapter<VideoMessageInfo> createAdapter(ArrayList<VideoMessageInfo> items) {
        return new VideoMessageAdapter(R.layout.item_video_message, items, getActivity(), this);
    }

    @Override
    protected void requestLoadMore() {
        // Loading more brings in the pending messages, so the new-message count is cleared first.
        resetNewMessageCount();
        loadMessages();
    }

    @Override
    protected void requestRefresh() {
        refreshMessages();
    }

    @Override
    protected void showEmptyView() {
        // With no messages, pulling is turned off. The base empty view gives way to this
        // fragment's own empty layout.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showEmptyMessage(String errorCode) {
        // An error message uses the base empty view with pulling turned back on, so the user can
        // retry.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        super.showEmptyMessage(errorCode);

        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDataLoaded(Message msg){
        List<VideoMessageInfo> messageInfos = (List<VideoMessageInfo>)msg.obj;
        if(messageInfos != null && messageInfos.size() != 0){
            // The newest message is taken to be first in the list. Its id is saved under the video
            // message type, and an empty result saves nothing.
            AlarmMessageUtils.saveMessageTime(UniMessageInfo.MsgType.VideoMessage.name(),messageInfos.get(0).getId(),getContext());
        }
        adapter.setItems(messageInfos);
        ((VideoMessageAdapter)adapter).refreshDeviceSn();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildClick(int position, int id, int childPosition) {
        // A progress dialog is shown even when no item is found at the position. deleteMessage
        // shows it again for a found item.
        showProgressDialog(R.layout.progress_dialog);
        VideoMessageInfo info = adapter.getItem(childPosition);
        if (info != null) {
            deleteMessage(info);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the bar clears the count, hides the keyboard and loads the new messages. The
        // close button only hides the bar and keeps the count.
        if (id == R.id.new_message_bar) {
            resetNewMessageCount();
            hideSoftInput();
            requestLoadMore();
        } else if (id == R.id.new_message_close) {
            newMessageBar.setVisibility(View.GONE);
        } else if (id == R.id.help_text) {
            openWebPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Before the view goes, an event reports that the list is empty. It is sent only when an
        // adapter exists and holds no items.
        if (adapter != null && adapter.getCount() == 0) {
            EventBus.getDefault().post(new MessageEvent("event_message_no_video_message"));
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list's first row sits ahead of the adapter items, so position minus one indexes the
        // adapter.
        VideoMessageInfo info = adapter.getItem(position - 1);
        // Copies the video message into the alarm message form that the playback screen takes,
        // including device, channel, time, record and token.
        UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
        alarmMessageInfo.setDeviceId(info.getDeviceSnCode());
        alarmMessageInfo.setChildId(info.getChanneIndex());
        alarmMessageInfo.setTime(info.getTime());
        alarmMessageInfo.setId(info.getId());
        alarmMessageInfo.setRegion(info.getRegion());
        alarmMessageInfo.setRecordId(info.getRecordId());
        alarmMessageInfo.setToken(info.getToken());
        alarmMessageInfo.setName(info.mChannelName);
        alarmMessageInfo.setRegion(info.getRegion());
        ArrayList<String> picUrlList = new ArrayList<>();
        // The playback screen expects a list of picture URLs, so the single picture is wrapped in
        // a one-item list.
        picUrlList.add(info.mPicUrl);
        alarmMessageInfo.setPicurlArray(picUrlList);
        Bundle bundle = new Bundle();
        // The flags open the player in message playback mode with switching between messages
        // turned off.
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        bundle.putBoolean("is_message_switch_support", false);
        bundle.putSerializable("MESSAGE_INFO", alarmMessageInfo);
        bundle.putLong("message_id", info.getId());
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Hidden fragments ignore events, so pushes that arrive while hidden never raise the
        // counter.
        if (!isVisible()) {
            return;
        }
        if (event instanceof MessageEvent) {
            switch (event.getText()) {
                case "event_message_new_video_message":
                    String payload = (String)((MessageEvent) event).getPayload();
                    MessageInfoJson messageInfo;
                    try {
                        // The payload is a JSON string carrying the device and channel of the new
                        // message. A parse failure is logged and the event is skipped.
                        messageInfo = new MessageInfoJson.MessageInfoBuilder(payload).build();
                        String deviceSnCode = messageInfo.getDid();
                        String channel = messageInfo.getCid();
                        // An unfiltered list counts every push. A filtered list counts only pushes
                        // whose device and channel both equal the filter.
                        if (TextUtils.isEmpty(this.deviceSnCode) || TextUtils.isEmpty(this.channelIndex)) {
                            onNewMessage();
                        }
                        if (TextUtils.equals(deviceSnCode, this.deviceSnCode)
                                && TextUtils.equals(channel, this.channelIndex)) {
                            onNewMessage();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // The adapter's device serials are refreshed each time the fragment resumes, before the
        // base class handles resume.
        if (adapter != null) {
            ((VideoMessageAdapter) adapter).refreshDeviceSn();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first batch is fetched through the load path once the base class has set up the list
        // view.
        loadMessages();
    }
}

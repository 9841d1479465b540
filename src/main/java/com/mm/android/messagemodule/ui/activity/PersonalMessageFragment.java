/*
 * A scrolling list of personal push messages built on BaseMessageFragment, which calls back here
 * for the layout, the adapter, load-more, refresh and loaded data. Loads go through messageManager
 * with two listeners that are created once and reused. After each load, the id of the first listed
 * item is saved through AlarmMessageUtils. While the fragment is visible,
 * "event_message_new_personal_message" events raise an unread counter shown in a banner. Tapping
 * the banner clears the list and loads again, and closing it only hides it. Tapping an item opens
 * DetailActivity with the personal detail flag and the item.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.message.handler.MessageHandlerBase;
import app.message.adapter.PushMessageAdapter;

import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.AlarmMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalMessageFragment extends
        BaseMessageFragment<UniUserPushMessageInfo> implements
        AdapterView.OnItemClickListener, View.OnClickListener{
    private View bannerView;
    private TextView tipBarTitleTextView;
    /**
     * Counts new-message events since the last reset. It is zeroed only by resetTipBar.
     */
    private int unreadTips = 0;
    /**
     * Created lazily in registerLoadListener and reused for every later load request.
     */
    private MessageHandlerBase loadListener;
    private MessageHandlerBase newMessageListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_message;
    }

    @Override
    protected SwipeListAdapter<UniUserPushMessageInfo> createAdapter(ArrayList<UniUserPushMessageInfo> list) {
        SwipeListAdapter<UniUserPushMessageInfo> adapter = new PushMessageAdapter(R.layout.item_personal_message, list, getActivity());
        return adapter;
    }

    @Override
    protected void requestLoadMore() {
        resetTipBar();
        registerLoadListener();
    }

    @Override
    protected void requestRefresh() {
        registerNewMessageListener();
    }

    @Override
    protected void onDataLoaded(Message msg) {
        adapter.setItems((List<UniUserPushMessageInfo>) msg.obj);
        adapter.notifyDataSetChanged();
    }

    private void bindViews(View view) {
        tipBarTitleTextView = (TextView) view
                .findViewById(R.id.new_message_tip);
        bannerView = view.findViewById(R.id.new_message_banner);
        view.findViewById(R.id.new_message_close)
                .setOnClickListener(this);
        bannerView.setOnClickListener(this);
    }

    private void initData() {
    }

    private void initViews(View view) {
        setupListView(view);
        bindViews(view);
    }

    private void incrTipBar() {
        unreadTips++;
        updateTipBar(View.VISIBLE);
    }


    /**
     * Does nothing once the activity is gone or finishing. A count above 1 uses the plural string,
     * so both 0 and 1 use the single form. For example, three events give the plural text with 3.
     */
    private void updateTipBar(int visible) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (tipBarTitleTextView != null) {
            if (unreadTips > 1) {
                tipBarTitleTextView.setText(getString(
                        R.string.message_new_count_plural,
                        unreadTips));
            } else {
                tipBarTitleTextView.setText(getString(
                        R.string.message_new_count_single,
                        unreadTips));
            }
        }
        if (bannerView != null) {
            bannerView.setVisibility(visible);
        }
    }

    private void registerLoadListener()
    {
        if (loadListener == null) {
            loadListener = new MessageHandlerBase() {

                @Override
                public void handleResult(Message msg) {
                    handleLoadResult(msg);
                    // Runs after the base class has handled the result. If the adapter has at
                    // least one item, the id of the first item is saved under the UserPushMessage
                    // type.
                    if (adapter != null && adapter.getItems() != null &&
                            adapter.getItems().size() != 0){
                        UniUserPushMessageInfo item=adapter.getItems().get(0);
                        AlarmMessageUtils.saveMessageTime(UniMessageInfo.MsgType.UserPushMessage.name(),
                                item.getId(), ServiceProviders.getAppProvider().getAppContext());
                    }
                }
            };
        }
        messageManager.loadMoreUserPushMessages(loadListener);
    }

    private void registerNewMessageListener() {
        if (newMessageListener == null) {
            newMessageListener = new MessageHandlerBase() {
                @Override
                public void handleResult(Message msg) {
                    handleRefreshResult(msg);
                }
            };
        }
        messageManager.refreshUserPushMessages(newMessageListener);
    }

    /**
     * Hides the banner before zeroing the count. The label text is left as it was until the next
     * increment.
     */
    private void resetTipBar() {
        updateTipBar(View.GONE);
        unreadTips = 0;
    }

    private void setupListView(View view) {
        // The ListView comes from the base class's refreshable list wrapper.
        ListView listView = (ListView) super.listView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);

        Drawable drawable = getResources().getDrawable(
                R.drawable.list_divider);
        // This replaces the divider set just above. The height is set afterwards so the final
        // divider is 1 pixel tall.
        listView.setDivider(drawable);
        listView.setDividerHeight(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.new_message_banner) {
            // Clears the list before reloading, so the view is rebuilt only from the newly loaded
            // data.
            resetTipBar();
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
            }
            requestLoadMore();
        } else if (id == R.id.new_message_close) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container,
                savedInstanceState);
        initData();
        initViews(layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row position is shifted down by one before indexing the adapter, so list row 1 maps
        // to adapter item 0.
        UniUserPushMessageInfo item = adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        intent.putExtra("personal_message_detail", true);
        intent.putExtra(PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY,
                item);
        startActivity(intent);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events that arrive while the fragment is not visible are dropped, not counted later.
        if(!isVisible()){
            return;
        }
        if (event instanceof MessageEvent) {
            String message = event.getText();
            if ("event_message_new_personal_message".equals(message)) {
                incrTipBar();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens once the view exists. It reuses the same path as load-more but
        // does not reset the banner.
        registerLoadListener();
    }

}

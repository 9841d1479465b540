/*
 * Lists system messages in a pull-to-refresh list that can only be pulled from the bottom. The
 * first batch comes from subscribeMessages in onViewCreated, which calls the provider's load-more
 * request. A pull from the end does the same through requestLoadMore, and requestRefresh goes
 * through registerNewMessageCallback. Either result is handled in the base class and ends in
 * onDataLoaded, which replaces the adapter items. A tapped item opens its link in a web view, or
 * the in-app detail screen when it has no link.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ralbera.R;
import app.message.handler.MessageHandlerBase;
import app.message.adapter.SystemMessageAdapter2;
import app.api.config.ServiceProviders;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息界面
 */
public class SystemMessageFragment extends BaseMessageFragment<UniSystemMessageInfo>
        implements AdapterView.OnItemClickListener {

    /**
     * Each callback is created once and reused. refreshCallback handles load-more results and
     * loadCallback handles refresh results.
     */
    private MessageHandlerBase refreshCallback;
    private MessageHandlerBase loadCallback;

    private void initViews(View view) {
        setupListView(view);
    }

    private void subscribeMessages() {
        if (refreshCallback == null) {
            refreshCallback = new MessageHandlerBase() {
               @Override
               public void handleResult(Message msg) {
                   handleLoadResult(msg);
               }
            };
        }
        // Both the first load and every pull from the end take this path, so their results are
        // handled by handleLoadResult.
        messageManager.loadMoreSystemMessages(refreshCallback);
    }

    private void initData() {

    }

    private void setupListView(View view) {
        // Only the bottom pull is turned on here, so the list's pull gesture only loads more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView mainListView = listView.getRefreshableView();
        mainListView.setCacheColorHint(Color.TRANSPARENT);
        mainListView.setDivider(new ColorDrawable());
        mainListView.setOnItemClickListener(this);
        mainListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        mainListView.setDividerHeight(1);
    }

    private void registerNewMessageCallback() {
        if (loadCallback == null) {
            loadCallback = new MessageHandlerBase() {
                @Override
                public void handleResult(Message msg) {
                    handleRefreshResult(msg);
                }
            };
        }
        // The provider's refresh request reports through handleRefreshResult, unlike the load path
        // above.
        messageManager.refreshSystemMessages(loadCallback);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected SwipeListAdapter<UniSystemMessageInfo> createAdapter(ArrayList<UniSystemMessageInfo> items) {
        return new SystemMessageAdapter2(R.layout.item_system_message, items, getActivity());
    }

    @Override
    protected void requestLoadMore() {
        subscribeMessages();
    }

    @Override
    protected void requestRefresh() {
        registerNewMessageCallback();
    }

    @Override
    protected void onDataLoaded(Message msg) {
        List<UniSystemMessageInfo> systemMessageInfos = (List<UniSystemMessageInfo>)msg.obj;
        // The whole list is replaced with the items in the result, not appended to.
        adapter.setItems(systemMessageInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list's first row sits ahead of the adapter items, so position minus one indexes the
        // adapter.
        UniSystemMessageInfo info = adapter.getItem(position - 1);
        // A message with a link opens in the web view activity, with its title passed under
        // "messageTitle". Otherwise it goes to DetailActivity, with the flag and message under the
        // keys the detail screen reads.
        if (info != null && !TextUtils.isEmpty(info.getURL())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", info.getURL());
            bundle.putString("messageTitle", info.getTitle());
            ServiceProviders.getAppProvider().startWebViewActivity(getActivity(), bundle);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DetailActivity.class);
            intent.putExtra("system_message_detail", true);
            intent.putExtra(SystemMessageContentFragment.KEY_MESSAGE_INFO, info);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeMessages();
    }

}

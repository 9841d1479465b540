/*
 * Base for pull-to-refresh message lists. It inflates the subclass's layout, or a default list
 * layout when that id is 0, wires the list, empty view and message provider, and shows a progress
 * dialog once the view exists. Pull-down and pull-up close any open swipe row and then call the
 * subclass's refresh or load-more request. Subclasses route the result messages into the two
 * result handlers, which create the adapter on the first success, pass data on through
 * onDataLoaded, and switch between list, empty view and toasts.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.mm.android.unifiedapimodule.message.IMessage;

import java.util.ArrayList;

public abstract class BaseMessageFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected IMessage messageManager;
    protected PullToRefreshListView listView;
    protected SwipeListAdapter<T> adapter;
    protected View emptyView;
    protected TextView emptyText;
    /**
     * List position applied after a success in handleRefreshResult; -1 until a subclass sets it.
     */
    protected int scrollPosition = -1;

    private void initViews(View view) {
        this.listView = (PullToRefreshListView)view.findViewById(R.id.message_list);
        this.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(this.getString(R.string.refreshing_label));
        this.listView.setOnRefreshListener(this);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.emptyText = (TextView)view.findViewById(R.id.empty_text);
    }

    protected void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this.getActivity());
    }

    protected abstract int getLayoutId();

    protected void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.cancelPendingLoad();
        this.requestRefresh();
    }

    protected abstract SwipeListAdapter<T> createAdapter(ArrayList<T> data);

    /**
     * Ignored once the fragment is detached. Success needs what 1 and arg1 0; the adapter is built
     * only once, from a copy of the first payload, and later data reaches the list only through
     * onDataLoaded. Code 4003 empties the rows and shows the no-message view. Other failures toast
     * the error and show it in the empty view only when there are no rows. The dialog is dismissed
     * in every case.
     */
    protected void handleLoadResult(Message msg) {
        if(this.isAdded() && this.getActivity() != null) {
            this.listView.onRefreshComplete();
            if(msg.what == 1 && msg.arg1 == 0) {
                if(this.adapter == null) {
                    this.adapter = this.createAdapter(new ArrayList((ArrayList)msg.obj));
                    this.listView.setAdapter(this.adapter);
                }

                this.onDataLoaded(msg);
                this.hideEmptyView();
            } else if(msg.arg1 == 4003) {
                if(this.adapter != null) {
                    this.adapter.clearItems();
                    this.adapter.notifyDataSetChanged();
                }

                this.showEmptyView();
            } else {
                this.toast(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
                if(this.adapter != null && this.adapter.getCount() != 0) {
                    this.hideEmptyView();
                } else {
                    this.showEmptyMessage(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
                }
            }

            this.dissmissProgressDialog();
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike handleLoadResult, success checks only what 1 and then restores scrollPosition. Code
     * 4003 means no more data: a toast, plus the empty view when nothing is listed. Other failures
     * only toast, and the progress dialog is left untouched.
     */
    protected void handleRefreshResult(Message msg) {
        if(this.isAdded() && this.getActivity() != null) {
            this.listView.onRefreshComplete();
            if(msg.what == 1) {
                if(this.adapter == null) {
                    this.adapter = this.createAdapter(new ArrayList((ArrayList)msg.obj));
                    this.listView.setAdapter(this.adapter);
                }

                this.onDataLoaded(msg);
                this.listView.getRefreshableView().setSelection(this.scrollPosition);
                this.hideEmptyView();
            } else if(msg.arg1 != 4003) {
                this.toast(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
            } else {
                this.toast(R.string.no_more_data);
                if(this.adapter == null || this.adapter.getCount() == 0) {
                    this.showEmptyView();
                }
            }

        }
    }

    protected abstract void requestRefresh();

    protected abstract void requestLoadMore();

    /**
     * Closes any swiped-open row before a new request starts.
     */
    protected void cancelPendingLoad() {
        if(this.adapter != null) {
            this.adapter.closeOpenItem();
        }

    }

    protected void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.no_message);
    }

    protected void showEmptyMessage(String msg) {
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyText.setText(msg);
    }

    protected abstract void onDataLoaded(Message msg);

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.cancelPendingLoad();
        this.hideSoftInput();
        this.requestLoadMore();
        // Scrolling while the request runs is allowed only when the list already has rows.
        this.listView.setScrollingWhileRefreshingEnabled(this.adapter != null && this.adapter.getCount() != 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 selects the default message list layout.
        View rootView = inflater.inflate(this.getLayoutId() == 0?R.layout.fragment_message_list:this.getLayoutId(), container, false);
        this.initViews(rootView);
        this.messageManager = ServiceProviders.getMessageProvider();
        return rootView;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(this.adapter != null && !hidden) {
            this.adapter.notifyDataSetChanged();
        }

    }

    public void onResume() {
        super.onResume();
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // handleLoadResult dismisses this dialog; handleRefreshResult does not.
        this.showProgressDialog(R.layout.progress_loading);
    }
}

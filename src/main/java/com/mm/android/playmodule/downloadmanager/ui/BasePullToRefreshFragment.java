/*
 * Hosts a pull-to-refresh list whose data arrives later as a Message. onCreateView inflates the
 * layout and wires the list, onViewCreated shows a progress dialog, and the subclass ends the wait
 * by calling onDataLoaded or onMoreDataLoaded. handleLoadResult then hides the dialog and stops
 * the refresh animation. The adapter field decides the branch: while it is null the first success
 * builds the adapter and installs the empty view, and every later success goes to updateAdapter.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;

/**
 * Base for a screen holding one pull-to-refresh list. Subclasses supply the title, the adapter,
 * the empty-view layout and paging. onPullDownToRefresh forwards to onRefresh() and onPullUpToRefresh to loadMore().
 */
public abstract class BasePullToRefreshFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    protected PullToRefreshListView listView;

    protected BaseAdapter adapter;

    protected CommonTitle titleBar;

    private Handler handler;

    private void initViews(View view) {
        // The Handler binds to the looper of the thread running onCreateView, which is the UI
        // thread, so the runnable posted in setupEmptyView runs there.
        handler = new Handler();
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        initTitle((CommonTitle) view.findViewById(R.id.title_bar));
        listView.setOnRefreshListener(this);
        listView.setMode(getPullMode());
        listView.setScrollEmptyView(false);
    }

    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected void onRefresh() {
    }

    /**
     * A result counts as success only when what is 1 and arg1 is 0, and then msg.obj holds the
     * data for createAdapter or updateAdapter. Otherwise msg.obj must be a BusinessException,
     * because it is cast before its message is shown. The method returns at once when the fragment
     * has no activity, since the dialog and the toast both need one.
     */
    protected void handleLoadResult(Message msg, boolean isMore) {
        if (getActivity() == null) {
            return;
        }
        dissmissProgressDialog();
        // The refresh indicator is ended on both the success and the failure path.
        listView.onRefreshComplete();

        if (msg.what == 1 && msg.arg1 == 0) {
            if (adapter == null) {
                adapter = createAdapter(msg);
                listView.setAdapter(adapter);
                // The empty view is installed only here, so it is set once, when the adapter is
                // first created.
                setupEmptyView();
            } else {
                updateAdapter(msg, isMore);
            }
        } else {
            toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
        }

        // Keeps the inner ListView visible whenever there is no adapter or it has no rows.
        if (adapter == null || adapter.isEmpty()) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * getView() must already return the root view, so this runs only after onCreateView has
     * returned. The stub uses the subclass's getLayoutId layout and starts as the list's empty
     * view. A ViewStub inflates when it is made visible, so it inflates the first time the list
     * shows its empty view.
     */
    private void setupEmptyView() {
        int emptyViewRes = getLayoutId();
        ViewStub viewStub = (ViewStub) getView().findViewById(R.id.empty_view_stub);
        viewStub.setLayoutResource(emptyViewRes);
        // once the stub is inflated, the inflated layout becomes the list's empty view
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // The swap is posted rather than done inline, so it happens after the list's
                // current empty-view update has finished and not in the middle of it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().setEmptyView(inflated);
                    }
                });
            }
        });
        listView.getRefreshableView().setEmptyView(viewStub);
    }

    protected abstract void initTitle(CommonTitle titleBar);

    protected abstract void loadMore();

    protected void onLoadMoreStarted() {
    }

    protected abstract int getLayoutId();

    protected abstract BaseAdapter createAdapter(Message msg);

    protected abstract void updateAdapter(Message msg, boolean isMore);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
        // Runs after loadMore has been called; the default does nothing.
        onLoadMoreStarted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false for attachToRoot leaves attaching the view to the fragment machinery.
        View rootView = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rows are redrawn only when the fragment becomes shown again and an adapter exists.
        if (adapter != null && !hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog stays up until handleLoadResult dismisses it, so a subclass must always
        // deliver a result.
        showProgressDialog(R.layout.progress_dialog);
    }


    /**
     * Passes isMore false to updateAdapter; onMoreDataLoaded below passes true.
     */
    public void onDataLoaded(Message msg) {
        handleLoadResult(msg, false);
    }

    public void onMoreDataLoaded(Message msg) {
        handleLoadResult(msg, true);
    }
}

/*
 * Shows a device's call records in a pull-to-refresh list, with CallRecordPresenter doing the
 * loading and paging. initData lets the presenter read the intent and creates an empty adapter,
 * and initView binds that adapter to the list and starts the first refresh. Pulling down calls
 * presenter.refresh and pulling up calls loadMore. The presenter reports back through showRecords,
 * updateEmptyView and refreshComplete.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.mm.android.ralbera.R;
import mobile.device.module.core.mvp.contract.ICallRecordPresenter;
import mobile.device.module.core.mvp.contract.ICallRecordView;
import mobile.device.module.core.mvp.presenter.CallRecordPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.devicemanager.adapter.CallRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity<T extends ICallRecordPresenter> extends BaseManagerFragmentActivity<T> implements ICallRecordView, CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ListView>

{
    /**
     * Created empty in initData and attached to the list in initView, so it must exist before
     * initView runs.
     */
    protected CallRecordAdapter adapter;
    protected PullToRefreshListView refreshListView;
    protected ListView listView;

    @Override
    protected void initData() {
        // The presenter has to exist already, since parseIntent is called on it here.
        this.presenter.parseIntent(getIntent());
        this.adapter = new CallRecordAdapter((new ArrayList()), this);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_call_record);
    }

    @Override
    public void initPresenter() {
        this.presenter = new CallRecordPresenter<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.refreshListView = this.<PullToRefreshListView>findViewById(R.id.call_record_list);
        this.refreshListView.setOnRefreshListener(this);
        // The start edge (true, false) holds the pull-down refresh labels, and the lines after it
        // set the end edge (false, true) for pull-up loading.
        this.refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(this.getString(R.string.mobile_common_pull_down_to_refresh));
        this.refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(this.getString(R.string.mobile_common_data_loading));
        this.refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(this.getString(R.string.mobile_common_release_to_refresh));
        this.refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(this.getString(R.string.mobile_common_release_to_load));
        this.refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(this.getString(R.string.mobile_common_release_to_load));
        this.refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(this.getString(R.string.mobile_common_data_loading_more));
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setAdapter(this.adapter);
        // Clears any refresh indicator the list might show before the delayed spinner below.
        this.refreshComplete();
        (new Handler()).postDelayed(new Runnable(){
            public void run() {
                CallRecordActivity.this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                CallRecordActivity.this.refreshListView.setRefreshing(true);
            }
        }, 200L);
        // Loading starts at once. It does not wait for the delayed spinner.
        this.presenter.refresh();
    }

    @Override
    protected View createTitleView() {
        CommonTitle title = this.<CommonTitle>findViewById(R.id.call_record_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_call_record);
        title.setOnTitleClickListener(this);
        // The bottom part of the title stays hidden.
        title.setVisibleBottom(View.GONE);
        return title;
    }

    @Override
    public void finishView() {
        this.finish();
    }

    /**
     * Paired with onPullDownToRefresh below: this one appends the next page, that one reloads.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.presenter.loadMore();
    }

    @Override
    public void showRecords(List<CallRecordInfo> records) {
        // For a null or empty list, only the empty view is shown and the adapter is left
        // untouched, so rows from an earlier load stay in it.
        if (records != null && !records.isEmpty()) {
            this.adapter.updateData(records);
            this.adapter.notifyDataSetChanged();
        } else {
            this.findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.presenter.refresh();
    }



    @Override
    public void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            this.findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.call_record_empty).setVisibility(View.GONE);
            // Switching to BOTH turns on pull-up loading only when records exist. The empty case
            // keeps whatever mode the list had, PULL_FROM_START after the initial delay.
            this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    @Override
    public void refreshComplete() {
        this.refreshListView.onRefreshComplete();
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 closes the screen; every other title id is ignored.
        if (id == 0) {
            this.finish();
        }

    }
}

/*
 * Shows a door lock's unlock records in a pull-to-refresh list that a presenter fills. The
 * presenter is created in initPresenter and then read by initData, which hands it the launch
 * intent, and by initView, so both depend on initPresenter having run first. initView builds the
 * list with an empty adapter and starts a refresh at once. Pulling down asks the presenter to
 * refresh and pulling up asks it to load more. The presenter answers through showRecords,
 * setEmptyVisible and finishRefresh.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import app.shared.modules.device.mvp.contract.UnlockRecordPresenter;
import app.shared.modules.device.mvp.contract.UnlockRecordView;
import app.shared.modules.device.mvp.presenter.UnlockRecordPresenterImpl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.devicemodule.devicemanager.adapter.UnlockRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.widget.ColorDividerDecoration;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.PullToRefreshRecyclerView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the presenter type so that subclasses can supply their own presenter while reusing
 * this view logic.
 */
public class UnlockRecordActivity<T extends UnlockRecordPresenter> extends BaseManagerFragmentActivity<T> implements UnlockRecordView, CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2 {
    protected PullToRefreshRecyclerView2 pullRefreshView;
    protected RecyclerView recyclerView;
    protected UnlockRecordAdapter adapter;
    protected View emptyView;

    @Override
    protected void initData() {
        this.presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_unlock_record);
    }

    @Override
    public void initPresenter() {
        this.presenter = new UnlockRecordPresenterImpl<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.emptyView = findViewById(R.id.unlock_record_empty);
        this.pullRefreshView = (PullToRefreshRecyclerView2) findViewById(R.id.unlock_record_list);
        // The pull-to-refresh widget wraps the RecyclerView it scrolls, so decorations, layout
        // manager and adapter are set on that inner view.
        this.recyclerView = (RecyclerView) this.pullRefreshView.getRefreshableView();
        this.recyclerView.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.c53)));
        this.pullRefreshView.setOnRefreshListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; every later showRecords call replaces its
        // contents.
        this.adapter = new UnlockRecordAdapter(this, new ArrayList<>());
        this.recyclerView.setAdapter(this.adapter);
        // Clears any refreshing state on the widget before the delayed task below turns the
        // indicator on.
        finishRefresh();
        // show the refresh indicator once the list has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only pull-down is allowed at first; loading more becomes possible once
                // setEmptyVisible(false) switches the mode to BOTH.
                UnlockRecordActivity.this.pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                UnlockRecordActivity.this.pullRefreshView.setRefreshing(true);
            }
        }, 200);
        // The load starts straight away rather than inside the delayed task, so the 200 ms delay
        // affects only the spinner.
        this.presenter.refreshRecords();
    }

    @Override
    protected View createTitleView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.unlock_record_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_unlock_record);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);
        return commonTitle;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.presenter.loadMoreRecords();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.presenter.refreshRecords();
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Showing the empty view leaves the pull mode as it is, so after the first load an empty
        // list can only be refreshed. Hiding it switches to BOTH, which also allows loading more.
        if (visible) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void finishRefresh() {
        this.pullRefreshView.onRefreshComplete();
    }

    @Override
    public void showRecords(List<UnlockRecordInfo> list) {
        // The whole list is replaced rather than appended, so for a load-more the presenter is
        // expected to pass the full list; notifyDataSetChanged then rebinds every row.
        this.adapter.setData(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleButtonClick(int position) {
        // Title button position 0 is handled as back, the same as onBackClick.
        if (position == 0) {
            finish();
        }
    }
}

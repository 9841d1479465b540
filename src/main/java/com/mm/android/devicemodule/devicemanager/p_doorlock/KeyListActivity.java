/*
 * Shows the keys of one device channel in an always-expanded grouped list and opens
 * KeyEditActivity for a tapped key. The presenter reads the channel from the launching intent. It
 * loads keys 100 ms after the views are built and again on the refresh button, and reports back
 * through showGroups, setEmptyVisible and showErrorView. When the editor returns RESULT_OK for
 * request 211, the changed or deleted key goes to presenter.updateKey.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.mm.android.ralbera.R;
import core.app.shared.device.mvp.contract.KeyListPresenter;
import core.app.shared.device.mvp.contract.KeyListView;
import core.app.shared.device.mvp.presenter.KeyListPresenterImpl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.devicemodule.devicemanager.adapter.DevKeyGroupAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class KeyListActivity<T extends KeyListPresenter> extends BaseManagerFragmentActivity<T> implements KeyListView, CommonTitle.OnTitleClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    protected PullToRefreshExpandableListView pullToRefreshList;
    protected ExpandableListView expandableList;
    protected DevKeyGroupAdapter adapter;
    protected View emptyView;
    protected View errorView;
    protected View refreshButton;

    @Override
    protected void initPresenterData() {
        this.presenter.dispatchIntentData(this.getIntent());
        // initView hands this adapter to the list, so it must exist by then. It starts empty and
        // needs the channel info the presenter has just read from the intent.
        this.adapter = new DevKeyGroupAdapter(this, new ArrayList<>(), this.presenter.getChannelInfo());
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_key_list);
    }

    @Override
    public void showErrorView() {
        this.errorView.setVisibility(View.VISIBLE);
        // The error and empty views are mutually exclusive; setEmptyVisible likewise always hides
        // the error view.
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void createPresenter() {
        this.presenter = new KeyListPresenterImpl<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.emptyView = this.findViewById(R.id.key_list_empty);
        this.errorView = this.findViewById(R.id.error_layout);
        this.refreshButton = this.findViewById(R.id.key_list_refresh);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                KeyListActivity.this.presenter.loadKeys();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.pullToRefreshList = (PullToRefreshExpandableListView)this.findViewById(R.id.key_list);
        // Pull-to-refresh is disabled, so reloading happens only through the refresh button on the
        // error layout.
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        this.expandableList = (ExpandableListView)this.pullToRefreshList.getRefreshableView();
        this.expandableList.setOnChildClickListener(this);
        this.expandableList.setOnGroupClickListener(this);
        this.expandableList.setAdapter(this.adapter);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!KeyListActivity.this.isPageDestroyed()) {
                    KeyListActivity.this.presenter.loadKeys();
                }

            }
        }, 100L);
    }

    @Override
    protected View createTitleView() {
        CommonTitle title = (CommonTitle)this.findViewById(R.id.key_list_title);
        title.setupTitle(R.drawable.mobile_common_title_back, 0, R.string.device_manager_keys_manager);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return title;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void closeActivity() {
        this.finish();
    }

    @Override
    public void showGroups(List<DevKeyGroupInfo> infoList) {
        this.adapter.setData(infoList);
        this.adapter.notifyDataSetChanged();
        // Every group is expanded after each data change. Because onGroupClick consumes taps,
        // groups stay open.
        this.expandAllGroups();
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

        this.errorView.setVisibility(View.GONE);
    }

    @Override
    public void onDialogButtonClick(int which) {
        // Only value 0 finishes the screen; other values are ignored.
        if (which == 0) {
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 211 pairs this result with the request started in onChildClick.
        if (resultCode == RESULT_OK && requestCode == 211) {
            DevKeyInfo info = (DevKeyInfo)data.getSerializableExtra("DEV_KEYS_KEY_INFO");
            // A missing delete flag counts as false, meaning the key was edited rather than
            // removed.
            boolean isDelete = data.getBooleanExtra("DEV_KEYS_IS_DELETE", false);
            this.presenter.updateKey(info, isDelete);
        }

    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO", this.presenter.getChannelInfo());
        // The key is looked up by group and child position in the presenter's data, matching what
        // the adapter shows.
        args.putSerializable("DEV_KEYS_KEY_INFO", this.presenter.getKeyInfo(groupPosition, childPosition));
        Intent intent = new Intent(this, KeyEditActivity.class);
        intent.putExtras(args);
        this.startActivityForResult(intent, 211);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        // Returning true consumes the tap, so ExpandableListView never collapses or expands a
        // group itself.
        return true;
    }

    private void expandAllGroups() {
        int size = this.adapter.getGroupCount();

        for(int i = 0; i < size; ++i) {
            this.expandableList.expandGroup(i);
        }

    }
}

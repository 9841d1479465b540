package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.DeviceModuleResources;
import com.mm.android.devicemodule.contract2.ChannelSelectContract;
import com.mm.android.devicemodule.devicemanager.adapter.StringListAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChannelListPresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows doorbell channel names, or an empty hint when there are none.
 */
public class RelateDoorbellActivity<T extends ChannelSelectContract.ChannelSelectPresenter> extends BaseManagerFragmentActivity<T>
        implements ChannelSelectContract.ChannelSelectView, CommonTitle.OnTitleClickListener{
    LinearLayout emptyView;
    TextView emptyHint;
    ListView doorbellList;
    StringListAdapter doorbellAdapter;
    Handler loadHandler;

    @Override
    public void initPresenter() {
        mPresenter = new ChannelListPresenter<>(this);
    }

    @Override
    protected void initLayout() {
        setContentView(DeviceModuleResources.layoutRes.activity_relate_doorbell);
    }

    @Override
    protected View createTitleView() {
        CommonTitle title = (CommonTitle) findViewById(DeviceModuleResources.idRes.title);
        title.setupTitle(DeviceModuleResources.drawableRes.relate_title_back, 0, DeviceModuleResources.stringRes.relate_doorbell_title);
        title.setOnTitleClickListener(this);
        // 8 is the value of View.GONE.
        title.setVisibleBottom(8);
        return title;
    }

    @Override
    public void onCommonTitleClick(int i) {
        if(i == 0){
            finish();
        }
    }

    @Override
    protected void initData() {
        ((ChannelSelectContract.ChannelSelectPresenter) mPresenter).onNewIntent(getIntent());
    }

    @Override
    protected void initView() {
        super.initView();

        emptyView = (LinearLayout) findViewById(DeviceModuleResources.idRes.empty_layout);
        emptyHint = (TextView) findViewById(DeviceModuleResources.idRes.empty_hint);
        emptyHint.setText(getString(DeviceModuleResources.stringRes.relate_doorbell_empty_hint));
        doorbellList = (ListView) findViewById(DeviceModuleResources.idRes.relate_doorbell_list);
        // Starts empty; showChannels fills it once the presenter answers.
        doorbellAdapter = new StringListAdapter(DeviceModuleResources.layoutRes.item_relate_doorbell, new ArrayList<String>(), this);
        doorbellList.setAdapter(doorbellAdapter);

        loadDoorbells();
    }

    @Override
    public void showChannels(List<String> channelList) {

        // channelList must not be null. An empty list only shows the hint; the adapter keeps its
        // old items, hidden.
        if (channelList.size() > 0) {
            showEmptyState(false);
            if (doorbellAdapter != null) {
                doorbellAdapter.replaceItems(channelList);
                doorbellAdapter.notifyDataSetChanged();
            }
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Loading starts 100 ms later and is skipped if the view was destroyed in the meantime.
     */
    private void loadDoorbells() {
        loadHandler = new Handler();
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewDestroyed()) return;
                ((ChannelSelectContract.ChannelSelectPresenter) mPresenter).loadChannels();
            }
        }, 100);
    }

    /**
     * Exactly one of the hint and the list is visible.
     */
    private void showEmptyState(boolean isEmpty){
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        doorbellList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}

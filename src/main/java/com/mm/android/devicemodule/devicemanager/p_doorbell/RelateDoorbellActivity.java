/*
 * Lists channel names for relating a doorbell, or shows an empty hint when there are none.
 * initView builds the adapter and schedules the load, the presenter delivers names through
 * showChannels, and showEmptyState swaps the list and the hint.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelSelectContract;
import com.mm.android.devicemodule.devicemanager.adapter.StringListAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChannelListPresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class RelateDoorbellActivity<T extends ChannelSelectContract.ChannelSelectPresenter> extends BaseManagerFragmentActivity<T>
        implements ChannelSelectContract.ChannelSelectView, CommonTitle.OnTitleClickListener{
    LinearLayout emptyView;
    TextView emptyHint;
    ListView doorbellList;
    StringListAdapter doorbellAdapter;
    Handler loadHandler;

    @Override
    public void initPresenter() {
        // The presenter is stored under the generic type T through an unchecked cast and receives
        // the intent later, in initData.
        mPresenter = (T) new ChannelListPresenter<>(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_relate_doorbell);
    }

    @Override
    protected View createTitleView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setupTitle(R.drawable.relate_title_back, 0, R.string.relate_doorbell_title);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return title;
    }

    @Override
    public void onCommonTitleClick(int i) {
        if(i == CommonTitle.ID_LEFT){
            finish();
        }
    }

    @Override
    protected void initData() {
        mPresenter.onNewIntent(getIntent());
    }

    @Override
    protected void initView() {
        super.initView();

        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
        emptyHint = (TextView) findViewById(R.id.empty_hint);
        emptyHint.setText(getString(R.string.relate_doorbell_empty_hint));
        doorbellList = (ListView) findViewById(R.id.relate_doorbell_list);
        // The adapter starts with an empty list; showChannels fills it.
        doorbellAdapter = new StringListAdapter(R.layout.item_relate_doorbell, new ArrayList<String>(), this);
        doorbellList.setAdapter(doorbellAdapter);

        loadDoorbells();
    }

    @Override
    public void showChannels(List<String> channelList) {

        // A non-empty answer replaces the adapter's items; an empty one only hides the list, so
        // earlier items stay in the adapter behind the hint.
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
     * Loading waits 100 ms on the current thread's looper and is skipped if the page was destroyed
     * in the meantime, so the presenter is never asked to load for a closed page.
     */
    private void loadDoorbells() {
        loadHandler = new Handler();
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPageDestroyed()) return;
                mPresenter.loadChannels();
            }
        }, 100);
    }

    /**
     * After each call exactly one of the hint and the list is visible.
     */
    private void showEmptyState(boolean isEmpty){
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        doorbellList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}

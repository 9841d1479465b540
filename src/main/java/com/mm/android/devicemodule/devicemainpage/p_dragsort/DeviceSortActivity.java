/*
 * Screen, routed through ARouter, where the user drags devices into a new order. During setup the
 * title bar's right item is disabled, the drag list is wired to a controller and to this activity
 * as drop listener, and the presenter is asked to load the page. The presenter feeds devices back
 * through showDevices and may enable the right item through setRefreshEnabled. Each drop sends its
 * from and to positions to the presenter.
 */
package com.mm.android.devicemodule.devicemainpage.p_dragsort;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.apsettings.presenter.DeviceSortPresenter;
import com.mm.android.devicemodule.contract.ChimeContract;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceSortAdapter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

@Route(path = "/DHDeviceModule/activity/DeviceSortActivity")
public class DeviceSortActivity<T extends ChimeContract.Presenter> extends BaseMvpFragmentActivity<T> implements ChimeContract.View, CommonTitle.OnTitleClickListener, DragSortListView.DropListener{

    protected CommonTitle titleBar;
    protected DragSortListView dragListView;
    protected DeviceSortAdapter adapter;


    /**
     * Protected hook for building the adapter; showDevices calls it only while no adapter exists.
     */
    protected void createAdapter(){
        adapter = new DeviceSortAdapter(this);
    }

    /**
     * On the first call the adapter is created, filled and attached to the list. Later calls
     * replace its items and notify the list instead of attaching it again.
     */
    @Override
    public void showDevices(List<DHDevice> deviceCategoryEntities) {
        if (adapter != null) {
            adapter.replaceItems(deviceCategoryEntities);
            adapter.notifyDataSetChanged();
        } else {
            createAdapter();
            adapter.replaceItems(deviceCategoryEntities);
            dragListView.setAdapter(adapter);

        }

    }

    /**
     * initView installs the returned controller as both the list's float-view manager and its
     * touch listener.
     */
    private DragSortController createDragController() {
        DragSortController controller = new DragSortController(dragListView);
        controller.r(R.id.drag_handle);
        controller.d(getResources().getColor(R.color.drag_float_background));
        return controller;
    }

    @Override
    public void drop(int from, int to) {
        // The list positions are passed on unchanged; this activity keeps no order of its own.
        presenter.setPageIndex(from, to);
    }

    /**
     * Replaces whatever presenter the base class set up with a DeviceSortPresenter bound to this
     * view.
     */
    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new DeviceSortPresenter<>(this);
    }



    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Sets the right icon again on every call, then enables or disables only the right item.
        titleBar.setIconRight(R.string.title_right);
        // 2: right title item
        titleBar.setTitleEnabled(enabled, 2);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0: left title item, 2: right title item
        switch (id) {
            // No break after loadNextPage, so execution falls into case 0 and a right-item click
            // also finishes the activity.
            case 2:
                presenter.loadNextPage();
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Hands the launching intent to the presenter, which reads its input from it.
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_sort);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title);
        titleBar.initView(R.drawable.title_back, R.string.title_right, R.string.device_sort_title);
        titleBar.setOnTitleClickListener(this);

        // The right title item starts disabled until the presenter enables it.
        setRefreshEnabled(false);

        dragListView = (DragSortListView) findViewById(R.id.drag_sort_list);

        DragSortController controller = createDragController();
        dragListView.setFloatViewManager(controller);
        dragListView.setOnTouchListener(controller);
        dragListView.setDropListener(this);

        // Requests the first page only after the list and its drop listener are set up, so devices
        // shown by the presenter have a list to land in.
        presenter.refreshPage();
    }



}

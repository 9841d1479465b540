/*
 * Lists the names of the bells linked to a device, or shows an empty-state layout when there are
 * none. initData builds a ConfigListPresenter for the devSN extra, makes it the title listener and
 * asks it to load the list. The presenter answers through showShareUsers with device serial
 * numbers, which are turned into names. A blank devSN returns early, so no presenter or adapter is
 * created.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.adapter.LinkedBellsAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ConfigListPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ShareUserView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class Relate2BellActivity extends BaseActivity implements ShareUserView {

    @BindView(R.id.relate_2_video_door_title)
    private CommonTitle titleBar;
    @BindView(R.id.not_relate_2_videodoor_rl)
    private RelativeLayout emptyLayout;
    @BindView(R.id.relative_bell_lv)
    private ListView bellListView;

    private ConfigListPresenter presenter;
    private LinkedBellsAdapter adapter;
    private String devSn;

    private void initData() {
        devSn = getIntent().getStringExtra("devSN");
        if (TextUtils.isEmpty(devSn)) {
            return;
        }
        presenter = new ConfigListPresenter(this, devSn);
        titleBar.setOnTitleClickListener(presenter);
        presenter.loadConfigList();
        adapter = new LinkedBellsAdapter(this);
        bellListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relate_2_bell);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showProDialog(String message) {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void updateShareStatus(int msgId, int duration) {
        showToast(msgId, duration);
    }

    /**
     * Any non-empty list shows the ListView, even when no serial matches a known device; in that
     * case the list simply has no rows. An empty list shows the empty layout.
     */
    @Override
    public void showShareUsers(List<String> users) {
        if (users.size() > 0) {
            showEmptyView(false);
            adapter.addNames(getDeviceNames(users));
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView(true);
        }
    }

    /**
     * Looks up each serial in DeviceManager, keeps the name of each Device found and skips serials
     * with none, in input order. For example, [A, B, C] with B unknown gives the names of A and C.
     */
    private ArrayList<String> getDeviceNames(List<String> users) {
        ArrayList<String> devices = new ArrayList<>();
        for (String s : users) {
            Device device = DeviceManager.getInstance().getDevice(s);
            if (device != null) {
                devices.add(device.getDeviceName());
            }
        }
        return devices;
    }

    /**
     * After each call exactly one of the empty layout and the list is visible.
     */
    private void showEmptyView(boolean empty) {
        if (empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            bellListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bellListView.setVisibility(View.VISIBLE);
        }
    }
}

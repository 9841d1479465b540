/*
 * Lists the APs attached to the device named by the "devSN" extra, using ApListAdapter, with an
 * empty-state layout when there are none. ApDeletePresenter receives the title, clear, sound-off
 * and item clicks, and answers through the FirmwareDownloadView callbacks. setDownloadProgress
 * opens one AP's settings, onDownloadStart confirms clearing all APs, showFirmwareVersion drops
 * one AP from the list, showDownloadResult toggles loading, and onDownloadComplete shows the empty
 * state. Local users can also long-press a row to delete it; for other users the clear and
 * sound-off actions are disabled. onResume re-reads the list from ApInfoManager each time the
 * screen becomes visible.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.adapter.ApListAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ApDeletePresenter;
import com.mm.android.ralbera.devices.setting.view.contract.FirmwareDownloadView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import app.ui.inject.BindView;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class ApListActivity extends BaseActivity implements FirmwareDownloadView {

    @BindView(R.id.device_settings_ap_list_title)
    private CommonTitle title;
    @BindView(R.id.tv_ap_clear)
    private TextView clearText;
    @BindView(R.id.tv_gateway_sound_close)
    private TextView soundCloseText;
    @BindView(R.id.ap_list_layout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.lv_ap_list)
    private ListView listView;
    @BindView(R.id.ap_empty_layout)
    private LinearLayout emptyLayout;

    private ApListAdapter adapter;
    private ApDeletePresenter presenter;
    private List<ApInfo> apInfoList;
    private String devSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ap_list);
        super.onCreate(savedInstanceState);
        setupList();
    }

    private void setupList() {
        // Pull-to-refresh is turned off; the layout is used only as the list container that is
        // hidden when the list is empty.
        refreshLayout.setEnabled(false);
        Intent intent = getIntent();
        devSn = intent.getStringExtra("devSN");
        // With no serial, no presenter or adapter is created and the screen stays as the layout
        // left it.
        if (TextUtils.isEmpty(devSn)) {
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        Device device = manager.getDevice(devSn);
        presenter = new ApDeletePresenter(this, this, devSn);
        title.setTitleTextCenter(device.getDeviceName());
        title.setIconLeft(R.drawable.common_title_back);
        title.setIconRight(R.drawable.common_settings_selector);
        title.setOnTitleClickListener(presenter);
        clearText.setOnClickListener(presenter);
        soundCloseText.setOnClickListener(presenter);
        boolean isLocalUser = CommonHelper.isLocalUser(device);
        if (!isLocalUser) {
            ViewUtils2.setViewsEnabledWithAnimation(false,clearText, soundCloseText);
        }
        ApInfoManager infoManager = ApInfoManager.getInstance();
        apInfoList = infoManager.listByDevice(devSn);
        // An empty or null list goes straight to the empty state instead of creating an adapter.
        if (apInfoList != null && apInfoList.size() > 0) {
            adapter = new ApListAdapter(R.layout.device_settings_ap_list_item, apInfoList, this, isLocalUser);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(presenter);
            if (isLocalUser) {
                // The context menu has a single item with id 0 (delete); onContextItemSelected
                // does not check the id.
                registerForContextMenu(listView);
                listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        menu.add(0, 0, 0, R.string.common_delete);
                    }
                });
            }
        } else {
            onDownloadComplete();
        }
    }

    @Override
    public void setDownloadProgress(int type) {
        // type is used as a row index into apInfoList and must be within its size.
        if (apInfoList != null && apInfoList.get(type) != null) {
            Intent intent = new Intent(ApListActivity.this, ApSettingsActivity.class);
            // The parent serial stored on the AP is passed, not this screen's devSn.
            intent.putExtra("devSN", apInfoList.get(type).getParentSn());
            intent.putExtra("apSN", apInfoList.get(type).getApSn());
            startActivity(intent);
        }
    }

    @Override
    public void onDownloadStart() {
        // Clearing resets the presenter's selected serial to an empty string, while a single
        // delete sets one AP serial first. Both confirmations send their result to the same
        // presenter.
        presenter.setDeviceSn("");
        showConfirmDialog(this, getString(R.string.common_cancel), getString(R.string.common_confirm),
                getString(R.string.device_settings_is_clear_ap), presenter);
    }

    @Override
    public void onDownloadComplete() {
        // The list is cleared in place, so the adapter, which was given this same list, also ends
        // up empty.
        if (apInfoList != null)
            apInfoList.clear();
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first display. It replaces the list reference,
        // and the adapter is pointed at the new list so later index lookups match the rows shown.
        apInfoList = ApInfoManager.getInstance().listByDevice(devSn);
        if (apInfoList != null && adapter != null) {
            adapter.setItems(apInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFirmwareVersion(String apSn) {
        // Only the first AP with this serial is removed. The break matters, because continuing a
        // for-each after remove would throw ConcurrentModificationException.
        for (ApInfo apInfo : apInfoList) {
            if (apInfo.getApSn().equals(apSn)) {
                apInfoList.remove(apInfo);
                break;
            }
        }
        if (adapter != null) {
            adapter.setItems(apInfoList);
            adapter.notifyDataSetChanged();
        }
        // Removing the last AP switches the screen to the empty state.
        if (apInfoList.size() == 0) {
            onDownloadComplete();
        }
    }

    @Override
    public void showDownloadResult(String apSn, boolean isDeleted) {
        showLoading(isDeleted);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The long-pressed row position indexes apInfoList directly, which holds because the
        // adapter shows that same list.
        int index = adapterContextMenuInfo.position;
        presenter.setDeviceSn(apInfoList.get(index).getApSn());
        showConfirmDialog(this, getString(R.string.common_cancel), getString(R.string.common_confirm),
                getString(R.string.device_settings_is_delete_ap), presenter);

        return super.onContextItemSelected(item);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the context menu and drops the presenter's Rx subscriptions so no callback
        // reaches this destroyed activity.
        super.onDestroy();
        if (listView != null) {
            unregisterForContextMenu(listView);
        }
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }
}

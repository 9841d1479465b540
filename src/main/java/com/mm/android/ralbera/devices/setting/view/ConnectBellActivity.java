/*
 * Manages the chimes linked to a doorbell: a DoorbellPresenter created from the intent serial
 * handles clicks, loads the linked list, adds new links and reports back through the ShareView
 * contract. bellList backs the adapter; showShareList rebuilds it in place from serials known to
 * DeviceManager, and it is appended to when AddBellActivity returns. Request code 208 ties
 * openShareDialog to that result: the current serials go out, and the chosen devices come back
 * under "device".
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.adapter.BellListAdapter;
import com.mm.android.ralbera.devices.setting.presenter.DoorbellPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ShareView;
import com.mm.android.logic.db.ConnectBellInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import app.ui.inject.BindView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ConnectBellActivity extends BaseActivity implements ShareView {

    @BindView(R.id.device_settings_connect_bell_title)
    private CommonTitle title;

    @BindView(R.id.doorbell_ring_config)
    private TextView ringConfigText;

    @BindView(R.id.doorbell_add_bells)
    private TextView addBellsText;

    @BindView(R.id.doorbell_bells_list)
    private ListView bellsListView;

    private String devSN;
    private DoorbellPresenter presenter;
    private BellListAdapter adapter;

    /**
     * Same instance given to BellListAdapter; once the adapter exists the code clears and adds to
     * it rather than replacing it.
     */
    private List<ConnectBellInfo> bellList;

    /**
     * Returns before the presenter exists if the extras or serial are missing. The adapter is set
     * before loadBellList so a loaded list has a view to fill.
     */
    private void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        presenter = new DoorbellPresenter(this, this, devSN);
        title.initView(R.drawable.common_title_back, 0, R.string.chime_setup);
        title.setOnTitleClickListener(presenter);
        ringConfigText.setOnClickListener(presenter);
        addBellsText.setOnClickListener(presenter);
        bellList = new ArrayList<>();
        adapter = new BellListAdapter(R.layout.connect_bell_list_item, bellList, this, presenter);
        bellsListView.setAdapter(adapter);
        presenter.loadBellList();
    }

    @Override
    public void openShareDialog(Context context, List<String> shareList, int requestCode) {
        // Only request 208 opens the add screen, and shareList must be an ArrayList for the cast
        // to succeed.
        if(requestCode == 208) {
            Intent intent = new Intent(context, AddBellActivity.class);
            intent.putExtra("devSN", devSN);
            intent.putStringArrayListExtra("bellList", (ArrayList<String>)shareList);
            startActivityForResult(intent,208);
        }
    }

    @Override
    public void updateShareState(int messageRes, int resultCode) {
        showToast(messageRes, resultCode);
    }

    /**
     * The content text is ignored; a plain loading indicator is shown.
     */
    @Override
    public void showProDialog(String content) {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned device becomes a row and is also sent to the presenter by serial; the
        // adapter is notified once after the loop.
        if (requestCode == 208 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<Device> mAddBellList = (List<Device>) data.getSerializableExtra("device");
                if (mAddBellList != null) {
                    if (bellList == null) {
                        bellList = new ArrayList<>();
                    }
                    for (Device bell : mAddBellList) {
                        ConnectBellInfo info = new ConnectBellInfo();
                        info.setBellSN(bell.getSN());
                        info.setBellName(bell.getDeviceName());
                        bellList.add(info);
                        presenter.addBell(bell.getSN());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.device_settings_connect_bell);
        super.onCreate(bundle);

        initViews();
    }

    @Override
    public void showToastInfo(int errorCode) {
        showToastRes(errorCode);
    }

    @Override
    public void showSureDialog(String content) {
        // The presenter is the button listener, so its handler decides what each choice does.
        showConfirmDialog(this,
                getResources().getString(R.string.ap_pair_succeed_goto_linkage_no),
                getResources().getString(R.string.add_doorbell_yes_of_light_on),
                content,
                presenter);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showShareList(List<String> sn) {
        // Clearing instead of reassigning keeps the adapter pointing at this list.
        if (null == bellList) {
            bellList = new ArrayList();
        } else {
            bellList.clear();
        }
        if (sn.size() > 0) {
            for(int i = 0; i < sn.size(); i++){
                ConnectBellInfo info = new ConnectBellInfo();
                // Example: serials ["A", "", "B"] where only A is known to DeviceManager give one
                // row, named from A's device record; empty and unknown serials are dropped.
                if (TextUtils.isEmpty(sn.get(i))) {
                    continue;
                }
                Device dev = DeviceManager.getInstance().getDevice(sn.get(i));
                if (dev != null) {
                    info.setBellSN(sn.get(i));
                    info.setBellName(dev.getDeviceName());
                    bellList.add(info);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Lets the user pick which device channel a linkage should point at, then hands off to the video
 * configuration screen. The caller supplies AP and device serials, its current linkage list and an
 * index. loadLinkageData checks these, looks up the AP record and asks the AP provider for
 * candidate devices. The provider's callback fills linkageDevices and then either shows the empty
 * layout or builds the adapter. A list click builds a LinkageInfo and starts
 * ConfigLinkageVideoActivity for a result, and a RESULT_OK reply is passed back to this screen's
 * caller before it finishes.
 */
package com.mm.android.ralbera.devices.setting.view.linkagevideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.api.config.ServiceProviders;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.adapter.LinkageDeviceAdapter;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class ApLinkageListActivity extends BaseFragmentActivity implements LinkageDeviceAdapter.LinkageClickListener {
    private CommonTitle commonTitle;
    private LinearLayout contentLayout;
    private LinearLayout noAlarmLayout;
    private ListView devicesListView;

    private String apSn;
    private String devSn;
    private ApInfo apInfo;

    /**
     * Filled only in the load callback. The adapter is given a copy, so changes made here later do
     * not reach the list on screen.
     */
    private List<LinkageDeviceInfo> linkageDevices = new ArrayList<>();
    /**
     * Once read from the extras, any value other than -1 is used as a position into linkageInfos,
     * so it must be in range for that list.
     */
    private int linkageIndex = -1;
    private boolean isNewLinkage = false;
    private LinkageDeviceAdapter adapter;
    
    private List<LinkageInfo> linkageInfos;
    
    /**
     * The extras use the keys ConfigLinkageVideoActivity reads. Request code 0x7ff0 must match the
     * code checked in onActivityResult. apInfo must already be set, because its name is read here.
     */
    private void startConfigLinkageVideo(LinkageInfo linkageInfo, String channelUuid, String linkDeviceName) {
        Intent intent = new Intent(this, ConfigLinkageVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ap_uuid", apSn);
        bundle.putString("devSN", devSn);
        bundle.putString("ap_name", apInfo.getApName());
        bundle.putSerializable("linkage_info", linkageInfo);
        bundle.putString("channel_uuid", channelUuid);
        bundle.putString("link_device_name", linkDeviceName);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0x7ff0);
    }

    private void loadLinkageData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        linkageInfos = (List<LinkageInfo>) bundle.getSerializable("result_object_list");
        // Bundle.getInt returns 0 when the key is absent, so a missing index is treated as editing
        // the first linkage, not adding one.
        linkageIndex = bundle.getInt("result_objcet_index");
        // Each early return leaves contentLayout hidden and starts no request.
        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn) || linkageInfos == null) {
            return;
        }
        apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
        if (apInfo == null) {
            return;
        }
        // an index of -1 means a new linkage is being added rather than an existing one replaced
        isNewLinkage = linkageIndex == -1;
        showProgressDialog("", false);
        // In the callback, msg.what 0x1 means success with a device list in msg.obj. Any other
        // value carries a BusinessException, whose message is shown as a toast.
        ServiceProviders.getApProvider().loadLinkageDevices(linkageInfos, linkageIndex, new MessageCallback() {
            @Override
            public void onMessage(Message msg) {
                hideProgressDialog();
                if (msg.what == 0x1) {
                    List<LinkageDeviceInfo> devices = (List<LinkageDeviceInfo>) msg.obj;
                    linkageDevices.clear();
                    linkageDevices.addAll(devices);
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    showToast(ErrorMessageUtils.getErrorMessage(e));
                }

                // Visibility is refreshed after success and after failure alike. The adapter is
                // built only when there are devices to show.
                if (!updateEmptyView()) {
                    setupAdapter();
                }
            }
        });

    }

    private void initTitle() {
        commonTitle.initView(R.drawable.common_title_back, 0, R.string.linkage_list);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == 0) {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        noAlarmLayout = (LinearLayout) findViewById(R.id.no_alarm_set_linkage_layout);
        devicesListView = (ListView) findViewById(R.id.alarm_set_linkage_devices_listview);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true when there is nothing to list, which tells the caller to skip building the
     * adapter.
     */
    private boolean updateEmptyView() {
        if (linkageDevices.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            noAlarmLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            noAlarmLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * When editing, the old device and channel ids come from the entry at linkageIndex. For
     * example, index 2 copies linkageInfos.get(2)'s ids into the old fields. The preset flag ends
     * up equal to the device's isPTZ value.
     */
    private void addLinkageFromDevice(LinkageDeviceInfo deviceInfo) {
        String channelUuid = deviceInfo.getChannelUUid();

        LinkageInfo linkageInfo = new LinkageInfo();
        linkageInfo.setLinkDeviceId(deviceInfo.getDeviceId());
        linkageInfo.setLinkChannelId(deviceInfo.getChannelId());
        linkageInfo.setHasPreset(false);
        if (!isNewLinkage) {
            LinkageInfo oldLinkage = linkageInfos.get(linkageIndex);
            linkageInfo.setOldLinkDeviceId(oldLinkage.getLinkDeviceId());
            linkageInfo.setOldLinkChannelId(oldLinkage.getLinkChannelId());
        }
        linkageInfo.setHasPreset(deviceInfo.isPTZ());
        startConfigLinkageVideo(linkageInfo, channelUuid, deviceInfo.getName());
    }

    private void setupAdapter() {
        List<LinkageDeviceInfo> newDevices = new ArrayList<>(linkageDevices);
        adapter = new LinkageDeviceAdapter(R.layout.listitem_alarm_set_add_linkage,
                newDevices, this, this);
        devicesListView.setAdapter(adapter);
    }

    @Override
    public void onLinkageClick(LinkageDeviceInfo linkageDeviceInfo, int position) {
        addLinkageFromDevice(linkageDeviceInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_list);
        initViews();
        initTitle();
        loadLinkageData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the configuration screen closes this one. Passing data on
        // unchanged lets the caller receive linkage_info. A cancelled result leaves the user on
        // this list.
        if (requestCode == 0x7ff0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

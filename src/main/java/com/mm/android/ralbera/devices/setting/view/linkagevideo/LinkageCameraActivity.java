/*
 * Lists the video linkages stored for one AP and lets the user add or delete them. onCreate reads
 * the serials, looks up the AP record and, if it is found, queries its linkages. Without a record
 * the screen finishes before the title bar is set up. The add button and the error tip both open
 * ApLinkageListActivity with index -1, and a linkage_info sent back is appended to the local list.
 * The adapter reports a deletion as a complete new list, which is sent to the provider before the
 * local row is removed.
 */
package com.mm.android.ralbera.devices.setting.view.linkagevideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.api.config.ServiceProviders;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.adapter.LinkageAdapter;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkageCameraActivity extends BaseFragmentActivity implements LinkageAdapter.OnLinkageDeleteListener {
    /**
     * onActivityResult reacts to any RESULT_OK reply that carries data, whatever its request code.
     */
    public static final int ADD_LINKAGE_REQUEST_CODE = 0x1;
    private LinearLayout contentLayout;
    private ListView linkageListView;
    private RelativeLayout noDevicesLayout;
    private ImageView errorTipImage;
    private CommonTitle commonTitle;

    private ApInfo apInfo;
    private String apSn;
    private String devSn;
    private LinkageAdapter adapter;

    /**
     * Shared with the adapter and passed to the list screen. It is changed in place (clear/addAll,
     * remove, add) and never replaced.
     */
    private List<LinkageInfo> linkageList = new ArrayList<>();

    /**
     * On success (msg.what 0x1, list in msg.obj) the list is replaced with the provider's result.
     * On failure the old list is kept and a network toast is shown.
     */
    private void loadLinkages() {
        showProgressDialog("", false);
        ServiceProviders.getApProvider().queryLinkages(devSn, apSn, new MessageCallback() {
            @Override
            public void onMessage(Message msg) {
                hideProgressDialog();
                if (msg.what == 0x1) {
                    List<LinkageInfo> linkage = (List<LinkageInfo>) msg.obj;
                    linkageList.clear();
                    linkageList.addAll(linkage);
                    // at most four linkages; disable the add button once reached
                    commonTitle.setTitleEnabled(linkageList.size() >= 0x4 ? false : true, 2);
                    refreshAdapter();
                } else {
                    showToastInfo(R.string.common_network_exception);
                }
                updateContentVisibility();
            }
        });
    }

    /**
     * Both callers pass -1, which asks the list screen to add a linkage. The cast to Serializable
     * works because linkageList is always an ArrayList.
     */
    private void openLinkageList(int index) {
        Intent intent = new Intent(this, ApLinkageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_object_list", (Serializable) linkageList);
        bundle.putString("apSN", apSn);
        bundle.putString("devSN", devSn);
        bundle.putInt("result_objcet_index", index);
        intent.putExtras(bundle);
        startActivityForResult(intent, ADD_LINKAGE_REQUEST_CODE);
    }

    /**
     * Each early return leaves apInfo null, and onCreate then finishes the activity.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn)) {
            return;
        }
        apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
        if (apInfo == null) {
            return;
        }
        loadLinkages();
    }

    private void initTitleBar() {
        commonTitle.initView(R.drawable.common_title_back, R.drawable.add_linkage_selector,
                R.string.linkage_camera);
        // The add slot (id 2) starts enabled only when the AP status is 1. The load callback later
        // sets it again from the list count alone.
        commonTitle.setTitleEnabled(apInfo.getApStatus() == 1, 2);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Id 0 finishes the screen. Id 2 opens the add flow only if the AP status is 1 at
                // the moment of the click.
                if (id != 0) {
                    if (id == 2 && linkageList != null && apInfo.getApStatus() == 1) {
                        openLinkageList(-1);
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        linkageListView = (ListView) findViewById(R.id.alarm_set_linkage_listview);
        contentLayout.setVisibility(View.GONE);
        noDevicesLayout = (RelativeLayout) findViewById(R.id.no_linkage_devices_layout);
        errorTipImage = (ImageView) findViewById(R.id.error_tip_iv);
        errorTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkageList != null && apInfo.getApStatus() == 1) {
                    openLinkageList(-1);
                }
            }
        });
    }

    /**
     * The first call creates the adapter over linkageList. Later calls only notify, relying on
     * that same list having been refilled in place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new LinkageAdapter(this, apInfo, this);
            adapter.setLinkages(linkageList);
            linkageListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_camera);
        initViews();
        readIntentExtras();
        // Missing extras, missing serials or a missing AP record all end here, so initTitleBar,
        // which reads apInfo, never runs without one.
        if (apInfo == null) {
            finish();
            return;
        }
        initTitleBar();
    }

    @Override
    public void onLinkageDelete(final int position, final List<LinkageInfo> newList) {
        showProgressDialog("", false);
        ServiceProviders.getApProvider().updateLinkages(apInfo.getParentSn(),
                apSn,
                newList,
                new MessageCallback() {
                    @Override
                    public void onMessage(Message msg) {
                        hideProgressDialog();
                        if (msg.what == 0x1) {
                            showToast(getString(R.string.device_setting_delete_success));
                            if (position < linkageList.size()) {
                                linkageList.remove(position);
                                adapter.setLinkages(linkageList);
                                adapter.notifyDataSetChanged();
                                commonTitle.setTitleEnabled(true, 2);
                            }
                            updateContentVisibility();
                        } else {
                            showToast(getString(R.string.device_setting_delete_failed));
                        }
                    }
                });
    }

    /**
     * A null list and an empty list are treated alike, and exactly one of the two layouts is
     * shown.
     */
    protected void updateContentVisibility() {
        if (linkageList == null || linkageList.size() == 0) {
            noDevicesLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            noDevicesLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {// 成功添加联动返回数据
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The returned linkage is appended without asking the provider again. The adapter is
            // still null if no load has ever succeeded, so refreshAdapter creates it.
            LinkageInfo linkageInfo = (LinkageInfo) bundle.getSerializable("linkage_info");
            if (linkageInfo != null) {
                linkageList.add(linkageInfo);
                if (adapter == null) {
                    refreshAdapter();
                } else {
                    adapter.setLinkages(linkageList);
                    adapter.notifyDataSetChanged();
                }
            }
            updateContentVisibility();
        }
    }
}

/*
 * Lists the cameras that can be linked to a device, or to one of its ap accessories, and lets the
 * user link, edit or unlink each one. initPresenter reads the ids from the arguments and builds a
 * LinkagePresenter, and initData asks it to load. The presenter answers through showLinkageList,
 * which holds the saved links, and showLinkageDevices, which holds the candidate rows and builds
 * the adapter. Checking or editing a row opens the preview-setting screen with request code 29295,
 * and its result returns through onActivityResult. Unchecking a row asks for confirmation and then
 * hands the row to the presenter, and onLinkageDeviceAdded drops the matching link.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.setting.linkage.LinkageListPresenter;
import com.mm.android.devicemodule.contract.setting.linkage.LinkageListView;
import com.mm.android.devicemodule.devicemanager.adapter.LinkageChannelAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.presenter.LinkagePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ActivityExtKt;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联录像列表
 */
public class LinkCamerasFragment<T extends LinkageListPresenter> extends BaseMvpFragment<T> implements LinkageListView, CommonTitle.OnTitleClickListener,
        View.OnClickListener, LinkageChannelAdapter.LinkageChannelListener {
    private String deviceId;
    private String channelId;
    private String apId;
    private CommonTitle titleBar;
    private ListView listView;
    private LinearLayout emptyView;
    private LinkageChannelAdapter adapter;
    private List<LinkageInfo> linkages;
    private List<LinkageDeviceInfo> linkDevices = new ArrayList<>();
    private LinkagePresenter presenter;
    private DHDevice device;
    protected DeviceModelImpl deviceModel;
    private TextView tipText;

    /**
     * linkages counts links already saved, so with three saved links on a non-L871 device one more
     * is allowed, and with four it is refused.
     */
    private boolean canAddLinkage() {
        // L871 devices allow at most one linkage and all others at most four. Returns false until
        // showLinkageList has filled the list.
        return linkages != null && (DeviceHelper.isL871Device(device) ? linkages.size() < 1 : linkages.size() < 4);
    }

    /**
     * A maxNum of zero means the camera has no limit of its own; otherwise it is linkable only
     * while isLinkageMax is false, so maxNum 2 with the flag set is blocked.
     */
    private boolean isLinkable(LinkageDeviceInfo info) {
        return info.getMaxNum() == 0 || !info.isLinkageMax();
    }

    /**
     * position indexes linkDevices, whose order the adapter's copy keeps. The presenter gets the
     * host device id, the ap id and the chosen row; no row state changes here.
     */
    private void unlinkDevice(int position) {
        LinkageDeviceInfo info = linkDevices.get(position);
        presenter.addLinkageDevice(deviceId, apId, info);
    }

    /**
     * The parameters deviceId and channelId name the camera being linked, while this.deviceId and
     * this.channelId name the host. Both branches open the same screen with request code 29295 on
     * the activity, so the result first reaches LinkageListActivity.
     */
    private void openPreviewSetting(LinkageInfo linkage, String deviceId, String channelId, boolean isAdd){
        if (DeviceHelper.supportsChannelLinkage(device)) {
            ARouter.getInstance().build("/playModule/activity/PreviewSettingPortraitActivity")
                    .withSerializable("linkage_info", linkage)
                    .withString("channel_id", channelId)
                    .withString("device_id", deviceId)
                    .withString("be_linkage_device_id", device.getDeviceId())
                    .withString("be_linkage_channel_id", this.channelId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT_ADD", isAdd)
                    .navigation(getActivity(), 29295);
        }else {
            // Without channel linkage, the ap id and its parent device id are sent instead of the
            // host channel id.
            ActivityExtKt.navigationSupportContinueToast(ARouter.getInstance().build("/playModule/activity/PreviewSettingPortraitActivity")
                    .withSerializable("linkage_info", linkage)
                    .withString("channel_id", channelId)
                    .withString("device_id", deviceId)
                    .withString("be_linkage_device_id", device.getDeviceId())
                    .withString("ap_id", apId)
                    .withString("ap_parent_id", this.deviceId)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT", true)
                    .withBoolean("IS_LINKAGE_VIDEO_SETTINT_ADD", isAdd), getActivity(), 29295);
        }
    }

    /**
     * Returns true when there are no rows, so showLinkageDevices skips building an adapter.
     */
    private boolean updateEmptyState() {

        if (linkDevices.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return true;
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * For an edit (isAdd false), the saved link with the same device and channel ids is copied in
     * as the old ids; if none matches, the old ids stay unset. The loop reads linkages, so it
     * needs showLinkageList to have run first.
     */
    private void startLinkSetting(LinkageDeviceInfo linkableInfo, int position, boolean isAdd) {
        LinkageInfo linkage = new LinkageInfo();
        linkage.setLinkDeviceId(linkableInfo.getDeviceId());
        linkage.setLinkChannelId(linkableInfo.getChannelId());
        if (!isAdd) {
            for (LinkageInfo info : linkages) {
                if (info.getLinkChannelId().equals(linkableInfo.getChannelId())
                        && info.getLinkDeviceId().equals(linkableInfo.getDeviceId())) {
                    linkage.setOldLinkDeviceId(info.getLinkDeviceId());
                    linkage.setOldLinkChannelId(info.getLinkChannelId());
                    break;
                }
            }
        }
        // A PTZ camera is flagged as having presets for the settings screen.
        linkage.setHasPreset(linkableInfo.isPTZ());
        openPreviewSetting(linkage, linkableInfo.getDeviceId(), linkableInfo.getChannelId(), isAdd);
    }

    /**
     * Only device_id and ap_id go into the arguments, so channel_id read in initPresenter is null
     * for fragments made here.
     */
    public static LinkCamerasFragment newInstance(String deviceId, String apId){
        ServiceProviders.getStatisticsProvider().reportEvent("device_fittings_setLinkage","device_fittings_setLinkage");
        LinkCamerasFragment fragment = new LinkCamerasFragment();
        Bundle args=new Bundle();
        args.putString("device_id",deviceId);
        args.putString("ap_id",apId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter.loadLinkageList(deviceId,apId);
    }

    @Override
    public void initPresenter() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id");
            apId = getArguments().getString("ap_id");
            deviceModel = new DeviceModelImpl();
            // The device is looked up by id through DeviceModelImpl; the later checks for L871 and
            // channel linkage read it.
            device = deviceModel.getDevice(deviceId);
            channelId = getArguments().getString("channel_id");
        }
        // A missing device, including when there are no arguments, closes the host activity.
        if (device == null) {
            getActivity().finish();
        }
        presenter = new LinkagePresenter(this, device);
    }

    @Override
    protected void initView(View contentView) {
        titleBar = contentView.findViewById(R.id.commonTitle);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.user_mgr_setting_lc_linkage_camera);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        listView = contentView.findViewById(R.id.devices_list);
        View footerView = getLayoutInflater().inflate(R.layout.listview_footerview_transparent, null);
        TextView tvLinkage = footerView.findViewById(R.id.tip);
        tvLinkage.setText(getResources().getString(R.string.lc_linakge_tip));
        // The footer comes after all rows, so row positions still match indexes in linkDevices.
        listView.addFooterView(footerView, null, true);
        emptyView = contentView.findViewById(R.id.linkage_no_cameras);
        tipText = contentView.findViewById(R.id.tip_text);
        // The tip only appears when an ap id is given and its info is found.
        if (!TextUtils.isEmpty(apId)) {
            DHAp apInfo = deviceModel.getApInfo(deviceId, apId);
            if (apInfo != null) {
                tipText.setText(Html.fromHtml(String.format(getString(R.string.lc_ap_linkage_text), apInfo.getApName())));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.linkage_list, container, false);
    }

    /**
     * On RESULT_OK the saved link is added to linkages unless one with the same device and channel
     * already exists, and the matching row is then marked linked. On RESULT_CANCELED the refresh
     * redraws the rows from the adapter's data, setting back the checkbox the user toggled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 29295) {
            if (resultCode == Activity.RESULT_OK) {
                LinkageInfo linkage = (LinkageInfo) data.getSerializableExtra("linkage_info");
                if (linkage == null){
                    return;
                }
                if (linkages.isEmpty()){
                    linkages.add(linkage);
                }else {
                    // TextUtils.equals treats two null ids as equal, so the duplicate check does
                    // not throw on missing ids.
                    boolean isAdd = true;
                    for (LinkageInfo info : linkages) {
                        if (TextUtils.equals(linkage.getLinkChannelId(),info.getLinkChannelId()) && TextUtils.equals(linkage.getLinkDeviceId(),info.getLinkDeviceId())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        linkages.add(linkage);
                    }
                }
                updateLinkState(linkage, true);
            }else if (resultCode == Activity.RESULT_CANCELED){
                adapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            getActivity().finish();
        }
    }

    @Override
    public void showLinkageList(List<LinkageInfo> linkages) {
        // A fresh list is kept so the adds in onActivityResult and the removes in
        // onLinkageDeviceAdded do not touch the list that was passed in.
        this.linkages = new ArrayList<>();
        this.linkages.addAll(linkages);
    }

    @Override
    public void showLinkageDevices(List<LinkageDeviceInfo> devices) {
        // Contents are replaced in place; with an empty result the adapter from an earlier call is
        // left set and only the empty view shows.
        linkDevices.clear();
        linkDevices.addAll(devices);
        if (!updateEmptyState()) {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // The adapter gets its own copy; updateLinkState later pushes linkDevices to it through
        // replaceItems.
        List<LinkageDeviceInfo> deviceItems = new ArrayList<>(linkDevices);
        adapter = new LinkageChannelAdapter(R.layout.linkage_item, deviceItems, getActivity(), this);
        listView.setAdapter(adapter);
    }

    /**
     * Cancel redraws the rows so the unchecked row shows as linked again; Confirm passes the
     * position to unlinkDevice.
     */
    private void showDeleteDialog(final int position) {
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.user_mgr_setting_lc_alarm_del_title))
                .setMessage(getActivity().getResources().getString(R.string.user_mgr_setting_lc_alarm_del_hint))
                .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean checked) {
                        adapter.notifyDataSetChanged();
                    }
                })
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean checked) {
                        unlinkDevice(position);
                    }
                }).build();
        lcAlertDialog.show(getFragmentManager(), lcAlertDialog.getClass().getName());
    }

    /**
     * Every row whose device and channel ids match is updated. equals is called on the link's ids,
     * so those must not be null.
     */
    private void updateLinkState(LinkageInfo linkage, boolean isLinked) {
        for (int i = 0; i < linkDevices.size(); i++) {
            if (linkage.getLinkChannelId().equals(linkDevices.get(i).getChannelId())
                    && linkage.getLinkDeviceId().equals(linkDevices.get(i).getDeviceId())) {
                linkDevices.get(i).setIsLinkage(isLinked);
            }
        }
        adapter.replaceItems(linkDevices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddLinkageFailed() {
        // Redrawing puts the row back to its stored state after the presenter reports a failure.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(LinkageDeviceInfo info, int position) {
        startLinkSetting(info, position, false);
    }

    /**
     * The camera's own limit is checked before the host's total. On a non-L871 device with four
     * links and a linkable camera, canAddLinkage fails and the camera-count toast shows; a blocked
     * camera with maxNum 3 shows the max toast with 3.
     */
    @Override
    public void onItemChecked(LinkageDeviceInfo info, int position) {
        if (isLinkable(info) && canAddLinkage()) {
            startLinkSetting(info,position, true);
        } else {
            adapter.notifyDataSetChanged();
            if (!isLinkable(info)) {
                showToastInfo(String.format(getString(R.string.lc_ap_linkage_max), info.getMaxNum()));
            } else {
                showToastInfo(DeviceHelper.isL871Device(device) ? R.string.user_mgr_setting_lc_alarm_is_three_camera32 :
                        R.string.user_mgr_setting_lc_alarm_is_three_camera);
            }
        }
    }

    @Override
    public void onItemUnchecked(LinkageDeviceInfo info, int position) {
        showDeleteDialog(position);
    }

    @Override
    public void onLinkageDeviceAdded(LinkageDeviceInfo info) {
        // Only the first matching link is removed, and the break is needed because the for-each
        // would otherwise go on over a list changed inside it and throw
        // ConcurrentModificationException.
        for (LinkageInfo linkage : linkages) {
            if (linkage.getLinkChannelId().equals(info.getChannelId())
                    && linkage.getLinkDeviceId().equals(info.getDeviceId())) {
                linkages.remove(linkage);
                updateLinkState(linkage, false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Lists the Wi-Fi networks the doorbell can join and lets the user pick one. A WlanListController,
 * built in init from the Device passed to newInstance, listens to item clicks, the footer's
 * other-network entry, the refresh button and the loading view. It calls back through the
 * WlanListView methods: updateList and loadFailed fill or clear the list, and ConnectWifiSucceed
 * and goWifiDetailPage move to the next screens. init runs from onActivityCreated, after
 * onCreateChildView has bound the views, and onDetach releases the controller.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adddevices.R;
import app.adddevices.picker.WlanAdapter;

import com.mm.android.adddevices.addinterface.WlanListView;
import com.mm.android.adddevices.controller.WlanListController;
import com.mm.android.adddevices.fragment.BaseWifiListenerFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonLoadingView;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DoorbellWiFiConfigFragment extends BaseWifiListenerFragment implements WlanListView {
    ListView mList;
    CommonLoadingView mLoadingView;
    TextView mRefresh;
    private WlanListController mDoorbellWiFiConfigController;
    private WlanAdapter mAdapter;
    /**
     * List shared with the adapter. It is cleared and refilled in place and is only assigned in
     * init, so the adapter always reads the same object.
     */
    private List<WlanInfo> mListData;
    private Device mDevice;
    /**
     * Kept so updateList can measure the footer when it sizes the list.
     */
    private View mFooterView;

    public static DoorbellWiFiConfigFragment newInstance(Device device) {
        DoorbellWiFiConfigFragment fragment = new DoorbellWiFiConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_doorbell_friendly_wifi_configure, container, false);
        mList = contentView.findViewById(R.id.doorbell_passive_wifi_list);
        mLoadingView = contentView.findViewById(R.id.doorbell_passive_wifi_loading);
        mRefresh = contentView.findViewById(R.id.refresh_wifi_bt);
        return contentView;
    }

    /**
     * Reads the device, creates the controller and makes it the listener for every control. The
     * footer is added before setAdapter, the order that older ListView versions require for
     * footers.
     */
    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDevice = (Device) bundle.getSerializable("device");
        }
        mDoorbellWiFiConfigController = new WlanListController(this, mDevice, getActivity());
        mListData = new ArrayList<WlanInfo>();
        mAdapter = new WlanAdapter(R.layout.doorbell_friendly_wi_fi_item_layout, mListData, getActivity());
        View footerView = getLayoutInflater().inflate(R.layout.add_adevice_wifi_list_footer, null);
        mFooterView = footerView;
        TextView otherTV = footerView.findViewById(R.id.other_wlan_id);
        otherTV.setOnClickListener(mDoorbellWiFiConfigController);
        mList.addFooterView(footerView);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mDoorbellWiFiConfigController);
        mLoadingView.setLoadingHandler(mDoorbellWiFiConfigController);
        mRefresh.setOnClickListener(mDoorbellWiFiConfigController);
    }

    @Override
    public void initTitle(@Nullable CommonTitle title) {
        super.initTitle(title);
        title.initView(8, 0, R.string.common_return);
    }

    @Override
    public void loadingView() {
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateList(List<WlanInfo> wlanList) {
        mList.setVisibility(View.VISIBLE);
        // Copies the new networks into the shared list before notifyDataSetChanged, so the adapter
        // redraws from the same list object.
        mListData.clear();
        mListData.addAll(wlanList);

        // Fit the list height to its rows: 54dp per item, 1dp dividers between rows, plus the footer
        int itemHeight = ViewUtils2.dpToPx(getContext(), 54.0F);
        int dividerHeight = ViewUtils2.dpToPx(getContext(), 1.0F);
        // Example: 3 networks give 3×54dp + 3×1dp plus the footer height, in pixels. An empty list
        // gives only the footer height.
        mFooterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The UNSPECIFIED measure just above makes getMeasuredHeight return the footer's natural
        // height even before it has been laid out.
        int totalHeight = (itemHeight * wlanList.size()) + dividerHeight * wlanList.size()
                + mFooterView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = mList.getLayoutParams();
        layoutParams.height = totalHeight;
        mList.setLayoutParams(layoutParams);
        mAdapter.notifyDataSetChanged();
        // Resets the loading view once the rows are in place.
        mLoadingView.reset();
    }

    @Override
    public void loadFailed() {
        // Empties the rows and hides the list, so only the loading view's failure message shows.
        mListData.clear();
        mAdapter.notifyDataSetChanged();
        mList.setVisibility(View.GONE);
        // getActivity is used here without a null check, so this callback must run while the
        // fragment is attached.
        mLoadingView.setLoadFailedMsg(getActivity().getString(R.string.doorbell_connection_failed));
        mLoadingView.showLoadFailed();
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog(msg, false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void ConnectWifiSucceed(WlanInfo wlanInfo) {
        AddDeviceNavigator.showDoorbellConnectResult(this, mDevice, wlanInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the controller created in init. init must have run first, because the field is
        // null until then.
        mDoorbellWiFiConfigController.release();
    }

    @Override
    public void goWifiDetailPage(Device device, WlanInfo wlanInfo) {
        AddDeviceNavigator.showDoorbellWifiDetail(this, device, wlanInfo);
    }
}

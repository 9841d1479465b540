/*
 * Shows the account's shared devices as gateway candidates for the accessory being added, with the
 * accessory's serial and default icon at the top. init copies and sorts the list, then either
 * fills the adapter and enables Next or shows the empty view. A DeviceClickListener built on the
 * same sorted list handles both item taps and Next, and calls back getSelectPosition,
 * setSelectPosition and gotoApGuide on this fragment.
 */
package com.mm.android.adddevices.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adddevices.R;
import app.adddevices.adapter.DeviceAdapter;
import app.adddevices.pair.DeviceClickListener;
import app.adddevices.sort.DeviceOnlineComparator;
import app.adddevices.view.DeviceSelectView;
import androidx.annotation.NonNull;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GatewayListFragment extends BaseAddDeviceFragment implements DeviceSelectView {

    private ListView mListView;
    private TextView mNext;
    private TextView mNoDataView;
    /**
     * Null until init finds an online device, so the selection methods guard against it.
     */
    private DeviceAdapter mAdapter;
    private TextView mAccessoryView;


    @Override
    public void viewFinish() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragmentGatewayListFragment, parent, false);
        mListView = view.findViewById(R.id.gwLv);
        mNext = view.findViewById(R.id.gwNext);
        mNoDataView = view.findViewById(R.id.gwNodata);
        mAccessoryView = (TextView) view.findViewById(R.id.deviceTvSn);
        return view;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setTitleText(0, 0, R.string.add_device_title);
    }

    @Override
    public void showProDialog(String msg) {

    }

    @Override
    public void hideProDialog() {

    }

    @Override
    public void showToastInfo(String msg, int time) {

    }

    @Override
    public void showToastInfo(String msg) {

    }

    private void init() {
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // The icon comes from the default label resource for the cached device's class, scaled to
        // size, and goes above the serial text.
        Drawable drawable = DeviceUtils.getScaledDrawable(getActivity(), AddDeviceNavigator.getDefaultLabelRes(deviceInfo.getmClass()));
        mAccessoryView.setCompoundDrawables(null, drawable, null, null);
        mAccessoryView.setText(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        // The query result is copied into a new list that is sorted and shared with the listener
        // and the adapter; the query's own list is then cleared.
        List<Device> deviceList = DeviceManager.getInstance().listSharedDevices(0);
        List<Device> list = new ArrayList<>();
        for (Device model : deviceList) {
            list.add(model);
        }
        deviceList.clear();
        Collections.sort(list, new DeviceOnlineComparator());
        DeviceClickListener listener = new DeviceClickListener(list, this, getActivity());
        // Only the first element after sorting is checked: if it is not marked "true" online, the
        // whole list is hidden and Next is disabled, even when other entries exist.
        if (list.size() > 0 && "true".equals(list.get(0).getIsOnline())) {
            ViewUtils2.setViewsEnabledWithAnimation(true, mNext);
            mNext.setOnClickListener(listener);
            mListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            mAdapter = new DeviceAdapter(list, getActivity());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(listener);
        } else {
            ViewUtils2.setViewsEnabledWithAnimation(false, mNext);
            mListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoApGuide(Device device) {
        // The chosen gateway is stored in the add-device cache before navigating, so the AP guide
        // can read it from there.
        AddDeviceCache.instance().setAccessoryGateway(device);
        AddDeviceNavigator.showApGuide(this);
    }

    @Override
    public int getSelectPosition() {
        // Before the adapter exists, position 0 is reported.
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getSelectedPosition();
    }

    @Override
    public void setSelectPosition(int position) {
        if (mAdapter == null) {
            return;
        }
        // Setting the same position again is ignored, so the list is not redrawn needlessly.
        if (position == mAdapter.getSelectedPosition()) {
            return;
        }
        mAdapter.setSelectedPosition(position);
        mAdapter.notifyDataSetChanged();
    }
}

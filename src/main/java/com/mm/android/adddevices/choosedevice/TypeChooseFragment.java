/*
 * Lets the user pick a device model from a fixed catalog grouped into Cameras, Recorders, Doorbell
 * and Hub sections. It is created through newInstance with an optional serial number.
 * onActivityCreated builds the catalog and then the grid, in that order, because the adapter is
 * built on the list. Without a serial, the picked type goes back to the host activity as a result.
 * With a serial, an AddDeviceInfo is built and stored in AddDeviceCache, and a device check is
 * launched; its callback, onCheckDeviceResult, routes on to the next add-device screen and falls
 * back to the cached info on failure.
 */
package com.mm.android.adddevices.choosedevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mm.android.ralbera.R;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import app.device.config.DeviceCheckTask;
import app.device.config.DeviceTaskLauncher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.PullToRefreshStickyGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeChooseFragment extends BaseAddDeviceFragment implements DeviceTypeAdapter.OnItemClickListener, DeviceCheckTask.DeviceCheckListener {
    /**
     * Created in initView over mData; onItemClick reads the tapped entry back from it by position.
     */
    protected DeviceTypeAdapter mAdapter;
    StickyGridHeadersGridView mGridView;
    PullToRefreshStickyGridView mPullToRefreshGridView;
    /**
     * Catalog in display order; the grid groups neighbouring entries under one header, so entries
     * of one section must stay next to each other.
     */
    private List<DeviceTypeInfo> mData;
    /**
     * Serial from the arguments: empty or null selects the return-a-result flow in onItemClick,
     * any other value the device-check flow.
     */
    private String mDeviceSn;

    /**
     * Sets the title to match the flow, then fills mData with 27 entries: 16 cameras, 3 recorders,
     * 6 doorbells and 2 hubs.
     */
    private void initData() {

        Bundle bundle = getArguments();
        // Without arguments the title is left as it is and mDeviceSn stays null, which onItemClick
        // treats the same as no serial.
        if (bundle != null) {
            mDeviceSn = bundle.getString("devSN");
            // The first two title arguments are visibility values: GONE and VISIBLE with the
            // modify-type title when a serial is present, VISIBLE and INVISIBLE with the
            // choose-type title otherwise.
            if (!TextUtils.isEmpty(mDeviceSn)) {
                getCommonTitle().initTitle(View.GONE, View.VISIBLE, R.string.modify_device_type_title);
            } else {
                getCommonTitle().initTitle(View.VISIBLE, View.INVISIBLE, R.string.choose_device_type_title);
            }
        }

        // Each entry sets its section, the model name that is shown and sent on selection, its
        // picture, and the pair mode later copied into AddDeviceInfo.
        mData = new ArrayList<>();
        DeviceTypeInfo dev1Type = new DeviceTypeInfo();
        dev1Type.setDeviceType("Cameras");
        dev1Type.setDeviceModelName("LNW16XF");
        dev1Type.setDevicePic(R.drawable.device_lnw16xf);
        dev1Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev1Type);

        DeviceTypeInfo dev2Type = new DeviceTypeInfo();
        dev2Type.setDeviceType("Cameras");
        dev2Type.setDeviceModelName("LNWCM23X");
        dev2Type.setDevicePic(R.drawable.device_lnwcm23x);
        dev2Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev2Type);

        DeviceTypeInfo dev9Type = new DeviceTypeInfo();
        dev9Type.setDeviceType("Cameras");
        dev9Type.setDeviceModelName("LNWCM23XPM");
        // LNWCM23XPM reuses the LNWCM23X picture, as LNWCM22Y does below.
        dev9Type.setDevicePic(R.drawable.device_lnwcm23x);
        dev9Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev9Type);

        DeviceTypeInfo dev36Type = new DeviceTypeInfo();
        dev36Type.setDeviceType("Cameras");
        dev36Type.setDeviceModelName("LNWCM22Y");
        dev36Type.setDevicePic(R.drawable.device_lnwcm23x);
        dev36Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev36Type);

        DeviceTypeInfo dev14Type = new DeviceTypeInfo();
        dev14Type.setDeviceType("Cameras");
        dev14Type.setDeviceModelName("W281AAC");
        dev14Type.setDevicePic(R.drawable.device_w281aac);
        dev14Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev14Type);

        DeviceTypeInfo dev15Type = new DeviceTypeInfo();
        dev15Type.setDeviceType("Cameras");
        dev15Type.setDeviceModelName("W282CA");
        // W282CA reuses the W281AAC picture.
        dev15Type.setDevicePic(R.drawable.device_w281aac);
        dev15Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev15Type);

        DeviceTypeInfo dev19Type = new DeviceTypeInfo();
        dev19Type.setDeviceType("Cameras");
        dev19Type.setDeviceModelName("W261AQ");
        dev19Type.setDevicePic(R.drawable.device_w261aq);
        // One of three cameras, with W462AQC and F461AQC, whose pair mode is apAndWired instead of
        // ap.
        dev19Type.setPairMode(AddDeviceInfo.DevicePairMode.apAndWired);
        mData.add(dev19Type);

        DeviceTypeInfo dev20Type = new DeviceTypeInfo();
        dev20Type.setDeviceType("Cameras");
        dev20Type.setDeviceModelName("W261AS");
        dev20Type.setDevicePic(R.drawable.device_w261as);
        dev20Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev20Type);

        DeviceTypeInfo devt3Type = new DeviceTypeInfo();
        devt3Type.setDeviceType("Cameras");
        devt3Type.setDeviceModelName("V261LC");
        devt3Type.setDevicePic(R.drawable.device_v261lc);
        devt3Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(devt3Type);

        DeviceTypeInfo dev21Type = new DeviceTypeInfo();
        dev21Type.setDeviceType("Cameras");
        dev21Type.setDeviceModelName("W462AQC");
        dev21Type.setDevicePic(R.drawable.device_w462aqc);
        dev21Type.setPairMode(AddDeviceInfo.DevicePairMode.apAndWired);
        mData.add(dev21Type);

        DeviceTypeInfo dev22Type = new DeviceTypeInfo();
        dev22Type.setDeviceType("Cameras");
        dev22Type.setDeviceModelName("W461ASC");
        dev22Type.setDevicePic(R.drawable.device_w461asc);
        dev22Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev22Type);

        DeviceTypeInfo dev25Type = new DeviceTypeInfo();
        dev25Type.setDeviceType("Cameras");
        dev25Type.setDeviceModelName("W452AD");
        dev25Type.setDevicePic(R.drawable.device_w452ad);
        dev25Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev25Type);

        DeviceTypeInfo dev29Type = new DeviceTypeInfo();
        dev29Type.setDeviceType("Cameras");
        dev29Type.setDeviceModelName("F461AQC");
        dev29Type.setDevicePic(R.drawable.device_f461aqc);
        dev29Type.setPairMode(AddDeviceInfo.DevicePairMode.apAndWired);
        mData.add(dev29Type);

        DeviceTypeInfo dev31Type = new DeviceTypeInfo();
        dev31Type.setDeviceType("Cameras");
        dev31Type.setDeviceModelName("W482CAD");
        dev31Type.setDevicePic(R.drawable.device_w482cad);
        dev31Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev31Type);

        DeviceTypeInfo dev33Type = new DeviceTypeInfo();
        dev33Type.setDeviceType("Cameras");
        dev33Type.setDeviceModelName("F431");
        dev33Type.setDevicePic(R.drawable.device_f431);
        dev33Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev33Type);

        DeviceTypeInfo dev43Type = new DeviceTypeInfo();
        dev43Type.setDeviceType("Cameras");
        dev43Type.setDeviceModelName("W881AA");
        dev43Type.setDevicePic(R.drawable.device_w881aa);
        dev43Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev43Type);

        DeviceTypeInfo dev3Type = new DeviceTypeInfo();
        dev3Type.setDeviceType("Recorders");
        // NVR and DVR share one picture; onItemClick sends DVR as "XVR" but NVR under its own
        // name.
        dev3Type.setDeviceModelName("NVR");
        dev3Type.setDevicePic(R.drawable.device_recorder);
        // All three recorders pair as wired.
        dev3Type.setPairMode(AddDeviceInfo.DevicePairMode.wired);
        mData.add(dev3Type);

        DeviceTypeInfo dev4Type = new DeviceTypeInfo();
        dev4Type.setDeviceType("Recorders");
        dev4Type.setDeviceModelName("DVR");
        dev4Type.setDevicePic(R.drawable.device_recorder);
        dev4Type.setPairMode(AddDeviceInfo.DevicePairMode.wired);
        mData.add(dev4Type);

        DeviceTypeInfo dev5Type = new DeviceTypeInfo();
        dev5Type.setDeviceType("Recorders");
        dev5Type.setDeviceModelName("L871T8");
        dev5Type.setDevicePic(R.drawable.device_l871t8);
        dev5Type.setPairMode(AddDeviceInfo.DevicePairMode.wired);
        mData.add(dev5Type);

        // Doorbell section; onItemClick marks the doorbell family from model checks, not from this
        // section name.
        DeviceTypeInfo _dev1Type = new DeviceTypeInfo();
        _dev1Type.setDeviceType("Doorbell");
        _dev1Type.setDeviceModelName("LNWDB1");
        _dev1Type.setDevicePic(R.drawable.device_lnwdb1);
        _dev1Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev1Type);

        DeviceTypeInfo _dev2Type = new DeviceTypeInfo();
        _dev2Type.setDeviceType("Doorbell");
        _dev2Type.setDeviceModelName("B451AJ");
        _dev2Type.setDevicePic(R.drawable.device_b451aj);
        _dev2Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev2Type);

        DeviceTypeInfo _dev3Type = new DeviceTypeInfo();
        _dev3Type.setDeviceType("Doorbell");
        _dev3Type.setDeviceModelName("B241AJC");
        _dev3Type.setDevicePic(R.drawable.device_b241ajc);
        _dev3Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev3Type);

        DeviceTypeInfo _dev4Type = new DeviceTypeInfo();
        _dev4Type.setDeviceType("Doorbell");
        _dev4Type.setDeviceModelName("B463AJ");
        _dev4Type.setDevicePic(R.drawable.device_b463aj);
        _dev4Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev4Type);

        DeviceTypeInfo _dev5Type = new DeviceTypeInfo();
        _dev5Type.setDeviceType("Doorbell");
        _dev5Type.setDeviceModelName("ACCHM1");
        _dev5Type.setDevicePic(R.drawable.device_acchm1);
        _dev5Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev5Type);

        DeviceTypeInfo _dev6Type = new DeviceTypeInfo();
        _dev6Type.setDeviceType("Doorbell");
        _dev6Type.setDeviceModelName("ACCHM2");
        _dev6Type.setDevicePic(R.drawable.device_acchm2);
        _dev6Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(_dev6Type);

        // Hub entries close the list; both pair over ap.
        DeviceTypeInfo dev16Type = new DeviceTypeInfo();
        dev16Type.setDeviceType("Hub");
        dev16Type.setDeviceModelName("AY41TR");
        dev16Type.setDevicePic(R.drawable.device_ay41tr);
        dev16Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev16Type);

        DeviceTypeInfo dev17Type = new DeviceTypeInfo();
        dev17Type.setDeviceType("Hub");
        dev17Type.setDeviceModelName("H871T6");
        dev17Type.setDevicePic(R.drawable.device_h871t6);
        dev17Type.setPairMode(AddDeviceInfo.DevicePairMode.ap);
        mData.add(dev17Type);

    }

    /**
     * Must run after initData, because the adapter wraps mData, and after the fragment view
     * exists, because getView() is dereferenced.
     */
    private void initView() {
        mPullToRefreshGridView = (PullToRefreshStickyGridView) getView().findViewById(R.id.type_choose_grid);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        // Pull-to-refresh is switched off, so the wrapper only hosts the sticky grid here.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        // Columns are a third of the screen width, matching the width the adapter forces on each
        // cell; on a 1080-pixel-wide screen both are 360, and STRETCH_SPACING spreads any leftover
        // pixels into the gaps.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        mGridView.setColumnWidth(width);

        mAdapter = new DeviceTypeAdapter(R.layout.item_device_type, mData, getActivity());
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * The serial is always stored in the arguments, even when null, so initData finds a bundle for
     * fragments made here.
     */
    public static TypeChooseFragment newInstance(String devSN) {
        TypeChooseFragment fragment = new TypeChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSN);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Data and grid are built here, after onCreateChildView has inflated the layout that
        // initView looks up.
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onCheckDeviceResult(int rtnCode, AddDeviceInfo addDeviceInfo) {
        hideProgressDialog();
        // Any code other than 20000, or a null result, falls back to the info cached in
        // onItemClick, so routing continues with the user's chosen type; if the cache was cleared
        // meanwhile, getDeviceInfo yields a new empty info.
        if (rtnCode != 20000 || addDeviceInfo == null) {
            addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        }
        // An empty model is filled from the serial; onItemClick sets both to the model name, so
        // this matters for info that comes back from the check.
        if (TextUtils.isEmpty(addDeviceInfo.getDeviceModel())) {
            addDeviceInfo.setDeviceModel(addDeviceInfo.getDeviceSerial());
        }
        AddDeviceNavigator.routeByDeviceInfo(getActivity(), this, addDeviceInfo, false);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_type_choose, container, false);
    }

    @Override
    public void onItemClick(int position) {
        // A tap that ViewUtils2 reports as a fast repeat is dropped, so one quick double tap
        // cannot start two checks or set the result twice.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        String deviceDT;

        DeviceTypeInfo deviceInfo = mAdapter.getItem(position);
        // DVR is the one model sent under another type: tapping DVR sends "XVR", while tapping NVR
        // sends "NVR".
        if (deviceInfo.getDeviceModelName().equals("DVR")) {
            deviceDT = "XVR";
        } else {
            deviceDT = deviceInfo.getDeviceModelName();
        }
        // With a serial number the chosen type is checked for that device, otherwise it is returned to the caller
        if (!TextUtils.isEmpty(mDeviceSn)) {
            // The dialog stays up until onCheckDeviceResult hides it.
            showProgressDialog(R.string.progress_message, false);
            AddDeviceInfo info = new AddDeviceInfo();
            info.setDeviceSN(mDeviceSn);
            // Serial and model both take the model name (DVR stays "DVR" here, unlike deviceDT),
            // so the checks below give the same answer whichever field they read.
            info.setDeviceSerial(deviceInfo.getDeviceModelName());
            info.setDeviceModel(deviceInfo.getDeviceModelName());
            info.setPairMode(deviceInfo.getPairMode());
            // A match by DeviceUtils on the serial or by DeviceHelper on the model sets the family
            // to Doorbell; other models leave the family unset.
            if (DeviceUtils.isDb10Model(info.getDeviceSerial()) || DeviceUtils.isDb11Model(info.getDeviceSerial()) || DeviceUtils.isDb6iModel(info.getDeviceSerial())
                    || DeviceHelper.isB451ajModel(info.getDeviceModel()) || DeviceHelper.isB241ajcModel(info.getDeviceModel()) || DeviceHelper.isB463ajModel(info.getDeviceModel())
                    || DeviceHelper.isAcchmModel(info.getDeviceModel())) {
                info.setDeviceFamily("Doorbell");
            }
            // Cached before the check starts, so onCheckDeviceResult can fall back to it if the
            // check fails.
            AddDeviceCache.instance().setDeviceInfo(info);
            // This fragment is the listener, so the outcome arrives in onCheckDeviceResult.
            DeviceTaskLauncher.getInstance().checkDevice(deviceDT, mDeviceSn, this);
        } else {
            // Without a serial, the host activity gets RESULT_OK with the deviceType extra and is
            // closed; if the fragment is already detached, nothing is returned.
            Intent intent = new Intent();
            intent.putExtra("deviceType", deviceDT);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}

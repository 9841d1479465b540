/*
 * Lists the devices attached to an AP or repeater, grouped into labelled sections. onCreate reads
 * the arguments, onViewCreated binds the views and the title, and onActivityCreated starts
 * loadDevices. The provider answers through handler. On success the list replaces devices, the
 * adapter is rebuilt and the empty view is updated; on failure an error toast is shown.
 * onDestroyView cancels the handler so replies that arrive late are not processed.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.adapter.ApDeviceBean;
import com.mm.android.devicemodule.devicemanager.adapter.ApDeviceListAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ApDeviceInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ApDeviceListFragment extends BaseFragment {

    private String deviceId;

    private String apId;
    private boolean isRepeater;

    protected DeviceModelImpl model;


    private View rootView;

    private CommonTitle titleBar;
    private RecyclerView recyclerView;
    /**
     * Holds the last successful result. It starts empty, so the empty view can be decided before
     * any reply arrives.
     */
    private List<ApDeviceInfo> devices = new ArrayList<>();
    private LinearLayout emptyView;


    private void loadDevices() {
        showProgressDialog(R.layout.common_loading);
        // The reply comes back asynchronously through handler, which also closes the progress
        // dialog.
        ServiceProviders.getDhApNetProvider().getApDeviceList(deviceId, apId, handler);
    }

    /**
     * what == 1 means success with a List of ApDeviceInfo in obj. Any other value is treated as
     * failure, with a BusinessException in obj.
     */
    protected MessageHandler handler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message msg) {
            // The reply can arrive after the fragment was detached, and touching views or toasting
            // then would fail.
            if (!isAdded() || (getActivity() == null)) {
                return;
            }
            dissmissProgressDialog();
            if (msg.what == 1) {
                List<ApDeviceInfo> ret = (List<ApDeviceInfo>) msg.obj;
                // Clearing first replaces the list rather than appending to it, so a repeated load
                // does not show duplicates.
                devices.clear();
                devices.addAll(ret);
                buildAdapter();
                updateEmptyView();
            } else {
                // devices is left as it was, so the empty view appears only if nothing was loaded
                // before.
                updateEmptyView();
                toast(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
            }
        }
    };

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static ApDeviceListFragment newInstance(String deviceId, String apId, boolean isRepeater) {

        Bundle bundle = new Bundle();
        ApDeviceListFragment fragment = new ApDeviceListFragment();
        bundle.putString("device_id", deviceId);
        bundle.putString("ap_id", apId);
        bundle.putBoolean("is_repeater", isRepeater);
        fragment.setArguments(bundle);


        return fragment;
    }


    // Groups the devices into camera, doorbell and sensor sections, each led by a label item
    private void buildAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        List<ApDeviceBean> deviceBeans = new ArrayList<>();

        if (devices != null && !devices.isEmpty()) {
            List<ApDeviceInfo> cameraDeviceList = new ArrayList<>();
            List<ApDeviceInfo> doorBellDeviceList = new ArrayList<>();
            List<ApDeviceInfo> sensorDeviceList = new ArrayList<>();
            for (ApDeviceInfo deviceInfo : devices) {
                // Doorbells are checked first, so a doorbell model never falls into the sensor
                // section even if it also matches a sensor check.
                if (DeviceHelper.isDoorbell(deviceInfo.getApModel())) {
                    doorBellDeviceList.add(deviceInfo);
                } else if (!TextUtils.isEmpty(deviceInfo.getApModel()) && (DeviceHelper.isSensor(deviceInfo.getApModel()) || DeviceHelper.isAccessory(deviceInfo.getApModel()))) {
                    sensorDeviceList.add(deviceInfo);
                } else if (deviceInfo.getApModel() != null && (deviceInfo.getApModel().toLowerCase().contains("magnetomer") ||
                        deviceInfo.getApModel().toLowerCase().contains("pir") ||
                        deviceInfo.getApModel().toLowerCase().contains("defence"))) {
                    // Models containing "magnetomer", "pir" or "defence" in any case are also
                    // sensors. For example "ABC-PIR2" lowercases to text containing "pir".
                    sensorDeviceList.add(deviceInfo);
                } else {
                    cameraDeviceList.add(deviceInfo);
                }
            }

            // Sections always come in camera, doorbell, sensor order, whatever the input order.
            // Each section appears only if it is non-empty and starts with a label bean that has
            // no device info. For example, a doorbell D, a camera C and a PIR P become CAMERA
            // label, C, DOORBELL label, D, SENSOR label, P.
            if (!cameraDeviceList.isEmpty()) {
                ApDeviceBean apDeviceBean = new ApDeviceBean();
                apDeviceBean.setType(ApDeviceBean.DeviceType.CAMERA);
                apDeviceBean.setLabel(true);
                deviceBeans.add(apDeviceBean);
                for (ApDeviceInfo deviceInfo : cameraDeviceList) {
                    ApDeviceBean deviceBean = new ApDeviceBean();
                    deviceBean.setDeviceInfo(deviceInfo);
                    deviceBean.setLabel(false);
                    deviceBean.setType(ApDeviceBean.DeviceType.CAMERA);
                    deviceBeans.add(deviceBean);
                }
            }

            if (!doorBellDeviceList.isEmpty()) {
                ApDeviceBean apDeviceBean = new ApDeviceBean();
                apDeviceBean.setLabel(true);
                apDeviceBean.setType(ApDeviceBean.DeviceType.DOORBELL);
                deviceBeans.add(apDeviceBean);
                for (ApDeviceInfo deviceInfo : doorBellDeviceList) {
                    ApDeviceBean deviceBean = new ApDeviceBean();
                    deviceBean.setDeviceInfo(deviceInfo);
                    deviceBean.setLabel(false);
                    deviceBean.setType(ApDeviceBean.DeviceType.DOORBELL);
                    deviceBeans.add(deviceBean);
                }
            }

            if (!sensorDeviceList.isEmpty()) {
                ApDeviceBean apDeviceBean = new ApDeviceBean();
                apDeviceBean.setLabel(true);
                apDeviceBean.setType(ApDeviceBean.DeviceType.SENSOR);
                deviceBeans.add(apDeviceBean);
                for (ApDeviceInfo deviceInfo : sensorDeviceList) {
                    ApDeviceBean deviceBean = new ApDeviceBean();
                    deviceBean.setDeviceInfo(deviceInfo);
                    deviceBean.setLabel(false);
                    deviceBean.setType(ApDeviceBean.DeviceType.SENSOR);
                    deviceBeans.add(deviceBean);
                }
            }
        }

        // The adapter is rebuilt even for an empty list, so earlier rows disappear.
        ApDeviceListAdapter adapter = new ApDeviceListAdapter(getActivity(), deviceBeans);
        recyclerView.setAdapter(adapter);
    }


    private void initTitle() {
        // The repeater flag only chooses the title text.
        int titleStrId = isRepeater?R.string.repeater_device_list_title:R.string.ap_device_list_title;
        titleBar.initView(R.drawable.ap_list_title_back_icon, 0, titleStrId);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    // Only the back button is handled, and it closes the whole hosting activity.
                    getActivity().finish();
                }

            }
        });
    }

    private void initView() {
        titleBar = rootView.findViewById(R.id.common_title);
        recyclerView = rootView.findViewById(R.id.ap_device_recycler_view);
        emptyView = rootView.findViewById(R.id.ap_device_empty_view);
    }

    protected void updateEmptyView() {
        if (devices == null || devices.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated has bound recyclerView and emptyView, which the
        // handler's success path uses.
        loadDevices();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, deviceId and apId stay null and are passed to the provider as they
        // are.
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id");
            apId = getArguments().getString("ap_id");
            isRepeater = getArguments().getBoolean("is_repeater");
            model = new DeviceModelImpl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ap_device_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Cancelling and dropping queued messages stops a pending reply from reaching views
            // that are gone. The field is set to null so this cleanup runs only once.
            handler.cancel();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initTitle();
    }


}

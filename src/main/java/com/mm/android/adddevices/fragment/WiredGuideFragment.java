/*
 * Guides wired or ethernet setup: it shows two fixed device images, hands the Next button to an
 * AddDeviceController built from the fragment arguments, and lets that controller reshape the
 * screen through the AddDeviceInitView callbacks. When the controller calls setInitViewVisible,
 * Next stays disabled until the user ticks the init checkbox, and hideWiredHint removes the wired
 * hint. Navigation requests go to AddDeviceNavigator and progress and toasts go to the base
 * fragment. The controller's search is stopped in onDetach.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.annotation.NonNull;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.AddDeviceInitView;
import com.mm.android.adddevices.controller.AddDeviceController;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class WiredGuideFragment extends BaseAddDeviceFragment implements
        AddDeviceInitView {

    private ImageView mDevImage1, mDevImage2;
    private TextView mNextBtn, mWiredHint, mDeviceInitHintTv, mNetworkTipTv;
    private RelativeLayout mDeviceInitLayout;
    private CheckBox mDeviceInitCb;
    private AddDeviceController mController;

    /**
     * Runs from onActivityCreated, so the views bound in onCreateChildView exist and getActivity
     * is non-null when the controller is built.
     */
    private void init() {
        mDevImage1.setImageResource(R.drawable.wiredDeviceImage1);
        mDevImage2.setImageResource(R.drawable.wiredDeviceImage2);
        mController = new AddDeviceController(getActivity(), this, getArguments());
        mNextBtn.setOnClickListener(mController);
    }

    /**
     * Stores only isEthernet; the other overload also stores isShowInitView, and both bundles are
     * passed to the controller in init.
     */
    public static WiredGuideFragment newInstance(boolean isEthernet) {
        WiredGuideFragment fragment = new WiredGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WiredGuideFragment newInstance(boolean isEthernet, boolean isShowInitView) {
        WiredGuideFragment fragment = new WiredGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        bundle.putBoolean("isShowInitView", isShowInitView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mController.stopSearch();
    }

    /**
     * The texts depend on both flags. airlinkOnly with isPinEnable also rewrites the wired hint
     * and the network tip, and airlinkOnly without it changes only the init hint. Otherwise the
     * NoEthernet strings are used for both the hint and the checkbox.
     */
    @Override
    public void setInitViewVisible(boolean airlinkOnly, boolean isPinEnable) {
        mDeviceInitLayout.setVisibility(View.VISIBLE);
        mDeviceInitHintTv.setVisibility(View.VISIBLE);
        if (airlinkOnly) {
            if (isPinEnable) {
                mWiredHint.setText(R.string.textWiredHintEthernet);
                mNetworkTipTv.setText(R.string.textNetworkTip);
                mDeviceInitHintTv.setText(R.string.textDeviceInitHint);
            } else {
                mDeviceInitHintTv.setText(R.string.textDeviceInitHintAlt);
            }
            mDeviceInitCb.setText(R.string.textDeviceInitCb);
        } else {
            mDeviceInitHintTv.setText(R.string.textDeviceInitHintNoEthernet);
            mDeviceInitCb.setText(R.string.textDeviceInitCbNoEthernet);
        }
        // Next starts disabled and then follows the checkbox. The listener only fires on later
        // changes, so a box that is already ticked leaves Next disabled until it is toggled.
        mNextBtn.setEnabled(false);
        mDeviceInitCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mNextBtn.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void hideWiredHint() {
        // GONE rather than INVISIBLE, so the hint also stops taking layout space.
        mWiredHint.setVisibility(View.GONE);
    }

    /**
     * Delegates to the controller, so the answer reflects the controller's state rather than the
     * visibility of mDeviceInitLayout.
     */
    @Override
    public boolean isInitViewVisible() {
        return mController.isInitViewVisible();
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(View.VISIBLE, View.GONE, R.string.titleDeviceAdd);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int time) {
        showToast(info, time);
    }

    @Override
    public void showProgress() {
        showProgressDialog("", false);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void gotoDeviceInit(boolean isShowDeviceInit,
                               DEVICE_NET_INFO_EX deviceEx) {
        AddDeviceNavigator.showDeviceInit(this, isShowDeviceInit, deviceEx);
    }

    @Override
    public void gotoDeviceEdit(boolean isAcknowledgement) {
        AddDeviceNavigator.showDeviceEdit(this, isAcknowledgement);
    }

    /**
     * Returns false when there is no fragment manager or its state is saved; in Android, fragment
     * transactions committed after that point throw.
     */
    @Override
    public boolean isFragmentActive() {
        return getFragmentManager() != null
                && !getFragmentManager().isStateSaved();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Only binds views; the images and the controller are set up later in init.
     */
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layoutWiredGuide, container, false);
        mDevImage1 = (ImageView) view.findViewById(R.id.idDevImage1);
        mDevImage2 = (ImageView) view.findViewById(R.id.idDevImage2);
        mNextBtn = (TextView) view.findViewById(R.id.idWiredNextButton);
        mWiredHint = (TextView) view.findViewById(R.id.idWiredHint);
        mDeviceInitHintTv = (TextView) view.findViewById(R.id.idDeviceInitHint);
        mDeviceInitLayout = (RelativeLayout) view.findViewById(R.id.idDeviceInitLayout);
        mDeviceInitCb = (CheckBox) view.findViewById(R.id.idDeviceInitCb);
        mNetworkTipTv = (TextView) view.findViewById(R.id.idNetworkTip);
        return view;
    }
}

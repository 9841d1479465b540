/*
 * Shows the wired-connection hint for a device and chooses its picture and tip text from the
 * device model in AddDeviceCache. newInstance stores the serial and the left-button visibility as
 * arguments; onCreateChildView reads them back and binds the views. onActivityCreated then builds
 * an AddDeviceController from the same arguments, and initView wires the Next button to it. The
 * controller drives the flow through the AddDeviceInitView callbacks, which map onto progress
 * dialogs, toasts and AddDeviceNavigator screens, and its search is stopped in onDetach.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.annotation.NonNull;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.AddDeviceInitView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDeviceController;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class WireConnectHintFragment extends BaseAddDeviceFragment
        implements AddDeviceInitView {

    String mDeviceSN;
    AddDeviceInfo mAddDeviceInfo;
    /**
     * Defaults to VISIBLE so the title's left button shows when no arguments were supplied.
     */
    int leftVisibility = View.VISIBLE;
    TextView mNextBtn;
    ImageView mDeviceImage;
    TextView mOpenHotTip1, mOpenHotTip2;
    private AddDeviceController mController;

    /**
     * Tests the model in a fixed order: group model, then F461aqc, then W261aq. A model that
     * matches several helpers gets the first image, and a null device info or no match gives the
     * default image.
     */
    private int getImageResource() {
        if (null == mAddDeviceInfo) {
            return R.drawable.imageDefault;
        }
        String mDeviceModel = mAddDeviceInfo.getDeviceModel();

        if (DeviceHelper.isW461aqcGroupModel(mDeviceModel)) {
            return R.drawable.imageGroupModel;
        } else if (DeviceHelper.isF461aqcModel(mDeviceModel)) {
            return R.drawable.imageF461aq;
        } else if (DeviceHelper.isW261aqModel(mDeviceModel)) {
            return R.drawable.imageW261aq;
        }
        return R.drawable.imageDefault;
    }

    /**
     * Only F461aqc models override the first hot-spot tip; every other model, and a null device
     * info, keeps the layout's text.
     */
    private void customTip1() {
        if (null == mAddDeviceInfo) {
            return;
        }
        String mDeviceModel = mAddDeviceInfo.getDeviceModel();

        if (DeviceHelper.isF461aqcModel(mDeviceModel)) {
            mOpenHotTip1.setText(R.string.textOpenHotTip1);
        }
    }

    private void initView() {
        mNextBtn.setOnClickListener(mController);
        // Has to be read from the cache before getImageResource and customTip1, because both
        // return early or fall back to defaults while it is null.
        mAddDeviceInfo = AddDeviceCache.instance()
                                       .getDeviceInfo();
        mDeviceImage.setImageResource(getImageResource());
        mOpenHotTip2.setText(R.string.textOpenHotTip2);
        customTip1();
        if (null != mAddDeviceInfo) {
            mAddDeviceInfo.getDeviceSerial();
        }


    }

    /**
     * devSN and leftVisibility travel in the argument bundle so they survive fragment recreation;
     * the same bundle is also handed to AddDeviceController.
     */
    public static WireConnectHintFragment newInstance(int leftVisibility,
                                                      String devSN) {
        WireConnectHintFragment fragment = new WireConnectHintFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSN);
        bundle.putInt("leftVisibility", leftVisibility);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mController.stopSearch();
    }

    /**
     * Both init-view callbacks here have empty bodies, so controller requests to show the init
     * confirmation or hide the wired hint change nothing on this screen.
     */
    @Override
    public void setInitViewVisible(boolean airlinkOnly, boolean isPinEnable) {
    }

    @Override
    public void hideWiredHint() {
    }

    @Override
    public boolean isInitViewVisible() {
        return mController.isInitViewVisible();
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(leftVisibility, View.VISIBLE, R.string.titleWireConnectHint);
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
    public void gotoDeviceInit(boolean isShowDeviceInit, DEVICE_NET_INFO_EX deviceEx) {
        AddDeviceNavigator.showDeviceInit(this, isShowDeviceInit, deviceEx);
    }

    @Override
    public void gotoDeviceEdit(boolean isAcknowledgement) {
        AddDeviceNavigator.showDeviceEdit(this, isAcknowledgement);
    }

    /**
     * Returns false when there is no fragment manager or its state is already saved, the point
     * after which Android throws on committing a fragment transaction.
     */
    @Override
    public boolean isFragmentActive() {
        return getFragmentManager() != null
                && !getFragmentManager().isStateSaved();
    }

    /**
     * The controller is created here, after the views are bound and before initView, which
     * registers it as the Next button's click listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mController = new AddDeviceController(this.getActivity(), this,
                getArguments());
        initView();
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mDeviceSN = bundle.getString("devSN");
            leftVisibility = bundle.getInt("leftVisibility", View.VISIBLE);
        }
        View view = inflater.inflate(R.layout.layoutWireConnectHint, container, false);
        mNextBtn = (TextView) view.findViewById(R.id.idWiredNextButton);
        mDeviceImage = (ImageView) view.findViewById(R.id.idDeviceImage);
        mOpenHotTip1 = (TextView) view.findViewById(R.id.idOpenHotTip1);
        mOpenHotTip2 = (TextView) view.findViewById(R.id.idOpenHotTip2);
        return view;
    }
}

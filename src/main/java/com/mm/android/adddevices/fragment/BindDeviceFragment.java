/*
 * Shows the device-adding progress screen and drives AddDevicePresenter, which answers through the
 * AddDeviceNavView methods to move on to the result, time zone, chime, doorbell link or audio
 * recording pages. newInstance puts the device and the offline flag into the arguments.
 * onCreateChildView finds the views, and onActivityCreated then reads the arguments and creates
 * the presenter, so the views exist before the presenter starts. showProDialog and hideProDialog
 * start and stop an animated device picture rather than a dialog.
 */
package com.mm.android.adddevices.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.activity.OfflineWifiConfigActivity;
import com.mm.android.adddevices.addinterface.AddDeviceNavView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDevicePresenter;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import androidx.annotation.NonNull;

public class BindDeviceFragment extends BaseAddDeviceFragment implements AddDeviceNavView {
    private AddDevicePresenter mController;
    private TextView mAddDeviceTip;
    private ImageView mDeviceImage;
    /**
     * Read from the arguments and false when none are given. It selects between uploading device
     * settings and a normal add.
     */
    private boolean mIsOfflineConfig;

    private void initView() {
        Bundle bundle = getArguments();
        Device device = null;
        if (null != bundle) {
            device = (Device) bundle.getSerializable("device");
            mIsOfflineConfig = bundle.getBoolean("isOfflineConfig", false);
        }


        double[] location = {0, 0};
        mController = new AddDevicePresenter(getActivity(), location, this, device, mIsOfflineConfig);
        // The offline path asks an OfflineWifiConfigActivity host to stay alive and starts the
        // animation before uploading. The device passed to the upload is null if no arguments were
        // set.
        if (mIsOfflineConfig) {
            if (getActivity() instanceof OfflineWifiConfigActivity) {
                ((OfflineWifiConfigActivity) getActivity()).setKeepAlive(true);
            }

            showProDialog("");
            mAddDeviceTip.setText(R.string.adding_offline_tip);
            mController.uploadDeviceSettings(device);
        } else {
            // The online path starts the add without starting the picture animation here.
            mController.startAddDevice();
            mAddDeviceTip.setText(R.string.adding_device_tip);
            mAddDeviceTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public static BindDeviceFragment newInstance(Device device, boolean isOfflineConfig) {
        BindDeviceFragment mFragment = new BindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putBoolean("isOfflineConfig", isOfflineConfig);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void gotoAddDevResult(int result) {
        mController.onTitleClick();
        hideProDialog();
        AddDeviceNavigator.postAddDeviceTypeThreeEvent();
        AddDeviceNavigator.showAddDevResult(this, result);
    }

    @Override
    public void gotoAudioRecording() {
        AddDeviceNavigator.showAudioRecording(this, new Bundle());
    }

    @Override
    public void gotoBindDoorbellPage(String snCode) {
        AddDeviceNavigator.showLinkDoorbell(this, snCode);
    }

    @Override
    public void gotoBindSuccess(String snCode) {
        AddDeviceNavigator.showBindSuccess(this);
    }

    @Override
    public void gotoChimeSetup(String snCode) {
        AddDeviceNavigator.showChimeSetup(this, snCode);
    }

    @Override
    public void gotoHomePage() {
        DeviceUtils.openMainPage(getActivity());
    }

    @Override
    public void gotoMainPage() {
        mController.onTitleClick();
        hideProDialog();
        this.showToastInfo(this.getResources().getString(R.string.back_to_main_tip));
        DeviceUtils.openMainPage(getActivity());
    }

    @Override
    public void gotoTimeZone() {
        mController.onTitleClick();
        hideProDialog();
        AddDeviceNavigator.postAddDeviceTypeThreeEvent();
        AddDeviceNavigator.showTimeZone(this);
    }

    @Override
    public void hideProDialog() {
        // Stops the animation only if the image background is an AnimationDrawable; otherwise
        // nothing happens.
        Drawable bgDrawable = mDeviceImage.getBackground();
        if (bgDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) bgDrawable;
            animationDrawable.stop();
            mDeviceImage.clearAnimation();
        }
    }

    @Override
    public void initTitle(@NonNull CommonTitle commonTitle) {
        super.initTitle(commonTitle);
        commonTitle.initView(8,
                0, R.string.add_device_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bind_device, container, false);
        mDeviceImage = contentView.findViewById(R.id.bind_device_image);
        mAddDeviceTip = contentView.findViewById(R.id.bind_device_tip);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the presenter and stops the animation again on destroy, even if a navigation
        // method already did so.
        mController.onTitleClick();
        hideProDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showProDialog(String msg) {
        mDeviceImage.setBackgroundResource(DevicePictureHelper.getPicWhenAdding(
                AddDeviceCache.instance().getDeviceInfo(),
                AddDeviceCache.instance().getDeviceDT(), true));
        Drawable bgDrawable = mDeviceImage.getBackground();
        if (bgDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) bgDrawable;
            animationDrawable.start();
        }
    }

    @Override
    public void showToastInfo(int resId) {
        this.showToast(resId);
    }

    @Override
    public void showToastInfo(String message) {
        this.showToast(message);
    }

    @Override
    public void showToastInfo(String message, int length) {

    }

    @Override
    public void viewFinish() {

    }
}

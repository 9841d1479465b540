/*
 * Runs the QR scanning screen that starts adding a device. DHScannerView decodes frames and calls
 * handleDecodeResult, which sends non-empty text to CaptureController and restarts decoding on an
 * empty result. The controller also listens to the manual-entry link and the title bar, and
 * answers through the QrScanView methods to navigate, show progress or toasts, report a wrong
 * code, or toggle the flash. init clears AddDeviceCache and then restores an accessory gateway
 * from the arguments. Hiding the fragment pauses decoding, and showing it again resumes decoding.
 */
package com.mm.android.adddevices.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.QrScanView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.CaptureController;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class CaptureFragment extends BaseAddDeviceFragment implements QrScanView, BaseScannerView.DecodeResultListener {
    private CommonTitle mTitle;
    private TextView mGotoInput;
    private CaptureController mController;
    private DHScannerView mDHScannerView;
    /**
     * Read from the "device" argument in onCreate, which runs before init reads it in
     * onActivityCreated.
     */
    private Device mAccessoryGateway;
    /**
     * Current flashlight state; onFlash inverts it and applies it to the scanner and the icon.
     */
    boolean isLight = false;

    private void checkCameraPermission() {
        PermissionHelper helper = new PermissionHelper(this);
        // Granting needs no action here, and giving up closes the whole activity.
        helper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public boolean onDenied() {
                return false;
            }

            @Override
            public void onGiveUp() {
                getActivity().finish();
            }
        });
    }

    /**
     * Clears only the serial number of the cached device info and keeps the rest. It runs when the
     * scanner is shown again, so a serial from an earlier scan is not reused.
     */
    private void clearAddDeviceInfo() {
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        if (info == null) {
            return;
        }
        String deviceSN = info.getDeviceSN();
        if (deviceSN != null) {
            info.setDeviceSN(null);
        }
    }

    private void init() {
        mController = new CaptureController(this, getActivity());
        // The cache is cleared before the gateway is stored; reversing these steps would wipe the
        // gateway.
        AddDeviceCache.instance().clearCache();
        if (null != mAccessoryGateway) {
            AddDeviceCache.instance().setAccessoryGateway(mAccessoryGateway);
        }

        mTitle.setRightVisibility(true);
        mTitle.setRightIcon(R.drawable.flash_off_icon);
        mTitle.setLeftVisibility(true);
        mTitle.setLeftIcon(R.drawable.title_back_icon);
        mTitle.setTitleTextCenter(getResources().getString(R.string.add_device_title));
        mTitle.setTitleCenterTextColor(getResources().getColor(R.color.title_text_color));
        mTitle.setTitleBold();
        mDHScannerView.setHandleDecodeResuleListener(this);
        mGotoInput.setOnClickListener(mController);
        mTitle.setRightListener(mController);
        mTitle.setOnTitleClickListener(mController);
        // Decoding starts as soon as setup ends; no other step starts it here.
        resumeAction();
    }

    public static CaptureFragment newInstance(Device device) {
        CaptureFragment fragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean getContainCommonTitle() {
        // False because this screen uses its own CommonTitle from the layout (capture_title)
        // instead of the base title.
        return false;
    }

    @Override
    public void gotoAddDevResult(int result, String version) {
        AddDeviceNavigator.showAddDevResultInParent(this, result, version);
    }

    @Override
    public void gotoDeviceEdit() {
        AddDeviceNavigator.showDeviceEdit(this, false);
    }

    @Override
    public void gotoDeviceSN() {
        AddDeviceNavigator.showDeviceSN(this);
    }

    @Override
    public void handleDecodeResult(String result, byte[] data, int width, int height) {
        // Drops results that arrive after the view is no longer active.
        if (!isViewActive()) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            mDHScannerView.startDecode();
        } else {
            mController.decodeResult(result);
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAccessoryGateway = (Device) bundle.getSerializable("device");
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posting the permission request to the main-thread Handler delays it until after view
        // creation has returned.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkCameraPermission();
            }
        });
        View contentView = inflater.inflate(R.layout.fragment_capture, container, false);
        mTitle = contentView.findViewById(R.id.capture_title);
        mDHScannerView = contentView.findViewById(R.id.capture_scanner_view);
        mGotoInput = contentView.findViewById(R.id.capture_goto_input);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released and set to null here, and the scanner view is destroyed.
        if (mController != null) {
            mController.onTitleClick();
            mController = null;
        }
        if (mDHScannerView != null) {
            mDHScannerView.destroy();
        }
    }

    @Override
    public void onFlash() {
        // For example, when the flash is off, one call turns the light on and shows flash_on_icon;
        // a second call turns it off again.
        isLight = !isLight;
        mDHScannerView.setFlashlight(isLight);
        mTitle.setRightIcon(isLight ? R.drawable.flash_on_icon : R.drawable.flash_off_icon);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on fragment hide and show transactions, for example when another add-device page
        // is shown over this one.
        if (hidden) {
            pauseAction();
        } else {
            clearAddDeviceInfo();
            resumeAction();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void openCamerError() {

    }

    /**
     * Stops decoding, turns the light off and resets the icon. The null check covers the scanner
     * only, not mTitle.
     */
    void pauseAction() {
        if (mDHScannerView != null) {
            mTitle.setRightIcon(R.drawable.flash_off_icon);
            mDHScannerView.stopDecode();
            mDHScannerView.setFlashlight(false);
        }
    }

    @Override
    public void restartDecode() {
        mDHScannerView.startDecode();
    }

    void resumeAction() {
        mDHScannerView.startDecode();
    }

    @Override
    public void scanQRIncorrect() {
        // Decoding resumes only when the user taps the confirm button.
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.scan_qr_incorrect_title)
                .setMessageRes(R.string.scan_qr_incorrect_message)
                .setRightButton(R.string.dialog_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isVerify) {
                        mDHScannerView.startDecode();
                    }
                })
                .build().show(getFragmentManager(), "");
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog("", false);
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void showToastInfo(String message, int length) {
        showToast(message, length);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public void viewFinish() {
        // Closes this screen by popping the fragment back stack.
        getFragmentManager().popBackStack();
    }
}

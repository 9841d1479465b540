/*
 * Shows the add-device step that tells the user to switch on the doorbell's hotspot, then checks
 * location permission and the location service before it opens the hotspot connection page.
 * onCreateChildView reads the arguments: serial, title left visibility and reset-tip flag. It also
 * binds the views. onActivityCreated then calls initView, which needs those bound views and picks
 * an image and tip texts from the cached AddDeviceInfo. It then builds a SoftApTipController with
 * this fragment as its SoftApView. The Next button hands off to that controller. The location path
 * runs through applyLocationPermission, the first-use popup, requestPermission and
 * verifyLocationService, and ends in gotoSoftApTipConnectWifiPage.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.SoftApView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.SoftApTipController;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.common.DefaultListener;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.code.CancelAccountPopup;

import androidx.annotation.Nullable;

public class DoorbellOpenHotFragment extends BaseAddDeviceFragment implements View.OnClickListener, SoftApView {

    /**
     * Bundle key for the flag that selects the reset-tip layout instead of the hotspot-tip layout;
     * newInstance writes it and onCreateChildView reads it.
     */
    private static final String KEY_NEED_SHOW_RESET_TIP = "key_need_show_reset_tip";
    TextView mNextBtn;
    TextView mResetLink;
    ImageView mDeviceImage;
    TextView mOpenHotTip2;
    /**
     * Device data from AddDeviceCache. When it is null, initView keeps the basic defaults and
     * skips every model branch.
     */
    AddDeviceInfo mAddDeviceInfo;
    TextView mResetTip;
    TextView mResetTip2;
    /**
     * Serial from the "devSN" argument, passed to the controller and to the hotspot-connection
     * navigation; it stays null if the fragment has no arguments.
     */
    String mDeviceSN;
    LinearLayout mOpenHotTipLayout;
    /**
     * When true, initView shows the reset tip instead of the hotspot-tip layout and, in several
     * branches, also shows the reset title and second reset tip.
     */
    boolean mNeedShowResetTip;
    TextView mOpenHotTip1;
    TextView mResetTitle;
    TextView mOpenHotTip3;
    private SoftApTipController mDoorbellOpenController;
    /**
     * Left-button visibility for the title bar; it starts VISIBLE and is replaced by the
     * "leftVisibility" argument in onCreateChildView.
     */
    int leftVisibility = View.VISIBLE;

    /**
     * The type parameter is stored under "leftVisibility" and later passed to setupTitle as the
     * left button's visibility, so callers pass a View visibility constant here.
     */
    public static DoorbellOpenHotFragment newInstance(int type, String DevSN, boolean needShowResetTip) {
        DoorbellOpenHotFragment fragment = new DoorbellOpenHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", DevSN);
        bundle.putBoolean(KEY_NEED_SHOW_RESET_TIP, needShowResetTip);
        bundle.putInt("leftVisibility", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initTitle(@Nullable CommonTitle title) {
        super.initTitle(title);
        // leftVisibility holds the argument value once onCreateChildView has read it, and the
        // VISIBLE default before that.
        title.setupTitle(leftVisibility, 0, R.string.add_device_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the controller exists only in the sense that listeners are set
        // first; both happen synchronously here, so no click can reach onClick while the
        // controller is still null.
        initView();
        // The controller gets the serial read from the arguments and this fragment as its view, so
        // it can call back into the SoftApView methods below.
        mDoorbellOpenController = new SoftApTipController(getActivity(), this, mDeviceSN);
    }

    /**
     * Fills the image and texts for the device being added. Defaults are set first, so a null
     * cache entry or a model that matches no branch still shows the basic doorbell. The branches
     * are tested in order and only the first match applies. Some test only the serial, some only
     * the model, and some both, so the order decides which one wins when a device matches several.
     */
    private void initView() {
        mNextBtn.setOnClickListener(this);
        mResetLink.setOnClickListener(this);
        mAddDeviceInfo = AddDeviceCache.instance().getDeviceInfo();

        // Basic defaults. The basic-model branch sets these same values again, and they remain for
        // any device that falls through every check.
        mDeviceImage.setImageResource(R.drawable.doorbell_basic);
        mOpenHotTip2.setText(R.string.open_hot_tip_basic);
        mResetLink.setText(R.string.reset_link_basic);
        if (null != mAddDeviceInfo) {
            String deviceSn = mAddDeviceInfo.getDeviceSerial();
            String deviceType = mAddDeviceInfo.getDeviceModel();
            // The hotspot-tip layout and the reset tip exclude each other. With the flag true, the
            // layout is GONE and the reset tip is VISIBLE; with it false, the reverse.
            mOpenHotTipLayout.setVisibility(mNeedShowResetTip ? View.GONE : View.VISIBLE);
            mResetTip.setVisibility(mNeedShowResetTip ? View.VISIBLE : View.GONE);
            if (DeviceHelper.isBasicDoorbellModel(deviceSn) || DeviceHelper.isBasicDoorbellModel(deviceType)) {
                mResetTitle.setVisibility(View.GONE);
                mDeviceImage.setImageResource(R.drawable.doorbell_basic);
                mOpenHotTip2.setText(R.string.open_hot_tip_basic);
                mResetLink.setText(R.string.reset_link_basic);
                mResetTip.setText(Html.fromHtml(getString(R.string.reset_tip_basic)));
            } else {
                // Tip-layout models undo the flag's effect: the hotspot-tip layout is always shown
                // and the reset tip hidden. The reset tip text is still set so it is ready if
                // something makes it visible.
                if (DeviceHelper.isTipLayoutDoorbellModel(deviceSn) || DeviceHelper.isTipLayoutDoorbellModel(deviceType)) {
                    mOpenHotTipLayout.setVisibility(View.VISIBLE);
                    mResetTip.setVisibility(View.GONE);
                    mDeviceImage.setImageResource(R.drawable.doorbell_tip_layout);
                    mOpenHotTip2.setText(R.string.open_hot_tip_layout);
                    mResetLink.setText(R.string.reset_link_tip_layout);
                    mResetTip.setText(R.string.reset_tip_tip_layout);
                } else if (DeviceHelper.isSkipSetupDoorbellModel(deviceSn) || DeviceHelper.isKeepSetupDoorbellModel(deviceSn)) {
                    // these devices keep the defaults set above
                } else if (DeviceHelper.isTitledDoorbellModel(deviceSn) || DeviceHelper.isTitledDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    // Shows the reset title only for offline Wi-Fi configuration or when the
                    // reset-tip flag is set.
                    isShowResetTitle();
                    mDeviceImage.setImageResource(R.drawable.doorbell_titled);
                    mOpenHotTip2.setText(R.string.open_hot_tip_titled);
                    mResetLink.setText(R.string.reset_link_basic);
                    mResetTip.setText(R.string.reset_tip_titled);
                } else if (DeviceHelper.isCompactDoorbellModel(deviceSn) || DeviceHelper.isCompactDoorbellModel(deviceType)) {
                    mDeviceImage.setImageResource(R.drawable.doorbell_compact);
                    mOpenHotTip2.setText(R.string.open_hot_tip_common);
                    mResetLink.setText(R.string.reset_link_basic);
                    mResetTip.setText(R.string.reset_tip_compact);
                } else if (DeviceHelper.isCompactVariantDoorbellModel(deviceSn) || DeviceHelper.isCompactVariantDoorbellModel(deviceType)) {
                    mDeviceImage.setImageResource(R.drawable.doorbell_compact_variant);
                    mOpenHotTip2.setText(R.string.open_hot_tip_common);
                    mResetLink.setText(R.string.reset_link_basic);
                    mResetTip.setText(R.string.reset_tip_compact);
                } else if (DeviceHelper.isLinkedDoorbellModel(deviceSn) || DeviceHelper.isLinkedDoorbellModel(deviceType)) {
                    mDeviceImage.setImageResource(R.drawable.doorbell_linked);
                    mOpenHotTip2.setText(R.string.open_hot_tip_common);
                    mResetLink.setText(R.string.reset_link_basic);
                    mResetTip.setText(R.string.reset_tip_linked);
                } else if (DeviceHelper.isOfflineImageDoorbellModel(deviceSn)) {
                    // For this model, the image and title visibility depend only on offline Wi-Fi
                    // configuration, not on the reset-tip flag; the second reset tip follows the
                    // flag alone.
                    if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
                        mDeviceImage.setImageResource(R.drawable.doorbell_offline_image);
                        mResetTitle.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceImage.setImageResource(R.drawable.doorbell_online_image);
                        mResetTitle.setVisibility(View.GONE);
                    }
                    mOpenHotTip2.setText(R.string.open_hot_tip_offline_image);
                    mResetLink.setText(R.string.reset_link_guide);
                    // mResetTip2 is given a visibility only in the image branches like this one;
                    // every other branch leaves it as the layout defines it.
                    mResetTip2.setVisibility(mNeedShowResetTip ? View.VISIBLE : View.GONE);
                    // Html.fromHtml renders markup in the string resource, so the tip can carry
                    // formatted text.
                    mResetTip.setText(Html.fromHtml(String.format(getString(R.string.reset_tip_offline_image))));
                    mResetTip2.setText(Html.fromHtml(String.format(getString(R.string.reset_tip2_offline_image))));
                } else if (DeviceHelper.isResetImageDoorbellModel(deviceSn)) {
                    // Unlike the offline-image branch, here the reset-tip flag also switches to
                    // the titled image and shows the title.
                    if (AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip) {
                        mDeviceImage.setImageResource(R.drawable.doorbell_reset_image_titled);
                        mResetTitle.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceImage.setImageResource(R.drawable.doorbell_reset_image);
                        mResetTitle.setVisibility(View.GONE);
                    }
                    mOpenHotTip2.setText(R.string.open_hot_tip_reset_image);
                    mResetLink.setText(R.string.reset_link_guide);
                    mResetTip2.setVisibility(mNeedShowResetTip ? View.VISIBLE : View.GONE);
                    mResetTip.setText(Html.fromHtml(String.format(getString(R.string.reset_tip_reset_image))));
                    mResetTip2.setText(Html.fromHtml(String.format(getString(R.string.reset_tip2_reset_image))));
                } else if (DeviceHelper.isSameImageDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    // The image is the same either way; only the reset title's visibility depends
                    // on offline configuration or the flag.
                    if (AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip) {
                        mDeviceImage.setImageResource(R.drawable.doorbell_same_image);
                        mResetTitle.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceImage.setImageResource(R.drawable.doorbell_same_image);
                        mResetTitle.setVisibility(View.GONE);
                    }
                    mOpenHotTip2.setText(R.string.open_hot_tip_same_image);
                    mResetLink.setText(R.string.reset_link_guide);
                    mResetTip2.setVisibility(mNeedShowResetTip ? View.VISIBLE : View.GONE);
                    mResetTip.setText(Html.fromHtml(String.format(getString(R.string.reset_tip_same_image))));
                    mResetTip2.setText(Html.fromHtml(String.format(getString(R.string.reset_tip2_same_image))));
                } else if (DeviceHelper.isSwitchImageDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    // Offline configuration or the flag selects the titled image and shows the
                    // title; otherwise the plain image is shown and the title hidden.
                    if (AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip) {
                        mDeviceImage.setImageResource(R.drawable.doorbell_switch_image_titled);
                        mResetTitle.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceImage.setImageResource(R.drawable.doorbell_switch_image);
                        mResetTitle.setVisibility(View.GONE);
                    }
                    mOpenHotTip2.setText(R.string.open_hot_tip_switch_image);
                    mResetLink.setText(R.string.reset_link_guide);
                    mResetTip2.setVisibility(mNeedShowResetTip ? View.VISIBLE : View.GONE);
                    mResetTip.setText(Html.fromHtml(String.format(getString(R.string.reset_tip_switch_image))));
                    mResetTip2.setText(Html.fromHtml(String.format(getString(R.string.reset_tip2_switch_image))));
                } else if (DeviceHelper.isResetTitleDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    // Same title rule as isShowResetTitle, applied after the title text is set.
                    isShowResetTitle();
                    mDeviceImage.setImageResource(R.drawable.doorbell_reset_title);
                    mOpenHotTip2.setText(R.string.open_hot_tip_device_reset);
                    mResetLink.setText(R.string.reset_link_device);
                    mResetTip.setText(R.string.reset_tip_reset_title);
                } else if (DeviceHelper.isSharedTipDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    isShowResetTitle();
                    mDeviceImage.setImageResource(R.drawable.doorbell_shared_tip);
                    mOpenHotTip2.setText(R.string.open_hot_tip_device_reset);
                    mResetLink.setText(R.string.reset_link_device);
                    mResetTip.setText(R.string.reset_tip_shared);
                } else if (DeviceHelper.isSharedTipGroupModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_default);
                    isShowResetTitle();
                    mDeviceImage.setImageResource(R.drawable.doorbell_shared_tip_group);
                    mOpenHotTip2.setText(R.string.open_hot_tip_device_reset);
                    mResetLink.setText(R.string.reset_link_device);
                    mResetTip.setText(R.string.reset_tip_shared);
                } else if (DeviceHelper.isLinkTitleDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_link);
                    // Inline form of the isShowResetTitle rule. For example, online configuration
                    // with the flag false gives GONE, and either one true gives VISIBLE.
                    boolean shouldShowResetTitle = AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip;
                    mResetTitle.setVisibility(shouldShowResetTitle ? View.VISIBLE : View.GONE);
                    mDeviceImage.setImageResource(R.drawable.doorbell_link_title);
                    mOpenHotTip2.setText(R.string.open_hot_tip_device_reset);
                    mResetLink.setText(R.string.reset_link_device);
                    mResetTip.setText(R.string.reset_tip_link_title);
                } else if (DeviceHelper.isLinkedVariantDoorbellModel(deviceType)) {
                    mDeviceImage.setImageResource(R.drawable.doorbell_linked_variant);
                    mOpenHotTip2.setText(R.string.open_hot_tip_common);
                    mResetLink.setText(R.string.reset_link_basic);
                    mResetTip.setText(R.string.reset_tip_linked);
                } else if (DeviceHelper.isTwoTipDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_link);
                    boolean shouldShowResetTitle = AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip;
                    mResetTitle.setVisibility(shouldShowResetTitle ? View.VISIBLE : View.GONE);
                    // This branch alone rewrites the first tip line and adds an icon at its start,
                    // and it hides the third tip line, so the layout shows two tips.
                    mResetTip.setText(Html.fromHtml(getString(R.string.reset_tip_two_tip)));
                    mDeviceImage.setImageResource(R.drawable.doorbell_two_tip);
                    // setCompoundDrawablesRelativeWithIntrinsicBounds puts the icon at the start
                    // side, which is left or right depending on layout direction; the zeros leave
                    // the other sides empty.
                    mOpenHotTip1.setText(R.string.open_hot_tip1_two_tip);
                    mOpenHotTip1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.open_hot_tip_icon, 0, 0, 0);
                    mOpenHotTip2.setText(R.string.open_hot_tip2_two_tip);
                    mOpenHotTip3.setVisibility(View.GONE);
                    mResetLink.setText(R.string.reset_link_device);
                } else if (DeviceHelper.isPlainResetDoorbellModel(deviceType)) {
                    mResetTitle.setText(R.string.reset_title_link);
                    boolean shouldShowResetTitle = AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip;
                    mResetTitle.setVisibility(shouldShowResetTitle ? View.VISIBLE : View.GONE);
                    mDeviceImage.setImageResource(R.drawable.doorbell_plain_reset);
                    mOpenHotTip2.setText(R.string.open_hot_tip_device_reset);
                    mResetLink.setText(R.string.reset_link_device);
                    mResetTip.setText(R.string.reset_tip_basic);
                }
            }
        }
    }

    /**
     * Shows the reset title when the device is in offline Wi-Fi configuration or the reset-tip
     * flag is set, and hides it otherwise. For example, online configuration with the flag false
     * hides it.
     */
    private void isShowResetTitle() {
        if (AddDeviceCache.instance().getIsWifiOfflineConfiguration() || mNeedShowResetTip) {
            mResetTitle.setVisibility(View.VISIBLE);
        } else {
            mResetTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, the defaults stay: serial null, left button VISIBLE and reset-tip
        // flag false.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mDeviceSN = bundle.getString("devSN");
            leftVisibility = bundle.getInt("leftVisibility", View.VISIBLE);
            mNeedShowResetTip = bundle.getBoolean(KEY_NEED_SHOW_RESET_TIP, false);
        }
        // attachToRoot is false, so the returned view is added to the container by the caller
        // rather than here.
        View view = inflater.inflate(R.layout.fragment_doorbell_open_hot, container, false);
        mNextBtn = view.findViewById(R.id.next_btn);
        mDeviceImage = view.findViewById(R.id.device_image);
        mResetLink = view.findViewById(R.id.reset_link);
        mOpenHotTip2 = view.findViewById(R.id.open_hot_tip2);
        mOpenHotTipLayout = view.findViewById(R.id.open_hot_tip_layout);
        mResetTip = view.findViewById(R.id.reset_tip);
        mResetTip2 = view.findViewById(R.id.reset_tip2);
        mResetTitle = view.findViewById(R.id.reset_title);
        mOpenHotTip1 = view.findViewById(R.id.open_hot_tip1);
        mOpenHotTip3 = view.findViewById(R.id.open_hot_tip3);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next hands the location check to the controller, which can respond through
        // applyLocationPermission or the other SoftApView callbacks.
        if (id == R.id.next_btn) {
            mDoorbellOpenController.checkLocationEnabled();
        } else if (id == R.id.reset_link) {
            // The reset link opens the reset guide page through the navigator; the serial is not
            // passed along.
            AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
        }
    }

    @Override
    public void showToastInfo(String toastInfo) {
        showToast(toastInfo);
    }

    /**
     * Called by the controller and by verifyLocationService once location is usable; it opens the
     * hotspot connection page for the same serial.
     */
    @Override
    public void gotoSoftApTipConnectWifiPage() {
        AddDeviceNavigator.showDoorbellConnectHot(this, mDeviceSN);
    }

    /**
     * If the first-use popup has already been confirmed, the permission is requested at once.
     * Otherwise the popup is scheduled and the request waits for its confirm button.
     */
    @Override
    public void applyLocationPermission() {
        if (isShowLocationPopup()) {
            requestPermission();
        }
    }

    // On first use, shows a hint popup that asks for the permission itself once confirmed
    private boolean isShowLocationPopup() {
        // The stored preference becomes true only after the popup is confirmed. While it is false,
        // the popup is posted after 500 ms and false is returned so the caller does not request
        // the permission as well.
        final boolean isFirstIn = AppPreferences.isFirstInAppLocationAddDevice();
        if (!isFirstIn) {
            // The Handler is created on the calling thread's looper, so the delayed popup runs on
            // that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the 500 ms delay; without an
                    // activity there is no window to anchor the popup.
                    if (getActivity() == null) {
                        return;
                    }
                    CancelAccountPopup cancelPopup = new CancelAccountPopup(getContext());
                    cancelPopup.bindText();
                    cancelPopup.setOnConfirmListener(new CancelAccountPopup.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The preference is saved before the request, so the next call skips
                            // the popup and goes straight to requestPermission.
                            AppPreferences.setFirstInAppLocationAddDevice(true);
                            requestPermission();
                        }
                    });
                    // Anchored to the activity's decor view and centered with no offset.
                    cancelPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }, 500);
        }
        return isFirstIn;
    }

    private void requestPermission() {
        // The permission helper and the later dialog need an attached activity, so a detached
        // fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        final PermissionHelper permissionHelper = new PermissionHelper(this);
        // If fine location is already granted, the request is skipped and the flow goes straight
        // to the location-service check.
        if (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            verifyLocationService();
        } else if (CommonUtils.isAndroid12OrAbove()) {
            permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new DefaultListener() {
                // Per-request guard, so verifyLocationService runs once even if onGranted is
                // called once per permission.
                private boolean granted;

                @Override
                public void onGranted() {
                    // Fine and coarse are reported one by one; act on the first grant only
                    if (granted)
                        return;
                    granted = true;
                    verifyLocationService();
                }

                @Override
                public boolean onDenied() {
                    // A denial does nothing more here; the user stays on this page and can tap
                    // Next again.
                    return false;
                }
            });
        } else {
            permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new DefaultListener() {
                @Override
                public void onGranted() {
                    // Only fine location is requested on older versions, so a single grant
                    // callback continues the flow.
                    verifyLocationService();
                }

                @Override
                public boolean onDenied() {
                    return false;
                }
            });
        }
    }

    /**
     * Permission alone is not enough: if the location service is off, the user is sent to settings
     * instead of the next page.
     */
    private void verifyLocationService() {
        if (SoftApTipController.isGpsEnabled(getContext())) {
            gotoSoftApTipConnectWifiPage();
        } else {
            showOpenLocationServiceDialog();
        }
    }

    private void showOpenLocationServiceDialog() {
        // The cancel button has no listener, so it just closes the dialog. The settings button
        // opens the system location settings and then dismisses the dialog; the flow continues
        // only when the user taps Next again.
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.location_service_dialog_title)
                .setLeftButton(R.string.dialog_cancel, null)
                .setRightButton(R.string.dialog_go_settings, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).build().show(getFragmentManager(), null);
    }
}

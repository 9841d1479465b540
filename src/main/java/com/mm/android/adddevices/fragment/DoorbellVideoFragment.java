/*
 * Runs one install-guide step of the add-device flow: it picks the tip texts, cover image and
 * video URL from the cached AddDeviceInfo's serial and model and the hub-pairing argument, then
 * sends the user onward when they tap "read complete" or the video title. onCreateChildView reads
 * the arguments, creates InstallVideoVM and binds the views; onActivityCreated then builds the
 * SoftApTipController from deviceSn and calls init, which wires the click listeners. As
 * AddDeviceFlowView and SoftApView it takes callbacks from AddDevicePresenter2 and
 * SoftApTipController and answers them through AddDeviceNavigator. The location path runs
 * applyLocationPermission, then the popup or permission request, then verifyLocationService, and
 * ends either on the hotspot-connect page or at a dialog that opens the system location settings.
 */
package com.mm.android.adddevices.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.adddevices.ProxyCacheProvider;
import app.adddevices.R;
import androidx.annotation.NonNull;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.addinterface.AddDeviceFlowView;
import com.mm.android.adddevices.addinterface.SoftApView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDevicePresenter2;
import com.mm.android.adddevices.controller.InstallVideoVM;
import com.mm.android.adddevices.controller.SoftApTipController;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellPowerSelectFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.common.DefaultListener;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.code.CancelAccountPopup;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DoorbellVideoFragment extends BaseVideoFragment implements AddDeviceFlowView, SoftApView, View.OnClickListener {

    public static final String TAG = "DoorbellVideoFragment";
    TextView tvTitle;
    TextView mTipDesTitle;
    /**
     * Scoped to this fragment; its loading state drives the base loading indicator, and it runs
     * the upgrade-info query for hub battery cameras.
     */
    private InstallVideoVM viewModel;
    TextView mTipHint1;
    TextView mTipHint2;
    TextView mTipHint3;
    private RelativeLayout mWatchvideo;
    private TextView mNext;
    public String deviceSn;
    TextView mVideoTitle;
    /**
     * Set in onDetach and never reset, so isDetach stays true after the first detach.
     */
    private boolean mIsDetach;
    /**
     * Created in onActivityCreated, after the views exist; onClick calls its checkLocationEnabled
     * on the non-H871 path.
     */
    private SoftApTipController mDoorbellOpenController;
    /**
     * Channel code of the hub channel named in the arguments; it stays null when either id is
     * missing, and then onClick skips the upgrade query.
     */
    private String batteryCameraCode = null;
    /**
     * Read from "hub_pair_param"; when true, the page title, tips, cover, URL and next step all
     * follow the hub-camera branches.
     */
    private boolean isHubPairBatteryCamera;

    /**
     * Arguments kept so the battery-camera path can pass the same bundle on to the time-zone page.
     */
    private Bundle bundle;

    @Override
    public void viewFinish() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller is built from deviceSn, set by the devSn factories or read back from
        // their arguments; onClick depends on it for the non-H871 "next" path.
        if (deviceSn == null && getArguments() != null) {
            deviceSn = getArguments().getString("devSN");
        }
        mDoorbellOpenController = new SoftApTipController(getActivity(), this, deviceSn);
        init();
    }

    /**
     * Returns true when the preference flag is already set, so the caller requests permission at
     * once. Otherwise it shows the popup after a delay and returns false; confirming the popup
     * sets the flag and requests permission itself.
     */
    private boolean isShowLocationPopup() {
        if (AppPreferences.isFirstInAppLocationAddDevice()) {
            return true;
        }
        // The popup is posted 500 ms later rather than shown at once; the null-activity check
        // inside skips it if the fragment has left its activity by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                final CancelAccountPopup popup = new CancelAccountPopup(getContext());
                popup.bindText();
                popup.setOnConfirmListener(new CancelAccountPopup.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Storing the flag means later calls return true and go straight to the
                        // permission request without the popup.
                        AppPreferences.setFirstInAppLocationAddDevice(true);
                        requestPermission();
                    }
                });
                popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        }, 500);
        return false;
    }

    /**
     * deviceSn is set on the instance as well as in the arguments, so it is available before
     * onActivityCreated reads "devSN" back.
     */
    public static DoorbellVideoFragment newInstance(String devSn) {
        DoorbellVideoFragment fragment = new DoorbellVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSn);
        bundle.putInt("leftVisibility", View.GONE);
        fragment.setArguments(bundle);
        fragment.deviceSn = devSn;
        return fragment;
    }

    /**
     * Builds the same arguments as the single-argument factory; the power type parameter is not
     * written into the bundle.
     */
    public static DoorbellVideoFragment newInstance(String devSn, DoorbellPowerSelectFragment.DoorbellPowerType type) {
        DoorbellVideoFragment fragment = new DoorbellVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSn);
        bundle.putInt("leftVisibility", View.GONE);
        fragment.setArguments(bundle);
        fragment.deviceSn = devSn;
        return fragment;
    }

    /**
     * deviceSn is not set here; onActivityCreated falls back to the bundle's "devSN", and it stays
     * null if that key is absent.
     */
    public static DoorbellVideoFragment newInstance(Bundle bundle) {
        DoorbellVideoFragment fragment = new DoorbellVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Arguments are read before the views are inflated, so isHubPairBatteryCamera and
        // batteryCameraCode are ready for initVideoView, getVideoUrl and initTitle.
        bundle = getArguments();
        if (bundle != null) {
            isHubPairBatteryCamera = bundle.getBoolean("hub_pair_param", false);
            bundle.getString("hub_type_param", null);
            String hubId = bundle.getString("deviceId", null);
            String channelId = bundle.getString("channel_id", null);
            if (hubId != null && channelId != null) {
                // Looks up the channel in the device cache by hub id and channel id and keeps only
                // its code for the later upgrade query.
                batteryCameraCode = ServiceProviders.getDeviceCacheManager().getChannel(hubId, channelId).getChannelCode();
            }
        }

        viewModel = ViewModelProviders.of(this).get(InstallVideoVM.class);
        // Hooks the view model's loading state to the base fragment's loading display before any
        // query can start.
        observerLoading(viewModel.getLoading());

        View view = inflater.inflate(R.layout.fragmentDoorbellVideoFragment, parent, false);
        mNext = view.findViewById(R.id.tvReadComplete);
        mWatchvideo = view.findViewById(R.id.rlWatchvideo);
        mVideoTitle = view.findViewById(R.id.tvVideoTitle);
        mTipDesTitle = view.findViewById(R.id.tvTipDesTitle);
        mTipHint1 = view.findViewById(R.id.tvTipHint1);
        mTipHint2 = view.findViewById(R.id.tvTipHint2);
        mTipHint3 = view.findViewById(R.id.tvTipHint3);
        tvTitle = view.findViewById(R.id.tvTitle);
        return view;
    }

    @Override
    protected void init() {
        // Runs again from onHiddenChanged, so each time the page is shown it gets a new presenter
        // and its listeners are set again.
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        AddDevicePresenter2 addDevicePresenter2 = new AddDevicePresenter2(getActivity(),this,addDeviceInfo);
        mNext.setOnClickListener(this);
        // The watch-video row is handled by the presenter, while Next and the video title are
        // handled by this fragment's onClick.
        mWatchvideo.setOnClickListener(addDevicePresenter2);
        mVideoTitle.setOnClickListener(this);
        super.init();
    }

    @Override
    protected void initVideoView() {
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // With no cached device info, no tips or cover are changed and the layout defaults stay.
        if (addDeviceInfo == null) {
            return;
        }
        String deviceSN = addDeviceInfo.getDeviceSerial();
        String deviceModel = addDeviceInfo.getDeviceModel();
        // The hub-camera branch takes priority over every model check: it hides the tips, the
        // description and the watch-video row, and shows a fixed title and cover.
        if (isHubPairBatteryCamera) {
            mTipHint1.setVisibility(View.GONE);
            mTipHint2.setVisibility(View.GONE);
            mTipHint3.setVisibility(View.GONE);
            mWatchvideo.setVisibility(View.GONE);
            tvTitle.setText(R.string.add_hub_sub_video_title);
            mTipDesTitle.setVisibility(View.GONE);
            mVideoCover.setImageResource(R.drawable.loadingImg1);
        } else {

            // The branches are tested in order and only the first match applies, so a model that
            // matches more than one helper gets the texts of the earliest branch.
            if (AddDeviceNavigator.isDoorbellModel(deviceSN) || DeviceHelper.isDoorbellSeriesModel(deviceModel)) {
                mTipHint1.setText(R.string.add_db6i_option1);
                mTipHint2.setText(R.string.add_db6i_option2);
                mTipHint3.setText(R.string.add_db6i_option3);

            } else if (AddDeviceNavigator.isIpcL26OrV261lcModel(deviceSN) || AddDeviceNavigator.isV261lcModel(deviceModel) || DeviceHelper.isW452adModel(addDeviceInfo.getDeviceModel())) {
                mTipHint1.setText(R.string.add_wifi_camera_text);
                mTipHint2.setText(R.string.add_wifi_camera_text2);
                mTipHint3.setText(R.string.add_wifi_camera_text3);
                tvTitle.setText(R.string.add_hub_sub_series_title);
                mVideoCover.setImageResource(R.drawable.addWifiCamera);
            } else if (DeviceHelper.isH871Model(addDeviceInfo.getDeviceSerial())) {
                mTipHint1.setVisibility(View.GONE);
                mTipHint2.setVisibility(View.GONE);
                mTipHint3.setVisibility(View.GONE);
                mWatchvideo.setVisibility(View.GONE);
                tvTitle.setText(R.string.add_hub_pause_title);
                mTipDesTitle.setText(R.string.add_hub_flashing_indicator);
                mVideoCover.setImageResource(R.drawable.add_h871);
            } else if (DeviceHelper.isB241ajcModel(addDeviceInfo.getDeviceModel()) || DeviceHelper.isB463ajModel(addDeviceInfo.getDeviceModel())) {
                if (DeviceHelper.isB463ajModel(addDeviceInfo.getDeviceModel())) {
                    // For B463aj the lamp-flashing hint replaces hint 1 unless the power type
                    // chosen earlier is TwoLine; hint 2 is set for both B241ajc and B463aj. Models
                    // that match no branch keep the layout texts.
                    if (DoorbellPowerSelectFragment.Companion.getPowerType() != DoorbellPowerSelectFragment.DoorbellPowerType.TwoLine) {
                        mTipHint1.setText(R.string.add_doorbell_lamp_flashing);
                    }
                }
                mTipHint2.setText(R.string.add_doorbell_connect_camera);
            }
        }
    }

    @Override
    protected String getVideoUrl() {
        String url;
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // The URL is chosen by the first matching check, in a different order from initVideoView;
        // W452ad, for example, is tested last here but in the second branch there.
        if (isHubPairBatteryCamera) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddHubCameraVideoUrl();
        } else if (DeviceUtils.isDb6iModel(addDeviceInfo.getDeviceSerial()) || DeviceHelper.isB451ajModel(addDeviceInfo.getDeviceModel())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb6iVideoUrl();
        } else if (DeviceUtils.isDb11Model(addDeviceInfo.getDeviceSerial()) || DeviceHelper.isDoorbellSeriesModel(addDeviceInfo.getDeviceModel())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb11VideoUrl();
        } else if (AddDeviceNavigator.isIpcL26OrV261lcModel(addDeviceInfo.getDeviceSerial()) || AddDeviceNavigator.isV261lcModel(addDeviceInfo.getDeviceModel())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddL26VideoUrl();
        } else if (DeviceHelper.isH871Model(addDeviceInfo.getDeviceSerial())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddL46EInstallVideoUrl();
        } else if (DeviceHelper.isB241ajcModel(addDeviceInfo.getDeviceModel())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb21VideoUrl();
        } else if (DeviceHelper.isB463ajModel(addDeviceInfo.getDeviceModel())) {
            // Example: a B463aj that none of the earlier checks match gets the battery video when
            // the power type is Battery, and the wired video for TwoLine or any other value,
            // including null.
            DoorbellPowerSelectFragment.DoorbellPowerType powerType = DoorbellPowerSelectFragment.Companion.getPowerType();
            if (powerType == DoorbellPowerSelectFragment.DoorbellPowerType.Battery) {
                url = ServiceProviders.getWebViewUrlProvider().getDeviceAddB463AJVideoBatteryUrl();
            } else {
                url = ServiceProviders.getWebViewUrlProvider().getDeviceAddB463AJVideoWiredUrl();
            }
        } else if (DeviceHelper.isW452adModel(addDeviceInfo.getDeviceModel())) {
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAdd2kCameraInstallVideoUrl();
        } else {
            // Models that match nothing fall back to the Db6i video.
            url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb6iVideoUrl();
        }

        // The chosen URL is rewritten through the proxy cache so that playback goes through the
        // local caching proxy.
        url = ProxyCacheProvider.getOrCreateProxy(getContext()).getProxyUrl(url);
        LogUtils.info("video==>","getVideoUrl: " + url);
        return url;
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        // Hub-paired cameras get the subdevice-select title and all others get the Wi-Fi connect
        // title; this relies on onCreateChildView having read the flag already.
        getCommonTitle().setTitleText(0, 0, isHubPairBatteryCamera ? R.string.add_hub_subdevice_select : R.string.add_wifi_connect);
    }

    @Override
    public void gotoAPAddDoorbell(String deviceSN) {
        AddDeviceNavigator.showDoorbellOpenHot(this, View.GONE, deviceSN, false);
    }

    @Override
    public void gotoSelector() {
        AddDeviceNavigator.showNetworkSelector(this, false);
    }

    @Override
    public void gotoNewSelectorPage() {

    }

    @Override
    public void gotoAddDevResult(int configResult, String deviceSN) {
        AddDeviceNavigator.showAddDevResultInParent(this, configResult, deviceSN);
    }

    @Override
    public void gotoWatchVideo(String url, String type) {
        AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
    }

    @Override
    public void gotoDB6IVideo(String deviceSN) {
        AddDeviceNavigator.showDoorbellVideo(this, deviceSN);
    }

    @Override
    public void gotoDB6IOldoorbell(String deviceSN) {
        AddDeviceNavigator.showDoorbellTurnoffPower(this, deviceSN);
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog("", false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastInfo(String msg, int time) {
        showToast(msg, time);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void gotoDeviceEdit() {
        AddDeviceNavigator.showDeviceEdit(this, false);
    }

    @Override
    public void networkGuideStep(boolean step) {

    }

    @Override
    public void applyLocationPermission() {
        // When the popup is shown, this returns false and the popup's confirm handler calls
        // requestPermission instead.
        if (isShowLocationPopup()) {
            requestPermission();
        }
    }

    private void requestPermission() {
        if (getActivity() == null) {
            return;
        }
        PermissionHelper mPermissionHelper = new PermissionHelper(this);
        // If fine location is already granted, it goes straight to the GPS check without asking
        // again.
        if (mPermissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            verifyLocationService();
        } else {
            // On Android 12 and above, fine and coarse location are requested together, since the
            // platform expects coarse alongside fine there.
            if (CommonUtils.isAndroid12OrAbove()) {
                mPermissionHelper.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, new DefaultListener() {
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
                        return false;
                    }
                });
            } else {
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new DefaultListener() {
                    @Override
                    public void onGranted() {
                        verifyLocationService();
                    }

                    @Override
                    public boolean onDenied() {
                        return false;
                    }
                });
            }
        }
    }

    private void verifyLocationService() {
        // With GPS on, it moves to the hotspot-connect page; with GPS off, it asks the user to
        // enable location services first and does not navigate.
        if (SoftApTipController.isGpsEnabled(getContext())) {
            gotoSoftApTipConnectWifiPage();
        } else {
            showOpenLocationServiceDialog();
        }
    }

    @Override
    public String getDeviceSN() {
        return deviceSn;
    }

    private void showOpenLocationServiceDialog() {
        // The cancel button has no listener; the set button opens the system location-source
        // settings and then closes the dialog.
        new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.wiredAddNeedLocationServiceToFind).setLeftButton(
                R.string.common_cancel,
                null
        ).setRightButton(R.string.common_set, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checkedStatus) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        }).build().show(getFragmentManager(), null);
    }

    @Override
    public void gotoSoftApTipConnectWifiPage() {
        // The timer and video playback are stopped before navigating, so the video does not keep
        // running behind the next page.
        cancelTimer();
        videoView.stopPlayback();
        AddDeviceNavigator.showDoorbellConnectHot(this, deviceSn);
    }

    @Override
    public String getVideoTitle() {
        // Returns the trimmed title text, or an empty string when the view has no text.
        return mVideoTitle.getText() == null ? "" : mVideoTitle.getText().toString().trim();
    }

    @Override
    public boolean isDetach() {
        return mIsDetach;
    }

    @Override
    public void setVideoTitle(String title) {
        // Makes the watch-video row visible again, including after the hub or H871 branch of
        // initVideoView has hidden it.
        mWatchvideo.setVisibility(View.VISIBLE);
        mVideoTitle.setText(title);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetach = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // init runs only when the fragment becomes visible, so the listeners are refreshed after
        // it returns from a hidden state.
        if (!hidden) {
            init();
        }
    }

    @Override
    public void nav2DS11MountGuidePage(String deviceSN) {
        AddDeviceNavigator.showDb11MountGuide(this, deviceSN);
    }

    @Override
    public void gotoDeviceTypePage() {
        AddDeviceNavigator.showTypeChoose(this, getDeviceSN());
    }

    @Override
    public void gotoPowerSelectPage(String supplyType, boolean navFromAp2Cloud) {

    }

    private void onBatteryCameraClickNext() {
        // Forwards the original arguments, including the hub and channel ids, to the time-zone
        // page and stops the timer.
        AddDeviceNavigator.showTimeZoneWithBundle(this, bundle);
        cancelTimer();
    }

    @Override
    public void onClick(View v) {
        // deviceInfo is read on each click; the H871 and video-title checks below use it without a
        // null check.
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        if (v.getId() == R.id.tvReadComplete) {
            if (isHubPairBatteryCamera) {
                if (batteryCameraCode != null) {
                    // For hub cameras with a known channel code, the upgrade info is fetched
                    // first, stored on the cached device info if one exists, and only then does
                    // navigation happen inside the callback.
                    viewModel.queryUpgradeInfo(batteryCameraCode, new Function1<UpgradeInfo, Unit>() {
                        @Override
                        public Unit invoke(UpgradeInfo upgradeInfo) {
                            AddDeviceInfo cachedInfo = AddDeviceCache.instance().getDeviceInfo();
                            if (cachedInfo != null) {
                                cachedInfo.setUpgradeInfo(upgradeInfo);
                            }
                            onBatteryCameraClickNext();
                            return null;
                        }
                    });
                } else {
                    onBatteryCameraClickNext();
                }
                // The hub path returns here; the timer is cancelled in onBatteryCameraClickNext
                // instead, after the query finishes.
                return;
            }
            // Non-H871 devices hand off to the controller's location check and return without
            // cancelling the timer; H871 opens the new network selector and falls through to
            // cancelTimer.
            if (!DeviceHelper.isH871Model(deviceInfo.getDeviceSerial())) {
                mDoorbellOpenController.checkLocationEnabled();
                return;
            } else {
                AddDeviceNavigator.showNewNetworkSelector(this, getDeviceSN());
            }
        } else if (v.getId() == R.id.tvVideoTitle) {
            // Clearing isSetVideoUrl before leaving lets the base class load the URL again when
            // this page is shown next.
            isSetVideoUrl = false;
            // Doorbell families go to the not-flashing help page; every other model goes to the
            // device reset page.
            if (DeviceUtils.isDb6iModel(deviceInfo.getDeviceSerial()) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())
                    || DeviceUtils.isDb11Model(deviceInfo.getDeviceSerial()) || DeviceHelper.isDoorbellSeriesModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel()) || DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
            } else {
                AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
            }
        } else {
            return;
        }
        // Reached only by the H871 Next path and the video-title path; clicks on any other view
        // return earlier.
        cancelTimer();
    }
}

/*
 * Shows the serial-number step of adding a device, filled from the shared AddDeviceCache. init
 * builds an AddDevicePresenter2 around the cached device info and lays out either a read-only
 * serial panel or a manual input row. For a cached serial it then chooses between a plain serial
 * layout and a step-tip layout, based on network code, pair mode, device family and model. It
 * hands both the next button and the video row to the presenter as click listener. The presenter
 * then drives the flow through the AddDeviceFlowView methods, which read the serial, update the
 * video title or route to later pages through AddDeviceNavigator.
 */
package com.mm.android.adddevices.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.AddDeviceFlowView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDevicePresenter2;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import androidx.annotation.NonNull;

/**
 * 添加设备-设备序列号界面
 *
 */
public class DeviceSNFragment extends BaseAddDeviceFragment implements AddDeviceFlowView {
    public static final String TAG = "DeviceSNFragment";
    private TextView mSnTextView;
    private ClearEditText mSnEditView;
    private TextView mMessageTitle;
    private TextView mNext;
    private RelativeLayout mWatchvideo;
    private ImageView mDeviceImage;
    private LinearLayout mDeviceSNArea;
    private LinearLayout mSnInputLl;
    private TextView mDeviceSnFont;
    LinearLayout mDeviceSnLayout;
    TextView mDeviceSnText;
    /**
     * This flag is set only in onDetach and never cleared, so isDetach keeps returning true once
     * the fragment has been detached.
     */
    private boolean mIsDetach;
    LinearLayout mC26ELayout;
    TextView mVideoTitle;
    TextView mTipHint1;
    TextView mTipHint2;
    TextView mTipHint3;
    TextView mTipHint4;

    @Override
    public void networkGuideStep(boolean isSupportApnConnect) {
        AddDeviceNavigator.routeByNetworkState(getActivity(), this, isSupportApnConnect, false);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_sn, container, false);
        mMessageTitle = (TextView) view.findViewById(R.id.message_title);
        mSnInputLl = (LinearLayout) view.findViewById(R.id.sn_input_ll);
        mNext = (TextView) view.findViewById(R.id.next);
        mSnTextView = (TextView) view.findViewById(R.id.sn_text);
        mSnEditView = (ClearEditText) view.findViewById(R.id.sn_edit);
        mDeviceImage = (ImageView) view.findViewById(R.id.device_image);
        mDeviceSNArea = (LinearLayout) view.findViewById(R.id.device_sn_area);
        mWatchvideo = (RelativeLayout) view.findViewById(R.id.watch_video);
        mDeviceSnFont = (TextView) view.findViewById(R.id.device_sn_font);
        mDeviceSnLayout = (LinearLayout) view.findViewById(R.id.device_sn_layout);
        mDeviceSnText = (TextView) view.findViewById(R.id.device_sn_text);
        mC26ELayout = (LinearLayout) view.findViewById(R.id.c26e_layout);
        mVideoTitle = (TextView) view.findViewById(R.id.video_title);

        mTipHint1 = (TextView) view.findViewById(R.id.tip_hint1);
        mTipHint2 = (TextView) view.findViewById(R.id.tip_hint2);
        mTipHint3 = (TextView) view.findViewById(R.id.tip_hint3);
        mTipHint4 = (TextView) view.findViewById(R.id.tip_hint4);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setupTitle(0, 8, R.string.add_device_title);
    }

    private void init() {
        // The cached info may be null, but the presenter is still created, so both buttons get a
        // listener in either branch.
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        AddDevicePresenter2 controller = new AddDevicePresenter2(getActivity(), this, addDeviceInfo);
        // A cached serial switches to the read-only panel; without one, the user types the serial
        // in.
        if (addDeviceInfo != null && (addDeviceInfo.getDeviceSN() != null)) {
            showDeviceSnInputLayout(addDeviceInfo);
            AddDeviceInfo.DevicePairMode pairMode = addDeviceInfo.getPairMode();
            boolean showVideo = false;
            // Codes 8 and 24, the ap, apAndWired and localConfig pair modes, and the recorder
            // family show the serial text; any other device shows the step-tip layout and marks
            // the video as wanted.
            if (8 == addDeviceInfo.getNcCode() || 24 == addDeviceInfo.getNcCode()
                    || pairMode == AddDeviceInfo.DevicePairMode.ap || pairMode == AddDeviceInfo.DevicePairMode.apAndWired
                    || pairMode == AddDeviceInfo.DevicePairMode.localConfig
                    || DeviceUtils.isRecorderFamily(addDeviceInfo.getmClass(), AddDeviceCache.instance().getDeviceDT())) {
                mDeviceSnLayout.setVisibility(View.VISIBLE);
                mC26ELayout.setVisibility(View.GONE);
                mDeviceSnText.setText(addDeviceInfo.getDeviceSN());
            } else {
                mC26ELayout.setVisibility(View.VISIBLE);
                mDeviceSnLayout.setVisibility(View.GONE);
                showVideo = true;
            }
            // The video row starts hidden here; setVideoTitle is what makes it visible again.
            mWatchvideo.setVisibility(View.GONE);
            // The setup video is requested when the tip layout is used, or when either the serial
            // or the model is not a Wi-Fi setup model; for example, an ap-mode device whose model
            // passes isWifiSetupModel but whose serial does not still gets the request.
            if (showVideo || !AddDeviceNavigator.isWifiSetupModel(addDeviceInfo.getDeviceSerial()) || !AddDeviceNavigator.isWifiSetupModel(addDeviceInfo.getDeviceModel()))
                controller.initSetupVideo(addDeviceInfo.getDeviceSN());


            // This runs after the branch above, so the LHC layout overrides whatever visibility
            // that branch chose.
            if (DeviceHelper.isL871Model(addDeviceInfo.getDeviceModel())) {
                showLHCDeviceLayout();
            }
        } else {
            hideDeviceSNInputLayout();
        }
        // Both clicks go to the one presenter instance created above.
        mNext.setOnClickListener(controller);
        mWatchvideo.setOnClickListener(controller);
    }

    /**
     * The edit field is filled with the cached serial even though its input row is hidden, so
     * getDeviceSN still returns it; the picture is chosen from the info together with the cached
     * device type.
     */
    private void showDeviceSnInputLayout(AddDeviceInfo info) {
        mDeviceSNArea.setVisibility(View.VISIBLE);
        mSnTextView.setText(getActivity().getResources().getString(R.string.device_sn_label));
        mDeviceSnFont.setVisibility(View.GONE);
        mSnEditView.setText(info.getDeviceSN());
        mSnInputLl.setVisibility(View.GONE);
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenAdding(info, AddDeviceCache.instance().getDeviceDT()));
    }

    /**
     * The lint suppression covers the relative-drawable setter, which needs a newer API level.
     * This layout hides the video row, the input and the serial text, then replaces the four tips
     * with LHC steps and their icons.
     */
    @SuppressLint("NewApi")
    private void showLHCDeviceLayout() {
        mWatchvideo.setVisibility(View.GONE);
        mSnInputLl.setVisibility(View.GONE);
        mDeviceSnFont.setVisibility(View.GONE);
        mDeviceSnLayout.setVisibility(View.GONE);
        mC26ELayout.setVisibility(View.VISIBLE);
        mDeviceSnText.setText(null);
        mTipHint1.setText(R.string.lhc_tip_step1);
        mTipHint2.setText(R.string.lhc_tip_step2);
        mTipHint3.setText(R.string.lhc_tip_step3);
        mTipHint4.setText(R.string.lhc_tip_step4);
        mTipHint1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lhc_tip1, 0, 0, 0);
        mTipHint2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lhc_tip2, 0, 0, 0);
        mTipHint3.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lhc_tip3, 0, 0, 0);
        mTipHint4.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lhc_tip4, 0, 0, 0);
        mTipHint1.setVisibility(View.VISIBLE);
        mTipHint2.setVisibility(View.VISIBLE);
        mTipHint3.setVisibility(View.VISIBLE);
        mTipHint4.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProDialog(String text) {
        showProgressDialog("", false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void showToastInfo(String message, int type) {
        showToast(message, type);
    }

    @Override
    public boolean isDetach() {
        return mIsDetach;
    }

    @Override
    public String getDeviceSN() {
        // The field text is upper-cased with the default locale, so a lower-case serial, whether
        // typed or cached, is returned in capitals.
        return mSnEditView.getEditableText().toString().toUpperCase();
    }

    @Override
    public String getVideoTitle() {
        // Returns an empty string rather than null when the title view has no text.
        return mVideoTitle.getText() == null ? "" : mVideoTitle.getText().toString().trim();
    }

    @Override
    public void setVideoTitle(String title) {
        // Besides setting the title, this also rewrites the second tip and makes the video row
        // visible.
        mTipHint2.setText(R.string.watch_video_tip);
        mWatchvideo.setVisibility(View.VISIBLE);
        mVideoTitle.setText(title);
    }

    @Override
    public void gotoAddDevResult(int error, String type) {
        AddDeviceNavigator.showAddDevResultInParent(this, error, type);
    }

    @Override
    public void gotoPowerSelectPage(String url, boolean supportSolar) {
        AddDeviceNavigator.showDoorbellPowerSelect(this, url, supportSolar);
    }

    @Override
    public void gotoAPAddDoorbell(String sn) {
        AddDeviceNavigator.showDoorbellOpenHot(this, 8, sn, false);
    }

    @Override
    public void gotoDeviceEdit() {
        AddDeviceNavigator.showDeviceEdit(this, false);
    }

    @Override
    public void gotoDeviceTypePage() {
        // Passes the current serial, already upper-cased by getDeviceSN.
        AddDeviceNavigator.showTypeChoose(this, getDeviceSN());
    }

    @Override
    public void nav2DS11MountGuidePage(String deviceModel) {
        AddDeviceNavigator.showDb11MountGuide(this, deviceModel);
    }

    @Override
    public void gotoNewSelectorPage() {
        AddDeviceNavigator.showNewNetworkSelector(this, getDeviceSN());
    }

    @Override
    public void gotoF421(String deviceModel) {
        // Reuses this fragment's own arguments when they exist, so the hub_pair_param flag is
        // written into them; otherwise a fresh bundle carries the flag.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("hub_pair_param", true);
        AddDeviceNavigator.showHubCameraGuide(this, bundle);
    }

    @Override
    public void gotoWatchVideo(String deviceModel, String videoTitle) {
        AddDeviceNavigator.showDeviceWatchVideo(this, deviceModel, videoTitle);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public void gotoSelector() {
        AddDeviceNavigator.showNetworkSelector(this, false);
    }

    /**
     * Shows the manual input row in place of the read-only serial panel.
     */
    private void hideDeviceSNInputLayout() {
        mDeviceSNArea.setVisibility(View.GONE);
        mSnInputLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gotoDB6IVideo(String doorbellLinkOpenHotUrl) {
        AddDeviceNavigator.showDoorbellVideo(this, doorbellLinkOpenHotUrl);
    }

    @Override
    public void gotoDB6IOldoorbell(String deviceName) {
        AddDeviceNavigator.showDoorbellTurnoffPower(this, deviceName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetach = true;
    }

    @Override
    public void viewFinish() {
    }
}

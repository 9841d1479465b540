/*
 * Shows the guide video for completing an add-device step, either for hub camera pairing or for a
 * doorbell, on top of BaseVideoFragment. onCreateChildView reads the hub flag, hub type and serial
 * number from the arguments and binds the tip views. The overridden getVideoUrl and initVideoView
 * then choose the video, cover and tip texts from that flag and the cached device info. The next
 * button cancels the timer, hides the media controls and moves on to the hub camera guide or the
 * next doorbell video. init runs again whenever the fragment is shown after being hidden.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.adddevices.ProxyCacheProvider;
import app.core.android.base.R;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

public class DoorbellOldVideoFragment extends BaseVideoFragment {
	public static final String TAG = "DoorbellOldVideoFragment";
	/**
	 * Stays empty unless a serial comes from the String factory or the devSN argument.
	 */
	public String deviceSN = "";
	TextView mVideoTitle;
	TextView tvTitle;
	TextView mTipDesTitle;
	TextView mNext;
	TextView mTipHint1;
	TextView mTipHint2;
	View mAdd2KCameraHint;
	/**
	 * Kept so the next button can pass the same arguments on to the hub camera guide.
	 */
	private Bundle bundle;
	private String hubType;
	private boolean isHubPair;

	private boolean mIsDetach;

	public static DoorbellOldVideoFragment newInstance(Bundle build) {
		DoorbellOldVideoFragment mFragment = new DoorbellOldVideoFragment();
		mFragment.setArguments(build);
		return mFragment;
	}

	/**
	 * getDeviceSN returns the field, which is set here and read back from the "devSN" argument
	 * when the view is created. The Bundle factory leaves it empty unless that argument is given.
	 */
	public static DoorbellOldVideoFragment newInstance(String deviceSN) {
		DoorbellOldVideoFragment mFragment = new DoorbellOldVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("devSN", deviceSN);
		bundle.putInt("leftVisibility", View.GONE);
		mFragment.setArguments(bundle);
		mFragment.deviceSN = deviceSN;
		return mFragment;
	}

	@Override
	public String getDeviceSN() {
		return deviceSN;
	}

	@Override
	public String getVideoTitle() {
		// Falls back to an empty string instead of null; otherwise the title is trimmed of
		// surrounding whitespace.
		if (mVideoTitle.getText() == null) {
			return "";
		} else {
			return mVideoTitle.getText().toString().trim();
		}
	}

	@Override
	protected String getVideoUrl() {
		// The device info is used only in the doorbell branch below.
		AddDeviceInfo mAddDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
		// Hub pairing and matching doorbell devices each have their own guide video
		String url;
		if (isHubPair) {
			url = ServiceProviders.getWebViewUrlProvider().getDeviceAddHubCameraVideoUrl();
		} else {
			// The Db11 video is chosen only when the serial is not a Db6i model, the model is not
			// a battery doorbell, and at least one of the Db11, wired, matched or supported checks
			// holds. Everything else, including every battery doorbell, gets the Db6i video. For
			// example, a wired doorbell model with a serial that is not Db6i gets the Db11 video.
			if (!DeviceUtils.isDb6iModel(mAddDeviceInfo.getDeviceSerial()) && !DeviceHelper.isBatteryDoorbellModel(mAddDeviceInfo.getDeviceModel())
					&& (DeviceUtils.isDb11Model(mAddDeviceInfo.getDeviceSerial()) ||DeviceHelper.isWiredDoorbellModel(mAddDeviceInfo.getDeviceModel()) || DeviceHelper.isMatchedModelType(mAddDeviceInfo.getDeviceModel()) ||DeviceHelper.isSupportedModel(mAddDeviceInfo.getDeviceModel()))) {
				url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb11OldDoorbellVideoUrl();
			}else {
				url = ServiceProviders.getWebViewUrlProvider().getDeviceAddDb6iOldDoorbellVideoUrl();
			}
		}
		// Only the proxy form of the URL is logged; the plain URL is returned.
		LogUtils.info("video==>","getVideoUrl: " + ProxyCacheProvider.getOrCreateProxy(getContext()).getProxyUrl(url));
		return url;
	}

	@Override
	public void setVideoTitle(String title) {
		mVideoTitle.setText(title);
	}

	@Override
	public void showToastInfo(String failMsg) {
		showToast(failMsg);
	}

	@Override
	public void showToastInfo(String failMsg, int toastTime) {
		showToast(failMsg, toastTime);
	}

	@Override
	public void showProDialog(String title) {
		showProgressDialog("", false);
	}

	@Override
	public void hideProDialog() {
		hideProgressDialog();
	}

	@Override
	public void gotoPowerSelectPage(String deviceSN,boolean isFromScan) {

	}

	@Override
	public void viewFinish() {

	}

	@Override
	public void initTitle(@NonNull CommonTitle title) {
		super.initTitle(title);
		// Hub pairing uses its own completed-title string.
		title.initView(0,0,isHubPair?R.string.add_device_completed:R.string.add_uncharge_device_completed);
	}

	@Override
	public boolean supportSlideBack() {
		return true;
	}
	@Override
	public boolean isDetach() {
		return mIsDetach;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	protected void initVideoView() {
		// The tip colour, cover image and texts all follow the hub flag.
		mTipDesTitle.setTextColor(this.getContext().getResources().getColor(isHubPair?R.color.ffb449:R.color.c3));

		if (isHubPair) {
			mVideoCover.setImageResource(R.drawable.hub_pair_battery_camera);
			tvTitle.setText(R.string.add_device_hub_pair_camera_step_two);
			mTipDesTitle.setText(R.string.add_device_battery_camera_hint);
			mAdd2KCameraHint.setVisibility(View.VISIBLE);
		} else {
			mVideoCover.setImageResource(R.drawable.add_device_power_adapter_picture);
			mTipHint1.setText(R.string.wifi_link_equipment_preview_tv_di);
			mTipHint2.setText(R.string.wifi_link_equipment_preview_tv_power_di);
			mTipHint1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.add_device_powered_plug_icon, 0, 0, 0);
			mTipHint2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.add_device_sleeping_icon, 0, 0, 0);
		}
		// Both tip hints show only outside hub pairing, which is the branch where their text and
		// icons were just set.
		int visibility = isHubPair ? View.GONE : View.VISIBLE;
		mTipHint1.setVisibility(visibility);
		mTipHint2.setVisibility(visibility);
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bundle = getArguments();
		if (bundle != null) {
			// Missing keys default to no hub pairing and no hub type. The serial keeps any value
			// already set by the String factory.
			isHubPair = bundle.getBoolean("hub_pair_param", false);
			hubType = bundle.getString("hub_type_param", null);
			deviceSN = bundle.getString("devSN", deviceSN);
		}
		View view = inflater.inflate(R.layout.fragment_doorbell_old_video, container, false);
		mNext = (TextView) view.findViewById(R.id.video_next);
		mVideoTitle = (TextView) view.findViewById(R.id.video_title);
		tvTitle = (TextView) view.findViewById(R.id.video_step_title);
		mTipDesTitle = (TextView) view.findViewById(R.id.video_tip_des_title);
		mTipHint1 = (TextView) view.findViewById(R.id.video_tip_hint1);
		mTipHint2 = (TextView) view.findViewById(R.id.video_tip_hint2);
		mAdd2KCameraHint = view.findViewById(R.id.add_2k_camera_hint);
		return view;
	}


	@Override
	protected void init() {
		super.init();
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the base class timer and hides the media controls before leaving this
				// page.
				cancelTimer();
				mMediaController.setVisibility(View.GONE);
				if (isHubPair) {
					// The hub guide receives this fragment's own arguments, so the hub flag and
					// type carry over.
					AddDeviceNavigator.showHubCameraGuide(DoorbellOldVideoFragment.this,bundle);
				} else {
					gotoDB6IVideo(deviceSN);
				}
			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
		mIsDetach = true;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			init();
		}
	}

}

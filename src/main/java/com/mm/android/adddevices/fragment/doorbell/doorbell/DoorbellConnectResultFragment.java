/*
 * Shows the result screen after a doorbell or camera has joined Wi-Fi, and lets the user either
 * retry adding it or go on to bind it. init runs from onViewCreated. It reads the Device and
 * WlanInfo that newInstance packed into the arguments, and records the device as the accessory
 * gateway in AddDeviceCache. It then picks an image and two tip texts from the serial and model of
 * the cached AddDeviceInfo. Every path through init ends by releasing the Wi-Fi network binding
 * through WifiHelper. onClick later routes by the same cached device info and the
 * offline-configuration flag held in AddDeviceCache.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

public class DoorbellConnectResultFragment extends BaseAddDeviceFragment implements View.OnClickListener {
	private static final String TAG = "DoorbellConnectResultFragment";

	TextView mAddAgainBtn;
	TextView mSuccessBtn;

	TextView mTip1;
	TextView mTip2;
	ImageView mDeviceImage;
	Device mDevice;
	WlanInfo mWalnInfo;
	WifiHelper mWifiHelper;

	/**
	 * Stores both objects as Serializable under the keys "device" and "wlanInfo", which init reads
	 * back, so the keys must match on both sides.
	 */
	public static DoorbellConnectResultFragment newInstance(Device device, WlanInfo info) {
		DoorbellConnectResultFragment addDeviceDoorbellConnectResultFragment = new DoorbellConnectResultFragment();
		Bundle args = new Bundle();
		args.putSerializable("device", device);
		args.putSerializable("wlanInfo", info);
		addDeviceDoorbellConnectResultFragment.setArguments(args);
		return addDeviceDoorbellConnectResultFragment;
	}

	/**
	 * The first two setupTitle arguments are visibilities: the first title element is hidden and
	 * the second is shown.
	 */
	@Override
	public void initTitle(@NonNull
						  final CommonTitle title) {
		super.initTitle(title);
		title.setupTitle(View.GONE, View.VISIBLE, R.string.doorbell_connect_title);
	}

	/**
	 * The retry button needs AddDeviceCache to hold device info and needs mDevice to have come
	 * from the arguments, because both are dereferenced without a null check.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.connect_result_add_again) {
			AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
			// The B451aj/DB6I, doorbell-series, B241ajc and B463aj models go to the offline-reset
			// screen, and every other model goes back to the open-hotspot step with the serial.
			if (AddDeviceNavigator.isB451ajOrDb6iModel(deviceInfo.getDeviceSerial())
					|| DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())
					|| AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceSerial())
					|| DeviceHelper.isDoorbellSeriesModel(deviceInfo.getDeviceModel())
					|| DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())
					|| DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
				AddDeviceNavigator.showDoorbellOfflineReset(this, mDevice.getSN());
			} else {
				AddDeviceNavigator.showDoorbellOpenHot(this, 8, mDevice.getSN(), true);
			}
		} else if (id == R.id.connect_result_success) {
			// The network check runs only while the fragment is attached; with no activity it is
			// skipped and the bind navigation still runs.
			if (getActivity() != null) {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 无网络
					showToast(R.string.network_unavailable);
					return;
				}
			}
			// In an offline Wi-Fi configuration, the network binding is released before the bind
			// screen opens, and the boolean passed to showBindDeviceInActivity mirrors that flag.
			if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
				WifiHelper.releaseNetworkBinding(getContext());
				AddDeviceNavigator.showBindDeviceInActivity(getActivity(), mDevice, true);
			} else {
				AddDeviceNavigator.showBindDeviceInActivity(getActivity(), mDevice, false);
			}
		}
	}

	/**
	 * Only inflates the layout and caches its views; click listeners and content are set later in
	 * init, after onViewCreated.
	 */
	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doorbell_connect_result, container, false);
		mAddAgainBtn = (TextView) view.findViewById(R.id.connect_result_add_again);
		mSuccessBtn = (TextView) view.findViewById(R.id.connect_result_success);
		mTip1 = (TextView) view.findViewById(R.id.connect_result_tip1);
		mTip2 = (TextView) view.findViewById(R.id.connect_result_tip2);
		mDeviceImage = (ImageView) view.findViewById(R.id.connect_result_device_image);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * Called once the views exist, since it sets listeners and content on the fields filled by
	 * onCreateChildView.
	 */
	private void init() {
		mWifiHelper = new WifiHelper(getActivity());
		Bundle argument = getArguments();
		// Without arguments, mDevice and mWalnInfo stay null, and onClick would then fail on
		// mDevice.getSN().
		if (argument != null) { // 一般情况
			mDevice = (Device) argument.getSerializable("device");
			AddDeviceCache.instance().setAccessoryGateway(mDevice);
			mWalnInfo = (WlanInfo) argument.getSerializable("wlanInfo");
		}
		mAddAgainBtn.setOnClickListener(this);
		mSuccessBtn.setOnClickListener(this);

		// The first matching branch wins, so a device that matches several checks gets the earlier
		// branch's image and tips. With no cached info, nothing is changed and only the final
		// release runs.
		AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
		if (deviceInfo != null) {
			String SN = deviceInfo.getDeviceSerial();
			String model = deviceInfo.getDeviceModel();
			if (AddDeviceNavigator.isIpcC26eiOrW281aacOrW282caModel(SN) || DeviceHelper.isW28Model(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w28);
				mTip1.setText(R.string.connect_result_w28_tip1);
				mTip2.setText(R.string.connect_result_w28_tip2);
			} else if (AddDeviceNavigator.isDoorbellModel(SN) || DeviceHelper.isDoorbellSeriesModel(model)) {

				mDeviceImage.setImageResource(R.drawable.connect_result_doorbell);
				mTip1.setText(R.string.connect_result_doorbell_tip1);
				mTip2.setText(R.string.connect_result_doorbell_tip2);
			} else if (AddDeviceNavigator.isSd22404tGnWOrLnzw422bModel(SN) || AddDeviceNavigator.isIpcHfw1435sWOrLnbw421bModel(SN)) {

				// These models keep the layout's default image and tips; the method releases the
				// binding and returns at once.
				WifiHelper.releaseNetworkBinding(getContext());
				return;
			} else if (AddDeviceNavigator.isW261asOrIpcC22pS2Model(SN) || DeviceHelper.isW261asModel(model)) {

				mDeviceImage.setImageResource(R.drawable.connect_result_w261as);
				mTip1.setText(R.string.connect_result_w261as_tip1);
				mTip2.setText(R.string.connect_result_w261as_tip2);
			} else if (AddDeviceNavigator.isW261aqOrIpcA22pS2Model(SN) || DeviceHelper.isW261aqModel(model)) {

				mDeviceImage.setImageResource(R.drawable.connect_result_w261aq);
				mTip1.setText(R.string.connect_result_w261aq_tip1);
				mTip2.setText(R.string.connect_result_w261aq_tip2);
			} else if (AddDeviceNavigator.isWifiSetupModel(SN) || AddDeviceNavigator.isWifiSetupModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_wifi_setup);
				mTip1.setText(R.string.connect_result_w261aq_tip1);
				mTip2.setText(R.string.connect_result_w261aq_tip2);
			} else if (AddDeviceNavigator.isIpcL26OrV261lcModel(SN) || AddDeviceNavigator.isV261lcModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_v261lc);
				mTip1.setText(R.string.connect_result_v261lc_tip1);
				mTip2.setText(R.string.connect_result_v261lc_tip2);
			} else if (DeviceHelper.isW452adModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w452ad);
				mTip1.setText(R.string.connect_result_v261lc_tip1);
				mTip2.setText(R.string.connect_result_v261lc_tip2);
			} else if (AddDeviceNavigator.isAy41trOrBg1Model(SN)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_ay41tr);
				// Html.fromHtml lets these tip resources carry markup. The early return below ends
				// with the same release as the fall-through path.
				mTip1.setText(Html.fromHtml(getString(R.string.connect_result_ay41tr_tip1)));
				mTip2.setText(Html.fromHtml(getString(R.string.connect_result_ay41tr_tip2)));
				WifiHelper.releaseNetworkBinding(getContext());
				return;
			} else if (AddDeviceNavigator.isB451ajOrDb6iModel(SN) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())) {
				mDeviceImage.setImageResource(R.drawable.connect_result_b451aj);
				mTip1.setText(R.string.connect_result_b451aj_tip1);
				mTip2.setText(R.string.connect_result_b451aj_tip2);
			} else if (DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())) {
				mDeviceImage.setImageResource(R.drawable.connect_result_b241ajc);
				mTip1.setText(R.string.connect_result_b451aj_tip1);
				mTip2.setText(R.string.connect_result_b451aj_tip2);
			} else if (DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
				mDeviceImage.setImageResource(R.drawable.connect_result_b463aj);
				mTip1.setText(R.string.connect_result_b451aj_tip1);
				mTip2.setText(R.string.connect_result_b451aj_tip2);
			} else if (AddDeviceNavigator.isH871t6Model(SN)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_h871t6);
				mTip1.setText(R.string.connect_result_h871t6_tip1);
				mTip2.setText(R.string.connect_result_h871t6_tip2);
			} else if (AddDeviceNavigator.isAcchm1Model(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_acchm1);
				// String.format is called with no arguments, so a specifier such as %s in these
				// resources would throw; only %% and %n are usable.
				mTip1.setText(Html.fromHtml(String.format(getString(R.string.connect_result_acchm1_tip1))));
				mTip2.setText(Html.fromHtml(String.format(getString(R.string.connect_result_acchm1_tip2))));
				WifiHelper.releaseNetworkBinding(getContext());
				return;
			} else if (AddDeviceNavigator.isAcchm2Model(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_acchm2);
				mTip1.setText(Html.fromHtml(getString(R.string.connect_result_acchm2_tip1)));
				mTip2.setText(Html.fromHtml(getString(R.string.connect_result_acchm2_tip2)));
				WifiHelper.releaseNetworkBinding(getContext());
				return;
			} else if (AddDeviceNavigator.isW462aqcOrW461aqcModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w462aqc);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else if (AddDeviceNavigator.isW461ascModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w461asc);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else if (DeviceHelper.isF461aqcModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_f461aqc);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else if (DeviceHelper.isW482cadModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w482cad);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else if (DeviceHelper.isF431Model(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_f431);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else if (DeviceHelper.isW881aaModel(model)) {
				mDeviceImage.setImageResource(R.drawable.connect_result_w881aa);
				mTip1.setText(R.string.connect_result_w462aqc_tip1);
				mTip2.setText(R.string.connect_result_w462aqc_tip2);
			} else {
				WifiHelper.releaseNetworkBinding(getContext());
				return;
			}
		}

		// Reached by every branch that did not return, and also when no device info is cached.
		WifiHelper.releaseNetworkBinding(getContext());
	}
}

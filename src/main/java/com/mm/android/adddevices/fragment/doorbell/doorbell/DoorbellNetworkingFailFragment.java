/*
 * Shows the screen for a failed doorbell networking attempt, offering a single retry button.
 * newInstance stores the device serial in the arguments, and onActivityCreated reads it back and
 * attaches the click listener. On retry, the serial and model of the device info in AddDeviceCache
 * decide where to go. B451aj/DB6I, B241ajc and B463aj models go to the doorbell video step, and
 * every other model returns to the open-hotspot step with the stored serial.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

public class DoorbellNetworkingFailFragment extends BaseAddDeviceFragment implements View.OnClickListener {
	TextView mRetryBtn;
	String mDeviceSn;

	/**
	 * The serial is stored under "devSN", the key onActivityCreated reads.
	 */
	public static DoorbellNetworkingFailFragment newInstance(String deviceSn) {
		Bundle args = new Bundle();
		args.putString("devSN", deviceSn);
		DoorbellNetworkingFailFragment addDeviceDoorbellNetworkingFailFragment = new DoorbellNetworkingFailFragment();
		addDeviceDoorbellNetworkingFailFragment.setArguments(args);
		return addDeviceDoorbellNetworkingFailFragment;
	}

	@Override
	public void initTitle(@NonNull final CommonTitle title) {
		super.initTitle(title);
		title.setupTitle(View.GONE, View.VISIBLE, R.string.doorbell_connect_title);
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doorbell_networking_fail, container, false);
		mRetryBtn = (TextView) view.findViewById(R.id.networking_fail_retry);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			// A missing key yields an empty serial, while missing arguments leave mDeviceSn null.
			mDeviceSn = getArguments().getString("devSN", "");
		}
		mRetryBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.networking_fail_retry) {
			// Needs AddDeviceCache to hold device info, because getDeviceInfo() is dereferenced
			// for each check without a null test.
			if (AddDeviceNavigator.isB451ajOrDb6iModel(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())
					|| DeviceHelper.isB451ajModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())
					|| DeviceHelper.isB241ajcModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())
					|| DeviceHelper.isB463ajModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
				AddDeviceNavigator.showDoorbellVideo(this, mDeviceSn);
			} else {
				AddDeviceNavigator.showDoorbellOpenHot(this, 8, mDeviceSn, true);
			}
		}
	}
}

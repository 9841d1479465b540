/*
 * Shows help for a doorbell whose indicator is not flashing, with an image and tips chosen by the
 * cached device's serial and model. onCreateChildView finds the views and calls initView directly,
 * so the content is set while the view is being created. The retry button returns through the
 * activity's back handling. Both link texts open the learn-more URL from ServiceProviders in
 * CommonWebViewActivity.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

public class DoorbellNotFlashingFragment extends BaseAddDeviceFragment implements View.OnClickListener {
	TextView mTip1Tv;
	TextView mRetryTv;
	ImageView mDeviceImage;
	TextView mTip1LinkTv;
	TextView mTip2Tv;
	TextView mTip2LinkTv;

	/**
	 * Stores the serial under "deviceSn".
	 */
	public static DoorbellNotFlashingFragment newInstance(String deviceSn) {
		DoorbellNotFlashingFragment addDeviceDoorbellNotFlashingFragment = new DoorbellNotFlashingFragment();
		Bundle args = new Bundle();
		args.putString("deviceSn", deviceSn);
		addDeviceDoorbellNotFlashingFragment.setArguments(args);
		return addDeviceDoorbellNotFlashingFragment;
	}

	@Override
	public void initTitle(@NonNull
						  final CommonTitle title) {
		super.initTitle(title);
		title.setupTitle(View.VISIBLE, View.GONE, R.string.doorbell_not_flashing_title);
	}

	/**
	 * Returning true tells the base fragment that the user may swipe back from this screen.
	 */
	@Override
	public boolean supportSlideBack() {
		return true;
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getArguments().getString("deviceSn");
		View view = inflater.inflate(R.layout.fragment_doorbell_not_flashing, container, false);
		mDeviceImage = (ImageView) view.findViewById(R.id.not_flashing_device_image);
		mTip1Tv = (TextView) view.findViewById(R.id.not_flashing_tip1);
		mTip1LinkTv = (TextView) view.findViewById(R.id.not_flashing_tip1_link);
		mTip2Tv = (TextView) view.findViewById(R.id.not_flashing_tip2);
		mTip2LinkTv = (TextView) view.findViewById(R.id.not_flashing_tip2_link);
		mRetryTv = (TextView) view.findViewById(R.id.not_flashing_retry);
		initView();
		return view;
	}

	/**
	 * The B451aj image is set first, so it stays on screen when no device info is cached or no
	 * model matches.
	 */
	private void initView() {
		mRetryTv.setOnClickListener(this);
		mTip1LinkTv.setOnClickListener(this);
		mTip2LinkTv.setOnClickListener(this);
		mDeviceImage.setImageResource(R.drawable.not_flashing_b451aj);

		AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
		if (deviceInfo != null) {
			String SN = deviceInfo.getDeviceSerial();
			String model = deviceInfo.getDeviceModel();
			// The first match wins; B451aj/DB6I is tested before the doorbell series, then B241ajc
			// and B463aj.
			if (AddDeviceNavigator.isB451ajOrDb6iModel(SN) || DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())) {
				mDeviceImage.setImageResource(R.drawable.not_flashing_b451aj);
				mTip1Tv.setText(R.string.not_flashing_tip1);
			} else if (AddDeviceNavigator.isDoorbellModel(SN) || DeviceHelper.isDoorbellSeriesModel(model)) {
				mDeviceImage.setImageResource(R.drawable.not_flashing_doorbell);
				mTip1Tv.setText(R.string.not_flashing_tip1);
			} else if (DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())) {
				mDeviceImage.setImageResource(R.drawable.not_flashing_b241ajc);
				mTip1Tv.setText(R.string.not_flashing_tip1);
			} else if (DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
				// The B463aj branch reads the power type held by DoorbellPowerSelectFragment's
				// companion object, so the tips depend on the choice recorded there.
				if (DoorbellPowerSelectFragment.Companion.getPowerType() == DoorbellPowerSelectFragment.DoorbellPowerType.TwoLine) {
					LinearLayout.LayoutParams tip1LayoutParams = (LinearLayout.LayoutParams) mTip1Tv.getLayoutParams();
					if (tip1LayoutParams != null) {
						// The 23 dp is converted to pixels and added to the margin from the
						// layout. Each call works on freshly inflated views, so the offset does
						// not build up.
						tip1LayoutParams.leftMargin += ViewUtils2.dpToPx(getContext(), 23.0F);
						mTip1Tv.setLayoutParams(tip1LayoutParams);
					}
					// Clearing the compound drawables removes the tips' icons; this fits the text
					// shift applied above.
					mTip1Tv.setCompoundDrawables(null, null, null, null);

					LinearLayout.LayoutParams tip2LayoutParams = (LinearLayout.LayoutParams) mTip2Tv.getLayoutParams();
					if (tip2LayoutParams != null) {
						tip2LayoutParams.leftMargin += ViewUtils2.dpToPx(getContext(), 23.0F);
						mTip2Tv.setLayoutParams(tip2LayoutParams);
					}
					mTip2Tv.setCompoundDrawables(null, null, null, null);

					mTip1Tv.setText(R.string.not_flashing_tip1);
				} else {
					// Any power type other than TwoLine keeps the icons and margins and uses the
					// B463aj-specific first tip.
					mTip1Tv.setText(R.string.not_flashing_tip1_b463aj);
				}

				mDeviceImage.setImageResource(R.drawable.not_flashing_b463aj);
			} else {
				// An unmatched model returns here, before the shared texts below, so the tip and
				// link texts from the layout stay.
				return;
			}
			// This shared tail runs for every matched branch and sets the link texts and the
			// second tip.
			mTip1LinkTv.setText(R.string.not_flashing_link);
			mTip2Tv.setText(R.string.not_flashing_tip2);
			mTip2LinkTv.setText(R.string.not_flashing_link);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.not_flashing_retry) {
			getActivity().onBackPressed();
		} else if (id == R.id.not_flashing_tip1_link || id == R.id.not_flashing_tip2_link) {
			Intent intent = new Intent();
			intent.putExtra("WEBTITLE", "");
			intent.putExtra("isTitleFollowHTML", true);
			intent.putExtra("URL", ServiceProviders.getWebViewUrlProvider().getAddDeviceLearnMore());
			intent.setClass(getActivity(), CommonWebViewActivity.class);
			startActivity(intent);
		}
	}

}

/*
 * Local storage settings screen with a local-storage switch, a record switch, an SD card row that
 * opens the storage period list, and a stream-type row shown in senior mode. initPresenter
 * installs a DeviceLocalRecordPresenter and initData hands it the activity intent. After that the
 * presenter drives the rows back through the View2 callbacks for checked state, visibility,
 * loading and errors. A switch click only asks the presenter for the opposite of the current
 * state; the row shows the new state when the matching setter is called. The stream-type picker is
 * kept in a field so onStreamTypeChanged can close it.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ChannelAlarmContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceLocalRecordPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * 本地存储
 */

public class LocalStorageFragment<T extends ChannelAlarmContract.Presenter> extends BaseManagerFragment<T>
		implements ChannelAlarmContract.View2, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener,
		View.OnClickListener {


	protected LinearLayout storageContainer;
	protected CommonTitle titleBar;
	protected CommonItem localStorageItem;
	protected CommonItem recordItem;
	protected CommonItem sdCardItem;
	protected CommonItem periodItem;
	protected LinearLayout recordContainer;
	/**
	 * Picker opened by showStreamTypeSelector; dismissed and cleared in onStreamTypeChanged.
	 */
	protected DialogFragment streamTypeDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.device_manager_local_storage_fragment2, container, false);
	}

	@Override
	protected boolean handsIntentOnCreate() {
		// The activity intent is passed to the presenter in initData instead.
		return false;
	}

	@Override
	protected void initData() {
		// Runs before getDevice is read below. DVR and recorder devices get the video-record
		// description and all other devices the intelligent-config one.
		presenter.onNewIntent(getActivity().getIntent());
		recordItem.setDescription(DeviceHelper.isDvrDevice(presenter.getDevice()) || DeviceHelper.isRecorderDevice(presenter.getDevice())?R.string.device_local_storage_icvideorecord:R.string.device_local_storage_icconfigintelligent);
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		// Assigned after the base setup, so this presenter replaces any the base created and
		// receives every later call.
		this.presenter = (T) new DeviceLocalRecordPresenter<>(this);
	}

	@Override
	protected View initTitle(View view) {
		titleBar = view.findViewById(R.id.titleBar);
		titleBar.initView(R.drawable.mobile_common_back_selector, 0, R.string.storage);
		titleBar.setOnTitleClickListener(this);
		titleBar.setVisibleBottom(View.GONE);
		return this.titleBar;
	}

	@Override
	protected void initView(View view) {
		this.storageContainer = view.findViewById(R.id.LocalStorageContainer);
		this.localStorageItem = view.findViewById(R.id.local_storage_switch);
		this.localStorageItem.setTitle(R.string.localstorage);
		this.localStorageItem.setSubVisible(false);
		this.recordItem = view.findViewById(R.id.local_record_switch);
		this.recordItem.setTitle(R.string.video_record);
		this.recordItem.setSubVisible(false);
		this.sdCardItem = view.findViewById(R.id.sdcard);
		this.sdCardItem.setTitle(R.string.storage_detail);
		this.periodItem = view.findViewById(R.id.record_period);
		this.periodItem.setTitle(R.string.bits);
		this.periodItem.setSubVisible(true);
		// The period item starts out loading and not clickable until setSeniorConfigure(true) is
		// called.
		this.periodItem.setLoadingVisible(true);
		periodItem.setOnClickListener(this);
		this.periodItem.setClickable(false);
		this.sdCardItem.setOnClickListener(this);
		this.localStorageItem.setOnSwitchClickListener(this);
		this.recordItem.setOnSwitchClickListener(this);
	}

	@Override
	public void onCommonSwitchClick(View v) {
		if (v == localStorageItem) {
			// Asks for the inverse of the switch's current state; the switch itself is updated
			// only through setLocalStorageEnableChecked.
			this.presenter.setDeviceAbility(DHDevice.AbilitysSwitch.localStorageEnable.name(), !localStorageItem.isSwitchChecked());
		} else if (v == recordItem) {
			// Recording is set per channel only when the channel has the "ChnLocalStorage" ability
			// and its device has more than one channel; for example, a 4-channel device with that
			// ability sets the channel, while a 1-channel device falls through to the device-level
			// setting.
			if (this.presenter.getChannel() != null &&
					this.presenter.getChannel().hasAbilityInDevice("ChnLocalStorage")) {
				if (this.presenter.getChannel().getDhDevice() != null && this.presenter.getChannel().getDhDevice().getChannelNum()>1) {
					this.presenter.setChannelAbility(DHDevice.AbilitysSwitch.localRecord.name(), !recordItem.isSwitchChecked());
					return;
				}
			}
			this.presenter.setDeviceAbility(DHDevice.AbilitysSwitch.localRecord.name(), !recordItem.isSwitchChecked());
		}
	}

	@Override
	public void setLocalStorageEnableChecked(boolean on) {
		this.localStorageItem.setSwitchSelected(on);
	}

	@Override
	public void setLocalRecordChecked(boolean on) {
		this.recordItem.setSwitchSelected(on);
		// special models never show this item
		if(!DeviceHelper.isSpecialModel(this.presenter.getDevice().getDeviceModel())) {
			// The SD card row follows the record switch: visible while recording is on, gone while
			// it is off.
			this.sdCardItem.setVisibility(on ? View.VISIBLE : View.GONE);
		}else{
			this.sdCardItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLocalRecord(boolean visible) {
		this.recordItem.setVisibility(visible ? View.VISIBLE : View.GONE);
		// special models never show this item
		if(!DeviceHelper.isSpecialModel(this.presenter.getDevice().getDeviceModel())) {
			// Requires both the row to be visible and the record switch to be checked at this
			// moment, so call order relative to setLocalRecordChecked matters.
			this.sdCardItem.setVisibility(visible && recordItem.isSwitchChecked() ? View.VISIBLE : View.GONE);
		}else{
			this.sdCardItem.setVisibility(View.GONE);
		}
	}


	@Override
	public void showAbilityLoading(boolean loading) {
		// One loading flag covers both switch rows together.
		this.localStorageItem.setLoadingVisible(loading);
		this.recordItem.setLoadingVisible(loading);
	}

	@Override
	public void showAbilityError(int hintRes) {
		// The same hint resource is written into both rows.
		this.localStorageItem.setNoArrowName(hintRes);
		this.recordItem.setNoArrowName(hintRes);
	}

	@Override
	public void hideSeniorConfigure() {
		// Both switches are hidden and disabled, but the SD card row stays clickable so the period
		// list can still be opened.
		this.localStorageItem.setSubVisible(false);
		this.localStorageItem.setSwitchEnable(false);
		this.recordItem.setSubVisible(false);
		this.recordItem.setSwitchEnable(false);
		this.sdCardItem.setItemClickable(true);
	}

	@Override
	public void showStreamType(boolean visible) {
		// The row appears only when senior mode is on and the presenter asks for it; visible alone
		// is not enough.
		this.periodItem.setVisibility(DeviceAbilityUtils.isSeniorMode() && visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showStreamTypeLoading(boolean isLoading) {
		this.periodItem.setLoadingVisible(isLoading);
	}

	@Override
	public void setSeniorConfigure(boolean isClickable) {
		// The only place that makes the period row clickable after initView started it
		// unclickable.
		this.periodItem.setClickable(isClickable);
	}

	@Override
	public void setStreamTypeText(String name) {
		this.periodItem.setName(name);
	}

	@Override
	public void onCommonTitleClick(int btnIndex) {
		if (btnIndex == CommonTitle.ID_LEFT) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The SD card row opens the storage period list and the period row starts the stream-type
		// choice, both through the presenter.
		if (v == this.sdCardItem) {
			this.presenter.openLocalStoragePeriodList();
		} else if (v == periodItem) {
			presenter.selectStreamType();
		}
	}

	@Override
	public void showStreamTypeSelector(int selection) {
		// No picker when the presenter has no stream types.
		if (presenter.getStreamTypes() == null || presenter.getStreamTypes().isEmpty()) {
			return;
		}

		ArrayList<String> streamTypes = new ArrayList<>();
		// Only "extra1" and "main" are mapped, ignoring case, to the sub and main labels, and
		// other types are skipped. selection and the picked index therefore refer to positions in
		// this filtered list; for example, types [extra2, main] give one entry, and index 0 names
		// main.
		for (String s : presenter.getStreamTypes()) {
			int stringId = 0;
			if (InterfaceConstant.RecordStreamType.extra1.name().equalsIgnoreCase(s)) {
				stringId = R.string.stream_sub;
			} else if (InterfaceConstant.RecordStreamType.main.name().equalsIgnoreCase(s)) {
				stringId = R.string.stream_main;
			} else {
				continue;
			}
			streamTypes.add(getString(stringId));
		}
		// No dialog when none of the types could be mapped.
		if (streamTypes.isEmpty()) {
			return;
		}

		streamTypeDialog = WidgetExtensionKt.showCommonPickerByNameList(
				this, getString(R.string.bits), streamTypes, selection,
				new Function1<Integer, Boolean>() {
					@Override
					public Boolean invoke(Integer integer) {
						// A null pick changes nothing; otherwise the picked position goes to the
						// presenter.
						if(integer == null)
							return Boolean.TRUE;
						presenter.setStreamType(integer);
						return Boolean.TRUE;
					}
				});
	}

	@Override
	public void onStreamTypeChanged() {
		// Cleared after dismissal, so a repeated call does nothing.
		if (streamTypeDialog != null) {
			streamTypeDialog.dismiss();
			streamTypeDialog = null;
		}
	}

	@Override
	public void showLocalStorageEnable(boolean visible) {
		storageContainer.setVisibility(View.GONE);
	}

	@Override
	public void showSwitchLoading(String switchCode, boolean show) {
		// Switch codes are matched ignoring case: localStorageEnable and localRecord show a
		// spinner in their own row and bring the switch back when loading ends, and any other code
		// uses the full-screen progress dialog.
		if(DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(switchCode)){
			localStorageItem.setLoadingVisible(show);
			if(!show){
				localStorageItem.setSwitchVisible(true);
			}
		}
		else if(DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(switchCode)){
			recordItem.setLoadingVisible(show);
			if(!show){
				recordItem.setSwitchVisible(true);
			}
		}
		else{
			if(show){
				showProgressDialog();
			}else{
				cancelProgressDialog();
			}
		}
	}
}

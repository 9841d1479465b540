/*
 * Configures one of several device settings through a level (gear) picker; the comeFrom origin key
 * picks which setting and which value conversion apply. onNewIntent must run first to fill the
 * ids, the cached device, comeFrom and the initial gearValue, and comeFrom must be non-null
 * because every branch calls equalsIgnoreCase on it. applyGear then either shows the stored level
 * or queries the current one. setGear converts the chosen level with toDeviceValue and routes it
 * to the model setter for that origin. Both requests use MessageCallback, which brackets the work
 * with a progress dialog.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.ValueLevelUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.mvp.contract.channelinfo.IChannelInfoPresenter;
import com.mm.android.devicemodule.mvp.contract.channelinfo.IChannelInfoView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;

public class GearConfigPresenter implements IChannelInfoPresenter {

	/**
	 * Held weakly, so this presenter does not keep the view alive; every callback calls
	 * viewRef.get() directly.
	 */
	WeakReference<IChannelInfoView> viewRef;
	private DeviceModelImpl model;
	private DHDevice device;
	private String deviceId, channelId;
	/**
	 * Taken from "GEAR_CONFIG_VALUE", or -1 when that extra is absent; applyGear treats any value
	 * outside 0..5 as "query the device".
	 */
	private int gearValue;
	private String comeFrom;

	private MessageHandler setTask;
	private MessageHandler queryTask;

	public GearConfigPresenter(IChannelInfoView view) {
		viewRef = new WeakReference<>(view);
		model = new DeviceModelImpl();
	}

	/**
	 * Scans every channel without stopping early, so if ids repeat the last match wins;
	 * TextUtils.equals tolerates a null channelId. Returns null when nothing matches.
	 */
	private DHChannel findChannel(@NonNull DHDevice device, String channelId) {
		DHChannel channel = null;
		for (DHChannel findChannel : device.getChannels()) {
			if (TextUtils.equals(findChannel.getChannelId(), channelId)) {
				channel = findChannel;
			}
		}
		return channel;
	}

	// Maps a 0-100 value to a gear level from 1 to 4
	private int toGearLevel(int gearValue) {
		// Worked values: -5 or 0 → 1, 25 → 2, 45 → 3, 80 → 4, 150 → 1 (falls through to the final
		// return).
		if (gearValue <= 0) {
			return 1;
		} else if (gearValue <= 30) {
			return 2;
		} else if (gearValue <= 60) {
			return 3;
		} else if (gearValue <= 100) {
			return 4;
		}
		return 1;
	}

	private void queryGear() {
		queryTask = new MessageCallback(viewRef) {

			@Override
			protected void handleBusiness(Message msg) {
				if (msg.what == 1) {
					int value = (int) msg.obj;
					// The view is initialised again with the stored out-of-range gearValue. For
					// the ds11 volume origin the queried value is converted with toGearLevel, and
					// for other origins it is shown raw.
					viewRef.get().initGearView(gearValue, comeFrom);
					viewRef.get().showSelectedGear(comeFrom.equalsIgnoreCase("is_from_ds11_volume") ? toGearLevel(value) : value);
				} else {
					viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
				}
			}

			@Override
			protected void handleFinally() {
				viewRef.get().cancelProgressDialog();
			}

			@Override
			public void handleStart() {
				viewRef.get().showProgressDialog();
			}
		};

		if (comeFrom.equalsIgnoreCase("is_from_notification_chime")) {
		} else if (comeFrom.equalsIgnoreCase("is_from_ds11_volume")) {
			// The queried value is handed to the view by queryTask above.
			model.queryDeviceIntValue(deviceId, queryTask);
		}
	}

	@Override
	public void unInit() {

	}

	@Override
	public void onNewIntent(Intent data) {
		// Without extras the method returns early, leaving every earlier field unchanged.
		if (data == null || data.getExtras() == null) {
			return;
		}
		deviceId = data.getStringExtra("device_id");
		channelId = data.getStringExtra("channel_id");
		device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
		comeFrom = data.getStringExtra("GEAR_CONFIG_COME_FROM");
		// -1 is the default when the extra is missing.
		gearValue = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
	}

	@Override
	public void applyGear() {
		// A value outside 0..5 is not a gear level yet, so the current one is queried
		if (gearValue < 0 || gearValue > 5) {
			queryGear();
			// The view is set up immediately while the query is in flight. For example, gearValue
			// -1 triggers a query, while gearValue 3 skips it and selects level 3 at once.
			viewRef.get().initGearView(gearValue, comeFrom);
			return;
		}
		viewRef.get().initGearView(gearValue, comeFrom);
		viewRef.get().showSelectedGear(gearValue);
	}

	@Override
	public void setGear(final int value) {
		// channel may be null here; the ability checks below then fall back to the device's own
		// abilities.
		DHChannel channel = findChannel(this.device, channelId);
		setTask = new MessageCallback(viewRef) {

			@Override
			protected void handleBusiness(Message msg) {
				if (msg.what == 1) {
					if ((boolean) msg.obj) {
						viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.setting_success));
						// For the ds11 volume origin the view receives the converted device value,
						// and for other origins the chosen level.
						viewRef.get().onGearSetSuccess(comeFrom.equalsIgnoreCase("is_from_ds11_volume") ? toDeviceValue(value) : value);
					} else {
						viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.setting_failed));
					}
				} else {
					viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
				}
			}

			@Override
			protected void handleFinally() {
				viewRef.get().cancelProgressDialog();
			}

			@Override
			public void handleStart() {
				viewRef.get().showProgressDialog();
			}
		};
		if (comeFrom.equalsIgnoreCase("is_from_notification_chime")) {
			// The chime origin converts with levelToPercentFine directly instead of going through
			// toDeviceValue.
			model.setDeviceStringValue(deviceId, null, DHDevice.AbilitysSwitch.speaker.name(), ValueLevelUtils.levelToPercentFine(value), setTask);
		} else if (comeFrom.equalsIgnoreCase("is_from_light_setting")) {
			model.setDeviceSetting(deviceId, channelId, toDeviceValue(value), setTask);
		} else if (comeFrom.equalsIgnoreCase("is_from_sound_srien")) {
			// The channel's ability is checked first, then the device's. With speakerAlarm the raw
			// level is sent; without it the converted value goes through setDeviceIntFlag.
			if ((channel != null && channel.hasAbility("SPEAKERALARM")) || device.hasAbility("SPEAKERALARM")) {
				model.setDeviceStringValue(deviceId, channelId, DHDevice.AbilitysSwitch.speakerAlarm.name(), value, setTask);
			} else {
				model.setDeviceIntFlag(deviceId, toDeviceValue(value), setTask);
			}
		} else if (comeFrom.equalsIgnoreCase("is_from_sound_talk")) {
			if ((channel != null && channel.hasAbility("SPEAKERTALK")) || device.hasAbility("SPEAKERTALK")) {
				model.setDeviceStringValue(deviceId, channelId, DHDevice.AbilitysSwitch.speakerTalk.name(), toDeviceValue(value), setTask);
			} else {
				model.setDeviceDetectMode(deviceId, toDeviceValue(value), setTask);
			}
		} else if (comeFrom.equalsIgnoreCase("is_from_ds11_volume")) {
			model.setDeviceIntFlag(deviceId, toDeviceValue(value), setTask);
		} else if (comeFrom.equalsIgnoreCase("is_from_quick_response_time")) {
			// The level is sent unconverted, as a string under "quickReply".
			model.setDeviceProperty(deviceId, channelId, "quickReply", String.valueOf(value), setTask);
		}
	}

	@Override
	public DHDevice getDevice() {
		return device;
	}

	/**
	 * Converts a level with the ValueLevelUtils function matching comeFrom. Origins not listed
	 * here, such as quick response time, yield 0.
	 */
	int toDeviceValue(int gearValue) {
		if (comeFrom.equalsIgnoreCase("is_from_notification_chime")) {
			return ValueLevelUtils.toLevelFiveWithDefault(gearValue);
		} else if (comeFrom.equalsIgnoreCase("is_from_sound_srien")) {
			return ValueLevelUtils.levelToPercentFine(gearValue);
		} else if (comeFrom.equalsIgnoreCase("is_from_sound_talk")) {
			return ValueLevelUtils.levelToPercentNoZero(gearValue);
		} else if (comeFrom.equalsIgnoreCase("is_from_light_setting")) {
			return ValueLevelUtils.levelToPercentQuarter(gearValue);
		} else if (comeFrom.equalsIgnoreCase("is_from_ds11_volume")) {
			return ValueLevelUtils.levelToPercentCoarse(gearValue);
		}
		return 0;
	}
}

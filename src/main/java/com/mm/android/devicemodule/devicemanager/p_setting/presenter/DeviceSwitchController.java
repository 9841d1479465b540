/*
 * Drives a settings row with an on/off switch for a whole device. The constructor sets the title
 * and clickability and creates the model. loadData asks for the current switch state, and onToggle
 * asks the model to set the opposite state. Each request uses its own callback, which is cancelled
 * before a new request so only the newest reply updates the row. With a null device both requests
 * return at once, and onDestroy cancels both callbacks and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DeviceDetailContract2;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

/**
 * 设备开关控制器
 * 
 * @param <T> 设备条目View
 * @param <F> 设备管理模型
 */
public class DeviceSwitchController<T extends DeviceDetailContract2.DeviceDetailView, F extends DeviceManageModel> extends BaseSettingPresenter<T> {

	/** 设备管理模块 */
	protected F deviceModel;
	/** 设备实体 */
	protected DHDevice device;
	/** 切换回调 */
	protected MessageHandler toggleCallback;
	/** 查询开关状态回调 */
	protected MessageHandler upgradeCallback;

	public DeviceSwitchController(T view, DHDevice device) {
		super(view);
		this.device = device;
		if (device == null) {
			return;
		}
		// A device with a shared channel keeps the row visible but not clickable.
		boolean bhide = DeviceHelper.hasSharedChannel(device);
		viewModel.setClickable(!bhide);
		deviceModel = (F) new DeviceModelImpl();
		viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_switch));
	}

	@Override
	public void onToggle(View view) {
		if (device == null) {
			return;
		}
		if (toggleCallback != null) {
			toggleCallback.cancel();
			toggleCallback = null;
		}
		toggleCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				// Success needs both what == 1 and a true Boolean payload. The checked flag is
				// then flipped locally without a new query, which relies on the request having
				// sent !isChecked(). The view's other settings are enabled only when the new state
				// is on.
				if (msg.what == 1 && (Boolean) msg.obj) {
					viewModel.setChecked(!viewModel.isChecked());
					viewRef.get().setSettingsEnabled(viewModel.isChecked());
				} else {
					viewRef.get().showToastInfo(R.string.operation_failed);
				}
			}

			@Override
			protected void onStart() {
				DeviceSwitchController.this.showLoading();
			}

			@Override
			public void onFinish() {
				DeviceSwitchController.this.hideLoading();
			}
		};
		// Sends the opposite of what the row shows: a checked row sends false, an unchecked row
		// sends true.
		deviceModel.setDeviceMode(device.getDeviceId(), !viewModel.isChecked(), toggleCallback);
	}

	@Override
	public void loadData() {
		if (device == null) {
			return;
		}
		if (upgradeCallback != null) {
			upgradeCallback.cancel();
			upgradeCallback = null;
		}
		upgradeCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				if (msg.what == 1) {
					boolean ret = (Boolean) msg.obj;
					viewModel.setChecked(ret);
				} else {
					String status = viewRef.get().getContextInfo().getString(R.string.status_unknown); // 未知
					viewModel.setContent(status);
					viewModel.setClickable(false);
				}
			}

			@Override
			protected void onStart() {
				DeviceSwitchController.this.showLoading();
			}

			@Override
			public void onFinish() {
				DeviceSwitchController.this.hideLoading();
			}
		};

		deviceModel.isOnOffEnabled(device.getDeviceId(), upgradeCallback);
	}

	@Override
	public void onDestroy() {
		// Each handler is cancelled and cleared of pending messages before the model is released,
		// so no reply reaches the row afterwards.
		if (toggleCallback != null) {
			toggleCallback.cancel();
			toggleCallback.removeCallbacksAndMessages(null);
			toggleCallback = null;
		}

		if (upgradeCallback != null) {
			upgradeCallback.cancel();
			upgradeCallback.removeCallbacksAndMessages(null);
			upgradeCallback = null;
		}

		if (deviceModel != null) {
			deviceModel.unInit();
			deviceModel = null;
		}
	}
}

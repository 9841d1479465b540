/*
 * Shows an AP's door open/closed state as a settings row that cannot be clicked. The constructor
 * decides from the AP's state whether the row is visible, and stores the device and AP ids only
 * when it is. loadData then creates the model and asks it for the state string, and the callback
 * maps that string to a localized label. onDestroy cancels the callback and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.helper.DeviceHelper;

/**
 * 门磁AP门状态控制器
 * 
 * @param <T> 条目View
 */
public class ApDoorStatusController<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

	/** 设备模型 */
	protected DeviceManageModel deviceModel;
	/** 回调 */
	protected MessageHandler dataCallback;
	/** 设备ID */
	protected String deviceId;
	/** 设备ap id */
	protected String apId;

	public ApDoorStatusController(T view, DHAp ap) {
		super(view);

		// The row is shown only when all four hold: the AP is online, it has the door-status
		// ability, it is not shared while senior mode is on, and its type is not Magnetomer
		// (compared ignoring case).
		boolean bSupport = !DeviceHelper.isApOffline(ap) && supportsDoorStatus(ap) && (!DeviceAbilityUtils.isSeniorMode() || !ap.isShared()) && !ap.getApType().equalsIgnoreCase(DHAp.ApType.Magnetomer.name());
		viewModel.setVisible(bSupport);
		// A hidden row returns before the ids are set, so deviceId and apId stay null.
		if (!bSupport) {
			return;
		}

		viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.door_status));
		viewModel.setClickable(false);
		this.deviceId = ap.getDeviceId();
		this.apId = ap.getApId();
	}

	/**
	 * Channels and any other DataInfo subtype give false; only an AP with the named ability
	 * passes.
	 */
	private boolean supportsDoorStatus(DataInfo info) {
		if (info instanceof DHChannel) {
			return false;
		} else if (info instanceof DHAp) {
			return ((DHAp) info).hasAbility("MGOCS");
		} else {
			return false;
		}
	}

	@Override
	public void loadData() {
		deviceModel = new DeviceModelImpl();

		dataCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				// The label starts as unknown. It changes only on success (what == 1) with a
				// result equal to open or close ignoring case, so failures and any other string
				// show unknown.
				String status = viewRef.get().getContextInfo().getString(R.string.status_unknown); // 未知
				if (msg.what == 1) {
					String result = (String) msg.obj;
					if (DHAp.DoorStatus.open.name().equalsIgnoreCase(result)) {
						status = viewRef.get().getContextInfo().getString(R.string.door_opened); // 开门
					} else if (DHAp.DoorStatus.close.name().equalsIgnoreCase(result)) {
						status = viewRef.get().getContextInfo().getString(R.string.door_closed); // 关门
					}
				}
				viewModel.setContent(status);
			}

			@Override
			protected void onStart() {
				ApDoorStatusController.this.showLoading();
			}

			@Override
			public void onFinish() {
				ApDoorStatusController.this.hideLoading();
			}
		};
		deviceModel.getDeviceSerialString(deviceId, apId, dataCallback);
	}

	@Override
	public void onDestroy() {
		// Cancel first, then drop queued messages, so a late reply cannot update a destroyed view.
		// Setting the fields to null makes a second call do nothing.
		if (dataCallback != null) {
			dataCallback.cancel();
			dataCallback.removeCallbacksAndMessages(null);
			dataCallback = null;
		}

		if (deviceModel != null) {
			deviceModel.unInit();
			deviceModel = null;
		}
	}
}

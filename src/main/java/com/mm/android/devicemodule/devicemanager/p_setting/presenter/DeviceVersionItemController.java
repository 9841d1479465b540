/*
 * Builds the firmware-version row for a device, a channel or an AP: it shows the formatted version
 * and a new-version flag, and targets CloudUpgradeActivity with request code 207. Every request
 * starts from the constructor through bindDevice or bindChannel, which is why loadData is empty.
 * For a device the chain is checkUpgrade, then queryUpgradeStatus; for a channel of a
 * multi-channel device it is getUpgradeStatus, then pollUpgradeStatus. Either chain can end in a
 * forced-upgrade dialog that cannot be cancelled, shown when the device is idle and the upgrade
 * info marks the update as forced. A returning activity result replaces the shown version and
 * clears the flag.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * 设备固件版本条目控制器
 * 
 * @param <T> 版本条目View
 * @param <F> 设备管理模型
 */
public class DeviceVersionItemController<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
	/** 日志TAG */
	private static final String TAG = "DeviceVersionItemController";

	/** 设备管理模型 */
	protected F deviceModel;
	/** 查询设备升级状态回调 */
	private MessageHandler upgradeStatusCallback;
	/** 轮询通道升级状态回调 */
	private MessageHandler cloudUpgradeCallback;
	/** 查询升级信息回调 */
	private MessageHandler upgradeInfoCallback;
	/** 强制更新弹框 */
	private LCAlertDialog forcedUpgradeDialog;

	public DeviceVersionItemController(T view, DHDevice device) {
		super(view);
		bindDevice(device);
	}

	public DeviceVersionItemController(T view, DHChannel channel) {
		super(view);
		bindChannel(channel);
	}

	/**
	 * Unlike the device and channel paths, the AP path sends no request: the version and the new
	 * flag come straight from the AP entity.
	 */
	public DeviceVersionItemController(T view, DHAp ap) {
		super(view);

		if (ap == null) {
			return;
		}

		viewModel.setVisible(true);
		deviceModel = (F) new DeviceModelImpl();
		viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_version));
		// A null or empty formatted version shows "--".
		viewModel.setContent(TextUtils.isEmpty(formatVersion(ap.getApVersion())) ? "--" : formatVersion(ap.getApVersion()));
		viewModel.setHasNew(ap.isCanBeUpgrade());
		boolean bhide = DeviceHelper.isApOffline(ap) || ap.isShared() || !ap.hasAbility("XUpgradeV2"); // 设备离线、分享或不支持时,屏蔽升级入口
		viewModel.setClickable(!bhide);

		Bundle bundle = new Bundle();
		bundle.putString("device_id", ap.getDeviceId());
		bundle.putString("ap_id", ap.getApId());
		viewModel.setExtras(bundle);
		// onActivityResult acts only on request code 207, so the code set here and the code
		// checked there must stay equal.
		viewModel.setTargetActivity(CloudUpgradeActivity.class);
		viewModel.setRequestCode(207);
	}

	/**
	 * 查询设备升级信息
	 */
	private void loadDeviceVersion(DHDevice device, String deviceId) {
		loadUpgradeInfo(device, null, deviceId);
	}

	/**
	 * 格式化固件版本号,不足4段时返回大写的原版本号
	 */
	private static String formatVersion(String version) {
		if (version != null && !TextUtils.isEmpty(version)) {
			version = version.toUpperCase();
			String build = version;

			StringBuilder builder = new StringBuilder();
			String[] splits = version.split("\\.");
			// Only versions with at least four dot-separated parts are rebuilt. Shorter ones skip
			// this block and come back uppercased, so "v1.0" gives "V1.0". A null or empty input
			// is returned unchanged.
			if (splits.length >= 4) {
				if (splits[0].contains("V")) {
					splits[0] = splits[0].replace("V", "");
				}
				String major = splits[0].substring(splits[0].length() - 1, splits[0].length());
				String minor = splits[1];
				build = splits[splits.length - 1].split(" ")[0];
				String build2 = splits.length >= 2 ? splits[splits.length - 2] : "R";
				String build3;
				// The result is major.minor, then part length-4 if there are six or more parts,
				// then part length-3 if there are five or more, then part length-2, then build.
				// Five parts A.B.C.D.E give the last character of A, then B.C.D.E.
				if (splits.length <= 4) {
					builder.append(major).append(".").append(minor);
				} else {
					build3 = splits[splits.length - 3];
					if (splits.length <= 5) {
						builder.append(major).append(".").append(minor);
					} else {
						String build4 = splits[splits.length - 4];
						builder.append(major).append(".").append(minor).append(".").append(build4);
					}

					builder.append(".").append(build3);
				}

				builder.append(".").append(build2).append(".");
			}

			version = builder.append(build).toString();
		}

		return version;
	}

	/**
	 * 查询设备升级信息
	 */
	private void loadUpgradeInfo(final DHDevice device, final DHChannel channel, final String deviceId) {
		// The old handler is cancelled so a reply to an earlier request is dropped and only the
		// latest reply updates the row.
		if (upgradeInfoCallback != null) {
			upgradeInfoCallback.cancel();
			upgradeInfoCallback = null;
		}
		upgradeInfoCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				if (msg.what == 1) {
					UpgradeInfo info = (UpgradeInfo) msg.obj;
					// A successful reply that carries no info leaves the row as it was.
					if (info == null) {
						return;
					}
					// With no channel the device's own status decides; otherwise the channel's
					// status on that device decides.
					boolean isOffline = channel == null ? DeviceHelper.isDeviceOffline(device) : DeviceHelper.isChannelOfflineOnDevice(channel, device);

					// The forced-upgrade check runs only when an update exists and the target is
					// online.
					if (info.isCanBeUpgrade() && !isOffline) {
						subscribeUpgradeStatus(deviceId, info);
					}

					// The version shown comes from the server reply, not from the entity; a failed
					// request shows "--".
					viewModel.setContent(formatVersion(info.getCurrentVersion()));
					viewModel.setHasNew(info.isCanBeUpgrade());
				} else {
					viewModel.setContent("--");
				}
			}

			@Override
			protected void onStart() {
				DeviceVersionItemController.this.showLoading();
			}

			@Override
			public void onFinish() {
				DeviceVersionItemController.this.hideLoading();
			}
		};

		deviceModel.checkUpgrade(deviceId, upgradeInfoCallback);
	}

	/**
	 * 查询通道升级信息
	 */
	private void loadChannelUpgradeInfo(final DHChannel channel, String channeId, boolean isL871) {
		if (upgradeInfoCallback != null) {
			upgradeInfoCallback.cancel();
			upgradeInfoCallback = null;
		}
		upgradeInfoCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				if (msg.what == 1) {

					UpgradeInfo info = (UpgradeInfo) msg.obj;
					if (info == null) {
						return;
					}
					String status = info.getCurrentVersion();

					// L871不显示升级提醒
					viewModel.setContent(formatVersion(status));
					if (!isL871) {
						viewModel.setHasNew(info.isCanBeUpgrade());
					}
					// 版本状态更新回调
					if (!isL871 && !DeviceHelper.isChannelOffline(channel) && !channel.isShared()) {
						watchUpgradeStatus(channel.getDeviceId(), info, channel.getChannelCode(), channel.getChannelId());
					}
				} else {
					viewModel.setContent("--");
				}
			}

			@Override
			protected void onStart() {
				DeviceVersionItemController.this.showLoading();
			}

			@Override
			public void onFinish() {
				DeviceVersionItemController.this.hideLoading();
			}
		};

		// The model is given the channel code, passed in by bindChannel, not the channel id.
		deviceModel.getUpgradeStatus(channeId, upgradeInfoCallback);
	}

	/**
	 * 轮询通道升级状态
	 * 
	 * @param deviceId 设备ID
	 * @param info 固件升级信息
	 * @param channelCode 通道编号
	 * @param channelId 通道ID
	 */
	private void watchUpgradeStatus(String deviceId, UpgradeInfo info, String channelCode, String channelId) {
		if (cloudUpgradeCallback != null) {
			cloudUpgradeCallback.cancel();
			cloudUpgradeCallback = null;
		}
		cloudUpgradeCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				if (msg.what == 1) {
					// Polling stops at the first successful reply, so one status reply decides
					// whether the dialog appears.
					deviceModel.stopPolling();
					UpgradeStatusInfo statusInfo = (UpgradeStatusInfo) msg.obj;
					if (statusInfo != null) {
						LogUtils.debug(TAG, " saas UpgradeStatusInfo status = " + statusInfo.getStatus() + "-- percent --" + statusInfo.getPercent());
						// The dialog needs all of these: the device is idle, the percent is not
						// "100", an upgrade version exists, and isAppForced is "true" in any
						// letter case.
						if ("idle".equalsIgnoreCase(statusInfo.getStatus()) && !statusInfo.getPercent().equals("100")) {
							if (info.getUpgradeVersion() != null && "true".equalsIgnoreCase(info.getIsAppForced())) {
								showForcedUpgradeDialog(deviceId, channelId, info);
							}
						}
					}
				}
			}

			// The poll shows no loading indicator, so onStart and onFinish are empty.
			@Override
			protected void onStart() {
			}

			@Override
			public void onFinish() {
			}
		};
		deviceModel.pollUpgradeStatus(deviceId, channelCode, cloudUpgradeCallback);
	}

	/**
	 * 查询设备升级状态
	 *
	 * @param deviceId 设备ID
	 * @param info 固件升级信息
	 */
	private void subscribeUpgradeStatus(final String deviceId, final UpgradeInfo info) {
		if (upgradeStatusCallback != null) {
			upgradeStatusCallback.cancel();
			upgradeStatusCallback = null;
		}
		upgradeStatusCallback = new MessageCallback<T>(viewRef) {
			@Override
			protected void onStart() {
				DeviceVersionItemController.this.showLoading();
			}

			@Override
			protected void onResult(Message msg) {
				if (!viewRef.get().isViewActive()) {
					return;
				}
				if (msg.what == 1) {
					UpgradeStatusInfo statusInfo = (UpgradeStatusInfo) msg.obj;
					if (statusInfo != null && "idle".equalsIgnoreCase(statusInfo.getStatus())) {
						// idle: 当前未在升级
						if (info.getUpgradeVersion() != null) {
							DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
							// The update counts as forced when the info says so, or when the
							// upgrade version contains the given marker and isCa26EiDevice holds.
							// The device comes from the cache by id; if it is not there,
							// isCa26EiDevice gives false.
							if ("true".equalsIgnoreCase(info.getIsAppForced()) || (info.getUpgradeVersion().contains("191031") && isCa26EiDevice(device))) { // 强制升级
								// With an empty channel id, the dialog's button puts only
								// device_id in the extras.
								showForcedUpgradeDialog(deviceId, "", info);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				DeviceVersionItemController.this.hideLoading();
			}
		};

		ServiceProviders.getDeviceProvider().queryUpgradeStatus(deviceId, upgradeStatusCallback);
	}

	private boolean isCa26EiDevice(DHDevice device) {
		// True only for a non-null device of type C26EI whose account country equals "CA" ignoring
		// case.
		return device != null && DHDevice.DeviceType.C26EI == device.getType() && "CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry());
	}

	/**
	 * 显示 强制升级弹框
	 * 
	 * @param deviceId 设备ID
	 * @param channelId 通道ID
	 * @param info 固件升级信息
	 */
	private void showForcedUpgradeDialog(final String deviceId, final String channelId, final UpgradeInfo info) {
		String content = "";
		if (info != null && info.getAppForcedDecs() != null) {
			content = info.getAppForcedDecs();
		}

		// The dialog cannot be cancelled and has only the right button. That button starts
		// CloudUpgradeActivity with device_id, plus channel_id when one is present.
		forcedUpgradeDialog = new LCAlertDialog.Builder(viewRef.get().getContextInfo()).setTitleRes(R.string.forced_upgrade_title).setTitleBold(true).setMessage(content).setCancelable(false).setRightButton(R.string.upgrade_now, new LCAlertDialog.ButtonClickListener() {
			@Override
			public void onButtonClick(LCAlertDialog dialog, int id, boolean isKeyBackClick) {

				Bundle bundle = new Bundle();
				if (!TextUtils.isEmpty(channelId)) {
					bundle.putString("channel_id", channelId);
				}
				bundle.putString("device_id", deviceId);
				Intent intent = new Intent(viewRef.get().getContextInfo(), CloudUpgradeActivity.class);
				intent.putExtras(bundle);
				viewRef.get().getContextInfo().startActivity(intent);
			}
		}).build();

		// The dialog is shown only when the context is a FragmentActivity; otherwise it is built
		// and kept in the field but never displayed.
		if (viewRef.get().getContextInfo() instanceof FragmentActivity) {
			FragmentActivity activity = (FragmentActivity) viewRef.get().getContextInfo();
			forcedUpgradeDialog.show(activity.getSupportFragmentManager(), null);
		}
	}

	public void bindChannel(DHChannel channel) {
		if (channel == null) {
			return;
		}

		final DHDevice dhDevice = channel.getDhDevice();
		if (dhDevice == null) {
			return;
		}

		// A multi-channel device needs the channel to have the CU ability, and a single-channel
		// device always qualifies. An L871 device qualifies either way.
		boolean bsupport = (DeviceHelper.isMultiChannelDevice(channel.getDhDevice()) ? DeviceHelper.isMultiChannelDevice(channel.getDhDevice()) && channel.hasAbility("CU") : true)
				           || DeviceHelper.isL871Device(channel.getDhDevice());
		viewModel.setVisible(bsupport);
		if (!bsupport) {
			return;
		}

		deviceModel = (F) new DeviceModelImpl();

		viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_version));
		// An L871 device can be visible but is never clickable.
		boolean bhide = DeviceHelper.isChannelOffline(channel) || DeviceHelper.hasSharedChannel(dhDevice) || DeviceHelper.isL871Device(channel.getDhDevice());

		viewModel.setClickable(!bhide);

		// For a multi-channel device the version is read per channel from the server; a
		// single-channel device uses the parent device's own version and status.
		if (DeviceHelper.isMultiChannelDevice(channel.getDhDevice())) {
			if (DeviceHelper.isL871Device(dhDevice) || channel.hasAbility("CU")) {
				loadChannelUpgradeInfo(channel, channel.getChannelCode(), DeviceHelper.isL871Device(dhDevice));
			}
		} else {
			String status = formatVersion(dhDevice.getVersion());
			// A device in upgrade status shows the upgrading text and skips the new-version query.
			if ("upgrade".equalsIgnoreCase(dhDevice.getStatus())) {
				status = viewRef.get().getContextInfo().getString(R.string.device_upgrading);
			} else {
				boolean ret = dhDevice.isCanBeUpgrade();
				viewModel.setHasNew(ret);
				// The query runs only when an update is flagged and the row is clickable. Passing
				// the channel makes the offline check use the channel's status.
				if (ret && !bhide) {
					loadUpgradeInfo(dhDevice, channel, dhDevice.getDeviceId());
				}
			}
			viewModel.setContent(status);
		}

		Bundle bundle = new Bundle();
		bundle.putString("device_id", channel.getDeviceId());
		bundle.putString("channel_id", channel.getChannelId());
		viewModel.setExtras(bundle);
		viewModel.setTargetActivity(CloudUpgradeActivity.class);
		viewModel.setRequestCode(207);

	}

	public void bindDevice(DHDevice device) {
		if (device == null) {
			return;
		}
		viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_version));
		boolean bhide = "offline".equalsIgnoreCase(device.getStatus()) || DeviceHelper.hasSharedChannel(device); // 设备离线或者子设备分享,
		// 屏蔽升级入口
		viewModel.setClickable(!bhide);
		String status = formatVersion(device.getVersion());

		// For an L871 device only the formatted version is set, and the method returns before the
		// extras, target activity and request code are attached.
		if (DeviceHelper.isL871Device(device)) { // L871屏蔽升级入口
			viewModel.setContent(status);
			return;
		} else {
			if ("upgrade".equalsIgnoreCase(device.getStatus())) {
				status = viewRef.get().getContextInfo().getString(R.string.device_upgrading);
			} else {
				boolean ret = device.isCanBeUpgrade();
				viewModel.setHasNew(ret);
				if (ret && !bhide) {
					// The model is created only here. For a device that is up to date, upgrading,
					// offline or shared, deviceModel stays null, and onDestroy checks for null
					// before releasing it.
					deviceModel = (F) new DeviceModelImpl();
					loadDeviceVersion(device, device.getDeviceId());
				}
			}
			viewModel.setContent(status);
		}

		Bundle bundle = new Bundle();
		bundle.putString("device_id", device.getDeviceId());
		viewModel.setExtras(bundle);
		viewModel.setTargetActivity(CloudUpgradeActivity.class);
		viewModel.setRequestCode(207);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with data for request code 207 is handled. UPGRADE_INFO holds the new
		// version, which is formatted and shown, and the new flag is cleared.
		if (requestCode == 207 && resultCode == Activity.RESULT_OK && data != null) {
			// Dismisses the forced-upgrade dialog if one was built, since the upgrade page has
			// returned a result.
			if (forcedUpgradeDialog != null) {
				forcedUpgradeDialog.dismiss();
			}
			String upgradeState = data.getStringExtra("UPGRADE_INFO");
			viewModel.setContent(formatVersion(upgradeState));
			viewModel.setHasNew(false);
		}
	}

	/**
	 * Every request is started from the bind methods during construction, so there is nothing to
	 * load here.
	 */
	@Override
	public void loadData() {
	}

	@Override
	public void onDestroy() {
		if (upgradeInfoCallback != null) {
			upgradeInfoCallback.cancel();
			upgradeInfoCallback.removeCallbacksAndMessages(null);
			upgradeInfoCallback = null;
		}

		if (deviceModel != null) {
			deviceModel.unInit();
			deviceModel = null;
		}
	}
}

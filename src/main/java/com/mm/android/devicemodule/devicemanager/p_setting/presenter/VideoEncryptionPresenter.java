/*
 * Configures a settings row that opens VideoEncryptionActivity and shows whether the device uses
 * custom or default encryption. Both constructors filter out some devices first, then call
 * openEncryptionPage. openEncryptionPage sets visibility, title, the extras bundle, the target
 * activity, request code 203 and the value label. When that activity returns with 203,
 * onActivityResult reloads the device from the cache by the id held in the device field, then
 * refreshes the extras and the label.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.VideoEncryptionActivity;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

public class VideoEncryptionPresenter<T extends ProgressContract.View2, F extends DeviceManageModel>
    extends BaseSettingPresenter<T> {

  private DHDevice device;

  public VideoEncryptionPresenter(T view, DHChannel channel) {
    super(view);
    if (channel == null) {
      return;
    }
    // Multi-channel devices hide the row. For other devices openEncryptionPage recomputes
    // visibility from the device's own status and abilities.
    boolean visible = !DeviceHelper.isMultiChannelDevice(channel.getDhDevice());
    viewModel.setVisible(visible);
    if (!visible) {
      return;
    }
    openEncryptionPage(channel.getDhDevice());
    // CHANNEL_INFO is added beside DEVICE_INFO. Extras stay unset when the channel's device is
    // null, because openEncryptionPage returns before building the bundle.
    if (viewModel.getExtras() != null) {
      viewModel.getExtras().putSerializable("CHANNEL_INFO", channel);
    }
  }

  public VideoEncryptionPresenter(T view, DHDevice device) {
    super(view);
    if (device == null) {
      return;
    }
    // Devices for which isAgwDevice is true hide the row. For others, openEncryptionPage decides
    // the final visibility.
    boolean visible = !DeviceAbilityUtils.isAgwDevice(device);
    viewModel.setVisible(visible);
    if (!visible) {
      return;
    }
    openEncryptionPage(device);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The reload runs for request code 203 whatever the resultCode is, so closing the page without
    // changes also refreshes the row.
    if (requestCode == 203) {
      // Reload the device from the cache after the encryption page closes
      device = ServiceProviders.getDeviceCacheManager().getDevice(device.getDeviceId());
      if (this.viewModel.getExtras() != null) {
        this.viewModel.getExtras().putSerializable("DEVICE_INFO", device);
      }
      // As in openEncryptionPage, only an encrypt mode equal to "custom", ignoring case, shows the
      // custom label. Any other value, null included, shows the default label.
      this.viewModel.setValue(
          DHDevice.EncryptMode.custom.name().equalsIgnoreCase(device.getEncryptMode())
              ? viewRef.get().getContextInfo().getString(R.string.encrypt_mode_custom)
              : viewRef.get().getContextInfo().getString(R.string.encrypt_mode_default));
    }

  }

  @Override
  public void loadData() {
  }

  @Override
  public void onDestroy() {
  }

  protected void openEncryptionPage(DHDevice device) {
    this.device = device;
    if (device == null) {
      return;
    }
    // The row shows for an online device that has CK or is a doorbell, and never for a chime
    // (ACCHM1).
    this.viewModel.setVisible(!"offline".equalsIgnoreCase(device.getStatus())
        && (this.device.hasAbility("CK") || DeviceHelper.isDoorbellDevice(this.device))
        && !DeviceHelper.isAcchm1Device(device));
    // The title is set even when the row has just been hidden.
    this.viewModel.setTitle(
        viewRef.get().getContextInfo().getResources().getString(R.string.video_encryption));
    // A new bundle replaces any earlier extras, which is why the channel constructor adds
    // CHANNEL_INFO only after this call.
    Bundle bundle = new Bundle();
    bundle.putSerializable("DEVICE_INFO", this.device);
    this.viewModel.setExtras(bundle);
    this.viewModel.setTargetActivity(VideoEncryptionActivity.class);
    // onActivityResult matches this same request code before reloading the device.
    this.viewModel.setRequestCode(203);
    this.viewModel.setValue(
        DHDevice.EncryptMode.custom.name().equalsIgnoreCase(this.device.getEncryptMode())
            ? viewRef.get().getContextInfo().getString(R.string.encrypt_mode_custom)
            : viewRef.get().getContextInfo().getString(R.string.encrypt_mode_default));
  }
}

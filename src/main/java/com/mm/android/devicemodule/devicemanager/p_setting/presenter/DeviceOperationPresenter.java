/*
 * Drives a settings row that reboots a device once the user confirms. A constructor decides
 * whether the row is shown and clickable, and it creates the model. onClick opens a confirmation
 * dialog whose button calls performOperation. performOperation sends the request through the model
 * with a fresh MessageCallback that shows progress and then either returns to the main page or
 * shows the error. operationRequest is the single in-flight callback shared by performOperation
 * and onDestroy, and onDestroy releases it together with the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import app.api.config.ServiceProviders;

public class DeviceOperationPresenter<T extends ProgressContract.View2, F extends DeviceManageModel>
    extends BaseSettingPresenter<T> {

  protected DHDevice device;
  protected F model;
  protected MessageHandler operationRequest;

  public DeviceOperationPresenter(T view, DHDevice device) {
    super(view);
    this.device = device;
    if (device == null) {
      return;
    }
    // Visibility follows the device's reboot ability. For a null device the steps from here on are
    // skipped and model stays null, which onDestroy checks for.
    boolean visible = DeviceAbilityUtils.isRebootDevice(device);
    viewModel.setVisible(visible);
    viewModel.setCheckable(true);
    //只读模式（共享设备，高级模式无共享设置权限）下不可点击
    boolean enable = true;
    // In senior mode the seniorConfigure permission decides. Otherwise only shared devices are
    // locked, so an owned device outside senior mode stays enabled.
    if (DeviceAbilityUtils.isSeniorMode()) {
      enable = DeviceHelper.isDeviceFunctionAllowed(this.device, DHDevice.Function.seniorConfigure.name());
    } else {
      if (this.device.isShare()) {
        enable = false;
      }
    }
    viewModel.setEnabled(enable);
    viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_reboot));
    model = (F) new DeviceModelImpl();
  }

  /**
   * The channel path takes the device from the channel and uses the channel's reboot ability for
   * visibility. It never calls setEnabled, so the row keeps whatever enabled state the view model
   * starts with.
   */
  public DeviceOperationPresenter(T view, DHChannel channel) {
    super(view);
    device = channel.getDhDevice();
    if (device == null) {
      return;
    }
    boolean visible = DeviceAbilityUtils.isRebootChannel(channel);
    viewModel.setVisible(visible);
    viewModel.setCheckable(true);
    viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_reboot));
    model = (F) new DeviceModelImpl();
  }

  private void performOperation() {
    // Cancelling the previous callback first means a second confirmed reboot replaces the earlier
    // request's result handling instead of running alongside it.
    if (operationRequest != null) {
      operationRequest.cancel();
      operationRequest = null;
    }
    operationRequest = new MessageCallback<T>(viewRef) {

      @Override
      protected void onMessage(Message msg) {
        // Results that arrive after the screen has gone inactive are dropped, so the view is not
        // touched.
        if (!viewRef.get().isViewActive()) {
          return;
        }
        // A what of 1 is the success path and leaves for the main page. Any other value expects a
        // BusinessException in obj to build the toast text.
        if (msg.what == 1) {
          ServiceProviders.getAppProvider()
              .gotoMainPage(viewRef.get().getContextInfo());
        } else {
          viewRef.get().showToastInfo(
              ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
        }
      }

      @Override
      protected void onPrepare() {
        viewRef.get().showProgressDialog();
      }

      @Override
      public void onFinish() {
        viewRef.get().cancelProgressDialog();
      }
    };
    // The device id is the only input, and the outcome comes back only through operationRequest.
    model.queryFlag(device.getDeviceId(), operationRequest);
  }

  @Override
  public void onClick(View sender) {
    showAlertDialogWithButton(viewRef.get().getContextInfo().getString(R.string.device_reboot),
        viewRef.get().getContextInfo().getString(R.string.device_reboot_tip),
        viewRef.get().getContextInfo().getString(R.string.device_reboot_confirm),
        new LCAlertDialog.ButtonClickListener() {
          @Override
          public void onButtonClick(LCAlertDialog alertDialog, int type,
              boolean isChecked) {
            performOperation();
          }
        });
  }

  @Override
  public void loadData() {

  }

  @Override
  public void onDestroy() {
    if (operationRequest != null) {
      operationRequest.cancel();
      // Besides cancelling, this removes messages already queued, so a late result cannot reach a
      // destroyed view.
      operationRequest.removeCallbacksAndMessages(null);
      operationRequest = null;
    }
    if (model != null) {
      model.unInit();
      model = null;
    }
  }
}

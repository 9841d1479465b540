/*
 * Backs the debug-log switch row for one device. The constructor locks the row when any channel is
 * shared and creates the model. loadData asks the model for the current debug-log state and sets
 * the check from it. onToggle asks the model to apply the opposite of the state currently shown.
 * Loads and toggles each have their own callback field, so a new request cancels only the pending
 * one of the same kind. onDestroy cancels both callbacks and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceDetailContract2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class DeviceSettingPresenter<T extends DeviceDetailContract2.DeviceDetailView, F extends DeviceManageModel>
    extends BaseSettingPresenter<T> {

  protected DHDevice device;
  protected F model;
  protected MessageHandler switchRequest;
  protected MessageHandler queryRequest;


  public DeviceSettingPresenter(T view, DHDevice device) {
    super(view);
    this.device = device;
    if (device == null) {
      return;
    }
    // A single shared channel disables the row; with no shared channels it stays usable.
    boolean enable = !DeviceHelper.hasSharedChannel(device);
    viewModel.setEnabled(enable);
    model = (F) new DeviceModelImpl();
    viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.device_debug_log));
  }

  @Override
  public void onToggle(View sender) {
    if (device == null) {
      return;
    }
    if (switchRequest != null) {
      switchRequest.cancel();
      switchRequest = null;
    }
    switchRequest = new MessageCallback<T>(viewRef) {

      @Override
      protected void onMessage(Message msg) {
        if (!viewRef.get().isViewActive()) {
          return;
        }
        // Success needs both a what of 1 and a true obj. The check then flips, and the view is
        // told to enable or disable its dependent settings to match. Example: the row is
        // unchecked, the request sends true and the reply is true, so the row becomes checked and
        // setSettingsEnabled(true) runs.
        if (msg.what == 1 && (boolean) msg.obj) {
          viewModel.setChecked(!viewModel.isChecked());
          viewRef.get().setSettingsEnabled(viewModel.isChecked());
        } else {
          viewRef.get().showToastInfo(R.string.operation_failed);
        }
      }

      @Override
      protected void onPrepare() {
        DeviceSettingPresenter.this.showLoading();
      }

      @Override
      public void onFinish() {
        DeviceSettingPresenter.this.hideLoading();
      }
    };
    // The requested state is the inverse of what the row shows now; the row itself changes only
    // inside the callback.
    model.setDebugLog(device.getDeviceId(), !viewModel.isChecked(), switchRequest);
  }

  @Override
  public void loadData() {
    if (queryRequest != null) {
      queryRequest.cancel();
      queryRequest = null;
    }
    queryRequest = new MessageCallback<T>(viewRef) {

      @Override
      protected void onMessage(Message msg) {
        if (!viewRef.get().isViewActive()) {
          return;
        }
        // On success obj carries the current state. On failure the row shows the load-failed text
        // and is disabled, so the user cannot toggle a state that is unknown.
        if (msg.what == 1) {
          boolean result = (boolean) msg.obj;
          viewModel.setChecked(result);
        } else {
          viewModel
              .setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
          viewModel.setEnabled(false);
        }
      }

      @Override
      protected void onPrepare() {
        DeviceSettingPresenter.this.showLoading();
      }

      @Override
      public void onFinish() {
        DeviceSettingPresenter.this.hideLoading();
      }
    };
    model.isLogDebugEnabled(device.getDeviceId(), queryRequest);
  }

  @Override
  public void onDestroy() {
    if (switchRequest != null) {
      switchRequest.cancel();
      // Queued messages are removed as well, so no late result reaches the view after destruction.
      switchRequest.removeCallbacksAndMessages(null);
      switchRequest = null;
    }
    if (queryRequest != null) {
      queryRequest.cancel();
      queryRequest.removeCallbacksAndMessages(null);
      queryRequest = null;
    }
    if (model != null) {
      model.unInit();
      model = null;
    }
  }
}

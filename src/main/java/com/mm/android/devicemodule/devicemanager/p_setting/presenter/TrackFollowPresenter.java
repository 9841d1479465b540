/*
 * Presents two channel settings rows and keeps them consistent: track follow, and smart device
 * display in the nested SmartDisplayPresenter. TrackFollowPresenter reads and writes the
 * trackFollow ability status through the device net provider. On a successful write it updates the
 * channel, its view model and the device cache, then posts a "trackFollow" ActionEvent.
 * SmartDisplayPresenter receives that event for the same device and channel index. It disables its
 * own row while track follow is on, and switches smart display off if it was on. Each presenter
 * keeps one callback per request kind, cancels the old one before sending a new one, and releases
 * them in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.handler.ManagedHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackFollowPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

  protected DHChannel channel;
  private MessageHandler queryRequest;
  protected MessageHandler switchRequest;
  /**
   * Receives the reply to setSmartDisplay. A successful true result writes "false" as the
   * channel's status in the device cache, and every message is reported as handled.
   */
  private final ManagedHandler handler = new ManagedHandler(new Handler.Callback() {

    @Override
    public boolean handleMessage(@NonNull Message msg) {
      if (msg.what == 1 && (boolean) msg.obj) {
        ServiceProviders.getDeviceCacheManager()
            .updateChannelStatus(channel.getDeviceId(), channel.getChannelId(), "false");
      }
      return true;
    }
  });

  public TrackFollowPresenter(T view, DHChannel channel) {
    super(view);
    this.channel = channel;
    if (this.channel == null) {
      return;
    }
    // Offline channels hide the row and skip the rest, so description, title and check are not set
    // for them.
    if (DeviceHelper.isChannelOffline(channel)) {
      viewModel.setVisible(false);
      return;
    }
    boolean visible = channel.hasAbilityInDevice("TrackFollow");
    viewModel.setVisible(visible);
    if (!visible) {
      return;
    }
    boolean enable = true;
    // Only a shared channel without configure permission is locked; an owned channel, or a shared
    // one that has configure, stays enabled.
    if (channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name())) {
      enable = false;
    }
    viewModel.setEnabled(enable);
    viewModel.setDescription(viewRef.get().getContextInfo().getString(R.string.track_follow_description));
    viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.track_follow));
    // The initial check comes from the channel object, and loadData can later replace it with the
    // queried state.
    viewModel.setChecked(this.channel.getTrackFollow());
  }

  private void setSmartDisplay() {
    // The ManagedHandler's Handler is passed here so the reply lands in the handler field above.
    ServiceProviders.getDhDeviceNetProvider()
        .setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), "smartDeviceDisplay",
            false, handler.getHandler());
  }

  @SuppressLint("HandlerLeak")
  @Override
  public void onToggle(View sender) {
    super.onToggle(sender);
    if (channel == null) {
      return;
    }
    if (switchRequest != null) {
      switchRequest.cancel();
      switchRequest = null;
    }
    // The target state is captured once so the callback applies what was actually requested.
    // Example: the row is unchecked, so enabled is true, and on success the channel, the row and
    // the cache all become true.
    final boolean enabled = !viewModel.isChecked();
    switchRequest = new MessageCallback<T>(viewRef) {

      @Override
      protected void onMessage(Message msg) {
        if (!viewRef.get().isViewActive()) {
          return;
        }
        if (msg.what == 1 && (boolean) msg.obj) {
          // The channel object, the row and the cache are all updated before the event is posted,
          // so listeners that read the cache see the new state.
          channel.setTrackFollow(enabled);
          viewModel.setChecked(enabled);
          ServiceProviders.getDeviceCacheManager()
              .updateTrackAndFollow(channel.getDeviceId(), channel.getChannelId(), enabled);
          // These keys must match the ones SmartDisplayPresenter.onMessageEvent reads: the status
          // flag, the device id under "sncode", and the integer channel index.
          Bundle bundle = new Bundle();
          bundle.putBoolean("TRACK_FOLLOW_STATUS_CHANGE",
              enabled);
          bundle.putString("sncode", channel.getDeviceId());
          bundle.putInt("channel_index", channel.getChannelIdIntValue());
          EventBus.getDefault()
              .post(new ActionEvent("trackFollow", bundle));
        } else {
          viewRef.get().showToastInfo(R.string.operation_failed);
        }
      }

      @Override
      protected void onPrepare() {
        TrackFollowPresenter.this.showLoading();
      }

      @Override
      public void onFinish() {
        TrackFollowPresenter.this.hideLoading();
      }
    };

    // Turning the feature on needs confirmation first
    if (enabled) {
      showAlertDialog(viewRef.get().getContextInfo().getString(R.string.track_follow),
          viewRef.get().getContextInfo().getString(R.string.track_follow_enable_tip),
          new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int type,
                boolean isChecked) {
              // The enable request is sent only from the dialog's button. If the button is never
              // pressed, the row stays unchecked, because the check changes only inside
              // switchRequest.
              ServiceProviders.getDhDeviceNetProvider()
                  .setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(),
                      DHDevice.AbilitysSwitch.trackFollow.name(), true, switchRequest);
            }
          });
      // Returning here keeps the disable request below from also being sent.
      return;
    }
    // Turning the feature off is sent straight away, with no dialog.
    ServiceProviders.getDhDeviceNetProvider()
        .setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(),
            DHDevice.AbilitysSwitch.trackFollow.name(), false, switchRequest);
  }

  @SuppressLint("HandlerLeak")
  @Override
  public void loadData() {
    if (queryRequest != null) {
      queryRequest.cancel();
      // Unlike onToggle, pending messages of the old query are removed too.
      queryRequest.removeCallbacksAndMessages(null);
      queryRequest = null;
    }
    queryRequest = new MessageCallback<T>(viewRef) {

      @Override
      protected void onMessage(Message msg) {
        // Success needs a what of 1 and a non-null AbilityStatusInfo. The state is picked out by
        // channel id and the trackFollow name, then written to both the row and the cache.
        if (msg.what == 1 && null != msg.obj) {
          boolean isChecked = AbilityStatusInfo.getChannelPropertyStatusByName(
              (AbilityStatusInfo) msg.obj, channel.getChannelId(),
              DHDevice.AbilitysSwitch.trackFollow.name());
          viewModel.setChecked(isChecked);
          ServiceProviders.getDeviceCacheManager()
              .updateTrackAndFollow(channel.getDeviceId(), channel.getChannelId(), isChecked);
        } else {
          // On failure the row shows the load-failed text and is disabled.
          viewModel
              .setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
          viewModel.setEnabled(false);
        }
      }

      @Override
      protected void onPrepare() {
        TrackFollowPresenter.this.showLoading();
      }

      @Override
      public void onFinish() {
        TrackFollowPresenter.this.hideLoading();
      }
    };
    List<String> stateAbilities = new ArrayList<>();
    // A one-item list limits the query to the trackFollow switch state.
    stateAbilities.add(DHDevice.AbilitysSwitch.trackFollow.name());
    ServiceProviders.getDhDeviceNetProvider().queryChannelAbilities(channel.getDeviceId(), channel.getChannelId(), null, stateAbilities, queryRequest);
  }

  @Override
  public void onDestroy() {
    if (switchRequest != null) {
      switchRequest.cancel();
      switchRequest.removeCallbacksAndMessages(null);
      switchRequest = null;
    }
    if (this.queryRequest != null) {
      queryRequest.cancel();
      queryRequest.removeCallbacksAndMessages(null);
      queryRequest = null;
    }
  }

  /**
   * Smart display switch row for a channel. It uses the same net provider with
   * "smartDeviceDisplay" as the ability name, and it is locked by track follow through
   * onMessageEvent.
   */
  public static class SmartDisplayPresenter<T extends ProgressContract.View2, F extends DeviceManageModel>
          extends BaseSettingPresenter<T> {
      protected DHChannel channel;

      protected F model;

      protected MessageCallback queryCallback;

      protected MessageCallback toggleCallback;

      public SmartDisplayPresenter(T viewRef, DHChannel channel) {
          super(viewRef);
          this.channel = channel;
          if (channel == null) {
              return;
          }
          // Shown only for an online channel that has PSFV2, or that has PSF and is not part of a
          // multi-channel device. Examples: an online single-channel device with PSF is shown; an
          // online multi-channel device with only PSF is hidden; an offline channel with PSFV2 is
          // hidden.
          boolean shown = !DeviceHelper.isChannelOffline(channel)
                  && ((DeviceAbilityUtils.hasChannelAbility(channel, "PSF")
                  && !DeviceAbilityUtils.isChannelOfMultiChannelDevice(channel))
                  || DeviceAbilityUtils.hasChannelAbility(channel, "PSFV2"));
          viewModel.setShown(shown);
          if (!shown) {
              return;
          }
          viewModel.setLabel(this.viewRef.get().getContextInfo().getString(
                  R.string.smart_device_display_title));
          // The model is created only for rows that are shown, so onDestroy's null check covers
          // hidden rows.
          this.model = (F) new DeviceModelImpl();
          // Enabling needs seniorConfigure permission and track follow currently off. With track
          // follow already on, the row starts disabled, matching what onMessageEvent sets later.
          boolean enableTrackFollow = DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name()) && !this.channel.getTrackFollow();
          viewModel.setEnabled(enableTrackFollow);
          viewModel.setSummary(this.viewRef.get().getContextInfo().getString(
                  R.string.smart_device_display_summary));
      }

      @Override
      public void loadData() {
          if (queryCallback != null) {
              queryCallback.cancel();
              queryCallback.removeCallbacksAndMessages(null);
              queryCallback = null;
          }
          queryCallback = new MessageCallback<T>(viewRef) {
              // These callbacks override handleBusiness and onStart, not the onMessage and
              // onPrepare hooks used by the presenters above.
              @Override
              protected void handleBusiness(Message msg) {
                  if (!viewRef.get().isViewActive()) {
                      return;
                  }
                  if (msg.what == 1) {
                      boolean enable = (Boolean) msg.obj;
                      viewModel.setChecked(enable);
                  } else {
                      viewModel.setSubText(viewRef.get().getContextInfo()
                              .getString(R.string.load_failed));

                      // 查询失败，设置不可用
                      viewModel.setEnabled(false);
                  }
              }

              @Override
              protected void onStart() {
                  SmartDisplayPresenter.this.showLoading();
              }

              @Override
              public void onFinish() {
                  SmartDisplayPresenter.this.hideLoading();
              }
          };
          ServiceProviders.getDhDeviceNetProvider()
                  .getChannelAbilityStatus(channel.getDeviceId(),
                          channel.getChannelId(),
                          "smartDeviceDisplay",
                          queryCallback);
      }

      @Override
      public void onMessageEvent(BaseEvent event) {
          super.onMessageEvent(event);
          // super runs first so the base handling of every event is kept. Only "trackFollow"
          // events are read further.
          if (event.getText().equals("trackFollow")) {
              Bundle bundle = ((ActionEvent) event).getBundle();
              // Events for another device id or channel index are ignored; the keys are the same
              // ones TrackFollowPresenter writes.
              if (channel == null || !channel.getDeviceId().equals(bundle.getString("sncode"))
                      || channel.getChannelIdIntValue() != bundle.getInt("channel_index")) {
                  return;
              }
              boolean status = bundle.getBoolean("TRACK_FOLLOW_STATUS_CHANGE");
              if (!status) {
                  // Turning track follow off only re-enables the row; smart display is not
                  // switched back on.
                  getViewModel().setEnabled(true);
              } else {
                  // 状态为true时禁用该项，已开启则关闭
                  getViewModel().setEnabled(false);
                  if (getViewModel().isChecked()) {
                      // toggleSmartDisplay sends the inverse of the current check, so calling it
                      // only while checked always requests false.
                      toggleSmartDisplay();
                  }
              }
          }
      }

      private void toggleSmartDisplay() {
          if (toggleCallback != null) {
              toggleCallback.cancel();
              toggleCallback.removeCallbacksAndMessages(null);
              toggleCallback = null;
          }

          final boolean enable = !viewModel.isChecked();
          toggleCallback = new MessageCallback<T>(viewRef) {
              @Override
              protected void handleBusiness(Message msg) {
                  if (msg.what == 1) {
                      // Success needs a what of 1 and a true obj. The cache then stores the state
                      // as the string "true" or "false", and the row takes the new state. Failure
                      // toasts appear only while the view is active.
                      if ((Boolean) msg.obj) {
                          ServiceProviders.getDeviceCacheManager().updateSmartDisplayStatus(channel.getDeviceId(),channel.getChannelId(),enable?"true":"false");
                          viewModel.setChecked(enable);
                      } else {
                          if (!viewRef.get().isViewActive()) {
                              return;
                          }
                          viewRef.get().showToastInfo(R.string.setting_failed);
                      }
                  } else {
                      if (!viewRef.get().isViewActive()) {
                          return;
                      }
                      viewRef.get().showToastInfo(R.string.setting_failed);
                  }
              }

              @Override
              protected void onStart() {
                  SmartDisplayPresenter.this.showLoading();
              }

              @Override
              public void onFinish() {
                  SmartDisplayPresenter.this.hideLoading();
              }
          };
          // The "smartDeviceDisplay" name here must match the one loadData queries.
          ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),channel.getChannelId(),"smartDeviceDisplay",enable,toggleCallback);
      }

      @Override
      public void onToggle(View view) {
          // The base handling runs before the request is sent.
          super.onToggle(view);
          toggleSmartDisplay();
      }

      @Override
      public void onDestroy() {
          // The model is released together with both callbacks, so no pending reply reaches the
          // view after destruction.
          if (model != null) {
              model.unInit();
              model = null;
          }

          if (queryCallback != null) {
              queryCallback.cancel();
              queryCallback.removeCallbacksAndMessages(null);
              queryCallback = null;
          }
          if (toggleCallback != null) {
              toggleCallback.cancel();
              toggleCallback.removeCallbacksAndMessages(null);
              toggleCallback = null;
          }
      }
  }
}

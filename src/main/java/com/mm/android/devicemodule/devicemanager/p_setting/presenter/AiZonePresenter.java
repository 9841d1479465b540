/*
 * Drives one settings row that flips a channel's image direction and keeps the channel's region in
 * step with the flip. The constructor decides visibility and enablement. loadData reads the
 * current direction into viewModel and into the device cache. onToggle picks a path by device kind
 * and ability: either the direction flips at once, or the user confirms a dialog, after which the
 * direction flips, the region is rewritten to the whole picture and AiSmartZoneActivity opens.
 * Each request reports through a MessageCallback held in queryHandler or actionHandler, and
 * onDestroy cancels these along with the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.AiSmartZoneActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.Arrays;

import app.api.config.ServiceProviders;

public class AiZonePresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    /**
     * Created only after the channel passes the ability check in the constructor, so it stays null
     * for a hidden row; onDestroy releases it and sets it back to null.
     */
    protected F model;
    protected DHChannel channel;
    protected MessageCallback queryHandler;
    /**
     * Every write path (region query, direction set, region reset) stores its callback here and
     * overwrites the previous one, so onDestroy cancels whichever was stored last.
     */
    protected MessageCallback actionHandler;

    public AiZonePresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if (channel == null) {
            return;
        }
        // Visible only for generic channels whose device is neither a DVR nor a B463aj device; for
        // any other channel the row is hidden and no model is created.
        boolean hasAbility = (DeviceAbilityUtils.isGenericChannel(channel) &&
                !DeviceHelper.isDvrDevice(this.channel.getDhDevice())&& !DeviceHelper.isB463ajDevice(this.channel.getDhDevice()));
        viewModel.setVisible(hasAbility);
        if (!hasAbility) {
            return;
        }

        viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.image_flip));
        viewModel.setHint(viewRef.get().getContextInfo().getString(R.string.image_flip_hint));
        this.model = (F) new DeviceModelImpl();

        // A shared channel is editable only when the share grants the configure function; a
        // channel the user owns is always editable.
        boolean isEnabled;
        if (this.channel.isShared()) {
            isEnabled = DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.configure.name());
        } else {
            isEnabled = true;
        }
        viewModel.setEnabled(isEnabled);
    }

    /**
     * Reads the channel's motion region and uses it to decide whether the flip can go ahead at
     * once or needs the reset confirmation.
     */
    private void queryMotionRegion() {
        actionHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                AiZonePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    MotionRegionInfo motionRegionInfo = (MotionRegionInfo) msg.obj;
                    // A null result or an empty region string gives an operate_failed toast and no
                    // flip; a message with any other what value is dropped without feedback.
                    if (motionRegionInfo != null && !TextUtils.isEmpty(motionRegionInfo.getRegion())) {
                        // The region counts as full only when every row has all bits set
                        boolean isFullRegion = true;
                        // The region is a comma-separated list of row values, e.g.
                        // "4194303,4194303" counts as full, while "4194303,0" stops at the second
                        // entry and counts as partial.
                        String[] strings = motionRegionInfo.getRegion().split(",");
                        for (String string : strings) {
                            if (!"4194303".equals(string)) {
                                isFullRegion = false;
                                break;
                            }
                        }
                        applyRegionState(isFullRegion);
                        return;
                    }
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onEnd() {
                AiZonePresenter.this.hideLoading();
            }
        };
        model.getMotionRegion(channel.getDeviceId(), channel.getChannelId(), actionHandler);
    }

    /**
     * Opens the smart-zone editor for this channel; isFromImageRotate carries whether the channel
     * has AIConfig ability.
     */
    private void openAiSmartZone() {
        Bundle args = new Bundle();
        args.putString("device_id", channel.getDeviceId());
        args.putString("channel_id", channel.getChannelId());
        args.putBoolean("isFromImageRotate", DeviceAbilityUtils.hasChannelAbility(channel, "AIConfig"));
        Intent intent = new Intent(viewRef.get().getContextInfo(), AiSmartZoneActivity.class);
        intent.putExtras(args);
        viewRef.get().getContextInfo().startActivity(intent);
    }

    /**
     * Rewrites the channel's region so it covers the whole picture, and opens the smart-zone
     * editor only when the write reports success (what == 1).
     */
    private void setFullRegion() {
        actionHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                AiZonePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    openAiSmartZone();
                }
            }

            @Override
            protected void onEnd() {
                AiZonePresenter.this.hideLoading();
            }
        };
        // 22 rows, each with all 22 bits set, select the whole picture
        String[] motionRegion = new String[22];
        Arrays.fill(motionRegion, "4194303");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            sb.append(motionRegion[i]).append(",");
        }
        // Drops the trailing comma the loop added, leaving 22 values joined by 21 commas.
        String regions = sb.substring(0, sb.length() - 1);
        model.setDeviceOption(channel.getDeviceId(), channel.getChannelId(), regions, actionHandler);
    }

    /**
     * Requests the opposite of the shown direction. The switch and the cached overturn status
     * change only after the device reports success, so a failure leaves the switch as it was.
     */
    private void toggleOverturn() {
        actionHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                AiZonePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        // Flips the switch first and then writes the cache from the new state: on
                        // becomes Reverse, off becomes Normal.
                        viewModel.setOn(!viewModel.isOn());
                        ServiceProviders.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(),
                                channel.getChannelId(), viewModel.isOn() ? DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onEnd() {
                AiZonePresenter.this.hideLoading();
            }
        };
        model.setDirection(channel.getDeviceId(), channel.getChannelId(), !viewModel.isOn(), actionHandler);
    }

    /**
     * A full region needs no change, so the flip goes straight through. A partial region first
     * asks for confirmation, because confirming both flips the image and resets the region.
     */
    private void applyRegionState(boolean isFullRegion) {
        if (isFullRegion) {
            toggleOverturn();
        } else {
            LCAlertDialog.ButtonClickListener clickListener = new LCAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                    AiZonePresenter.this.showLoading();
                    toggleOverturnAndReset();
                }
            };
            showAlertDialog(viewRef.get().getContextInfo().getString(R.string.image_flip),
                    viewRef.get().getContextInfo().getString(R.string.image_flip_reset_region_tip),
                    clickListener
            );
        }
    }

    /**
     * Chains three steps: set the direction, update the switch and cache, then call setFullRegion,
     * which in turn opens the editor. A failed direction set stops the chain with a toast before
     * the region is touched.
     */
    private void toggleOverturnAndReset() {
        actionHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                AiZonePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (!result) {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                        return;
                    }
                    viewModel.setOn(!viewModel.isOn());
                    ServiceProviders.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(),
                            channel.getChannelId(), viewModel.isOn() ? DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                    setFullRegion();
                } else {
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            protected void onEnd() {
                AiZonePresenter.this.hideLoading();
            }
        };
        model.setDirection(channel.getDeviceId(), channel.getChannelId(), !viewModel.isOn(), actionHandler);
    }


    /**
     * Lnwdb1 devices flip directly with no region handling. Other devices with AIConfig always get
     * the confirmation dialog without a region query; all remaining devices query the region
     * first.
     */
    @Override
    public void onToggle(View view) {
        super.onToggle(view);

        if (!DeviceHelper.isLnwdb1Device(channel.getDhDevice())) {
            if (DeviceAbilityUtils.hasChannelAbility(channel, "AIConfig")) {
                applyRegionState(false);
            } else {
                queryMotionRegion();
            }
        } else {
            toggleOverturn();
        }
    }

    /**
     * On success the switch takes the device's value (true meaning reversed) and the value is
     * mirrored into the device cache. On failure the row shows load_failed and is disabled, so it
     * cannot be toggled from an unknown state.
     */
    @Override
    public void loadData() {
        queryHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                AiZonePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    viewModel.setOn(result);
                    ServiceProviders.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(),
                            channel.getChannelId(), result ? DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                } else {
                    viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onEnd() {
                AiZonePresenter.this.hideLoading();
            }
        };
        model.isReverseDirection(channel.getDeviceId(), channel.getChannelId(), queryHandler);
    }


    /**
     * Releases the model and cancels both callbacks, removing their queued messages, so a late
     * reply cannot touch the view after it is gone.
     */
    @Override
    public void onDestroy() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        if (actionHandler != null) {
            actionHandler.cancel();
            actionHandler.removeCallbacksAndMessages(null);
            actionHandler = null;
        }
    }
}

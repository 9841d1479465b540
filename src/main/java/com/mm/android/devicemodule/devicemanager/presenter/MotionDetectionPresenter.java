/*
 * Shows and changes the motion detection sensitivity of one channel on a scale of levels 1 to 5.
 * onNewIntent reads the ids, the cached channel, an optional preset level and the
 * HAS_MOBILE_DETECT_ABILITY flag. saveMotionConfig then either shows the preset level or queries
 * the device, and setMotionLevel writes a new level. The COMSEN ability selects a comAlarm
 * percentage for both reading and writing; otherwise reads use the motion region, and writes use a
 * direct level when the ability flag is set. Every request handler is kept in a field so that
 * unInit can cancel it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.MotionDetectContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class MotionDetectionPresenter<T extends MotionDetectContract.MotionDetectView, F extends DeviceManageModel> extends BasePresenter<T> implements MotionDetectContract.MotionDetectPresenter {
    protected DHChannel channel;
    protected String deviceId;
    protected String channelId;
    /**
     * Is -1 when the intent lacks DETECTION_SENSITIVITY_LEVEL. saveMotionConfig accepts only 1 to
     * 6 as a preset and queries the device otherwise.
     */
    protected int sensitivityLevel;
    /**
     * Chooses the write path in setMotionLevel. When the motion region is read, it also decides
     * whether the device's stall value is used as is.
     */
    protected boolean hasMotionAbility;
    protected F model = (F) new DeviceModelImpl();
    MessageHandler motionQueryHandler;
    MessageHandler sensitivitySetHandler;
    MessageHandler comsenQueryHandler;

    public MotionDetectionPresenter(T view) {
        super(view);
    }

    /**
     * Maps levels to percentages in steps of 20: 5 or more gives 100, 4 gives 80, 3 gives 60, 2
     * gives 40, and 1, 0 or a negative level gives 20.
     */
    private int levelToPercent(int level) {
        int iRet = 0;
        if (level >= 5) {
            iRet = 100;
        } else if (level >= 4) {
            iRet = 80;
        } else if (level >= 3) {
            iRet = 60;
        } else if (level >= 2) {
            iRet = 40;
        } else {
            iRet = 20;
        }

        return iRet;
    }

    /**
     * Inverse of levelToPercent with each band closed at its upper end, so every level 1 to 5
     * survives a round trip. For example, 80 is not above 80 and maps back to 4, while 81 gives 5.
     * A percentage of 20 or less, including 0 or negative values, gives 1.
     */
    private int percentToLevel(int percent) {
        int iRet = 0;
        if (percent > 80) {
            iRet = 5;
        } else if (percent > 60) {
            iRet = 4;
        } else if (percent > 40) {
            iRet = 3;
        } else if (percent > 20) {
            iRet = 2;
        } else {
            iRet = 1;
        }

        return iRet;
    }

    /**
     * The first matching rule wins, so the higher levels need both a high sensitivity and a low
     * threshold. For sensitive 75 and threshold 2, the first rule fails on sensitivity and the
     * second gives 4. For sensitive 90 and threshold 5, the first two rules fail on threshold and
     * the third gives 3. Any threshold above 8 gives 1, and the initial 3 is always overwritten.
     */
    private int computeStallLevel(int sensitive, int threshold) {
        int stall = 3;
        if (sensitive >= 80 && threshold <= 1) {
            stall = 5;
        } else if (sensitive >= 70 && threshold <= 3) {
            stall = 4;
        } else if (sensitive >= 60 && threshold <= 8) {
            stall = 3;
        } else if (sensitive >= 40 && threshold <= 8) {
            stall = 2;
        } else {
            stall = 1;
        }

        return stall;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            this.deviceId = intent.getStringExtra("device_id");
            this.channelId = intent.getStringExtra("channel_id");
            this.channel = ServiceProviders.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
            this.sensitivityLevel = intent.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            this.hasMotionAbility = intent.getBooleanExtra("HAS_MOBILE_DETECT_ABILITY", false);
        }

    }

    @Override
    public void saveMotionConfig() {
        this.viewRef.get().setMotionVisible(this.hasMotionAbility);
        // A preset level turns the switch on and shows that level without sending any request.
        if (this.sensitivityLevel >= 1 && this.sensitivityLevel <= 6) {
            this.viewRef.get().showMotionLevel(this.sensitivityLevel);
            this.viewRef.get().setMotionSwitch(true);
            this.viewRef.get().showMotionCount(this.sensitivityLevel);
        } else if (this.channel != null && this.channel.hasAbilityInDevice("COMSEN")) {
            this.queryComAlarmLevel(this.deviceId, this.channelId, "comAlarm");
        } else {
            this.queryMotionRegion(this.deviceId, this.channelId);
        }

    }

    private void queryMotionRegion(String deviceId, String channelId) {
        this.motionQueryHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // On success with a non-null result the switch is turned on, and a null result
                // changes nothing. A failure turns the switch off and toasts the BusinessException
                // tip.
                if (msg.what == 1) {
                    MotionRegionInfo motionInfo = (MotionRegionInfo)msg.obj;
                    if (motionInfo != null) {
                        MotionDetectionPresenter.this.viewRef.get().setMotionSwitch(true);
                        int stall = motionInfo.getStall();
                        // Without the ability flag, the stall reported by the device is replaced
                        // by one computed from sensitivity and threshold.
                        if (!MotionDetectionPresenter.this.hasMotionAbility) {
                            stall = MotionDetectionPresenter.this.computeStallLevel(motionInfo.getSensitive(), motionInfo.getThreshold());
                        }

                        MotionDetectionPresenter.this.viewRef.get().showMotionLevel(stall);
                        MotionDetectionPresenter.this.viewRef.get().showMotionCount(stall);
                    }
                } else {
                    MotionDetectionPresenter.this.viewRef.get().setMotionSwitch(false);
                    MotionDetectionPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException)msg.obj));
                }

            }

            @Override
            protected void onRequestFinish() {
                MotionDetectionPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                MotionDetectionPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        this.model.getMotionRegion(deviceId, channelId, this.motionQueryHandler);
    }

    private void queryComAlarmLevel(String deviceId, String channelId, String key) {
        this.comsenQueryHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // The payload is a percentage given as a decimal string; for example, 70
                    // becomes level 4 through percentToLevel. Success leaves the switch as it is,
                    // and only a failure turns it off.
                    String percent = (String)msg.obj;
                    if (percent != null) {
                        int level = MotionDetectionPresenter.this.percentToLevel(Integer.valueOf(percent));
                        MotionDetectionPresenter.this.viewRef.get().showMotionLevel(level);
                        MotionDetectionPresenter.this.viewRef.get().showMotionCount(level);
                    }
                } else {
                    MotionDetectionPresenter.this.viewRef.get().setMotionSwitch(false);
                    MotionDetectionPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException)msg.obj));
                }

            }

            // Start and finish are empty, so this query shows no progress dialog.
            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        this.model.getDeviceStr(deviceId, channelId, key, this.comsenQueryHandler);
    }

    @Override
    public void setMotionLevel(final int level) {
        // level is final so that the callback shows the same level the device was asked to apply.
        this.sensitivitySetHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // A true payload toasts success and shows the region for the requested level,
                    // while false toasts the failure string. Any other what toasts the
                    // BusinessException tip.
                    if ((Boolean)msg.obj) {
                        MotionDetectionPresenter.this.viewRef.get().showToastInfo(MotionDetectionPresenter.this.viewRef.get().getContextInfo().getString(R.string.sensitivity_set_success));
                        MotionDetectionPresenter.this.viewRef.get().showMotionRegion(level);
                    } else {
                        MotionDetectionPresenter.this.viewRef.get().showToastInfo(MotionDetectionPresenter.this.viewRef.get().getContextInfo().getString(R.string.sensitivity_set_failed));
                    }
                } else {
                    MotionDetectionPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException)msg.obj));
                }

            }

            @Override
            protected void onRequestFinish() {
                MotionDetectionPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                MotionDetectionPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // hasMotionAbility is checked before COMSEN here, so a channel with both writes the raw
        // level, while saveMotionConfig without a preset reads a COMSEN percentage. On the COMSEN
        // path the level is converted; for example, 4 is sent as 80 under the comAlarm key.
        if (this.hasMotionAbility) {
            this.model.setDeviceSwitch(this.deviceId, this.channelId, level, this.sensitivitySetHandler);
        } else if (this.channel != null && this.channel.hasAbilityInDevice("COMSEN")) {
            this.model.setDeviceAbilityValue(this.deviceId, this.channelId, this.levelToPercent(level), "comAlarm", this.sensitivitySetHandler);
        } else {
            this.model.checkDeviceAbility(this.deviceId, this.channelId, level, this.sensitivitySetHandler);
        }

    }

    @Override
    public void unInit() {
        // Releases the model, then cancels each of the three handlers that exist; a handler is
        // null when its request was never made.
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        if (this.motionQueryHandler != null) {
            this.motionQueryHandler.cancel();
            this.motionQueryHandler = null;
        }

        if (this.sensitivitySetHandler != null) {
            this.sensitivitySetHandler.cancel();
            this.sensitivitySetHandler = null;
        }

        if (this.comsenQueryHandler != null) {
            this.comsenQueryHandler.cancel();
            this.comsenQueryHandler = null;
        }

    }
}

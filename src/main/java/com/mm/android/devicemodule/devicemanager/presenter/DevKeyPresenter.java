/*
 * Loads, edits, saves and deletes the settings of one key on a device channel. onNewIntent must
 * run first: it supplies the channel and key summary that requests need, and deleteKey and
 * querySecretKeyInfo return silently without them, while saveSecretKeyInfo needs the channel and a
 * loaded record. querySecretKeyInfo fetches the full record into secretKeyInfo and derives the
 * editable startTime/endTime window. The setters and updateTimeRange edit that state, and
 * saveSecretKeyInfo sends a clone built from it plus the view's inputs. Requests go through the
 * model F, each kind with one cancellable MessageCallback that unInit releases.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DoorKeyContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * T is the view contract and F the key model; subclasses can supply a different model by
 * overriding initModel.
 */
public class DevKeyPresenter<T extends DoorKeyContract.View2, F extends DeviceKeyModel2> extends BasePresenter<T> implements DoorKeyContract.Presenter {


    /**
     * Set by the view through setSaving; reset to false when a delete or query reply with what ==
     * 1 arrives.
     */
    protected boolean saving = false;

    protected MessageHandler saveCallback;

    protected MessageHandler deleteCallback;

    protected MessageHandler queryCallback;

    /**
     * Read from the intent extras in onNewIntent; null until then, like devKeyInfo.
     */
    protected DHChannel channel;

    protected DevKeyInfo devKeyInfo;

    /**
     * Full record from the last successful query or save. It is null before the first query and
     * after a successful delete, and getEffectTime, setEffectTime and setHijackAlarm require it to
     * be non-null.
     */
    protected SecretKeyInfo secretKeyInfo;

    protected F model;

    /**
     * Editable daily window created by loadTimeRangeText; only the time of day matters, since
     * these are formatted only with time patterns. updateTimeRange and buildSecretKeyInfo need
     * them set.
     */
    protected Calendar startTime;
    protected Calendar endTime;

    /**
     * True only when the channel offers the seniorConfigure function; forced to false after a
     * failed query until onNewIntent recomputes it.
     */
    protected boolean supportsSeniorConfigure = false;


    public DevKeyPresenter(T view) {
        super(view);
        initModel();
    }

    /**
     * Runs from the constructor, so a subclass override executes before that subclass's own field
     * initializers. Because of the unchecked cast, F must accept a DeviceKeyModel unless the
     * override supplies another model.
     */
    protected void initModel() {
        model = (F) new DeviceKeyModel();
    }

    /**
     * Releases the model first, then cancels each handler and removes its queued messages before
     * dropping it.
     */
    @Override
    public void unInit() {

        if (model != null) {
            model.unInit();
            model = null;
        }

        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }

        if (deleteCallback != null) {
            deleteCallback.cancel();
            deleteCallback.removeCallbacksAndMessages(null);
            deleteCallback = null;
        }

        if (saveCallback != null) {
            saveCallback.cancel();
            saveCallback.removeCallbacksAndMessages(null);
            saveCallback = null;
        }
    }

    /**
     * Without extras, the previous channel, key and senior-configure flag stay as they were.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        this.channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        this.supportsSeniorConfigure = DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name());

        this.devKeyInfo = (DevKeyInfo) bundle.getSerializable("DEV_KEYS_KEY_INFO");
    }

    @Override
    public boolean isSeniorConfigure() {
        return this.supportsSeniorConfigure;
    }

    /**
     * Deletes the key by sending the device id, key type name and key id via linkApKey, cancelling
     * any delete still pending. A what == 1 reply clears saving even when the result is false.
     * Only a true result clears secretKeyInfo and reports the deletion with onDevKeyChanged(true,
     * ...).
     */
    @Override
    public void deleteKey() {

        if (channel == null) {
            return;
        }

        if (devKeyInfo == null) {
            return;
        }
        if (deleteCallback != null) {
            deleteCallback.cancel();
            deleteCallback = null;
        }

        deleteCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {

                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    boolean ret = (boolean) msg.obj;
                    saving = false;
                    if (ret) {
                        viewRef.get().showToastInfo(R.string.delete_success);
                        secretKeyInfo = null;
                        viewRef.get().onDevKeyChanged(true, devKeyInfo);

                    }
                } else {
                    // Failure replies carry a BusinessException whose message is shown to the
                    // user.
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                }
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }
        };
        model.linkApKey(channel.getDeviceId(), devKeyInfo.getType().name(), devKeyInfo.getKeyId(), deleteCallback);
    }


    @Override
    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    @Override
    public void querySecretKeyInfo() {

        if (channel == null) {
            return;
        }

        if (devKeyInfo == null) {
            return;
        }
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback = null;
        }

        // Face keys are announced to the view before the request starts.
        if (DevKeyInfo.DevKeyType.face.name().equals(devKeyInfo.getType().name())) {
            viewRef.get().onFaceKeyType();
        }

        queryCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {

                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    secretKeyInfo = (SecretKeyInfo) msg.obj;
                    saving = false;
                    viewRef.get().showSecretKeyInfo(secretKeyInfo);
                    // loadTimeRangeText also rebuilds startTime and endTime, which later editing
                    // and saving depend on.
                    viewRef.get().showTimeRange(loadTimeRangeText());
                    viewRef.get().showSeniorConfigure(supportsSeniorConfigure);

                    List<EffectPeriod> periodList = secretKeyInfo.getPeriods();
                    List<PeriodView.Period> periodViewList = new ArrayList<>();
                    for (EffectPeriod period : periodList) {
                        // Periods map by ordinal, so both Period enums must list days in the same
                        // order; ordinal 3 in the record becomes PeriodView.Period ordinal 3.
                        periodViewList.add(PeriodView.Period.values()[period.getPeriod().ordinal()]);
                    }
                    viewRef.get().showPeriods(periodViewList);

                    viewRef.get().onSecretKeyLoaded();
                } else {
                    supportsSeniorConfigure = false;
                    viewRef.get().showSeniorConfigure(supportsSeniorConfigure);
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                }
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }
        };

        model.checkApKey(channel.getDeviceId(), devKeyInfo.getType().name(), devKeyInfo.getKeyId(), queryCallback);

    }

    /**
     * Builds "HH:mm:ss-HH:mm:ss" from the first period only. For example, begin "T083000" and end
     * "T180000" give "08:30:00-18:00:00", while the fallback gives "00:00:00-23:59:59". Each call
     * replaces startTime and endTime with fresh Calendars.
     */
    protected String loadTimeRangeText() {
        String startTimeText;
        String endTimeText;
        // use the first period's times, or the whole day if they are missing or invalid
        if (secretKeyInfo.getPeriods().isEmpty()
                || TextUtils.isEmpty(secretKeyInfo.getPeriods().get(0).getBeginTime())
                || TextUtils.isEmpty(secretKeyInfo.getPeriods().get(0).getEndTime())
                || !StringCryptoUtils.isValidTime(secretKeyInfo.getPeriods().get(0).getBeginTime())
                || !StringCryptoUtils.isValidTime(secretKeyInfo.getPeriods().get(0).getEndTime())) {
            startTimeText = "T000000";
            endTimeText = "T235959";
        } else {
            EffectPeriod effectPeriod = secretKeyInfo.getPeriods().get(0);
            startTimeText = effectPeriod.getBeginTime();
            endTimeText = effectPeriod.getEndTime();
        }

        Date startDate = DateUtils.parseDate(startTimeText, "'T'HHmmss");
        startTime = Calendar.getInstance();
        startTime.setTime(startDate);
        Date endDate = DateUtils.parseDate(endTimeText, "'T'HHmmss");
        endTime = Calendar.getInstance();
        endTime.setTime(endDate);
        return DateUtils.formatDate(startTime.getTime(), "HH:mm:ss") + "-" + DateUtils.formatDate(endTime.getTime(), "HH:mm:ss");
    }

    /**
     * Works on a clone, so secretKeyInfo stays unchanged until a save reply arrives. Needs a
     * loaded record and the startTime/endTime set by a prior query.
     */
    protected SecretKeyInfo buildSecretKeyInfo() {
        SecretKeyInfo tmp = secretKeyInfo.clone();

        tmp.setName(viewRef.get().getKeyName());

        // Forces both ends to second 59, which also changes the presenter's own Calendars. A
        // window from 08:30 to 18:00 is therefore sent as "T083059" and "T180059".
        this.startTime.set(Calendar.SECOND, 59);

        this.endTime.set(Calendar.SECOND, 59);

        //设置生效开始时间和结束时间
        String beginTime = DateUtils.formatDate(startTime.getTime(), "'T'HHmmss");
        String endTime = DateUtils.formatDate(this.endTime.getTime(), "'T'HHmmss");

        int effectTime = tmp.getEffectTime();
        List<EffectPeriod> periodList = new ArrayList<>();
        // An effect time below 7 other than -1 applies the window to all seven Period values 0..6.
        // A value of -1, or 7 and above, uses only the days selected in the view, mapped by
        // ordinal.
        if (effectTime < 7 && effectTime != -1) {
            for (int i = 0; i < 7; i++) {
                EffectPeriod effectPeriod = new EffectPeriod();
                effectPeriod.setPeriod(Period.values()[i]);
                effectPeriod.setBeginTime(beginTime);
                effectPeriod.setEndTime(endTime);
                periodList.add(effectPeriod);
            }
        } else {

            List<PeriodView.Period> pers = viewRef.get().getSelectedPeriods();

            for (PeriodView.Period period : pers) {
                EffectPeriod effectPeriod = new EffectPeriod();
                effectPeriod.setPeriod(Period.values()[period.ordinal()]);
                effectPeriod.setBeginTime(beginTime);
                effectPeriod.setEndTime(endTime);
                periodList.add(effectPeriod);
            }
        }

        tmp.setPeriods(periodList);
        // The hijack flag is taken from the view here, so a value set through setHijackAlarm is
        // replaced by the checkbox state; the effect time is kept from the clone.
        tmp.setbHijackAlarm(viewRef.get().isHijackAlarmChecked());
        tmp.setPhone(viewRef.get().getPhone());
        tmp.setLocation(viewRef.get().getLocation());
        return tmp;
    }

    /**
     * Sends the built record via setSecretKey, cancelling any save still pending.
     */
    @Override
    public void saveSecretKeyInfo() {

        if (channel == null) {
            return;
        }

        if (secretKeyInfo == null) {
            return;
        }

        if (saveCallback != null) {
            saveCallback.cancel();
            saveCallback = null;
        }

        final SecretKeyInfo tmp = buildSecretKeyInfo();

        saveCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {


                if (!viewRef.get().isViewActive()) {
                    return;
                }

                boolean success = msg.what == 1;
                if (success) {
                    boolean ret = (boolean) msg.obj;
                    // Any what == 1 reply adopts the sent record, even when the result is false.
                    // Only a true result copies the name and hijack flag into devKeyInfo and
                    // notifies onDevKeyChanged(false, ...).
                    secretKeyInfo = tmp;
                    if (ret) {
                        viewRef.get().showToastInfo(R.string.save_success);
                        devKeyInfo.setName(secretKeyInfo.getName());
                        devKeyInfo.setHijackAlarm(secretKeyInfo.isbHijackAlarm());
                        viewRef.get().onDevKeyChanged(false, devKeyInfo);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.save_failed);
                }
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }
        };

        model.setSecretKey(channel.getDeviceId(), tmp, saveCallback);
    }

    @Override
    public int getEffectTime() {
        // Requires a record loaded by querySecretKeyInfo.
        return secretKeyInfo.getEffectTime();
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    /**
     * Changes only hours and minutes, keeping the current seconds, then shows the new range; needs
     * startTime/endTime from a prior query.
     */
    @Override
    public void updateTimeRange(int startHour, int startMin, int endHour, int endMin) {
        startTime.set(Calendar.HOUR_OF_DAY, startHour);
        startTime.set(Calendar.MINUTE, startMin);
        endTime.set(Calendar.HOUR_OF_DAY, endHour);
        endTime.set(Calendar.MINUTE, endMin);

        String startTimeText = DateUtils.formatDate(startTime.getTime(), "HH:mm:ss");
        String endTimeText = DateUtils.formatDate(endTime.getTime(), "HH:mm:ss");
        viewRef.get().showTimeRange(startTimeText + "-" + endTimeText);
    }

    /**
     * Accepts a range only when it is more than 10 minutes long within one day. For example,
     * 08:00-08:10 gives 10 and fails, 08:00-08:11 gives 11 and passes, and 22:00-02:00 is negative
     * and fails.
     */
    @Override
    public boolean isValidTimeRange(int startHour, int startMin, int endHour, int endMin) {
        if ((endHour * 60 + endMin - (startHour * 60 + startMin)) > 10) {
            return true;
        }
        return false;
    }

    @Override
    public void setEffectTime(int effectTime) {
        // Writes straight into the loaded record that buildSecretKeyInfo clones, so the value
        // reaches the next save and also decides which period branch it takes.
        this.secretKeyInfo.setEffectTime(effectTime);
    }

    @Override
    public void setHijackAlarm(boolean isChecked) {
        this.secretKeyInfo.setbHijackAlarm(isChecked);
    }

}

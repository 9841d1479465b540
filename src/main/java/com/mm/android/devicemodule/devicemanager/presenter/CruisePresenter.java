/*
 * Drives a scheduled-cruise settings screen for one channel. dispatchIntentData resolves the
 * channel from the device cache, and loadCruiseConfig asks the model for the configs. The shared
 * callback stores them, shows the first one and runs validateCruise, which shows a tip for the
 * first missing requirement. setCruiseMode and setStayTime send edited clones back through the
 * same callback, so a successful save re-renders the configs the model returns; setCruiseEnable
 * uses its own callback and changes currentConfig only after the device reports success.
 * dispatchIntentData must run before any call that reads channel.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import app.shared.modules.device.mvp.contract.SmartCruisePresenter;
import app.shared.modules.device.mvp.contract.SmartCruiseView;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class CruisePresenter<T extends SmartCruiseView,F extends DeviceManageModel> extends BasePresenter<T> implements SmartCruisePresenter{
    protected DHChannel channel;
    protected F model;
    protected CruiseConfig currentConfig;

    /**
     * Holds the configs last delivered by the model; it is cleared and refilled in place, so
     * getCruisePeriods hands out this same live list.
     */
    protected ArrayList<CruiseConfig> cruiseConfigs;

    public CruisePresenter(T view) {
        super(view);
        initModel();
        cruiseConfigs = new ArrayList<>();
    }

    /**
     * Shared by load and save requests: what == 1 is success with msg.obj as the config list, and
     * anything else is a failure whose obj is a BusinessException.
     */
    protected MessageHandler callback = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            // Drops results that arrive after the view is no longer active.
            if (!viewRef.get().isViewActive()){
                return;
            }
            if (msg.what == 1){
                viewRef.get().dismissDialog();
                // Controls are re-enabled on success and disabled on failure, so a failed load or
                // save leaves the screen locked until a later success.
                viewRef.get().setControlsEnabled(true);
                if (msg.obj != null) {
                    // A success with a null obj keeps the previous configs and leaves the view as
                    // it was.
                    List<CruiseConfig> configs = (List<CruiseConfig>) msg.obj;
                    cruiseConfigs.clear();
                    cruiseConfigs.addAll(configs);
                    if (!cruiseConfigs.isEmpty()) {
                        // Only the first config is shown and validated. setCruiseMode, setStayTime and
                        // handleActivityResult also act on index 0 only.
                        currentConfig = cruiseConfigs.get(0);

                        viewRef.get().updateView(currentConfig);
                        validateCruise(currentConfig);
                    }
                }
            }
            else{
                viewRef.get().setControlsEnabled(false);
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }
        @Override
        public void onTaskStart() {
            viewRef.get().showProgressDialog();
        }

        @Override
        protected void onTaskFinish() {
            viewRef.get().cancelProgressDialog();
        }
    };

    @Override
    public void loadCruiseConfig() {
        model.getCruiseConfig(channel.getDeviceId(),channel.getChannelId(),callback);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        if (intent != null){
            if (intent.getExtras() != null){
                Bundle bundle = intent.getExtras();
                String deviceId = bundle.getString("device_id");
                String channelId = bundle.getString("channel_id");
                // The live view hands the channel by its uuid (device$type$channel).
                if (deviceId == null && bundle.getString("CHANNEL_UUID") != null) {
                    // The uuid is split into device and channel only when no explicit device id
                    // was passed.
                    deviceId = DeviceUtils.getSnCode(bundle.getString("CHANNEL_UUID"));
                    channelId = DeviceUtils.getSuffixNumber(bundle.getString("CHANNEL_UUID"));
                }
                // An unknown device/channel pair finishes the screen; the other methods read
                // channel directly, so it has to be resolved first.
                channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId,channelId);
                if (channel == null){
                    viewRef.get().finish();
                    return;
                }
            }
        }
    }

    protected void initModel(){
        // Runs from the constructor before cruiseConfigs is created, so an override must not touch
        // that list; the cast to F is unchecked.
        model = (F)new DeviceModelImpl();
    }

    /**
     * Edits go to clones so cruiseConfigs and currentConfig keep the last confirmed values until
     * the device answers; a failed save changes nothing locally.
     */
    private List<CruiseConfig> copyConfigs(List<CruiseConfig> configs){
        List<CruiseConfig> res = new ArrayList<>();
        for (CruiseConfig config:configs){
            res.add(config.clone());
        }
        return res;
    }

    private void saveConfigs(List<CruiseConfig> configs){
        model.setCruiseConfig(channel.getDeviceId(),channel.getChannelId(),configs,callback);
    }

    @Override
    public void setCruiseMode(int mode) {
        // Needs at least one loaded config, because index 0 is edited.
        List<CruiseConfig> newConfigs = copyConfigs(cruiseConfigs);
        newConfigs.get(0).setMode(mode);
        // Example: switching to mode 1 with stay time 0 saves a stay time of 10, while a positive
        // stay time is kept as it is.
        if (mode == 1){
            if (newConfigs.get(0).getStayTime() <= 0){
                newConfigs.get(0).setStayTime(10);
            }
        }
        saveConfigs(newConfigs);
    }

    @Override
    public ArrayList<CruiseConfig> getCruisePeriods() {
        return cruiseConfigs;
    }

    @Override
    public boolean isCollectionCruiseSupported() {
        // True when the channel reports the "CollectionPoint" ability.
        return channel.hasAbilityInDevice("CollectionPoint");
    }

    @Override
    public int getStayTime() {
        // Returns 0 until a config has loaded.
        if (currentConfig == null){
            return 0;
        }
        return currentConfig.getStayTime();
    }

    @Override
    public DHChannel getDevice() {
        return channel;
    }

    /**
     * Each ensure helper shows one tip and returns false when its requirement is missing, so
     * validateCruise stops at the first gap it finds.
     */
    private boolean ensureCruisePoints(){
        if (currentConfig.getCruises().isEmpty()){
            viewRef.get().showCruisePeriodTip();
            return false;
        }
        return true;
    }

    private boolean ensureCollectionPoints(){
        List<String> collections = currentConfig.getCurrentCollectionName();
        // At least two collection point names are required. isCollectionCountEnough uses the same
        // threshold.
        if (collections.size() < 2){
            viewRef.get().showCollectionCountTip();
            return false;
        }
        return true;
    }

    private boolean ensureStayTime(){
        if (currentConfig.getStayTime() <= 0){
            viewRef.get().showRemainTimeTip();
            return false;
        }
        return true;
    }

    // Mode 0 needs cruise points only; other modes also need collection points and a stay time.
    private void validateCruise(CruiseConfig config){
        // A disabled cruise, mode -1 or a shared channel shows no tips at all.
        if (!config.isCruiseEnable()){
            return;
        }
        // Mode is read from currentConfig; each caller here passes currentConfig itself, so both
        // refer to the same object.
        if (currentConfig.getMode() == -1){
            return;
        }
        if (channel.isShared()){
            return;
        }
        if (currentConfig.getMode() == 0){
            if (!ensureCruisePoints()){
                return;
            }
        }
        else{
            // For non-zero modes the checks run in the order collection points, cruise points,
            // stay time, and only the first one missing gets a tip.
            if (!ensureCollectionPoints()){
                return;
            }
            if (!ensureCruisePoints()){
                return;
            }
            if (!ensureStayTime()){
                return;
            }
        }

    }

    @Override
    public boolean isCollectionCountEnough() {
        // Reads currentConfig, so it must not be called before a config has loaded.
        List<String> collections = currentConfig.getCurrentCollectionName();
        return collections.size() >= 2;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 204 that carries data replaces the cruise slices.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK){
            if (data != null) {
                ArrayList timeSlices = (ArrayList) data.getSerializableExtra("TIME_SLICES_LIST");
                // The slices are written into the stored first config, not a clone, and nothing is
                // sent to the device here; they reach it only when a later setCruiseMode or
                // setStayTime copies and saves the configs.
                cruiseConfigs.get(0).getCruises().clear();
                cruiseConfigs.get(0).getCruises().addAll(timeSlices);
                currentConfig = cruiseConfigs.get(0);
                viewRef.get().updateView(currentConfig);
            }
        }
    }

    @Override
    public void setStayTime(int stayTime) {
        List<CruiseConfig> newConfigs = copyConfigs(cruiseConfigs);
        // Uses the same clone-and-save path as setCruiseMode, but applies no default for zero or
        // negative values.
        newConfigs.get(0).setStayTime(stayTime);
        saveConfigs(newConfigs);
    }

    @Override
    public void unInit() {
        // Cancelling and clearing pending messages keeps late results from reaching the view; with
        // callback and model set to null, the presenter must not be used after unInit.
        if (callback != null) {
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
        if (model != null){
            model.unInit();
            model = null;
        }
    }

    @Override
    public void setCruiseEnable(final boolean enable) {
        // Switches the channel's regularCruise ability on the device, using a one-off callback
        // separate from the shared one.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(),channel.getChannelId(),
                DHDevice.AbilitysSwitch.regularCruise.name(), enable,new MessageCallback<T>(viewRef) {
                    @Override
                    public void onTaskStart() {
                        viewRef.get().showProgressDialog();
                    }

                    @Override
                    protected void onTaskFinish() {
                        viewRef.get().cancelProgressDialog();
                    }

                    @Override
                    protected void handleBusiness(Message msg) {
                        if (!viewRef.get().isViewActive()){
                            return;
                        }
                        if (msg.what == 1){
                            // msg.obj is a boolean result; false leaves the view unchanged and
                            // shows no message.
                            boolean res = (boolean) msg.obj;
                            if (res){
                                // currentConfig changes only after the device confirms; it is then
                                // re-rendered and revalidated so that newly enabling cruise can
                                // show a missing-requirement tip.
                                currentConfig.setCruiseEnable(enable);
                                viewRef.get().updateView(currentConfig);
                                validateCruise(currentConfig);
                            }
                        }
                        else{
                            viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                        }
                    }
                });
    }
}

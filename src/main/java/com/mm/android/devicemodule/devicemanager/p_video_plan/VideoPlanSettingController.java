/*
 * Holds the time slices being edited, grouped by period, and sends them to one of several save
 * endpoints, reporting each result to a VideosPlanSettingView through onPlanSaved. The view fills
 * the map through addSlices. saveSettings then saves either an AP guard plan or a local plan JSON,
 * while saveChannelRules saves light rules, a device-wide light section or, in local mode, an
 * alarm plan. Before sending, times go through CommonUtils.toStartTime and toEndTime, and
 * channelId becomes an int with a fallback of 0. The save paths show the loading indicator, and
 * their callbacks hide it and report a result code with the current map.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoPlanSettingController implements CommonTitle.OnTitleClickListener, View.OnClickListener {


    private final VideosPlanSettingView view;
    private final String deviceId;
    private final String channelId;
    /**
     * lightType and secondaryId stay null until set. If either is null, saveChannelRules saves
     * device-wide instead of per light.
     */
    private String lightType;
    private String secondaryId;
    /**
     * Read only on the device-wide path of saveChannelRules, where true sends an alarm plan
     * through saveDevicePlan.
     */
    private boolean localMode;
    /**
     * Fixed at construction; chooses the save path in saveSettings.
     */
    private final boolean apGuardMode;
    /**
     * Left null by the constructor that takes no apId; sent with the AP guard plan.
     */
    private String apId;
    /**
     * Maps each period string to its slices. It is filled by addSlices, read when building the
     * requests and handed back to the view in every callback; saveDevicePlan instead takes its
     * slices from the view.
     */
    private final HashMap<String, ArrayList<TimeSlice>> slicesByPeriod;
    /**
     * A value greater than 1 marks the device as multi-channel in saveDevicePlan.
     */
    private final int channelCount;
    /**
     * what == 1 means success and is reported as SUCCESS_CODE; otherwise arg1 is passed on as the
     * error code. Also saveDevicePlan's handler; lightSaveHandler and the handler in
     * saveApGuardPlan follow the same rule.
     */
    private BaseMessageHandler deviceSaveHandler = new BaseMessageHandler() {
        @Override
        public void handleBusiness(Message msg ) {
            view.hideLoading();
            if (msg.what == 1) {
                view.onPlanSaved(VideoPlanPresenter.SUCCESS_CODE,slicesByPeriod);
            } else {
                view.onPlanSaved(msg.arg1,slicesByPeriod);
            }
        }
    };
    private BaseMessageHandler lightSaveHandler = new BaseMessageHandler() {
        @Override
        public void handleBusiness(Message msg ) {
            view.hideLoading();
            if (msg.what == 1) {
                view.onPlanSaved(VideoPlanPresenter.SUCCESS_CODE,slicesByPeriod);
            } else {
                view.onPlanSaved(msg.arg1,slicesByPeriod);
            }
        }
    };

    /**
     * Builds {"channels":[{"channelId":n,"rules":[...]}]} with a single channel entry. A
     * JSONException is only printed, and whatever was put before it is still returned as a string.
     */
    private String buildChannelsJson(HashMap<String, ArrayList<TimeSlice>> slicesByPeriod) {
        JSONArray rules = buildRulesJson(slicesByPeriod);

        JSONObject result = new JSONObject();
        try {
            JSONArray channels = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("channelId", parseChannelId());

            jsonObject.put("rules", rules);

            channels.put(jsonObject);
            result.put("channels", channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Returns 0 for a null or non-numeric channelId; e.g. "3" gives 3, while "cam1" gives 0 after
     * a debug log.
     */
    private int parseChannelId() {
        if (channelId == null) {
            return 0;
        }
        int channelIdInt = 0;
        try {
            channelIdInt = Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            LogUtils.debug("VideosPlanSettingController", "parseIntChannelId fail:" + e);
        }
        return channelIdInt;
    }

    /**
     * Flattens all period lists into one list, skipping null values, then writes one
     * period/beginTime/endTime object per slice with converted times. HashMap iteration order is
     * unspecified, so rules from different periods can come in any order, while order within a
     * period is kept.
     */
    private JSONArray buildRulesJson(HashMap<String, ArrayList<TimeSlice>> slicesByPeriod) {
        ArrayList<TimeSlice> slices = new ArrayList<>();
        for (String key : slicesByPeriod.keySet()) {
            if (slicesByPeriod.get(key) == null) continue;

            slices.addAll(slicesByPeriod.get(key));
        }

        JSONArray rules = new JSONArray();
        for (TimeSlice timeSlice : slices) {
            JSONObject rule = new JSONObject();
            try {
                rule.put("period", timeSlice.getPeriod());
                rule.put("beginTime", CommonUtils.toStartTime(timeSlice.getBeginTime()));
                rule.put("endTime", CommonUtils.toEndTime(timeSlice.getEndTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A rule is added even when a put failed, holding only the fields put before the
            // exception.
            rules.put(rule);
        }
        return rules;
    }

    /**
     * Does not save by itself; the saving is left to the view's onSaveClick.
     */
    public void goBack() {
        view.onSaveClick();
    }


    //设置配置信息
    private final Action1<String> localPlanAction = new Action1<String>() {
        @Override
        public void call(String response) {
            view.hideLoading();
            // The code is parsed from the raw response string and passed on unchanged, with no
            // mapping to SUCCESS_CODE.
            int resultCode = CommonUtils.parseResultCode(response);
            view.onPlanSaved(resultCode,slicesByPeriod);
        }
    };

    /**
     * The map starts empty and localMode starts false.
     */
    public VideoPlanSettingController(VideosPlanSettingView view, String deviceId, String channelId, String apId, boolean apGuardMode, int channelCount) {
        this.view = view;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.apId = apId;
        this.apGuardMode = apGuardMode;
        slicesByPeriod = new HashMap<>();
        this.channelCount = channelCount;
    }

    /**
     * Same as the other constructor but leaves apId null.
     */
    public VideoPlanSettingController(VideosPlanSettingView view, String deviceId, String channelId, boolean apGuardMode, int channelCount) {
        this.view = view;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.apGuardMode = apGuardMode;
        slicesByPeriod = new HashMap<>();
        this.channelCount = channelCount;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public String getLightType() {
        return lightType;
    }


    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }


    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setLightType(String type) {
        this.lightType = type;
    }

    /**
     * Merges rather than replaces: a period present in the argument replaces the stored list, and
     * other stored periods stay. E.g. stored {A:[a]} plus {A:[b], B:[c]} gives {A:[b], B:[c]}. The
     * lists are stored by reference.
     */
    public void addSlices(HashMap<String, ArrayList<TimeSlice>> slicesByPeriod) {
        this.slicesByPeriod.putAll(slicesByPeriod);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two view ids are handled; other clicks do nothing.
        if (id == R.id.plan_repeat_layout) {
            view.openRepeatSetting(true);
        } else if (id == R.id.plan_add_time_slice) {
            view.openSliceEditor(-1);
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            // 返回
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            // 确定
            case CommonTitle.ID_RIGHT:
                goBack();
                break;
        }
    }

    //设置配置信息
    public void saveChannelRules() {
        // Shows loading before any branch, including the local-mode branch that calls
        // saveDevicePlan.
        view.showLoading();
        ArrayList<TimeSlice> slices = new ArrayList<>();
        // Flattens the period lists, skipping nulls, then copies each slice with server-converted
        // times, leaving the stored slices unchanged.
        for (String key : slicesByPeriod.keySet()) {
            if (slicesByPeriod.get(key) == null) continue;

            slices.addAll(slicesByPeriod.get(key));
        }


        List<TimeSlice> sliceUpToServers = new ArrayList<>();
        for (int i = 0; i < slices.size(); i++) {
            sliceUpToServers.add(new TimeSlice(
                    slices.get(i).getPeriod(),
                    CommonUtils.toStartTime(slices.get(i).getBeginTime()),
                    CommonUtils.toEndTime(slices.get(i).getEndTime())));
        }
        LightTimeSectionInfo sectionInfo = new LightTimeSectionInfo();
        List<ChannelsElement> channelsElements = new ArrayList<>();
        ChannelsElement channelsElement = new ChannelsElement();
        // Only one channel entry is sent, using the parsed channelId (0 if missing or not a
        // number).
        channelsElement.setChannelId(parseChannelId());

        channelsElement.setRules(sliceUpToServers);
        channelsElements.add(channelsElement);
        sectionInfo.setChannels(channelsElements);
        // Either value missing means a device-level save. This check also keeps the switch below
        // from running on a null lightType.
        if (lightType == null || secondaryId == null) {
            if (localMode) {
                saveDevicePlan();
                return;
            }
            // The sectionInfo built above is used only here and in the light switch;
            // saveDevicePlan builds its request from the view's slices.
            ServiceProviders.getDeviceProvider().setLightTimeSection(deviceId, sectionInfo,  deviceSaveHandler);
            return;
        }
        UniqueIDs uniqueIDs = new UniqueIDs();
        uniqueIDs.setDeviceID(deviceId);
        uniqueIDs.setChannelID(channelId);
        // 仅支持 deterrenceLight 与 lightStrip
        switch (lightType) {
                case "deterrenceLight": {
                    ServiceProviders.getDeviceProvider().setLightTimeSections(uniqueIDs,lightType,secondaryId,sectionInfo,lightSaveHandler);
                    break;
                }
                case "lightStrip": {
                    ServiceProviders.getDeviceProvider().setLightTimeSections(uniqueIDs,lightType,secondaryId,sectionInfo,lightSaveHandler);
                    break;
                }
                // Any other type sends no request.
                default:
                    break;
            }
    }

    /**
     * Sends the view's slices, not the converted map contents, through DeviceModelImpl;
     * deviceSaveHandler reports the outcome.
     */
    private void saveDevicePlan() {
        List<TimeSlice> sliceList = view.getAllSlices();
        // channelCount > 1 is passed as the multi-channel flag. The task holds its handler only
        // weakly (BusinessOnSubscribe), so it gets the controller's own, which outlives the request.
        new DeviceModelImpl().setAlarmPlan(deviceId, channelId, channelCount > 1, sliceList, deviceSaveHandler);
    }


    /**
     * Serializes the map with buildChannelsJson and runs the request on
     * RxSubscriptionManager.executor. The raw response goes to localPlanAction on the main thread,
     * where the view can be touched.
     */
    private void saveLocalPlan() {
        view.showLoading();
        final String JSON = buildChannelsJson(slicesByPeriod);
        LogUtils.debug("32752", "setLocalVideosPlan JSON->" + JSON);
        // 本地修改配置信息
        ServiceProviders.getAppProvider().setLocalVideosPlan(deviceId, JSON)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localPlanAction);
    }

    /**
     * Sends an AP guard plan with the fixed area type "delay" and enableDelay 30, whatever was
     * edited; only the rules come from the map.
     */
    private void saveApGuardPlan() {
        view.showLoading();
        ApGuardPlanInfo planInfo = new ApGuardPlanInfo();
        planInfo.setDeviceId(deviceId);
        planInfo.setApId(apId);
        planInfo.setDefenceAreaType("delay");
        planInfo.setEnableDelay(30);
        ArrayList<TimeSlice> slices = new ArrayList<>();
        for (String key : slicesByPeriod.keySet()) {
            if (slicesByPeriod.get(key) == null) continue;

            slices.addAll(slicesByPeriod.get(key));
        }
        // Same conversion as in saveChannelRules: new slices with server times, with the stored
        // slices left untouched.
        ArrayList<TimeSlice> parts = new ArrayList<>();
        for (int i = 0; i < slices.size(); i++) {
            parts.add(new TimeSlice(slices.get(i).getPeriod(),
                    CommonUtils.toStartTime(slices.get(i).getBeginTime()),
                    CommonUtils.toEndTime(slices.get(i).getEndTime())));
        }
        planInfo.setRules(parts);
        ServiceProviders.getApProvider().setApGuardPlan(deviceId, apId, planInfo, new BaseMessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                view.hideLoading();
                if (msg.what == 1){
                    view.onPlanSaved(VideoPlanPresenter.SUCCESS_CODE,slicesByPeriod);
                }else {
                    view.onPlanSaved(msg.arg1,slicesByPeriod);
                }
            }
        });
    }

    /**
     * apGuardMode, fixed in the constructor, decides between the AP guard plan and the local plan
     * JSON; saveChannelRules is a separate path.
     */
    public void saveSettings() {
        if (apGuardMode) {
            saveApGuardPlan();
        } else {
            saveLocalPlan();
        }
    }
}

/*
 * Edits and saves a time plan for one channel. addSlices merges time slices, keyed by string, into
 * timeSlices. savePlan then sends every slice either as an AP guard plan, when isApMode is set and
 * the AP record is found, or as a JSON channel plan through queryDeviceString. savePlanToDevice
 * sends the same slices as a light time section. Each path shows the refresh indicator first,
 * removes it in its callback, and passes the result code with the whole slice map to
 * showScheduleMap. submit only asks the view to clear its schedule.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.devicemanager.remote.DeviceApi;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devices.setting.view.contract.ScheduleSettingView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoPlanPresenter extends BaseSubscriptionHandler {

    private Context context;
    private DeviceApi deviceManager;
    private ScheduleSettingView view;

    /**
     * Slices grouped by key. Lists that are null are skipped when the slices are flattened.
     */
    private HashMap<String, ArrayList<TimeSlice>> timeSlices;
    private String deviceSn;
    private String apSn;
    /**
     * Chooses in savePlan between the AP path, which uses apSn from the second constructor, and
     * the device JSON path.
     */
    private boolean isApMode;

    /**
     * Leaves apSn null, and in AP mode savePlan passes that to findInfo.
     */
    public VideoPlanPresenter(Activity context, ScheduleSettingView view, String devSn, boolean isApMode, int channelId) {
        this.context = context;
        this.view = view;
        this.deviceSn = devSn;
        this.isApMode = isApMode;
        this.deviceManager = new RalbeRaDeviceApi();
        timeSlices = new HashMap<>();
        this.channelId = channelId;
    }

    public VideoPlanPresenter(Activity context, ScheduleSettingView view, String masterSn, String apSn, boolean isApMode, int channelId) {
        this.context = context;
        this.view = view;
        this.deviceSn = masterSn;
        this.apSn = apSn;
        this.isApMode = isApMode;
        this.deviceManager = new RalbeRaDeviceApi();
        timeSlices = new HashMap<>();
        this.channelId = channelId;
    }

    /**
     * The field initializer runs before the constructor bodies, so the channelId argument always
     * replaces this 0.
     */
    private int channelId = 0;

    /**
     * Wraps the flattened rules in a one-element channels array; for channelId 2 this gives
     * {"channels":[{"channelId":2,"rules":[...]}]}. A JSONException is only printed, and the
     * object built so far is still returned.
     */
    private String buildPlanJson(HashMap<String, ArrayList<TimeSlice>> timeSlices) {
        JSONArray rules = flattenSlices(timeSlices);
        JSONObject planJson = new JSONObject();
        try {
            JSONArray channelArray = new JSONArray();
            JSONObject channelObject = new JSONObject();
            channelObject.put("channelId", channelId);
            channelObject.put("rules", rules);
            channelArray.put(channelObject);
            planJson.put("channels", channelArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return planJson.toString();
    }

    /**
     * Concatenates all lists in the HashMap's iteration order, not sorted by key. Each slice
     * becomes an object with period, beginTime and endTime, the times passed through
     * RalbeRaHelper.formatTag. If a put fails, the partly filled object is still appended.
     */
    private JSONArray flattenSlices(HashMap<String, ArrayList<TimeSlice>> timeSlices) {
        ArrayList<TimeSlice> allSlices = new ArrayList<>();
        Set<String> sliceSet = timeSlices.keySet();
        for (String key : sliceSet) {
            if (timeSlices.get(key) != null) {
                allSlices.addAll(timeSlices.get(key));
            }
        }
        JSONArray rules = new JSONArray();
        for (TimeSlice slice : allSlices) {
            JSONObject sliceJson = new JSONObject();
            try {
                sliceJson.put("period", slice.getPeriod());
                sliceJson.put("beginTime", RalbeRaHelper.formatTag(slice.getBeginTime()));
                sliceJson.put("endTime", RalbeRaHelper.formatTag(slice.getEndTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rules.put(sliceJson);
        }
        return rules;
    }

    /**
     * The request runs on RxSubscriptionManager's executor and its answer is handled on the main
     * thread. The error path removes the indicator and logs, but does not call showScheduleMap, so
     * the view receives no result code.
     */
    private void saveLocalPlan() {
        view.onScheduleRefresh();
        String jsonBody = buildPlanJson(timeSlices);
        LogUtils.debug("32752", "setLocalVideosPlan JSON->" + jsonBody);
        deviceManager.queryDeviceString(deviceSn, jsonBody)
            .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(saveAction, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    view.onScheduleRemove();
                    LogUtils.debug("32752", "setLocalVideosPlan error->" + throwable);
                }
            });
    }

    /**
     * Parses the result code from the raw response and gives it to the view together with the map
     * that was sent.
     */
    private Action1<String> saveAction = new Action1<String>() {
        @Override
        public void call(String result) {
            view.onScheduleRemove();
            int returnCode = JsonResponseParser.parseResultCode(result);
            view.showScheduleMap(returnCode, timeSlices);
        }
    };

    /**
     * Builds a guard plan for the AP under its parent device, with fixed area type and delay
     * values and the same formatted slices as flattenSlices. The handler turns msg.what 1 into
     * 20000 and otherwise reports msg.arg1 as the code.
     */
    private void saveApPlan(ApInfo apInfo) {
        view.onScheduleRefresh();
        ApGuardPlanInfo apPlanInfo = new ApGuardPlanInfo();
        apPlanInfo.setDeviceId(apInfo.getParentSn());
        apPlanInfo.setApId(apInfo.getApSn());
        apPlanInfo.setDefenceAreaType("delay");
        apPlanInfo.setEnableDelay(30);
        ArrayList<TimeSlice> tempSlices = new ArrayList<>();
        Set<String> sliceSet = timeSlices.keySet();
        for (String key : sliceSet) {
            if (timeSlices.get(key) != null) {
                tempSlices.addAll(timeSlices.get(key));
            }
        }
        ArrayList<TimeSlice> alarmSlices = new ArrayList<>();
        for (int i = 0; i < tempSlices.size(); i++) {
            alarmSlices.add(new TimeSlice(tempSlices.get(i).getPeriod(),
                    RalbeRaHelper.formatTag(tempSlices.get(i).getBeginTime()),
                    RalbeRaHelper.formatTag(tempSlices.get(i).getEndTime())));
        }
        apPlanInfo.setRules(alarmSlices);
        // This handler is anonymous, so clearSubscriptions does not release it.
        ServiceProviders.getApProvider().setApGuardPlan(apInfo.getParentSn(), apInfo.getApSn(), apPlanInfo, new BaseMessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.onScheduleRemove();
                if (msg.what == 1) {
                    view.showScheduleMap(20000, timeSlices);
                } else {
                    view.showScheduleMap(msg.arg1, timeSlices);
                }
            }
        });
    }

    /**
     * Same result mapping as the AP handler. Kept in a field so that clearSubscriptions can
     * release it.
     */
    private BaseMessageHandler saveCallback = new BaseMessageHandler() {
        @Override
        public void handleResult(Message msg) {
            view.onScheduleRemove();
            if (msg.what == 1) {
                view.showScheduleMap(20000, timeSlices);
            } else {
                view.showScheduleMap(msg.arg1, timeSlices);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before the base handler sees them.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left: {
                view.viewFinish();
            }
            break;

            case R.id.title_right: {
                submit();
            }
            break;

            case R.id.video_plan_setting_add: {
                view.selectSchedule(-1);
            }
            break;

            case R.id.plan_setting_duplicate_rl: {
                view.setScheduleActive(true);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Overrides the base version without calling super and releases only saveCallback.
     */
    @Override
    public void clearSubscriptions() {
        if (saveCallback != null) {
            saveCallback.release();
        }
    }

    /**
     * Only clears the view's schedule; nothing is sent from here.
     */
    public void submit() {
        view.clearSchedule();
    }

    /**
     * putAll replaces the whole list of any key that is already present; keys missing from
     * scheduleMap keep their lists.
     */
    public void addSlices(HashMap<String, ArrayList<TimeSlice>> scheduleMap) {
        timeSlices.putAll(scheduleMap);
    }

    /**
     * Sends the slices on the channelId given to the constructor, as buildPlanJson does.
     */
    public void savePlanToDevice() {
        view.onScheduleRefresh();
        ArrayList<TimeSlice> tempSlices = new ArrayList<>();
        Set<String> sliceSet = timeSlices.keySet();
        for (String key : sliceSet) {
            if (timeSlices.get(key) != null) {
                tempSlices.addAll(timeSlices.get(key));
            }
        }
        // Each slice is copied with formatted times, the same conversion flattenSlices applies.
        // The originals in timeSlices keep their raw times, and showScheduleMap receives them
        // unchanged.
        ArrayList<TimeSlice> alarmSlices = new ArrayList<>();
        for (int i = 0; i < tempSlices.size(); i++) {
            alarmSlices.add(new TimeSlice(tempSlices.get(i).getPeriod(),
                    RalbeRaHelper.formatTag(tempSlices.get(i).getBeginTime()),
                    RalbeRaHelper.formatTag(tempSlices.get(i).getEndTime())));
        }

        LightTimeSectionInfo lightTimeSectionInfo = new LightTimeSectionInfo();
        List<ChannelsElement> channelInfo = new ArrayList<>();
        ChannelsElement channelsElement = new ChannelsElement();
        channelsElement.setChannelId(channelId);
        channelsElement.setRules(alarmSlices);
        channelInfo.add(channelsElement);
        lightTimeSectionInfo.setChannels(channelInfo);
        // The answer arrives at saveCallback.
        ServiceProviders.getDeviceProvider().setLightTimeSection(deviceSn, lightTimeSectionInfo, saveCallback);
    }

    /**
     * In AP mode a missing AP record ends the call silently: no indicator is shown and the view
     * gets no result.
     */
    public void savePlan() {
        if (isApMode) {
            ApInfo apInfo = ApInfoManager.getInstance().findInfo(deviceSn, apSn);
            if (apInfo != null) {
                saveApPlan(apInfo);
            }
        } else {
            saveLocalPlan();
        }
    }
}

/*
 * Loads and saves a device channel's record plan through RalbeRaDeviceApi and feeds the results to
 * a TimeLineView. Each request body names one channel taken from the static currentChannel.
 * Requests run on the shared executor, and each string reply reaches one of three Action1 fields
 * on the main thread. attachView must be called before any load or click, because the constructor
 * does not set the view. loadChannelRules sets currentChannel from the view's timeline count, and
 * later loads and saves use that value.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.devicemanager.remote.DeviceApi;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devices.setting.view.contract.TimeLineView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.StreamSelectPopWindow;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecordPlanPresenter extends BaseSubscriptionHandler {

    private TimeLineView view;

    private StreamSelectPopWindow popWindow;
    private Context context;
    private String deviceSn;
    private DeviceApi recordApi;
    private Map<String, ArrayList<TimeSlice>> timeSlicesByPeriod;

    /**
     * Static, so every instance shares it and it outlives any one presenter; it starts at 0.
     */
    private static int currentChannel;

    public RecordPlanPresenter(Activity context, String devSn) {
        this.context = context;
        timeSlicesByPeriod = new HashMap<>();
        recordApi = new RalbeRaDeviceApi();
        deviceSn = devSn;
    }

    /**
     * Produces {"channels":[n]} for the current channel, e.g. channel 2 gives {"channels":[2]}. If
     * put failed, the object would come back as "{}".
     */
    private String buildChannelsJson() {
        JSONObject channels = new JSONObject();
        JSONArray channelIds = new JSONArray();
        channelIds.put(currentChannel);
        try {
            channels.put("channels", channelIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channels.toString();
    }

    /**
     * Fills slices from the first channel's rules and returns the Result field, or -1 for null or
     * unparsable input; slices are added only when Result is 20000. Times are cut to four digits
     * after removing "T", e.g. "T083000" becomes "0830", and an end of "2400" becomes "2359". If
     * an exception is thrown mid-loop, the slices added so far are kept and the Result already
     * read is still returned.
     */
    private static int parseTimeSlices(String json, ArrayList<TimeSlice> slices) {
        if (json == null) {
            return -1;
        }
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.getInt("Result");
            if (result == 20000) {
                JSONArray channels = jsonObject.getJSONArray("channels");
                if (channels.length() > 0) {
                    JSONObject rulesObj = channels.getJSONObject(0);
                    JSONArray rules = rulesObj.getJSONArray("rules");
                    for (int i = 0; i < rules.length(); i++) {
                        JSONObject data = rules.getJSONObject(i);
                        String beginTime = data.getString("beginTime").replace("T", "").substring(0, 4);
                        String endTime = data.getString("endTime").replace("T", "").substring(0, 4);
                        if ("2400".equalsIgnoreCase(endTime)) {
                            endTime = "2359";
                        }
                        slices.add(new TimeSlice(data.getString("period"), beginTime, endTime));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like parseTimeSlices but covers every channel, keyed by channelId, with times kept as
     * received. A later entry with the same channelId replaces the earlier list.
     */
    private static int parseChannelRules(String json, Map<Integer, ArrayList<TimeSlice>> slices) {
        if (json == null) {
            return -1;
        }
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.getInt("Result");
            if (result == 20000) {
                JSONArray channelsObj = jsonObject.getJSONArray("channels");
                for (int i = 0; i < channelsObj.length(); i++) {
                    JSONObject channelObj = channelsObj.getJSONObject(i);
                    int channel = channelObj.getInt("channelId");
                    JSONArray rules = channelObj.getJSONArray("rules");
                    ArrayList<TimeSlice> slice = new ArrayList<>();
                    for (int j = 0; j < rules.length(); j++) {
                        JSONObject dataObj = rules.getJSONObject(j);
                        slice.add(new TimeSlice(dataObj.getString("period"), dataObj.getString("beginTime"),
                                dataObj.getString("endTime")));
                    }
                    slices.put(channel, slice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The label is set as the stream URL and the device serial as the title. The popup is created
     * with no device and kept in popWindow.
     */
    private void showStreamTypePopup(String label) {
        PopWindowFactory factory = new PopWindowFactory();
        factory.setStreamUrl(label);
        factory.setStreamTitle(deviceSn);
        popWindow = (StreamSelectPopWindow) factory
                .createPopWindow((Activity) context, true, AppConstant.PopWindowType.StreamTypePop, null);
    }

    /**
     * The reply is handled by timeSlicesAction.
     */
    public void loadTimeSlices() {
        view.onTimeLineRefresh();
        recordApi.queryConfigString(deviceSn, buildChannelsJson())
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSlicesAction);
    }

    public void loadChannelRules() {
        // The timeline count becomes the channel, e.g. a count of 3 makes this and later requests
        // name channel 3.
        currentChannel = view.getTimeLineCount();
        recordApi.queryDeviceInfoString(deviceSn, buildChannelsJson())
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(channelRulesAction);
    }

    public void saveRecordPlan(String json) {
        view.onTimeLineRefresh();
        // Sends the plan json for currentChannel. The reply string goes to streamTypeSavedAction,
        // which removes the timeline and then uses the reply as its title.
        recordApi.queryConfigValue(deviceSn, currentChannel, json)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(streamTypeSavedAction);
    }

    /**
     * Parses per-channel stream types into a map from channel to string. The view gets the parse
     * result together with the map, whatever the result is.
     */
    Action1<String> channelRulesAction = new Action1<String>() {
        @Override
        public void call(String json) {
            HashMap<Integer, String> slices = new HashMap<>();
            int result = JsonResponseParser.parseChannelStreamTypes(json, slices);
            view.setTimeLineLabels(result, slices);
        }
    };

    Action1<String> streamTypeSavedAction = new Action1<String>() {
        @Override
        public void call(String json) {
            view.onTimeLineRemove();
            view.setTimeLineTitle(json);
        }
    };

    /**
     * Groups slices by period into timeSlicesByPeriod. That map is cleared first, so each load
     * replaces what earlier loads stored. The map goes to the view even when the result is not
     * 20000.
     */
    Action1<String> timeSlicesAction = new Action1<String>() {
        @Override
        public void call(String json) {
            ArrayList<TimeSlice> slices = new ArrayList<>();
            int result = parseTimeSlices(json, slices);
            timeSlicesByPeriod.clear();
            for (TimeSlice e : slices) {
                ArrayList<TimeSlice> value;
                // A period's list is created the first time the period appears; within a period,
                // slices keep their parsed order.
                if (timeSlicesByPeriod.get(e.getPeriod()) == null) {
                    value = new ArrayList<>();
                } else {
                    value = timeSlicesByPeriod.get(e.getPeriod());
                }
                value.add(e);
                timeSlicesByPeriod.put(e.getPeriod(), value);
            }
            view.setTimeLineMap(result, timeSlicesByPeriod);
        }
    };


    public void attachView(TimeLineView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before even the base handler runs.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.stream_type_rl:
                showStreamTypePopup(view.getTimeLineLabel());
                break;
        }
    }
}

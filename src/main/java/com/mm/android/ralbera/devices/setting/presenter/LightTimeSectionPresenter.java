/*
 * Loads the light schedule sections for channel 0 of a device and hands them to a TimeLineView,
 * grouped by period. loadLightTimeSections shows the refresh state and runs the SaaS request
 * through RxSchedulerUtils. It wraps the outcome in a BaseResponse, so a BusinessException reaches
 * responseSubscriber.onNext as an error code, not through onError. setView must be called before
 * loading or any click, because the constructor leaves view null. buildChannelsJson and
 * parseSchedule build and read a JSON form of the channel list and schedule.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.TimeLineView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LightTimeSectionPresenter extends BaseSubscriptionHandler {

    private Context context;
    private String deviceSn;
    private TimeLineView view;
    /**
     * Maps a period string to its slices. Each load clears it first, so it holds only the last
     * load's slices.
     */
    private Map<String, ArrayList<TimeSlice>> sectionsByPeriod;

    /**
     * Forty-five seconds, passed as the SaaS call's timeout.
     */
    private final int timeoutMillis = 45 * 1000;

    public LightTimeSectionPresenter(Activity context, String sn) {
        this.context = context;
        sectionsByPeriod = new HashMap<String, ArrayList<TimeSlice>>();
        deviceSn = sn;
    }

    /**
     * Puts the number of each local channel of deviceSn into {"channels":[...]}. For example,
     * channels 1 and 3 give {"channels":[1,3]}. If the put fails, the stack trace is printed and
     * "{}" is returned.
     */
    private String buildChannelsJson() {
        List<Channel> channels = ChannelManager.getInstance().getLocalChannels(deviceSn);
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        for (Channel cha : channels) {
            arr.put(cha.getNum());
        }
        try {
            json.put("channels", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns -1 for null input or when "Result" cannot be read, and otherwise the Result value.
     * The map is filled only when Result is 20000, with one entry per channelId holding its rules
     * in order; a repeated channelId replaces the earlier list. If parsing fails partway, the
     * entries already put remain and the Result read is still returned.
     */
    private static int parseSchedule(String json, Map<Integer, ArrayList<TimeSlice>> map) {
        if (json == null) {
            return -1;
        }
        int result = -1;

        try {
            JSONObject top = new JSONObject(json);
            result = top.getInt("Result");
            if (result == 20000) {
                JSONArray channels = top.getJSONArray("channels");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    int channelId = channel.getInt("channelId");
                    JSONArray rules = channel.getJSONArray("rules");
                    ArrayList<TimeSlice> slices = new ArrayList<>();
                    for (int j = 0; j < rules.length(); j++) {
                        JSONObject rule = rules.getJSONObject(j);
                        TimeSlice timeSlice = new TimeSlice(rule.getString("period"), rule.getString("beginTime"), rule.getString("endTime"));
                        slices.add(timeSlice);
                    }
                    map.put(channelId, slices);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns -1 for a null response, and otherwise its result. Slices are read only when the
     * result is 20000, and only from the first channel. Each begin and end time loses every "T"
     * and keeps its first four characters, so "T083000" becomes "0830". The slices are appended to
     * the caller's list.
     */
    private static int collectTimeSlices(BaseResponse<LightTimeSectionInfo> json, ArrayList<TimeSlice> sections) {
        if (json == null) {
            return -1;
        }
        int result = json.getResult();
        if (result == 20000) {
            List<TimeSlice> rules = json.getData().getChannels().get(0).getRules();
            if (rules != null) {
                for (int j = 0; j < rules.size(); j++) {
                    String bt = rules.get(j).getBeginTime().replace("T", "").substring(0, 4);
                    String et = rules.get(j).getEndTime().replace("T", "").substring(0, 4);
                    TimeSlice timeSlice = new TimeSlice(rules.get(j).getPeriod(), bt, et);
                    sections.add(timeSlice);
                }
            }
        }

        return result;
    }

    /**
     * Requests channel 0 only. Success stores the data with result 1, and a BusinessException
     * stores its errorCode instead. The block emits exactly one value and does not call
     * onCompleted itself.
     */
    public void loadLightTimeSections() {
        view.onTimeLineRefresh();
        RxSchedulerUtils.runOnPoolWithSubscriber(responseSubscriber, new Observable.OnSubscribe<BaseResponse<LightTimeSectionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<LightTimeSectionInfo>> subscriber) {
                BaseResponse<LightTimeSectionInfo> res = new BaseResponse<>();
                try {
                    List<Integer> channelList = new ArrayList<>();
                    channelList.add(0);
                    res.setData(ServiceProviders.getSaasProvider().getChannelLightTimeSections(deviceSn, channelList, timeoutMillis));
                    res.setResult(1);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    res.setResult(e.errorCode);
                }

                subscriber.onNext(res);
            }
        });
    }


    /**
     * A single subscriber instance, created with the presenter, receives every load's response.
     */
    Subscriber<BaseResponse<LightTimeSectionInfo>> responseSubscriber = new Subscriber<BaseResponse<LightTimeSectionInfo>>() {

        @Override
        public void onCompleted() {
            view.onTimeLineRemove();
        }

        @Override
        public void onError(Throwable e) {
            view.onTimeLineRemove();
        }

        @Override
        public void onNext(BaseResponse<LightTimeSectionInfo> response) {
            // The progress dialog is hidden on every callback: next, completed and error.
            view.onTimeLineRemove();
            LogUtils.debug("20191115", "response:::" + response.toString());
            if (response != null) {
                // A successful call (1) becomes 20000, so collectTimeSlices reads its data. An
                // error code is kept and goes to the view unread.
                if (response.getResult() == 1) {
                    response.setResult(20000);
                }
                ArrayList<TimeSlice> sections = new ArrayList<>();
                int result = collectTimeSlices(response, sections);
                // Cleared before grouping so periods from an earlier load do not remain; the same
                // map instance goes to the view each time.
                sectionsByPeriod.clear();
                // group the slices by their period
                for (TimeSlice timeSlice : sections) {
                    ArrayList<TimeSlice> items;
                    // Groups by period string in arrival order. For example, slices with periods
                    // "A", "B", "A" give {"A":[first, third], "B":[second]}.
                    if (sectionsByPeriod.get(timeSlice.getPeriod()) == null) {
                        items = new ArrayList<>();
                    } else {
                        items = sectionsByPeriod.get(timeSlice.getPeriod());
                    }
                    items.add(timeSlice);

                    sectionsByPeriod.put(timeSlice.getPeriod(), items);
                }
                // result is 20000 on success or the service error code otherwise; on error, the
                // map arrives empty.
                view.setTimeLineMap(result, sectionsByPeriod);
            }
        }
    };


    public void setView(TimeLineView timeLineView) {
        this.view = timeLineView;
    }

    @Override
    public void onClick(View view) {
        // Drops a fast repeated click before even the base-class handling runs.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                this.view.viewFinish();
                break;
        }
    }


}

/*
 * Loads schedule time slices for a device or a channel on a worker pool and hands them to a
 * ChannelPlanView grouped by period. Each load method shows the loading indicator, then builds a
 * BaseResponse2 on the pool with code 1 on success or the BusinessException error code, and passes
 * it to one of three subscriber fields. The subscribers hide the indicator, map code 1 to
 * SUCCESS_CODE, cut begin and end times to four characters, regroup the slices into the shared
 * slicesByPeriod map, and report the code and map through onSaveResult. setView must be called
 * before any load method or title click, since all of them call the view directly.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.util.SparseArray;

import com.mm.android.mobilecommon.base.BaseResponse2;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class VideoPlanPresenter implements CommonTitle.OnTitleClickListener {

    /**
     * Request timeout passed to the channel-light, channel and device slice queries;
     * loadLightRules does not pass it.
     */
    private final int timeoutMillis = 45000;
    /**
     * Code reported to the view on success. The fetches set 1 and the subscribers replace it with
     * this value; VideoPlanSettingController also reports it after a successful save.
     */
    public static final int SUCCESS_CODE = 20000;
    /**
     * Receives the results of loadLightTimeSections. The field is a single instance, so every call
     * of that method passes the same subscriber object.
     */
    Subscriber<BaseResponse2<LightTimeSectionInfo>> lightRulesSubscriber = new Subscriber<BaseResponse2<LightTimeSectionInfo>>() {
        @Override
        public void onCompleted() {
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
        }

        @Override
        public void onNext(BaseResponse2<LightTimeSectionInfo> response) {
            view.hideLoading();
            LogUtils.debug("20191115","response:::"+response.toString());
            // The success code 1 set by the fetch is replaced here; a BusinessException code is kept.
            if (response.getCode() == 1) response.setCode(SUCCESS_CODE);
            List<TimeSlice> slices = new ArrayList<>();
            // parseSlices fills the list only when the code is SUCCESS_CODE, so the replacement
            // above must come first or a successful fetch would yield no slices. The returned
            // code, or -1 for a null response, is what the view receives.
            int resultCode = parseSlices(response, slices);
            // slicesByPeriod is cleared first, so each response replaces the lists held before.
            slicesByPeriod.clear();
            // Groups slices by period string and keeps response order within a period; e.g.
            // periods A, A, B give two keys, with A holding two slices.
            for (TimeSlice slice : slices) {
                ArrayList<TimeSlice> parts = null;
                if (slicesByPeriod.get(slice.getPeriod()) == null) {
                    parts = new ArrayList<>();
                } else {
                    parts = slicesByPeriod.get(slice.getPeriod());
                }
                if (parts == null) parts = new ArrayList<>();
                parts.add(slice);
                slicesByPeriod.put(slice.getPeriod(),parts);
            }
            // The map passed holds this response's slices.
            view.onSaveResult(resultCode,slicesByPeriod);
        }
    };

    /**
     * Receives the results of loadLightRules and processes them the same way as
     * lightRulesSubscriber.
     */
    Subscriber<BaseResponse2<LightTimeSectionInfo>> lightTypeSubscriber = new Subscriber<BaseResponse2<LightTimeSectionInfo>>() {
        @Override
        public void onCompleted() {
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
        }

        @Override
        public void onNext(BaseResponse2<LightTimeSectionInfo> response) {
            view.hideLoading();
            LogUtils.debug("20191115","response:::"+response.toString());
            // The success code 1 set by the fetch is replaced here; a BusinessException code is kept.
            if (response.getCode() == 1) response.setCode(SUCCESS_CODE);
            List<TimeSlice> slices = new ArrayList<>();
           int resultCode = parseSlices(response, slices);
            // The earlier lists are dropped even when this response failed, so after a failed
            // fetch the view gets an empty map.
            slicesByPeriod.clear();
            for (TimeSlice slice : slices) {
                ArrayList<TimeSlice> parts = null;
                if (slicesByPeriod.get(slice.getPeriod()) == null) {
                    parts = new ArrayList<>();
                } else {
                    parts = slicesByPeriod.get(slice.getPeriod());
                }
                if (parts == null) parts = new ArrayList<>();
                parts.add(slice);
                slicesByPeriod.put(slice.getPeriod(),parts);
            }
            // Passes the presenter's own map, not a copy, so the next response clears and refills
            // the object the view received.
            view.onSaveResult(resultCode,slicesByPeriod);
        }
    };

    /**
     * Reads only the first channel of the data and its rules, turning each rule into a new
     * TimeSlice with the same period and times cut to four characters. Every "T" is removed first,
     * then the first four characters are kept: "T083000" becomes "083000" and then "0830". A time
     * shorter than four characters after removal throws StringIndexOutOfBoundsException. Returns
     * -1 for a null response; any code other than 20000 leaves the list untouched and is returned
     * as is.
     */
    private static int parseSlices(BaseResponse2<LightTimeSectionInfo> response, List<TimeSlice> slices) {
        if (response == null) {
            return -1;
        }
        int resultCode = response.getCode();
        if (resultCode == 20000) {
            // On code 20000, data must be set and hold at least one channel.
            List<TimeSlice> lights = response.getData().getChannels().get(0).getRules();
            if (lights != null) {
                for (int i = 0; i < lights.size(); i++) {
                    String beginTime =lights.get(i).getBeginTime();

                    beginTime = beginTime.replace("T","");
                    beginTime = beginTime .substring(0, 4);

                    String endTime =lights.get(i).getEndTime();

                    endTime = endTime.replace("T","");
                    endTime = endTime .substring(0, 4);

                    TimeSlice timeSlice = new TimeSlice(lights.get(i).getPeriod(),beginTime,endTime);
                    slices.add(timeSlice);
                }
            }
        }
        return resultCode;
    }

    /**
     * deviceId is used by every fetch; channelId is used only by loadLightRules and the
     * multi-channel branch of loadChannelPlan.
     */
    private final String deviceId;
    private final String channelId;

    /**
     * Receives the slice lists from loadChannelPlan. It reports SUCCESS_CODE when the fetch
     * succeeded, and otherwise the code the fetch set.
     */
    Subscriber<BaseResponse2<SparseArray<List<TimeSlice>>>> sparseSubscriber = new Subscriber<BaseResponse2<SparseArray<List<TimeSlice>>>>() {
        @Override
        public void onCompleted() {
            view.hideLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            view.hideLoading();
        }

        @Override
        public void onNext(BaseResponse2<SparseArray<List<TimeSlice>>> response) {
            view.hideLoading();
            LogUtils.debug("20191115","response:::"+response.toString());
            if (response.getCode() == 1) response.setCode(SUCCESS_CODE);
            slicesByPeriod.clear();
            // The code check sits in the loop condition, so a failed fetch skips the loop and
            // leaves the map empty. valueAt walks the SparseArray by index, not by key.
            for (int i = 0; response.getCode() == SUCCESS_CODE && i < response.getData().size(); i++) {
                List<TimeSlice> timeSliceList = response.getData().valueAt(i);
                // A channel with an empty list adds nothing.
                if (timeSliceList.size() > 0) {
                    for(TimeSlice timeSlice:timeSliceList){

                        // Unlike parseSlices, this trims the received TimeSlice objects in place
                        // with setBeginTime and setEndTime, so the response data itself is
                        // changed.
                        String beginTime =  timeSlice.getBeginTime();
                        beginTime = beginTime.replace("T","");
                        beginTime = beginTime.substring(0, 4);

                        String endTime = timeSlice.getEndTime();
                        endTime =  endTime.replace("T","");
                        endTime = endTime.substring(0, 4);

                        timeSlice.setBeginTime(beginTime);
                        timeSlice.setEndTime(endTime);


                        // Slices from all channels are merged by period into one map, so two
                        // channels with the same period share one list.
                        ArrayList<TimeSlice> parts = null;
                        if (slicesByPeriod.get(timeSlice.getPeriod()) == null) {
                            parts = new ArrayList<>();
                        } else {
                            parts = slicesByPeriod.get(timeSlice.getPeriod());
                        }
                        if (parts == null) parts = new ArrayList<>();
                        parts.add(timeSlice);
                        slicesByPeriod.put(timeSlice.getPeriod(),parts);
                    }
                }
            }
            view.onSaveResult(response.getCode(),slicesByPeriod);
        }
    };
    /**
     * Set by setView and null until then.
     */
    private ChannelPlanView view;
    /**
     * Maps each period string to the slices in that period. All three subscribers clear and refill
     * this one map, and each passes it to the view.
     */
    private final Map<String, ArrayList<TimeSlice>> slicesByPeriod;
    /**
     * In loadChannelPlan, a value above 1 selects the per-channel query; 1 or less, including 0,
     * selects the whole-device query.
     */
    private final int channelCount;

    /**
     * Starts with an empty map; the view is attached later through setView.
     */
    public VideoPlanPresenter(String deviceId, String channelId, int channelCount) {
        slicesByPeriod = new HashMap<>();
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.channelCount = channelCount;
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            // 退出
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
        }
    }

    public void setView(ChannelPlanView view) {
        this.view = view;
    }

    /**
     * Queries light time sections for a list holding only channel 0, independent of channelId;
     * parseSlices then reads the first returned channel.
     */
    public void loadLightTimeSections(){
        view.showLoading();
        RxSchedulerUtils.runOnPoolWithSubscriber(lightRulesSubscriber, new Observable.OnSubscribe<BaseResponse2<LightTimeSectionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse2<LightTimeSectionInfo>> subscriber) {
                BaseResponse2<LightTimeSectionInfo> response = new BaseResponse2<>();
                try {
                    List<Integer> channelIDS = new ArrayList<>();
                    channelIDS.add(0);
                    // A thrown BusinessException skips setCode(1), so the response carries no data
                    // and takes the exception's error code.
                    response.setData(ServiceProviders.getSaasProvider().getChannelLightTimeSections(deviceId,channelIDS, timeoutMillis));
                    response.setCode(1);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setCode(e.errorCode);
                }
                // Only onNext is called here, and the subscriber hides the loading indicator
                // inside it.
                subscriber.onNext(response);
            }
        });
    }

    /**
     * Fetches the rules of one light, identified by device, channel, light type and secondaryId,
     * and feeds lightTypeSubscriber. lightType must not be null: switching on a null String throws
     * NullPointerException, which the BusinessException catch does not handle.
     */
    public void loadLightRules(final String   lightType, final String secondaryId){
        view.showLoading();
        RxSchedulerUtils.runOnPoolWithSubscriber(lightTypeSubscriber, new Observable.OnSubscribe<BaseResponse2<LightTimeSectionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse2<LightTimeSectionInfo>> subscriber) {
                BaseResponse2<LightTimeSectionInfo> response = new BaseResponse2<>();
                try {
                    UniqueIDs uniqueIDs = new UniqueIDs();
                    uniqueIDs.setDeviceID(deviceId);
                    uniqueIDs.setChannelID(channelId);
                    // 仅支持 deterrenceLight 与 lightStrip
                    switch (lightType) {
                        case "deterrenceLight": {
                            response.setData(ServiceProviders.getSaasProvider().getLightTimeSections(uniqueIDs,lightType,secondaryId));
                            response.setCode(1);
                            break;
                        }
                        case "lightStrip": {
                            response.setData(ServiceProviders.getSaasProvider().getLightTimeSections(uniqueIDs,lightType,secondaryId));
                            response.setCode(1);
                            break;
                        }
                        // Any other type is only logged; the response gets code 1 and no data.
                        default:{
                            LogUtils.debug("SchedulePlanController", "lightType illegal!!");
                            response.setCode(1);
                            break;
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setCode(e.errorCode);
                }
                subscriber.onNext(response);
            }
        });
    }

    /**
     * Picks the query by channelCount; both branches report to sparseSubscriber.
     */
    public void loadChannelPlan() {
        view.showLoading();
        if (channelCount > 1) {

            RxSchedulerUtils.runOnPoolWithSubscriber(sparseSubscriber, new Observable.OnSubscribe<BaseResponse2<SparseArray<List<TimeSlice>>>>() {
                @Override
                public void call(Subscriber<? super BaseResponse2<SparseArray<List<TimeSlice>>>> subscriber) {
                    BaseResponse2<SparseArray<List<TimeSlice>>> response = new BaseResponse2<>();
                    try {
                        // A channelId that is not a number falls back to channel 0; e.g. "2" gives
                        // 2 and "abc" gives 0.
                        int channelIdInt = 0;
                        try {
                            channelIdInt = Integer.parseInt(channelId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        response.setData(ServiceProviders.getSaasProvider().getChannelTimeSlices(deviceId, channelIdInt, timeoutMillis));
                        response.setCode(1);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                       response.setCode(e.errorCode);
                    }
                    subscriber.onNext(response);
                }
            });
        } else {
            RxSchedulerUtils.runOnPoolWithSubscriber(sparseSubscriber, new Observable.OnSubscribe<BaseResponse2<SparseArray<List<TimeSlice>>>>() {
                @Override
                public void call(Subscriber<? super BaseResponse2<SparseArray<List<TimeSlice>>>> subscriber) {
                    BaseResponse2<SparseArray<List<TimeSlice>>> response = new BaseResponse2<>();
                    try {
                        // With one channel or fewer, the whole device's slices are fetched and
                        // channelId is not used.
                        response.setData(ServiceProviders.getSaasProvider().getDeviceTimeSlices(deviceId, timeoutMillis));
                        response.setCode(1);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        response.setCode(e.errorCode);
                    }
                    subscriber.onNext(response);
                }
            });
        }
    }
}

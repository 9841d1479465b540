/*
 * Wraps a device component's string-in, string-out calls in RxJava so the app can read and change
 * device settings. Most methods build a JSON request, call RalbeRaComponentApi.instance() inside
 * an OnSubscribe, parse the reply with JsonResponseParser, and emit one result through onNext.
 * Some methods return a cold Observable, so no request is sent until the caller subscribes, and
 * each new subscription sends it again. Others take a BaseSubscriber and subscribe it straight
 * away through RxSchedulerUtils. A reply code of 20000 is the only case in which reply data is
 * parsed into the result; any other code is passed on with empty or default data.
 */
package com.mm.android.ralbera.devicemanager.remote;

import android.util.SparseArray;

import com.mm.android.ralbera.devicemanager.model.CheckedState;
import com.mm.android.ralbera.devicemanager.model.GenericHolder;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devicemanager.model.MapState;
import com.mm.android.ralbera.devicemanager.model.NestedSelectionState;
import com.mm.android.ralbera.devicemanager.model.DeviceState;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devicemanager.model.SparseCheckState;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class RalbeRaDeviceApi implements DeviceApi, DeviceFlagApi {

    /**
     * Sends a new name for one channel through SetDeviceNameInfo and emits the reply code. The
     * LabeledState also echoes the channelId as its level and the channelName as its label, so the
     * subscriber gets back what was requested.
     */
    @Override
    public Observable<LabeledState> getDeviceStatus(final Device device, final int channelId, final String channelName) {
        // Created once, outside call(), so every subscription to the returned Observable fills in
        // and emits this same LabeledState instance.
        final LabeledState result = new LabeledState();
        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(Subscriber<? super LabeledState> subscriber) {
                // Builds the request {"channels":[{"channelId":..,"channelName":..}]}; for
                // example, channel 2 named "Door" gives
                // {"channels":[{"channelId":2,"channelName":"Door"}]}. If a put fails, the
                // exception is printed and nameJson is sent with whatever it already holds.
                JSONObject nameJson = new JSONObject();
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonObject.put("channelId", channelId);
                    jsonObject.put("channelName", channelName);
                    jsonArray.put(jsonObject);
                    nameJson.put("channels", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = RalbeRaComponentApi.instance().SetDeviceNameInfo(device.getSN(), nameJson.toString());
                int code = JsonResponseParser.parseResultCode(json);
                result.setType(code);
                result.setLevel(channelId);
                result.setLabel(channelName);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Takes the DevName field from a device JSON string and sends it to SetDeviceNameInfo as
     * devName for the serial sn, then emits a LabeledState that carries only the reply code.
     */
    @Override
    public Observable<LabeledState> modifyDeviceInfo(final String sn, final String deviceJson) {
        final LabeledState result = new LabeledState();
        // Built outside call(), so it is shared across subscriptions. A later subscription
        // replaces devName with a new put, but an earlier value stays if the later DevName turns
        // out empty.
        final JSONObject nameJson = new JSONObject();
        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(Subscriber<? super LabeledState> subscriber) {
                try {
                    // optString returns an empty string when DevName is missing, so a missing name
                    // and an empty name both leave devName out. If deviceJson does not parse, the
                    // exception is printed and the request is still sent without devName.
                    String devName = new JSONObject(deviceJson).optString("DevName");
                    if (!"".equals(devName)) {
                        nameJson.put("devName", devName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = RalbeRaComponentApi.instance().SetDeviceNameInfo(sn, nameJson.toString());
                int code = JsonResponseParser.parseResultCode(json);
                result.setType(code);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Writes the motion detection settings for one channel with SetDeviceAlarmRange and emits the
     * reply code in a new MotionConfigState. The input state is read but never changed.
     */
    @Override
    public Observable<MotionConfigState> setMotionInfo(final Device device, final int channelId, final MotionConfigState originMotionInLogicConfig) {
        final MotionConfigState result = new MotionConfigState();
        return Observable.create(new Observable.OnSubscribe<MotionConfigState>() {
            @Override
            public void call(Subscriber<? super MotionConfigState> subscriber) {
                JSONObject mParam = new JSONObject();
                try {
                    // The state's region field becomes "sensitive" and its name becomes "region",
                    // the reverse of how getMotionInfo fills them in. Zero values get defaults:
                    // region 0 and threshold 8 named "r" give
                    // {"sensitive":60,"threshold":8,"region":"r"}.
                    mParam.put("sensitive", originMotionInLogicConfig.getRegion() == 0 ? 60 : originMotionInLogicConfig.getRegion());
                    mParam.put("threshold", originMotionInLogicConfig.getThreshold() == 0 ? 5 : originMotionInLogicConfig.getThreshold());
                    mParam.put("region", originMotionInLogicConfig.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The channel id goes to the component as a decimal string built by concatenation,
                // so 1 becomes "1".
                String json = RalbeRaComponentApi.instance().SetDeviceAlarmRange(device.getSN(), channelId + "", mParam.toString());
                int code = JsonResponseParser.parseResultCode(json);
                result.setType(code);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Sends {"type":value} to ThirdRingTypeNty and emits the parsed reply code. The work is handed
     * to RxSchedulerUtils.subscribeOnNewThread together with resultHandler, so the request starts
     * when this method is called rather than when a caller subscribes.
     */
    public void setThirdRingType(final String sn, final int value, final BaseSubscriber<Integer> resultHandler) {
        RxSchedulerUtils.subscribeOnNewThread(resultHandler, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject RingTypeJson = new JSONObject();
                try {
                    RingTypeJson.put("type", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = RalbeRaComponentApi.instance().ThirdRingTypeNty(sn, RingTypeJson.toString());
                subscriber.onNext(JsonResponseParser.parseResultCode(json));
            }
        });
    }

    /**
     * Sends a request to UserTestBellRing and does not wait for a result: the reply is ignored and
     * nothing is emitted. Index 2 with bell devices ["a","b"] gives
     * {"index":2,"bellDev":["a","b"]}; the sn argument is not part of the request.
     */
    public void testBellRing(final String sn, final int index, final List<String> bellDevList) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("index", index);
                    JSONArray jsonArray = new JSONArray();
                    for (String bellDev : bellDevList) {
                        jsonArray.put(bellDev);
                    }
                    jsonObject.put("bellDev", jsonArray);
                    RalbeRaComponentApi.instance().UserTestBellRing(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts a DST configuration into the time-zone request format, sends it with
     * SetDeviceTimeZone and emits the reply code.
     */
    @Override
    public Observable<Integer> setDeviceTime(final String sn, final String dstJson) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // If the conversion throws JSONException, no request is sent and the
                    // subscriber receives nothing.
                    String timeJson = JsonRequestUtils.convertDstConfigJson(dstJson);
                    String json = RalbeRaComponentApi.instance().SetDeviceTimeZone(sn, timeJson);
                    subscriber.onNext(JsonResponseParser.parseResultCode(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks GetDeviceTimeZone with an empty request string. Only a 20000 reply is parsed into the
     * DeviceState's device; on any other code the state carries just the code.
     */
    @Override
    public Observable<DeviceState> getDeviceTimeInfo(final String deviceSn) {
        return Observable.create(new Observable.OnSubscribe<DeviceState>() {
            @Override
            public void call(Subscriber<? super DeviceState> subscriber) {
                String json = RalbeRaComponentApi.instance().GetDeviceTimeZone(deviceSn, "");
                int code = JsonResponseParser.parseResultCode(json);
                DeviceState result = new DeviceState();
                result.setType(code);
                if (code == 20000) {
                    result.setDevice(JsonResponseParser.parseDeviceTimeJson(json));
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Reads the alarm input status of channels 0 to alarm-1 and emits a CheckedState holding the
     * reply code and a map of channel enable flags.
     */
    @Override
    public Observable<CheckedState> getBatchResult(final String sn, List<String> netItems, final int alarm) {
        return Observable.create(new Observable.OnSubscribe<CheckedState>() {
            @Override
            public void call(Subscriber<? super CheckedState> subscriber) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // Lists channel indexes from zero upward: alarm 3 gives [0,1,2], and alarm 0 or a
                // negative value gives an empty array.
                for (int i = 0; i < alarm; i++) {
                    jsonArray.put(i);
                }
                try {
                    jsonObject.put("channels", jsonArray);
                    String json = RalbeRaComponentApi.instance().GetDeviceAlarmChannelStatus(sn, jsonObject.toString());
                    int code = JsonResponseParser.parseResultCode(json);
                    // Starts as an empty map, so on a non-20000 reply the subscriber gets the code
                    // with an empty selection map rather than null.
                    HashMap enableMap = new HashMap<>();
                    if (code == 20000) {
                        enableMap = JsonResponseParser.parseChannelEnableMap(json);
                    }
                    CheckedState result = new CheckedState();
                    result.setType(code);
                    result.setSelectionMap(enableMap);
                    subscriber.onNext(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries GetDeviceAbilityStatus for the ability names in strings and reports one enable flag
     * as the LabeledState's expanded value, along with the reply code.
     */
    @Override
    public Observable<LabeledState> updateDevices(final Device device, final List<String> strings) {
        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(Subscriber<? super LabeledState> subscriber) {
                String jsonTypes = JsonRequestUtils.buildDeviceTypeJson(strings).toString();
                String json = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(device.getSN(), jsonTypes);
                int code = JsonResponseParser.parseResultCode(json);
                boolean enable = false;
                if (code == 20000) {
                    HashMap<String, Boolean> stringBooleanMap = JsonResponseParser.parseDeviceEnableMap(json);
                    if (stringBooleanMap.size() > 0) {
                        // Each entry overwrites enable, so it ends with the value of the last key
                        // that the HashMap iteration visits. With a single requested ability that
                        // is its own flag; an empty map or a non-20000 reply leaves it false.
                        for (String key : stringBooleanMap.keySet()
                                ) {
                            enable = stringBooleanMap.get(key);
                        }
                    }
                }
                LabeledState result = new LabeledState();
                result.setType(code);
                result.setExpanded(enable);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Builds a channel enable request from the alarm channel count and the name-to-flag map, sends
     * it with SetDeviceAlarmChannelStatus and emits the reply code.
     */
    @Override
    public Observable<Integer> setChannelEnabled(final Device device, final int alarm, final HashMap<String, Boolean> netItems) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String json = JsonRequestUtils.buildChannelEnableJson(alarm, netItems);
                String synJson = RalbeRaComponentApi.instance().SetDeviceAlarmChannelStatus(device.getSN(), json);
                subscriber.onNext(JsonResponseParser.parseResultCode(synJson));
            }
        });
    }

    /**
     * Reads per-channel ability status for the channel-to-type map alarm and emits a MapState
     * holding the reply code and the parsed status map.
     */
    @Override
    public Observable<MapState> getProperties(final String sn, HashMap<Integer, String> alarm) {
        return Observable.create(new Observable.OnSubscribe<MapState>() {
            @Override
            public void call(Subscriber<? super MapState> subscriber) {

                String jsonTypes = JsonRequestUtils.buildChannelTypeJson(alarm).toString();
                String json = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(sn, jsonTypes);
                // Logs the raw reply under a fixed tag before parsing, which shows the device's
                // exact answer when the parsed map looks wrong.
                LogUtils.debug("32752", "getChannelAbilityStatus-> " + json);
                int code = JsonResponseParser.parseResultCode(json);
                // Stays empty unless the code is 20000, so a failed query still emits a non-null
                // map.
                HashMap enableMap = new HashMap<>();
                if (code == 20000) {
                    enableMap = JsonResponseParser.parseChannelStatusMap(json);
                }
                MapState result = new MapState();
                result.setType(code);
                result.setSelectionMap(enableMap);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Finds the devices linked to one device and emits their identifiers in a GenericHolder,
     * together with the reply code.
     */
    public void queryLinkThings(final int keyNumber, final String keyStr, final BaseSubscriber<GenericHolder<List<String>>> resultHandler) {
        RxSchedulerUtils.subscribeOnNewThread(resultHandler, new Observable.OnSubscribe<GenericHolder<List<String>>>() {
            @Override
            public void call(Subscriber<? super GenericHolder<List<String>>> subscriber) {
                String resultStr;
                String keyString1 = "", keyString2 = "";
                // keyNumber selects the direction of the query: 5 with keyStr "X" sends
                // {"doorDev":"X"} and reads the bellDev array from the reply, while 6 sends
                // bellDev and reads doorDev. Any other number selects neither named key.
                if (keyNumber == 5) {
                    keyString1 = "doorDev";
                    keyString2 = "bellDev";
                } else if (keyNumber == 6) {
                    keyString1 = "bellDev";
                    keyString2 = "doorDev";
                }
                JSONObject jsonObject = new JSONObject();
                GenericHolder<List<String>> booleanGenericHolder = null;
                try {

                    jsonObject.put(keyString1, keyStr);
                    resultStr = RalbeRaComponentApi.instance().QueryLinkThings(jsonObject.toString());
                    int code = JsonResponseParser.parseResultCode(resultStr);
                    booleanGenericHolder = new GenericHolder<List<String>>();
                    booleanGenericHolder.setType(code);
                    List<String> stringList = new ArrayList<>();
                    if (code == 20000) {
                        // The reply is parsed a second time to read the array. A missing or empty
                        // array leaves the list empty, and the list is set even on a non-20000
                        // code, so the subscriber always gets a non-null list when anything is
                        // emitted.
                        JSONObject queryJsonObject = new JSONObject(resultStr);
                        JSONArray pairDevlistArray = queryJsonObject.optJSONArray(keyString2);
                        if ((pairDevlistArray != null) && (pairDevlistArray.length() > 0)) {
                            for (int i = 0; i < pairDevlistArray.length(); i++) {
                                stringList.add(pairDevlistArray.getString(i));
                            }
                        }
                    }
                    booleanGenericHolder.setValue(stringList);
                    subscriber.onNext(booleanGenericHolder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same transfer request as linkThings from a bell device and its door device list,
     * but sends it to unLinkThings. It emits the parsed reply code to resultHandler.
     */
    public void unlinkThings(final String bellDevText, final List<String> doorDevList, final BaseSubscriber<Integer> resultHandler) {
        RxSchedulerUtils.subscribeOnNewThread(resultHandler, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String configJson = JsonRequestUtils.buildTransferJson(bellDevText, doorDevList);
                int unLinkResult = JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().unLinkThings(configJson));
                subscriber.onNext(unLinkResult);
            }
        });
    }

    /**
     * Sends a transfer request built from the bell device and door device list to LinkThings and
     * emits the reply code. It is the counterpart of unlinkThings, using the same request builder.
     */
    public void linkThings(final String bellDevText, final List<String> doorDevList, final BaseSubscriber<Integer> resultHandler) {
        RxSchedulerUtils.subscribeOnNewThread(resultHandler, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String jsonRequest = JsonRequestUtils.buildTransferJson(bellDevText, doorDevList);
                int resultCode = JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().LinkThings(jsonRequest));
                subscriber.onNext(resultCode);
            }
        });
    }

    /**
     * Fetches the ring tones available on a bell device and emits a BaseResponse that carries the
     * reply code as its result.
     */
    public void getBellMusicList(final String bellDevStr, final BaseSubscriber<BaseResponse<List<RingsInfo>>> subscriber) {
        RxSchedulerUtils.subscribeOnNewThread(subscriber, new Observable.OnSubscribe<BaseResponse<List<RingsInfo>>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<List<RingsInfo>>> subscriberDone) {
                String json = RalbeRaComponentApi.instance().GetBellMusicList(bellDevStr, "");
                int code = JsonResponseParser.parseResultCode(json);
                BaseResponse<List<RingsInfo>> result = new BaseResponse<List<RingsInfo>>();
                result.setResult(code);
                // The list is parsed and set as data only for code 20000. Both branches emit the
                // response, so a failure still reaches the subscriber, just without data being set
                // here.
                if (code == 20000) {
                    List<RingsInfo> ringsList = JsonResponseParser.parseRingsInfos(json);
                    result.setData(ringsList);
                    subscriberDone.onNext(result);
                } else {
                    subscriberDone.onNext(result);
                }
            }
        });
    }

    /**
     * Selects a ring tone on a bell device by sending {"index":index} to SetBellMusic, then emits
     * the reply code.
     */
    public void setBellMusic(final String bellDevStr, final int index, final BaseSubscriber<Integer> subscriber) {
        RxSchedulerUtils.subscribeOnNewThread(subscriber, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriberDone) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("index", index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = RalbeRaComponentApi.instance().SetBellMusic(bellDevStr, jsonObject.toString());
                int code = JsonResponseParser.parseResultCode(json);
                subscriberDone.onNext(code);

            }
        });
    }

    /**
     * Calls AnswerRingBell with an empty request and emits true only when the reply code is 20000;
     * any other code emits false.
     */
    @Override
    public Observable<Boolean> isOnline(final String sn) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String result = RalbeRaComponentApi.instance().AnswerRingBell(sn, "");
                LogUtils.debug("32752", "AnswerRingBell ->" + result);
                int code = JsonResponseParser.parseResultCode(result);
                subscriber.onNext(code == 20000 ? true : false);
            }
        });
    }

    /**
     * Calls HangupRingBell with an empty request and, like isOnline, turns the reply code into a
     * boolean that is true only for 20000.
     */
    @Override
    public Observable<Boolean> isSupported(final String sn) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String result = RalbeRaComponentApi.instance().HangupRingBell(sn, "");
                LogUtils.debug("32752", "HangupRingBell ->" + result);
                int code = JsonResponseParser.parseResultCode(result);
                subscriber.onNext(code == 20000 ? true : false);
            }
        });
    }


    /**
     * Emits the percentage that JsonResponseParser.parsePercent reads from the GetRingMusicSize
     * reply. The reply code is not checked first, so the emitted value comes from that parser
     * alone.
     */
    @Override
    public Observable<Integer> getStatusCode(final String ringSn) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String result = RalbeRaComponentApi.instance().GetRingMusicSize(ringSn, "");
                LogUtils.debug("32752", "GetRingMusicSize ->" + result);
                subscriber.onNext(JsonResponseParser.parsePercent(result));
            }
        });
    }

    /**
     * Sends a percent value built by buildPercentJson to SetRingMusicSize and emits true only when
     * the reply code is 20000.
     */
    @Override
    public Observable<Boolean> setChannelSupported(final String sn, final int percent) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String jsonRequest = JsonRequestUtils.buildPercentJson(percent);
                String result = RalbeRaComponentApi.instance().SetRingMusicSize(sn, jsonRequest);
                LogUtils.debug("32752", "SetRingMusicSize ->" + result);
                int code = JsonResponseParser.parseResultCode(result);
                subscriber.onNext(code == 20000 ? true : false);
            }
        });
    }

    /**
     * Wraps the single setting as a one-entry map, {item: enabled}, so it can reuse the same
     * device-enable request builder as multi-item updates. It then sends the request with
     * SetDeviceAbilityStatus and emits the reply code.
     */
    @Override
    public Observable<Integer> setAlarmEnabled(final Device device, final String item, final boolean enabled) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();
                enabledMap.put(item, enabled);
                String json = JsonRequestUtils.buildDeviceEnableJson(enabledMap).toString();
                String synJson = RalbeRaComponentApi.instance().SetDeviceAbilityStatus(device.getSN(), json);
                subscriber.onNext(JsonResponseParser.parseResultCode(synJson));
            }
        });
    }

    /**
     * Sends per-channel ability settings built from the alarm channel count and the map of
     * settings to SetDeviceAbilityStatus. The request and the reply are logged together, and the
     * reply code is emitted.
     */
    @Override
    public Observable<Integer> setDeviceConfig(final String sn, final int alarm, final HashMap<String, Boolean> netItems) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String jsonRequest = JsonRequestUtils.buildChannelDetailJson(alarm, netItems).toString();
                String result = RalbeRaComponentApi.instance().SetDeviceAbilityStatus(sn, jsonRequest);
                LogUtils.debug("32752", "setChannelAbilityStatus ->" + jsonRequest + " response->" + result);
                subscriber.onNext(JsonResponseParser.parseResultCode(result));
            }
        });
    }

    /**
     * Queries ability status for each channel, using a SparseArray keyed by channel index with a
     * list of ability names for each. It emits a NestedSelectionState whose nested selection is
     * empty unless the reply code is 20000.
     */
    public Observable<NestedSelectionState> getAbilityStatusByChannel(final String sn, final SparseArray<List<String>> items) {
        return Observable.create(new Observable.OnSubscribe<NestedSelectionState>() {
            @Override
            public void call(Subscriber<? super NestedSelectionState> subscriber) {

                String jsonRequest = JsonRequestUtils.buildChannelTypesString(items);
                String result = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(sn, jsonRequest);
                int code = JsonResponseParser.parseResultCode(result);
                SparseArray enableMap = new SparseArray<>();
                if (code == 20000) {
                    enableMap = JsonResponseParser.parseChannelDetailMap(result);
                }
                NestedSelectionState nestedSelectionState = new NestedSelectionState();
                nestedSelectionState.setType(code);
                nestedSelectionState.setNestedSelection(enableMap);
                subscriber.onNext(nestedSelectionState);
            }
        });
    }

    /**
     * Reads the number of alarm input channels from the AlarmInChannels field and emits it as the
     * LabeledState's level. A missing field, a parse error or a non-20000 code all leave the level
     * at 0.
     */
    @Override
    public Observable<LabeledState> queryDeviceInfo(final Device device) {
        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(Subscriber<? super LabeledState> subscriber) {
                String json = RalbeRaComponentApi.instance().GetAlarmChannelNum(device.getSN(), "");
                int code = JsonResponseParser.parseResultCode(json);
                int num = 0;
                if (code == 20000) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        num = jsonObject.optInt("AlarmInChannels");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LabeledState result = new LabeledState();
                result.setType(code);
                result.setLevel(num);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Changes the device password by sending the user name and the old and new passwords, each
     * AES-encrypted with a key derived from the serial number, and emits the ModifyDevicePasswd
     * reply code.
     */
    @Override
    public Observable<Integer> loginDevice(final Device device, final String userInput, final String newPwd) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    String sn = device.getSN();
                    // The key is the first 16 bytes of what Md5Utils.md5Hex returns for the
                    // upper-cased serial; for example, "abc12" is first turned into "ABC12". The
                    // same key is used for all three values, so only encrypted text is placed in
                    // the request.
                    String upperSn = sn.toUpperCase();
                    byte[] snMd5Bytes = Md5Utils.md5Hex(upperSn).getBytes();
                    String sk = new String(snMd5Bytes, 0, 16);
                    String encodeUser = RalbeRaComponentApi.instance().AesEncrypt(sk, device.getUserName());
                    String encodePwd = RalbeRaComponentApi.instance().AesEncrypt(sk, userInput);
                    String encodePwdNew = RalbeRaComponentApi.instance().AesEncrypt(sk, newPwd);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("userName", encodeUser);
                    jsonObj.put("oldPassword", encodePwd);
                    jsonObj.put("newPassword", encodePwdNew);
                    String response = RalbeRaComponentApi.instance().ModifyDevicePasswd(sn, jsonObj.toString());
                    LogUtils.debug("32752", "ModifyDevicePasswd->" + response);
                    subscriber.onNext(JsonResponseParser.parseResultCode(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置录像计划
    @Override
    public Observable<String> queryConfigString(final String sn, final String jsonValues) {
        // Sends jsonValues unchanged to SetLocalRecordPlan and emits the raw reply string without
        // reading its code, so the caller must parse the result.
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String json = RalbeRaComponentApi.instance().SetLocalRecordPlan(sn, jsonValues);
                LogUtils.debug("32752", "setLocalVideosPlan ->" + json);
                subscriber.onNext(json);
            }
        });
    }

    /**
     * Sends jsonValues unchanged to GetLocalRecordPlan and emits the raw reply for the caller to
     * parse, logging it under the fixed tag first.
     */
    @Override
    public Observable<String> queryDeviceString(final String sn, final String jsonValues) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String json = RalbeRaComponentApi.instance().GetLocalRecordPlan(sn, jsonValues);
                LogUtils.debug("32752", "getLocalVideosPlan ->" + json);
                subscriber.onNext(json);
            }
        });
    }

    /**
     * 设置视频录像
     */
    @Override
    public Observable<String> queryConfigValue(final String sn, final int stream, final String values) {
        // Builds a stream request from sn, stream and values and sends it with
        // SetLocalRecordMedia. It emits values itself when the reply code is 20000 and an empty
        // string otherwise, so a subscriber can treat a non-empty result as the setting that was
        // applied.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String request = JsonRequestUtils.buildStreamJson(sn, stream, values);
                String result = RalbeRaComponentApi.instance().SetLocalRecordMedia(sn, request);
                LogUtils.debug("32752", "setLocalVideosStreamType ->" + result);
                int resultCode = JsonResponseParser.parseResultCode(result);
                subscriber.onNext(resultCode == 20000 ? values : "");
            }
        });
    }

    /**
     * Sends jsonValues to GetLocalRecordMedia and emits the raw reply string without checking its
     * code.
     */
    @Override
    public Observable<String> queryDeviceInfoString(final String sn, final String jsonValues) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result = RalbeRaComponentApi.instance().GetLocalRecordMedia(sn, jsonValues);
                LogUtils.debug("32752", "getLocalVideosStreamType ->" + result);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Reads the motion region of the channel given by name from GetDeviceAlarmRange. For a 20000
     * reply it maps row to channel, column to level, region to name, sensitive to region and
     * threshold to threshold, which matches what setMotionInfo writes back. The result object is
     * created outside call(), so all subscriptions share it.
     */
    @Override
    public Observable getMotionInfo(final Device device, final String name) {
        final MotionConfigState result = new MotionConfigState();
        return Observable.create(new Observable.OnSubscribe<MotionConfigState>() {
            @Override
            public void call(Subscriber<? super MotionConfigState> subscriber) {
                String json = RalbeRaComponentApi.instance().GetDeviceAlarmRange(device.getSN(), name, "");
                int code = JsonResponseParser.parseResultCode(json);
                if (code == 20000) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        result.setChannel(jsonObject.optInt("row"));
                        result.setLevel(jsonObject.optInt("column"));
                        result.setName(jsonObject.optString("region"));
                        result.setRegion(jsonObject.optInt("sensitive"));
                        result.setThreshold(jsonObject.optInt("threshold"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                result.setType(code);
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Reads the PIR settings through GetDevicePir and emits a SparseCheckState whose selected
     * index and selection array are filled in only for a 20000 reply.
     */
    @Override
    public Observable<com.mm.android.ralbera.devicemanager.model.SparseCheckState> getChannelState(final Device device, final int alarmChannel) {
        return Observable.create(new Observable.OnSubscribe<SparseCheckState>() {
            @Override
            public void call(Subscriber<? super SparseCheckState> subscriber) {
                JSONObject request = new JSONObject();
                SparseCheckState checkState = new SparseCheckState();
                SparseArray<Boolean> sparseArray = new SparseArray<Boolean>();
                String json = RalbeRaComponentApi.instance().GetDevicePir(device.getSN(), "");
                int code = JsonResponseParser.parseResultCode(json);
                checkState.setType(code);
                if (code == 20000) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // radius defaults to 0 when absent. Each shapedEnable element maps its
                        // index to true only when enable is "on":
                        // [{"index":0,"enable":"on"},{"index":1,"enable":"off"}] gives
                        // {0:true,1:false}.
                        int selectedIndex = jsonObject.optInt("radius", 0);
                        JSONArray jsonArray = jsonObject.optJSONArray("shapedEnable");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            sparseArray.put(object.optInt("index"), object.optString("enable").equals("on"));
                        }
                        checkState.setSelectedIndex(selectedIndex);
                        checkState.setSelectionArray(sparseArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(checkState);
            }
        });
    }

    /**
     * Writes the PIR settings back with SetDevicePir, in the same shape that getChannelState
     * reads, and emits the reply code.
     */
    @Override
    public Observable<Integer> setChannelConfig(final Device device, final int alarmIndex, final SparseArray<Boolean> sparseArray, final int selectedIndex) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    // The loop reads keys 0 to size()-1, so the array's keys must be exactly that
                    // range, as getChannelState produces. {0:true,1:false} becomes
                    // [{"index":0,"enable":"on"},{"index":1,"enable":"off"}].
                    for (int i = 0; i < sparseArray.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("index", i);
                        object.put("enable", sparseArray.get(i) ? "on" : "off");
                        jsonArray.put(object);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("shapedEnable", jsonArray);
                    // selectedIndex goes back out as radius, the field that getChannelState reads
                    // into the selected index.
                    jsonObject.put("radius", selectedIndex);
                    int resultCode = JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().SetDevicePir(device.getSN(), jsonObject.toString()));
                    subscriber.onNext(resultCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

/*
 * Turns device settings requests into RxJava 1 Observables for the DeviceRxApi and
 * DeviceStateQuery interfaces, each backed by synchronous calls on the RalbeRaComponentApi
 * singleton keyed by a device serial number. Inside each OnSubscribe the code builds a request
 * string, either inline or via JsonRequestUtils, makes the call, and usually hands the response to
 * JsonResponseParser. Results come back in one of four forms: the raw response, a result code, a
 * boolean that is true only for code 20000, or a state object whose position holds the code. Work
 * starts only on subscription and runs on the subscribing thread unless a scheduler is applied,
 * and no callback calls onCompleted or onError.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.util.SparseArray;

import com.mm.android.devicemodule.state.CheckState;
import com.mm.android.devicemodule.state.CheckedMapState;
import com.mm.android.devicemodule.state.DeviceState;
import com.mm.android.devicemodule.state.MotionState;
import com.mm.android.devicemodule.state.SparseCheckState;
import com.mm.android.devicemodule.state.TextCheckState;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no fields; every method captures its final arguments in an anonymous OnSubscribe, so each
 * subscription repeats the device call. getDeviceStatus, queryDeviceState, queryChannelDetail and
 * setMotionState create their state object before Observable.create, so all subscriptions to one
 * returned Observable fill and emit that same instance.
 */
public class DeviceSettingsModel implements DeviceRxApi, DeviceStateQuery {

        /**
         * Sends an AnswerRingBell request with empty parameters and emits true only when the
         * parsed result code is 20000, and false for any other code.
         */
        @Override
        public Observable<Boolean> isOnline(final String sn){
                return Observable.create(new Observable.OnSubscribe<Boolean>(){

                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                                String json = RalbeRaComponentApi.instance().AnswerRingBell(sn, "");
                                LogUtils.debug("32752", "AnswerRingBell ->" + json);
                                boolean isOnline = JsonResponseParser.parseResultCode(json) == 20000;
                                subscriber.onNext(isOnline);
                        }
                });
        }

        /**
         * Sends paramJson unchanged to SetLocalRecordPlan and emits the raw response string,
         * leaving the result code for the subscriber to parse; checkDeviceVersion reads the same
         * plan back through GetLocalRecordPlan.
         */
        @Override
        public Observable<String> queryToken(final String sn, final String paramJson){
                return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                                String json = RalbeRaComponentApi.instance().SetLocalRecordPlan(sn, paramJson);
                                LogUtils.debug("32752", "setLocalVideosPlan ->" + json);
                                subscriber.onNext(json);
                        }
                });
        }

        /**
         * Renames the device through SetDeviceNameInfo, taking the new name from the DevName field
         * of json, and emits a TextCheckState whose position is the result code. The request
         * object and the state are both created once per call to this method, outside the
         * OnSubscribe, so a second subscription reuses both.
         */
        @Override
        public Observable<TextCheckState> getDeviceStatus(final String sn, final String json){
                final TextCheckState textCheckState = new TextCheckState();
                final JSONObject jsonObject = new JSONObject();
                return Observable.create(new Observable.OnSubscribe<TextCheckState>() {
                        @Override
                        public void call(Subscriber<? super TextCheckState> subscriber) {
                                String devName ;
                                try {
                                        // optString gives an empty string when DevName is absent,
                                        // and then no devName key is added, so the request sent is
                                        // the empty object {}. A json argument that fails to parse
                                        // has the same result, because the exception is caught and
                                        // the call still proceeds.
                                        devName = new JSONObject(json).optString("DevName");
                                        if(!"".equals(devName)) {
                                                jsonObject.put("devName", devName);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                                String resultJson = RalbeRaComponentApi.instance().SetDeviceNameInfo(sn, jsonObject.toString());
                                // The code is stored as the state's position; no other field of
                                // textCheckState is set here.
                                int position = JsonResponseParser.parseResultCode(resultJson);
                                textCheckState.setPosition(position);
                                subscriber.onNext(textCheckState);
                        }
                });
        }

        /**
         * Wraps key and enabled in a one-entry map, lets buildDeviceEnableJson turn it into the
         * request, sends it to SetDeviceAbilityStatus for the device's serial number, and emits
         * the parsed result code unchanged. updateChannelStates uses the same endpoint for
         * per-channel flags.
         */
        @Override
        public Observable<Integer> setDeviceEnabled(final Device device,final String key, final boolean enabled) {
                return Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {

                                HashMap<String, Boolean> detailAbilityMap = new HashMap<>();
                                detailAbilityMap.put(key, enabled);

                                JSONObject jsonObject = JsonRequestUtils.buildDeviceEnableJson(detailAbilityMap);
                                String json = RalbeRaComponentApi.instance().SetDeviceAbilityStatus(device.getSN(), jsonObject.toString());

                                subscriber.onNext(JsonResponseParser.parseResultCode(json));

                        }
                });
        }

        /**
         * Builds a channel-scoped ability request from channelId and the name-to-flag map with
         * buildChannelDetailJson and sends it to SetDeviceAbilityStatus, the same call
         * setDeviceEnabled uses for device-wide flags. The emitted Integer is the parsed result
         * code; queryDeviceFeatures reads these flags back.
         */
        @Override
        public Observable<Integer> updateChannelStates(final String sn, final int channelId, final HashMap<String, Boolean> enabledMap) {

                return Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {

                                JSONObject jsonObject = JsonRequestUtils.buildChannelDetailJson(channelId, enabledMap);
                                String json = RalbeRaComponentApi.instance().SetDeviceAbilityStatus(sn, jsonObject.toString());

                                // Logs both the request body and the response so the two can be
                                // matched in the debug output.
                                LogUtils.debug("32752", "setChannelAbilityStatus ->"+jsonObject.toString()+" response->"+json);
                                subscriber.onNext(JsonResponseParser.parseResultCode(json));
                        }
                });
        }

        /**
         * Writes PIR zone switches and radius with SetDevicePir and emits the result code. For a
         * map holding keys 0 and 1 with true and false and value 3, the body is
         * {"shapedEnable":[{"index":0,"enable":"on"},{"index":1,"enable":"off"}],"radius":3}.
         * getChannelInfo reads the same shape back.
         */
        @Override
        public Observable<Integer> updateChannelOptions(final Device device, final int channelId, final SparseArray<Boolean> enabledMap, final int value) {
                return Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                                try {
                                        JSONArray shapedEnableJson = new JSONArray();
                                        // The loop reads keys 0 through size() - 1 and writes the
                                        // loop counter as index, so the SparseArray's keys are
                                        // expected to run contiguously from 0; an empty array
                                        // yields an empty shapedEnable list.
                                        for(int i =0; i < enabledMap.size(); i++){
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("index",i);
                                                jsonObject.put("enable", enabledMap.get(i) ? "on" : "off");
                                                shapedEnableJson.put(jsonObject);
                                        }

                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("shapedEnable", shapedEnableJson);
                                        jsonObject.put("radius", value);

                                        String json = RalbeRaComponentApi.instance().SetDevicePir(device.getSN(), jsonObject.toString());
                                        subscriber.onNext(JsonResponseParser.parseResultCode(json));

                                } catch (JSONException e) {
                                        // A JSONException here ends the call before the device
                                        // request is made, so the subscriber receives no value.
                                        e.printStackTrace();
                                }
                        }
                });
        }

        /**
         * Asks GetDeviceAlarmChannelStatus for the alarm status of channels 0 to maxChannelId - 1
         * and emits a CheckState carrying the result code as position and a channel-to-flag map;
         * setChannelStates writes these flags.
         */
        @Override
        public Observable<CheckState> queryChannelList(final String sn, final List<String> keys, final int maxChannelId) {
                return Observable.create(new Observable.OnSubscribe<CheckState>() {

                        @Override
                        public void call(Subscriber<? super CheckState> subscriber) {
                                JSONObject object = new JSONObject();
                                JSONArray arrayObject = new JSONArray();
                                try {
                                        // For maxChannelId 3 the body is {"channels":[0,1,2]};
                                        // zero or a negative value sends an empty channels array.
                                        for (int i=0; i<maxChannelId; ++i) {
                                                arrayObject.put(i);
                                        }

                                        object.put("channels", arrayObject);
                                        String json = RalbeRaComponentApi.instance().GetDeviceAlarmChannelStatus(sn, object.toString());
                                        int resultCode = JsonResponseParser.parseResultCode(json);
                                        // The parser runs only on code 20000, so any other code
                                        // yields an empty map rather than parsed data.
                                        HashMap<Integer, Boolean> map = new HashMap<>();
                                        if(resultCode == 20000) {
                                                map = JsonResponseParser.parseChannelEnableMap(json);
                                        }

                                        CheckState checkState = new CheckState();
                                        checkState.setPosition(resultCode);
                                        checkState.setCheckedMap(map);
                                        subscriber.onNext(checkState);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        /**
         * Converts timeZoneId into a DST configuration string with convertDstConfigJson, sends it
         * to SetDeviceTimeZone, and emits the result code; getDeviceConfig reads the zone back. If
         * the conversion throws JSONException, nothing is sent and nothing is emitted.
         */
        @Override
        public Observable<Integer> bindDevice(final String sn, final String timeZoneId) {
                return Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                                try {
                                        String config = JsonRequestUtils.convertDstConfigJson(timeZoneId);
                                        String json = RalbeRaComponentApi.instance().SetDeviceTimeZone(sn, config);
                                        subscriber.onNext(JsonResponseParser.parseResultCode(json));
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }

        /**
         * Reads the device's alarm channel count with GetAlarmChannelNum and emits a
         * TextCheckState whose position is the result code and whose index is the AlarmInChannels
         * value.
         */
        @Override
        public Observable<TextCheckState> getDeviceDetail(final Device device) {

                return Observable.create(new Observable.OnSubscribe<TextCheckState>() {

                        @Override
                        public void call(Subscriber<? super TextCheckState> subscriber) {
                                String json = RalbeRaComponentApi.instance().GetAlarmChannelNum(device.getSN(), "");
                                int resultCode = JsonResponseParser.parseResultCode(json);
                                // outNum stays 0 for any code other than 20000, for an unparsable
                                // response, and, through optInt, when AlarmInChannels is absent,
                                // so an index of 0 alone does not tell these cases apart from a
                                // device reporting zero channels.
                                int outNum = 0;
                                if(resultCode == 20000){
                                        try {
                                                JSONObject object = new JSONObject(json);
                                                outNum = object.optInt("AlarmInChannels");
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }

                                TextCheckState textCheckState = new TextCheckState();
                                textCheckState.setPosition(resultCode);
                                textCheckState.setIndex(outNum);
                                subscriber.onNext(textCheckState);
                        }
                });
        }

        /**
         * Passes jsonStreamType unchanged to GetLocalRecordMedia and emits the raw response;
         * getDeviceParam is the matching setter through SetLocalRecordMedia.
         */
        @Override
        public Observable<String> fetchDeviceName(final String sn, final String jsonStreamType) {

                return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            String json = RalbeRaComponentApi.instance().GetLocalRecordMedia(sn, jsonStreamType);
                            LogUtils.debug("32752", "getLocalVideosStreamType ->" + json);
                            subscriber.onNext(json);
                        }
                });
        }

        /**
         * Reads the alarm range for alarmType through GetDeviceAlarmRange and emits a MotionState
         * with the result code as position. The declared return type is the raw Observable, so
         * subscribers receive these MotionState values untyped.
         */
        @Override
        public Observable queryDeviceState(final Device device, final String alarmType) {
                final MotionState motionState = new MotionState();
                return Observable.create(new Observable.OnSubscribe<MotionState>() {
                        @Override
                        public void call(Subscriber<? super MotionState> subscriber) {
                                String json = RalbeRaComponentApi.instance().GetDeviceAlarmRange(device.getSN(), alarmType, "");
                                int resultCode = JsonResponseParser.parseResultCode(json);

                                // Fields are copied only for code 20000; otherwise only the
                                // position changes, and on a repeat subscription the shared
                                // motionState still holds the previous values.
                                if(resultCode == 20000) {
                                        try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                int row = jsonObject.optInt("row");
                                                int column = jsonObject.optInt("column");
                                                String labelName = jsonObject.optString("region");

                                                int entered = jsonObject.optInt("sensitive");
                                                int left = jsonObject.optInt("threshold");

                                                // The response maps to the state as follows: row to
                                                // channel, column to sensitivity, region to label,
                                                // sensitive to duration and threshold to area.
                                                // setMotionState writes duration back as sensitive,
                                                // area as threshold and label as region, so those
                                                // three fields round-trip between the two methods.
                                                motionState.setChannel(row);
                                                motionState.setSensitivity(column);
                                                motionState.setLabel(labelName);
                                                motionState.setDuration(entered);
                                                motionState.setArea(left);

                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }

                                motionState.setPosition(resultCode);
                                subscriber.onNext(motionState);
                        }
                });
        }

        /**
         * Calls GetRingMusicSize and emits the value JsonResponseParser.parsePercent extracts from
         * the response, without checking the result code first; isChannelEnabled writes this
         * setting with SetRingMusicSize.
         */
        @Override
        public Observable<Integer> getChannelCount(final String sn) {
                return Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                                String json = RalbeRaComponentApi.instance().GetRingMusicSize(sn, "");
                                LogUtils.debug("32752", "GetRingMusicSize ->" + json);
                                subscriber.onNext(JsonResponseParser.parsePercent(json));
                        }
                });
        }

        /**
         * Builds a request from channelMap with buildChannelTypeJson, reads ability flags through
         * GetDeviceAbilityStatus, and emits a CheckedMapState holding the result code and a
         * channel-to-flag map parsed by parseChannelEnableByDetail.
         */
        @Override
        public Observable<CheckedMapState> queryDeviceFeatures(final String sn, final HashMap<Integer, String> channelMap) {
                return Observable.create(new Observable.OnSubscribe<CheckedMapState>() {
                        @Override
                        public void call(Subscriber<? super CheckedMapState> subscriber) {
                                JSONObject indexsObject = JsonRequestUtils.buildChannelTypeJson(channelMap);
                                String json = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(sn, indexsObject.toString());
                                LogUtils.debug("32752", "getChannelAbilityStatus-> "+json);
                                int resultCode = JsonResponseParser.parseResultCode(json);

                                // The parser runs only on code 20000; for other codes the state
                                // carries this empty map.
                                HashMap<Integer, Boolean> detailAbilityMap = new HashMap<>();
                                if(resultCode == 20000){
                                        detailAbilityMap = JsonResponseParser.parseChannelEnableByDetail(json);
                                }

                                CheckedMapState checkedMapState = new CheckedMapState();

                                checkedMapState.setPosition(resultCode);
                                checkedMapState.setCheckedMap(detailAbilityMap);

                                subscriber.onNext(checkedMapState);
                        }
                });
        }

        /**
         * Reads the device time zone with GetDeviceTimeZone and emits a DeviceState with the
         * result code as position. The device field is filled from parseDeviceTimeJson only for
         * code 20000 and is left unset otherwise; bindDevice is the matching writer.
         */
        @Override
        public Observable<DeviceState> getDeviceConfig(final String sn) {
                return Observable.create(new Observable.OnSubscribe<DeviceState>() {

                        @Override
                        public void call(Subscriber<? super DeviceState> subscriber) {

                                String json = RalbeRaComponentApi.instance().GetDeviceTimeZone(sn, "");

                                int resultCode = JsonResponseParser.parseResultCode(json);

                                DeviceState deviceState = new DeviceState();
                                deviceState.setPosition(resultCode);

                                if (resultCode == 20000) {
                                        deviceState.setDevice(JsonResponseParser.parseDeviceTimeJson(json));
                                }

                                subscriber.onNext(deviceState);
                        }
                });

        }


        /**
         * Asks GetDeviceAbilityStatus for the device-level flags named in keys and emits a
         * TextCheckState whose position is the result code and whose selected flag is taken from
         * the parsed map.
         */
        @Override
        public Observable<TextCheckState> queryDeviceChannels(final Device device, final List<String> keys) {
                return Observable.create(new Observable.OnSubscribe<TextCheckState>() {
                        @Override
                        public void call(Subscriber<? super TextCheckState> subscriber) {

                                JSONObject jsonObject = JsonRequestUtils.buildDeviceTypeJson(keys);
                                String json = RalbeRaComponentApi.instance().GetDeviceAbilityStatus(device.getSN(), jsonObject.toString());
                                int resultCode = JsonResponseParser.parseResultCode(json);
                                boolean isselected = false;
                                if(resultCode == 20000){

                                        HashMap<String, Boolean> deviceEnableMap = JsonResponseParser.parseDeviceEnableMap(json);
                                        if(deviceEnableMap.size()>0){
                                                // The loop overwrites isselected on each entry. With
                                                // one key the flag is that key's value, and with
                                                // several it is the value of the last key the
                                                // HashMap iteration yields; on a non-20000 code or
                                                // an empty map it stays false.
                                                for (String key : deviceEnableMap.keySet()){
                                                        isselected = deviceEnableMap.get(key);
                                                }
                                        }
                                }

                                TextCheckState textCheckState = new TextCheckState();
                                textCheckState.setPosition(resultCode);
                                textCheckState.setSelected(isselected);
                                subscriber.onNext(textCheckState);
                        }
                });
        }

        /**
         * Sends HangupRingBell with empty parameters and emits true only for result code 20000, in
         * the same way isOnline handles its AnswerRingBell call.
         */
        @Override
        public Observable<Boolean> isRecording(final String sn) {
                return Observable.create(new Observable.OnSubscribe<Boolean>(){

                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                                String json = RalbeRaComponentApi.instance().HangupRingBell(sn, "");
                                LogUtils.debug("32752", "HangupRingBell ->" + json);
                                boolean isOnline = JsonResponseParser.parseResultCode(json) == 20000;
                                subscriber.onNext(isOnline);
                        }
                });
        }

        /**
         * Passes paramsJson unchanged to GetLocalRecordPlan and emits the raw response for the
         * caller to parse; queryToken writes the plan.
         */
        @Override
        public Observable<String> checkDeviceVersion(final String sn, final String paramsJson) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            String json = RalbeRaComponentApi.instance().GetLocalRecordPlan(sn, paramsJson);
                            LogUtils.debug("32752", "getLocalVideosPlan ->" + json);
                            subscriber.onNext(json);
                        }
                });
        }

        /**
         * Reads PIR settings with GetDevicePir and emits a SparseCheckState holding the result
         * code as position, the radius as position2, and the zone switches keyed by their index
         * field; updateChannelOptions writes the same shape.
         */
        @Override
        public Observable<SparseCheckState> getChannelInfo(final Device device,final int maxValue) {
                return Observable.create(new Observable.OnSubscribe<SparseCheckState>() {
                        @Override
                        public void call(Subscriber<? super SparseCheckState> subscriber) {

                                JSONObject jsonObject = new JSONObject();
                                SparseCheckState sparseCheckState = new SparseCheckState();
                                SparseArray<Boolean> sparseArray = new SparseArray<>();

                                String json = RalbeRaComponentApi.instance().GetDevicePir(device.getSN(), "");
                                int resultCode = JsonResponseParser.parseResultCode(json);

                                sparseCheckState.setPosition(resultCode);
                                if (resultCode == 20000) {
                                        try {
                                                JSONObject object = new JSONObject(json);

                                                // radius falls back to 0 when the field is absent.
                                                int radius = object.optInt("radius", 0);
                                                JSONArray shapedEnable = object.optJSONArray("shapedEnable");
                                                // Each entry's enable string maps to true only when
                                                // it equals on; any other text, including an absent
                                                // field read as empty by optString, gives false. For
                                                // [{"index":2,"enable":"on"},{"index":0,"enable":"off"}]
                                                // the array holds 2 to true and 0 to false.
                                                for (int i = 0; i < shapedEnable.length(); i++) {
                                                        JSONObject jsonObject1 = (JSONObject) shapedEnable.get(i);
                                                        int index = jsonObject1.optInt("index");
                                                        boolean enable = jsonObject1.optString("enable").equals("on");
                                                        sparseArray.put(index, enable);
                                                }
                                                // position2 and the checked states are set only
                                                // after the whole array parses, so a JSONException
                                                // partway leaves both unset while the position still
                                                // carries the code.
                                                sparseCheckState.setPosition2(radius);
                                                sparseCheckState.setCheckedStates(sparseArray);
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }

                                subscriber.onNext(sparseCheckState);
                        }
                });
        }

        /**
         * Sends value through buildPercentJson and SetRingMusicSize, and emits true only for
         * result code 20000; getChannelCount reads the same setting back.
         */
        @Override
        public Observable<Boolean> isChannelEnabled(final String sn, final int value) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        String json = JsonRequestUtils.buildPercentJson(value);
                        String result = RalbeRaComponentApi.instance().SetRingMusicSize(sn, json);
                        LogUtils.debug("32752", "SetRingMusicSize ->" + result);
                        subscriber.onNext(JsonResponseParser.parseResultCode(result) == 20000 );
                    }
                });
        }

        /**
         * Builds the alarm-channel request string from channelId and alarmEnableMap with
         * buildChannelEnableJson, sends it to SetDeviceAlarmChannelStatus, and emits the result
         * code; queryChannelList reads these flags.
         */
        @Override
        public Observable<Integer> setChannelStates(final Device device, final int channelId, final HashMap<String, Boolean> alarmEnableMap) {

                return Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                                String json = JsonRequestUtils.buildChannelEnableJson(channelId, alarmEnableMap);
                                String value = RalbeRaComponentApi.instance().SetDeviceAlarmChannelStatus(device.getSN(), json);

                                subscriber.onNext(JsonResponseParser.parseResultCode(value));
                        }
                });
        }

        /**
         * Changes the device password with ModifyDevicePasswd and emits the result code. It sends
         * the user name from the Device record and the old and new passwords, each encrypted with
         * AesEncrypt under a key derived from the serial number. A JSONException or
         * NoSuchAlgorithmException ends the call with no value emitted.
         */
        @Override
        public Observable<Integer> renameDevice(final Device device, final String oldPwd, final String password) {

            return Observable.create(new Observable.OnSubscribe<Integer>() {

                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                            try {
                                    String sn = device.getSN();
                                    // The key is the first 16 characters of the string
                                    // Md5Utils.md5Hex returns for the upper-cased serial, so
                                    // serials that differ only in letter case give the same key;
                                    // new String(key, 0, 16) throws IndexOutOfBoundsException if
                                    // fewer than 16 bytes come back.
                                    byte[] key = Md5Utils.md5Hex(sn.toUpperCase()).getBytes();
                                    String aesKey = new String(key, 0, 16);
                                    String encodeUsername = RalbeRaComponentApi.instance().AesEncrypt(aesKey, device.getUserName());
                                    String encodeOldPwd = RalbeRaComponentApi.instance().AesEncrypt(aesKey, oldPwd);
                                    String encodeNewPwd = RalbeRaComponentApi.instance().AesEncrypt(aesKey, password);

                                    // The field names userName, oldPassword and newPassword stay
                                    // readable in the body; only their values are encrypted.
                                    JSONObject passJson = new JSONObject();
                                    passJson.put("userName", encodeUsername);
                                    passJson.put("oldPassword", encodeOldPwd);
                                    passJson.put("newPassword", encodeNewPwd);
                                    String json = RalbeRaComponentApi.instance().ModifyDevicePasswd(sn, passJson.toString());
                                    LogUtils.debug("32752", "ModifyDevicePasswd->" + json);

                                    subscriber.onNext(JsonResponseParser.parseResultCode(json));

                            } catch (JSONException e) {
                                    e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                            }
                    }
            });

        }

        /**
         * Sets the local recording stream type. It builds the request from sn, cid and type with
         * buildStreamJson, sends it to SetLocalRecordMedia, and emits type itself on result code
         * 20000; for any other code it emits an empty string.
         */
        @Override
        public Observable<String> getDeviceParam(final String sn,final int cid,final String type) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            String json = JsonRequestUtils.buildStreamJson(sn, cid, type);
                            String param = "";
                            String result = RalbeRaComponentApi.instance().SetLocalRecordMedia(sn, json);
                            LogUtils.debug("32752", "setLocalVideosStreamType ->" + result);
                            if (JsonResponseParser.parseResultCode(result) == 20000) {
                                param = type;
                            }
                            subscriber.onNext(param);
                        }
                });

        }

        /**
         * Renames one channel through SetDeviceNameInfo, the endpoint getDeviceStatus uses for the
         * device name. The body for channel 1 named Door is
         * {"channels":[{"channelId":1,"channelName":"Door"}]}. It emits a TextCheckState with the
         * result code as position, the channel id as index and the name as label, with id and name
         * echoed from the arguments.
         */
        @Override
        public Observable<TextCheckState> queryChannelDetail(final Device device, final int channel_id, final String channel_name) {
                final TextCheckState state = new TextCheckState();
                return Observable.create(new Observable.OnSubscribe<TextCheckState>() {

                        @Override
                        public void call(Subscriber<? super TextCheckState> subscriber) {
                                // If building the body throws, jsonData stays empty and {} is
                                // still sent to the device.
                                JSONObject jsonData = new JSONObject();
                                try {
                                        JSONObject object = new JSONObject();
                                        JSONArray array = new JSONArray();
                                        object.put("channelId", channel_id);
                                        object.put("channelName", channel_name);
                                        array.put(object);
                                        jsonData.put("channels", array);
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                                String json = RalbeRaComponentApi.instance().SetDeviceNameInfo(device.getSN(), jsonData.toString());
                                int resultCode = JsonResponseParser.parseResultCode(json);
                                state.setPosition(resultCode);
                                state.setIndex(channel_id);
                                state.setLabel(channel_name);
                                subscriber.onNext(state);
                        }
                });
        }

        /**
         * Writes the alarm range for channel through SetDeviceAlarmRange and emits a separate
         * MotionState carrying only the result code as position; the input motionState is read but
         * not changed.
         */
        @Override
        public Observable<MotionState> setMotionState(final Device device, final int channel, final MotionState motionState) {

                final MotionState state = new MotionState();
                return Observable.create(new Observable.OnSubscribe<MotionState>() {

                        @Override
                        public void call(Subscriber<? super MotionState> subscriber) {
                                JSONObject jsonBody = new JSONObject();
                                try {
                                        // Zero means unset: fall back to default sensitivity and threshold
                                        jsonBody.put("sensitive", motionState.getDuration() == 0? 60 : motionState.getDuration());
                                        jsonBody.put("threshold", motionState.getArea() == 0? 5 : motionState.getArea());
                                        // region is copied from the label as is; org.json's put
                                        // removes the key when the value is null, so a null label
                                        // sends no region field.
                                        jsonBody.put("region", motionState.getLabel());
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                                // channel+"" turns the int into its decimal string, so 3 becomes
                                // "3", in the same argument position that queryDeviceState fills
                                // with alarmType.
                                String json = RalbeRaComponentApi.instance().SetDeviceAlarmRange(device.getSN(), channel+"", jsonBody.toString());
                                int resultCode = JsonResponseParser.parseResultCode(json);
                                state.setPosition(resultCode);
                                subscriber.onNext(state);
                        }
                });
        }

}

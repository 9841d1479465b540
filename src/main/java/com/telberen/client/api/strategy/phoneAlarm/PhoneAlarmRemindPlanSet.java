/*
 * Saves the reminder time plan of the phone-alarm strategy through
 * strategy.phoneAlarm.PhoneAlarmRemindPlanSet, the write counterpart of PhoneAlarmRemindPlanGet.
 * build() serializes RequestData with Gson, and the reply carries no documented payload.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置策略提醒时间规划
 */
public class PhoneAlarmRemindPlanSet extends SaasApiRequest {

    /**
     * Fill remindTime before build(), which serializes this object at call time.
     */
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmRemindPlanSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        public int _nouse;
    }

    /**
     * remindTime starts empty and is sent as [] if nothing is added. Entries go out as the exact
     * strings added, with no format check here.
     */
    public static class RequestData {
        /**
         * 提醒时间集合
         */
        public List<String> remindTime = new ArrayList<String>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

/*
 * Reads the reminder time plan of the phone-alarm strategy through
 * strategy.phoneAlarm.PhoneAlarmRemindPlanGet. Its remindTime list has the same shape that
 * PhoneAlarmRemindPlanSet sends. The request carries no real input.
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
 * 查询策略提醒时间规划
 */
public class PhoneAlarmRemindPlanGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmRemindPlanGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        /**
         * Times stay as the raw strings from the reply. An absent key leaves this initial empty
         * list.
         */
        public List<String> remindTime = new ArrayList<String>();
    }

    public static class RequestData {
        /**
         * Sent as {"_nouse":0} unless changed.
         */
        public int _nouse;
    }



    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                // Errors are printed and data stays null.
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

/*
 * Removes one alarm phone number through strategy.phoneAlarm.PhoneAlarmPhoneDelete, identified by
 * phone and by its order slot. build() serializes RequestData with Gson, and the reply carries no
 * documented payload.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 删除手机号
 */
public class PhoneAlarmPhoneDelete extends SaasApiRequest {

    /**
     * This object is read at build() time.
     */
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneDelete", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        public int _nouse;
    }

    /**
     * order is a primitive, so leaving it unset sends 0, a value outside the documented 1, 2 and
     * 3.
     */
    public static class RequestData {
        /**
         * 手机号,必填
         */
        public String phone;
        /**
         * 1|2|3
         */
        public int order;
    }



    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                // On a parse error data stays null.
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

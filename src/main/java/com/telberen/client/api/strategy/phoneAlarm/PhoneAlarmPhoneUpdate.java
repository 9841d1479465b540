/*
 * Replaces the alarm phone number in one order slot through
 * strategy.phoneAlarm.PhoneAlarmPhoneUpdate. It sends the old number, the new number and a phone
 * verification code. build() serializes RequestData with Gson, and the reply carries no documented
 * payload.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置新手机号码
 */
public class PhoneAlarmPhoneUpdate extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneUpdate", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        public int _nouse;
    }

    /**
     * Null strings are omitted from the JSON under Gson's default settings. order, a primitive, is
     * always sent and defaults to 0.
     */
    public static class RequestData {
        /**
         * 要更改的用户手机号
         */
        public String oldPhone;
        /**
         * 手机验证码
         */
        public String validCode;
        /**
         * 新的用户手机号
         */
        public String newPhone;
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
                // A parse error is printed and leaves data null.
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

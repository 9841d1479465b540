/*
 * Fetches the current phone-alarm strategy details, such as status, phone, end time and the on/off
 * switch, through strategy.phoneAlarm.PhoneAlarmStrategyDetailGet. The request carries no real
 * input. The Response maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查看策略详情
 */
public class PhoneAlarmStrategyDetailGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmStrategyDetailGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Every field, including the numeric-looking switchStatus and remainCounts, is kept as a
     * string, so a missing key gives null rather than 0.
     */
    public static class ResponseData{
        /**
         * 当前策略状态
         */
        public String currentStrategyStatus;
        /**
         * remainCounts is kept as the raw string; no count parsing happens here.
         */
        public String remainCounts;
        /**
         * 手机号
         */
        public String phone;
        /**
         * 策略到期时间
         */
        public String endTime;
        /**
         * 开启或关闭标志
         * 	0-默认
         * 	1-关
         * 	2-开
         */
        public String switchStatus;
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                // A parse failure leaves data null.
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

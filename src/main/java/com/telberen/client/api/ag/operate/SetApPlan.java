/*
 * Sends ag.operate.SetApPlan with the Gson JSON of data, including a nested rules array of period,
 * beginTime and endTime strings; the reply maps onto a ResponseData with only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetApPlan extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With no rules added the list is empty and Gson writes "rules":[]; enableDelay is an int
        // and is always written, as 0 when not set.
        return buildSaasApi("ag.operate.SetApPlan", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If the JSON cannot be mapped, the exception is printed and data keeps its
                // earlier value, null on a fresh Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 防区类型
         */
        public String defenceAreaType;

        /**
         * 是否有延迟
         */
        public int enableDelay;

        /**
         * 布防展区ID
         */
        public String apId;

        /**
         * 设备ID
         */
        public String deviceId;

        public static class RulesElement {

            /**
             * 周
             */
            public String period;

            /**
             * 开始布防时间
             */
            public String beginTime;

            /**
             * 结束布防时间
             */
            public String endTime;

        }

        /**
         * Starts as an empty ArrayList so callers can add elements directly; each element becomes
         * one JSON object, in the order added.
         */
        public List<RulesElement> rules = new ArrayList<>();

    }

    public static class ResponseData {

        public int _nouse;

    }

}

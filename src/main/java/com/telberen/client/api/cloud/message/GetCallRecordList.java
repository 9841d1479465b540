/*
 * Pages through the call records of one device. The caller sets data, build() sends it as JSON
 * through buildSaasApi, and the Response from createResponse() binds the reply's callRecords list
 * into ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 包名: cloud.message
// 接口名: GetCallRecordList
// 接口说明: 获取来电记录列表
public class GetCallRecordList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson always writes primitive fields, so an unset count goes out as "count":0 and an
        // unset callRecordId as 0, while a null deviceId is left out of the JSON.
        return buildSaasApi("cloud.message.GetCallRecordList", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 来电记录列表响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A parse failure only prints the stack trace and leaves data null on a fresh
                // Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 来电记录列表请求数据
     */
    public static class RequestData {
        /**
         * 记录时区偏移时 
         */
        public int timezoneOffset;
        /**
         * 设备id 
         */
        public String deviceId;
        /**
         * 每页记录条数
         */
        public int count;
        /**
         * 开始记录id 
         */
        public long callRecordId;
    }

    /**
     * 来电记录列表响应数据
     */
    public static class ResponseData {

        public List<CallRecordsElement> callRecords;

        public ResponseData() {
            // Keeps callRecords empty rather than null when the reply has no callRecords key.
            callRecords = new ArrayList<CallRecordsElement>();
        }

        public static class CallRecordsElement {
            /**
             * 记录id
             */
            public long callRecordId;
            /**
             * 当地时间
             */
            public String localTime;
            /**
             * 状态
             */
            public String status;
            /**
             * 记录标题
             */
            public String title;
        }
    }

}

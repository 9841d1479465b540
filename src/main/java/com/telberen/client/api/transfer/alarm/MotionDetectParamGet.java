/*
 * Reads motion detection parameters for one channel. The caller sets data.deviceId and
 * data.channelId, and build serializes them into JSON for buildSaasApi under
 * transfer.alarm.MotionDetectParamGet. Response.parseData maps the reply onto ResponseData, a flat
 * set of ints plus a region string.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MotionDetectParamGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.MotionDetectParamGet", content, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The numeric fields are primitive ints, so a value missing from the reply reads as 0 and
         * cannot be told apart from a real 0.
         */
        public int sensitive;    /* 人型检测灵敏度 */
        public int stall;    /* 人型检测停留时间 */
        public String region;    /* 移动侦测区域设置 */
        public int row;    /* 移动侦测区域行号 */
        public int column;    /* 移动侦测区域列号 */
        public int threshold;    /* 移动侦测灵敏度 */
    }

    public static class RequestData {
        public final String url = "/device/alarm/range/query/";
         public String deviceId;
         /**
          * Sent as a string member next to url, not added to the path.
          */
         public String channelId;    /* 需要查询移动侦测参数的通道ID */
    }
}

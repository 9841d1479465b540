/*
 * Sends a channel's motion detection sensitivity and threshold as two ints inside content, on the
 * same range config path as the region and stall setters. build() serializes data with Gson, which
 * leaves out null fields such as an unset deviceId but still writes primitives. An unset sensitive
 * or threshold therefore goes out as 0, and Response.parseData() fills a ResponseData that holds
 * one placeholder int.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 本方法用于 设置 侦测灵敏度、侦测阈值、摇晃期、是否侦测固定区域和 侦测固定区域参数( 根据通道信息进行设置)。
 * 
 * @ClassName: MotionDetectSensitiveSet
 */
@SuppressWarnings("unused")
public class MotionDetectSensitiveSet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public MotionDetectSensitiveSet() {
    }

    public static class RequestData {
        public static class Content {
            public int sensitive;
            public int threshold;
        }

        public String deviceId;
        public String channelId;

        public final String url = "/device/alarm/range/config/";
        public Content content = new Content();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarm.MotionDetectSensitiveSet", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Only _nouse is bound from the reply. Other keys are ignored, and a missing
                // _nouse stays 0.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}

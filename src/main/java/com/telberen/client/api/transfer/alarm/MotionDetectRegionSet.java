/*
 * Sends a motion detection region setting for one channel of a device. The caller sets deviceId,
 * channelId and content.region, then build() turns data into JSON with Gson and passes it to
 * buildSaasApi under a fixed method name. Response parses the reply into a ResponseData that holds
 * only a placeholder int.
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
 * @ClassName: MotionDetectRegionSet
 */
@SuppressWarnings("unused")
public class MotionDetectRegionSet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public MotionDetectRegionSet() {
    }

    public static class RequestData {
        public static class Content {
            public String region;
        }

        public String deviceId;
        public String channelId;

        /**
         * Gson also serializes this final instance field, so url travels inside the JSON body. The
         * sensitivity and stall setters use the same path and differ only in content.
         */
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
        return buildSaasApi("transfer.alarm.MotionDetectRegionSet", strData,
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
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}

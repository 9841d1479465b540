/*
 * Asks a device how many local recording files match a time window on one channel. The caller
 * fills the public data object, which is created with the request. build() serializes it with Gson
 * and hands it to buildSaasApi with the operation name and a fixed parent device id. The Response
 * built by createResponse() reads the reply into ResponseData.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取本地录像文件个数
 */
public class LocalRecordNumGet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.LocalRecordNumGet", dataStr, parentDeviceId);
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json){
            Gson gson = new Gson();
            try {
                // Gson maps the reply key recordNum onto the String field, and a reply without
                // that key leaves recordNum null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            }
            catch (JsonParseException e)
            {
                // A JsonParseException is printed rather than rethrown, so callers find data still
                // null on a fresh Response.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String recordNum;
    }

    public static class RequestData {
        public String deviceId;
        /** 查询的通道号 */
        public String channelId;
        /** 固定为此值 */
        public final String url = "/device/record/num/";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public String beginTime;
            public String endTime;
            public String localBeginTime;
            public String localEndTime;
            public String type;
        }
    }

}

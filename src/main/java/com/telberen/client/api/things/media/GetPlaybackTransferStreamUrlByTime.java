/*
 * Requests a playback stream address for a time span on a device channel. data carries the owner,
 * device, channel, stream, and the start and end times as strings. build serializes them for
 * "things.media.GetPlaybackTransferStreamUrlByTime", and the Response reads back resource and
 * tls_resource.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 基于时间区间的云录像回放（接口定义）
 */
public class GetPlaybackTransferStreamUrlByTime extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String owner;
        public String ownerType;
        public String deviceId;
        public String channelId;
        public String streamId;
        /**
         * Times travel as strings exactly as the caller sets them. No format check, and no check
         * that startTime comes before endTime, is applied here.
         */
        public String startTime;
        public String endTime;
        public String type;
        public String viewer;
        public String specialMtsCluster;
        public String encrypt;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only two of the address fields of the file-based variant are modelled, so Gson ignores any
     * internal_resource or region in the reply.
     */
    public static class ResponseData{
        public String resource;
        public String tls_resource;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.GetPlaybackTransferStreamUrlByTime",
                jsonData,
                "221918");
    }

    /**
     * 创建 Reponse 对象
     *
     * @return TelberenResponse 对象
     */
    @Override 
    public TelberenResponse createResponse() {
        return new Response();
    }
}

/*
 * Requests a live stream address for a device channel. The caller fills data with the stream
 * options, and build serializes them for "things.media.GetRealTransferStreamUrl". The Response
 * maps the reply into four strings: resource, tls_resource, internal_resource and region.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取实时直播地址
 */
public class GetRealTransferStreamUrl extends SaasApiRequest {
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
        public String type;
        public String windowNum;
        public String assistStream;
        public String specialMtsCluster;
        public String encrypt;
        public String skipAuth;
        public String talkType;
        public String design;
        /**
         * Unlike the String fields, this boolean and the int below are primitives, so they are
         * always sent: false and 0 when never set.
         */
        public boolean timeLimit;
        /**
         * No range is enforced here, and whatever int is stored goes straight into the JSON.
         */
        public int videoLimit;
        /**
         * duration is a String, so a number must be set as text and is sent quoted, for example
         * "60" rather than 60.
         */
        public String duration;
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

    public static class ResponseData{
        public String resource;
        public String tls_resource;
        public String internal_resource;
        public String region;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.GetRealTransferStreamUrl",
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

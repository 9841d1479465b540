/*
 * Requests a playback stream address for one recorded file. The caller names the owner, device,
 * channel and recordId in data, and build serializes those fields for
 * "things.media.GetPlaybackTransferStreamUrlByFile". The Response maps the reply into the
 * resource, tls_resource, internal_resource and region strings.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 基于文件信息的云录像回放（接口定义）
 */
public class GetPlaybackTransferStreamUrlByFile extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String owner;
        public String ownerType;
        public String deviceId;
        public String channelId;
        /**
         * The recording is picked by recordId, where GetPlaybackTransferStreamUrlByTime uses
         * startTime and endTime instead.
         */
        public String recordId;
        public String type;
        public String viewer;
        public String specialMtsCluster;
        /**
         * Every field here is a String, so each one left null is absent from the request body
         * rather than sent as null.
         */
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

    public static class ResponseData{
        public String resource;
        /**
         * The underscored names match the reply keys one to one. Renaming a field to camel case
         * would stop it being filled.
         */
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
        return buildSaasApi( "things.media.GetPlaybackTransferStreamUrlByFile",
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

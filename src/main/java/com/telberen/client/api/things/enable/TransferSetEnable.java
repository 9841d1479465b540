/*
 * Writes one switch setting of a device. RequestData adds enable to the fields of the read
 * request, and build serializes them for "things.enable.TransferSetEnable". The Response models
 * only an int _nouse.
 */
package com.telberen.client.api.things.enable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置设备开关配置
 */
public class TransferSetEnable extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String deviceId;
        public String channelId;
        public String type;
        /**
         * Any field left null is dropped from the JSON, so an unset enable is omitted rather than
         * sent as null.
         */
        public String enable;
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
        /**
         * This stays 0 unless the reply has a numeric _nouse key.
         */
        public int _nouse;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        // The body string is produced before this call, so data must be complete before build
        // runs.
        return buildSaasApi( "things.enable.TransferSetEnable",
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

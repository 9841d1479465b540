/*
 * Reads one switch setting of a device. The caller sets deviceId, channelId and type, and build
 * serializes them for "things.enable.TransferGetEnable". The Response parses the reply into
 * ResponseData, where enable comes back as a string.
 */
package com.telberen.client.api.things.enable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取设备开关配置
 */
public class TransferGetEnable extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String deviceId;
        /**
         * channelId is a String here, unlike the int channelid in the alarm classes, so it is
         * written to the JSON as a quoted string.
         */
        public String channelId;
        public String type;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                // If parsing fails, the exception is printed and data stays null on a fresh
                // Response, so check data before reading enable.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        public String enable;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.enable.TransferGetEnable",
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

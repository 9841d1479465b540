/*
 * Checks a secret key for a device. data carries deviceId and secretKey, and build serializes them
 * for "things.media.SecretKeyVerify". The Response maps the reply into valid, accessToken and
 * expires.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 密钥接口
 */
public class SecretKeyVerify extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String deviceId;
        public String secretKey;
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
         * Primitive fields keep their defaults when the reply omits them, so a missing valid reads
         * as false and a missing expires as 0.
         */
        public boolean valid;
        /**
         * This is null when the reply has no accessToken key.
         */
        public String accessToken;
        public int expires;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.SecretKeyVerify",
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

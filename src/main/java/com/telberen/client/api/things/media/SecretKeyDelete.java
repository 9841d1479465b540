/*
 * Deletes a device's secret key. data gives deviceId and accessToken, and build serializes them
 * for "things.media.SecretKeyDelete". The Response models only the int _nouse.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 删除密钥
 */
public class SecretKeyDelete extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String deviceId;
        /**
         * No secretKey field is sent: the request names only the device and the token.
         */
        public String accessToken;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                // A reply data object such as {} parses to a ResponseData with _nouse 0. A
                // JsonParseException is printed and leaves data null on a fresh Response.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        public int _nouse;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.SecretKeyDelete",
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

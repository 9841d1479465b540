/*
 * Cancels automatic renewal of the cloud storage strategy on one device channel and returns a
 * result string. The caller names the channel by deviceId and channelId, build() passes their Gson
 * JSON to buildSaasApi, and createResponse supplies the decoding Response.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
取消云存策略自动续费
*/
public class CancelStorageStrategyAutoRenewal extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.CancelStorageStrategyAutoRenewal", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        // A new Response is created on every call, so parsed data is never shared between
        // requests.
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    /**
     * 响应参数结构定义
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Any JsonParseException is printed and swallowed, which leaves data null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 响应参数结构定义
     */
    public static class ResponseData {
        public String result;
    }
}

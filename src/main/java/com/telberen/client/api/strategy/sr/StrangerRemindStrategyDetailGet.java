/*
 * Reads the stranger reminder strategy state for one device channel: current strategy status, end
 * time and switch status, each as a string. Callers put deviceId and channelId in data before
 * build(), which hands their Gson JSON to buildSaasApi; createResponse supplies the Response that
 * decodes the reply.
 */
package com.telberen.client.api.strategy.sr;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取陌生人提醒策略详情
*/
public class StrangerRemindStrategyDetailGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.sr.StrangerRemindStrategyDetailGet", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        /**
         * Unset ids are dropped from the JSON because Gson skips null fields.
         */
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
                // Parse errors are only printed, and callers then see data as null.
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
        public String currentStrategyStatus;
        public String endTime;
        public String switchStatus;
    }
}

/*
 * Sets the stranger reminder strategy switch for one device channel and returns a result string.
 * Callers fill in deviceId, channelId and switchStatus. build() serializes them for buildSaasApi,
 * and the Response from createResponse reads the result.
 */
package com.telberen.client.api.strategy.sr;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
设置陌生人提醒策略开关
*/
public class StrangerRemindStrategySwitchSet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The JSON is taken from data at this moment, so later edits to data are not in the string
        // passed on.
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.sr.StrangerRemindStrategySwitchSet", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String switchStatus;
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
        /**
         * Left null if the reply has no result key.
         */
        public String result;
    }
}

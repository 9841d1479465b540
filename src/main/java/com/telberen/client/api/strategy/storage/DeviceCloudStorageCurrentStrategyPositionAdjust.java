/*
 * Adjusts the position of a channel's current and waiting cloud storage strategy entries and
 * returns a result string. build() serializes the four ids for buildSaasApi, and createResponse
 * supplies the Response that reads result.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
云存策略位置调转，等待即将生效服务
*/
public class DeviceCloudStorageCurrentStrategyPositionAdjust extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.DeviceCloudStorageCurrentStrategyPositionAdjust", massage, "221918");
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
        /**
         * Both list ids are Strings and are sent as given; a null one is left out of the JSON.
         */
        public String currentDeviceStrategyListId;
        public String waitDeviceStrategyListId;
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
                // On a JsonParseException the trace is printed and data keeps its earlier value.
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

/*
 * Creates a cloud storage strategy on one device channel from a service time, record save days,
 * stream type, strategy type and strategy id, all sent as strings. build() serializes these with
 * Gson for buildSaasApi, and the reply decodes to a ResponseData holding only _nouse.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
新增通道云存储策略服务
*/
public class CreateCloudStorageStrategy extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.CreateCloudStorageStrategy", massage, "221918");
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
         * The request field is serviceTime, whereas the detail replies use seviceTime; each must
         * match its own JSON key.
         */
        public String serviceTime;
        public String recordSaveDays;
        public String streamType;
        public String strategyType;
        /**
         * Any field left null is omitted from the JSON rather than sent empty.
         */
        public String strategyId;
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
        public int _nouse;
    }
}

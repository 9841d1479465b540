/*
 * Adds a storage strategy to one device channel, with begin and end times and a recordSave value,
 * all sent as strings. build() serializes data with Gson for buildSaasApi, and the reply maps onto
 * ResponseData, whose only field is _nouse.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
设备新增策略
*/
public class AddDevStorageStrategyPlus extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.AddDevStorageStrategyPlus", massage, "221918");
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
         * Sent as given; this code checks neither the time format nor that beginTime comes before
         * endTime.
         */
        public String beginTime;
        public String endTime;
        public String recordSave;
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
         * A reply without this key leaves it at 0.
         */
        public int _nouse;
    }
}

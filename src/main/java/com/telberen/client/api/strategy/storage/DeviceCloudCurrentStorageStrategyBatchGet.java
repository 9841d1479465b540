/*
 * Fetches the current cloud storage state of many device channels in one call: record switch,
 * strategy status, expiry and auto renewal. Callers add deviceId and channelId pairs to
 * data.deviceList. build() serializes the list for buildSaasApi, and the Response from
 * createResponse decodes deviceStorages.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
批量获取设备添加信息
*/
public class DeviceCloudCurrentStorageStrategyBatchGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet", massage, "221918");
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
         * Starts empty, so calling build() without adding entries sends {"deviceList":[]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * 请求参数结构定义
         */
        public static class DeviceListElement {
            public String deviceId;
            public String channelId;
        }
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
                // Parse errors are only printed; data then stays null rather than holding a
                // partial list.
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
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<>();

        /**
         * 响应参数结构定义
         */
        public static class DeviceStoragesElement {
            /**
             * Each reply entry names its own deviceId and channelId, so results should be matched
             * by these ids; nothing here ties them to the request order.
             */
            public String deviceId;
            public String channelId;
            public String recordSwitchStatus;
            public String storageStrategyStatus;
            public String storageStrategyExpireTime;
            public String autoRenewalStatus;
        }
    }
}

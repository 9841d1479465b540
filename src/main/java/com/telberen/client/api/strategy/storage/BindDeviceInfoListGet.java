/*
 * Lists devices bound for cloud storage, each with model, status, access type and a list of
 * channels carrying their storage strategy status, type and expiry. Callers set bindId and limit,
 * and build() sends their Gson JSON to buildSaasApi under the strategy.storage method name. The
 * Response from createResponse decodes the nested lists.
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
绑定设备列表
*/
public class BindDeviceInfoListGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        // Shares its class name with the strategy.sr request but sends a different method name and
        // decodes a different shape.
        return buildSaasApi("strategy.storage.BindDeviceInfoListGet", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        public long bindId;
        public int limit;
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
                // jsonData is mapped as a whole onto ResponseData, so its top-level keys must
                // match the field names.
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
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * 响应参数结构定义
         */
        public static class DeviceListElement {
            public String deviceId;
            public String name;
            public long bindId;
            public String deviceModel;
            /**
             * Declared as an int here, so a reply value that Gson cannot read as a number makes
             * parsing fail, and data stays null.
             */
            public int channelNum;
            public String ability;
            public String status;
            public String accessType;
            /**
             * Empty rather than null when a device entry has no channelList key.
             */
            public List<ChannelListElement> channelList = new ArrayList<>();

            /**
             * 响应参数结构定义
             */
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String storageStrategyExpireTime;
                public String storageStrategyStatus;
                public String strategyType;
                public String status;
            }
        }
    }
}

/*
 * Lists the devices bound for the stranger reminder feature, each with its channels and
 * per-channel strategy status, plus a requiredModel string. Callers set bindId and limit, and
 * build() serializes them to JSON for buildSaasApi under the strategy.sr method name. The Response
 * from createResponse decodes the nested device and channel lists.
 */
package com.telberen.client.api.strategy.sr;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
绑定的设备列表
*/
public class BindDeviceInfoListGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.sr.BindDeviceInfoListGet", massage, "221918");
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
         * Both fields are primitives, so Gson always sends them; an unset request becomes
         * {"bindId":0,"limit":0}.
         */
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
                // A malformed reply prints its stack trace and leaves data null on a new Response.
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
        public String requiredModel;
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * 响应参数结构定义
         */
        public static class DeviceListElement {
            public String deviceId;
            public String name;
            public String deviceModel;
            /**
             * Unlike the storage package's class of the same name, this class declares channelNum
             * as a String; Gson reads a numeric JSON value into it as text.
             */
            public String channelNum;
            public String ability;
            public long bindId;
            public List<ChannelListElement> channelList = new ArrayList<>();

            /**
             * 响应参数结构定义
             */
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String strategyStatus;
            }
        }
    }
}

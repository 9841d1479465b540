/*
 * Lists the devices that can be used with one phone-alarm public-key binding through
 * strategy.phoneAlarm.BindDeviceInfoListGet. build() serializes the bindId and page size in
 * RequestData with Gson. The Response maps the reply into a nested tree in which each device
 * carries its own channel and AP lists, and each returned device also has a bindId field.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 手机报警公钥绑定可使用设备列表
 */
public class BindDeviceInfoListGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.BindDeviceInfoListGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Nested list fields start as empty ArrayLists, and Gson builds these classes through their
     * no-arg constructors. So a key absent from the reply leaves an empty list rather than null.
     */
    public static class ResponseData{
        public String requiredModel;
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement {
            public String deviceId;
            public String deviceModelPic;
            public String name;
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public String channelNum;
            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public String deviceModel;
            /**
             * bindId is a long, so large ids parse without overflow; a missing id reads as 0.
             */
            public long bindId;
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String status;
            }
            public static class ApListElement {
                public String apId;
                public String apName;
                public String status;
            }
        }
    }

    /**
     * limit and bindId are primitives, so if left unset they are still sent as 0.
     */
    public static class RequestData {
        /**
         * 每页显示数，必填
         */
        public int limit;
        /**
         * 公钥绑定id(autoid),必填
         */
        public long bindId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

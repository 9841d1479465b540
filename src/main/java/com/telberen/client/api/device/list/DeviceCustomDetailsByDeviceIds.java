/*
 * Builds a batch request for the custom attribute details of several devices. data carries a
 * language, a list of requested property names and per-device entries. build() serializes it with
 * Gson and passes it to buildSaasApi under the method name
 * "device.list.DeviceCustomDetailsByDeviceIds". The Response created by createResponse parses the
 * returned JSON into ResponseData with per-device channels and ap entries.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取设备自定义属性详情（批量获取设备自定义属性详情）
 */
public class DeviceCustomDetailsByDeviceIds extends SaasApiRequest {

    /**
     * Starts empty, so an unfilled request serializes as {"properties":[],"deviceList":[]}, with
     * language omitted while it is null.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // Serializes data now; changes made to data after this call are not in the JSON passed on.
        return buildSaasApi("device.list.DeviceCustomDetailsByDeviceIds", new Gson().toJson(data),"221918");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            // Converts the org.json object to text and lets Gson bind it; on a JsonParseException
            // only the stack trace is printed and data remains null.
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String language;
        public List<String> properties = new ArrayList<>();
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;
            /**
             * Like deviceId, productId is left out of the JSON while it is null.
             */
            public String productId;

            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String ability;
            public String deviceId;
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelPic;
            public String deviceName;
            public String productIcon;
            public String productId;
            public String productModel;
            public String productName;

            public List<ChannelsElement> channels = new ArrayList<>();
            /**
             * Bound to the key "apList" exactly; a missing key keeps the empty list, and an
             * explicit null replaces it with null.
             */
            public List<ApListElement> apList = new ArrayList<>();

            public static class ApListElement {
                public String apId;
                public String apName;
                public String apModelName;
                public String apModelPic;
                public String apType;
            }

            public static class ChannelsElement {
                public String ability;
                public String channelId;
                public String channelName;
            }
        }
    }
}

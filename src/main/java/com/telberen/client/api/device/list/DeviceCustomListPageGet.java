/*
 * Builds a paged request for a list of device attributes. RequestData holds the filter and paging
 * values. build() serializes it with Gson under the method name
 * "device.list.DeviceCustomListPageGet". The Response from createResponse binds the reply to a
 * flat list of device entries.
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
 * 分页获取设备属性列表
 */
public class DeviceCustomListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // Primitive fields are serialized even when unset: with only limit set to 10, the JSON
        // holds properties [], bindId 0 and limit 10, and leaves out type and language.
        return buildSaasApi("device.list.DeviceCustomListPageGet", new Gson().toJson(data),"221918");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and leaves data null instead of reaching the
                // caller.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String type;
        public List<String> properties = new ArrayList<>();
        /**
         * long and int cannot be null, so 0 is sent whenever the caller does not assign a value.
         */
        public long bindId;
        public String language;
        public int limit;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;
            public String deviceName;
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelPic;
            public long bindId;
            /**
             * Gson binds this to the key "isLock"; when the key is absent it stays false.
             */
            public boolean isLock;
        }
    }
}

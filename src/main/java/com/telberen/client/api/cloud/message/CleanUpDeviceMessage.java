/*
 * Builds the cloud.message.CleanUpDeviceMessage call from two lists in data. One holds per-device
 * entries with an alarm type and channel ids; the other holds per-device entries with an alarm
 * type and ap ids. build() serializes both lists as they stand when it is called. The Response
 * from createResponse() parses a ResponseData that holds only _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CleanUpDeviceMessage extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        /**
         * Both lists start empty and are serialized as [] rather than dropped, so an unfilled
         * request still sends both keys.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement  {
            public String deviceId;
            public String alarmType;
            public List<String> channelIds = new ArrayList<String>();
        }
        public List<ApListElement> apList = new ArrayList<ApListElement>();
        public static class ApListElement  {
            public String deviceId;
            public String alarmType;
            /**
             * Each element's inner id list also starts empty and goes out as [].
             */
            public List<String> apIds = new ArrayList<String>();
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.CleanUpDeviceMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}

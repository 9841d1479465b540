/*
 * Applies additions and removals to the phone-alarm device set in one
 * strategy.phoneAlarm.PhoneAlarmDeviceSet call. Callers fill insertDevices and deleteDevices in
 * RequestData. Each entry names a device plus the channel and AP id strings to add or drop, and
 * build() serializes the whole structure with Gson. The reply carries no documented payload.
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
 * 设置手机报警设备列表
 */
public class PhoneAlarmDeviceSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        public int _nouse;
    }

    /**
     * Both lists start empty and are still serialized, so an untouched request sends
     * {"insertDevices":[],"deleteDevices":[]}.
     */
    public static class RequestData {
        /**
         * 插入的设备列表
         */
        public List<InsertDevicesElement> insertDevices = new ArrayList<InsertDevicesElement>();
        /**
         * 删除设备列表
         */
        public List<DeleteDevicesElement> deleteDevices = new ArrayList<DeleteDevicesElement>();
        public static class DeleteDevicesElement {
            /**
             * 删除通道ID列表
             */
            public List<String> channelList = new ArrayList<String>();
            /**
             * 删除设备ID
             */
            public String deviceId;
            /**
             * AP ids to delete for this device, sent as plain strings just like channelList.
             */
            public List<String> apList = new ArrayList<String>();
        }

        /**
         * Same layout as DeleteDevicesElement: a deviceId plus channel and AP id lists to add.
         */
        public static class InsertDevicesElement {
            public List<String> channelList = new ArrayList<String>();
            public String deviceId;
            public List<String> apList = new ArrayList<String>();
        }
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

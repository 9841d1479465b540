/*
 * Pages through the devices bound for phone alarms via strategy.phoneAlarm.PhoneAlarmDeviceList,
 * using offset and pageSize rather than a binding id. build() serializes RequestData with Gson.
 * The Response maps each page into device elements, each with a status string and nested channel
 * and AP lists.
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
 * 手机报警公钥绑定设备列表
 */
public class PhoneAlarmDeviceList extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceList", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        /**
         * hasNextFlag is kept as the raw string from the reply; no conversion to boolean happens
         * here.
         */
        public String hasNextFlag;
        /**
         * deviceList starts as an empty list, so a reply without deviceList still yields a
         * non-null list.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement {
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public String deviceId;
            public String status;
            public String deviceModelPic;
            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String status;
            }
            public static class ApListElement {
                public String apId;
                public String apName;
            }
        }
    }

    /**
     * Both fields are primitives and are sent as 0 when left unset, which for offset means the
     * start of the list.
     */
    public static class RequestData {
        /**
         * 每页大小，必填
         */
        public int pageSize;
        /**
         * 列表起始位置
         */
        public long offset;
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

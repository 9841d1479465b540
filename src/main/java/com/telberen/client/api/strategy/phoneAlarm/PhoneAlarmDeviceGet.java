/*
 * Reads which devices, channels and APs are attached to one phone-alarm binding through
 * strategy.phoneAlarm.PhoneAlarmDeviceGet. build() serializes RequestData with Gson. The Response
 * maps the reply into a device list whose elements each nest channel and AP lists. These are keyed
 * by deviceId, channelId and apId, the same kinds of ids that PhoneAlarmDeviceSet sends.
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
 * 查询手机报警设备列表信息
 */
public class PhoneAlarmDeviceGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * List fields start empty, so a reply missing deviceList, channelList or apList yields an
     * empty list instead of null.
     */
    public static class ResponseData{
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement {
            public String deviceId;
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public List<ApListElement> apList = new ArrayList<ApListElement>();
            public long bindId;
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
            }
            public static class ApListElement {
                public String apId;
                public String apName;
            }
        }
    }

    /**
     * Both fields are primitives and go out as 0 when unset, for example {"bindId":0,"limit":0}.
     */
    public static class RequestData {
        /**
         * 绑定id(autoid),必填
         */
        public long bindId;
        /**
         * 每页显示数，必填
         */
        public int limit;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                // A parse error leaves data null.
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}

/*
 * Fetches alarm arming state for several devices in one call. data.deviceIds carries the ids, and
 * build serializes it for "things.easy4ipdevice.GetAlarmEnableList". The Response maps the reply
 * into a deviceList. Each entry repeats the single-device shape: device id, name, alarm types and
 * channels.
 */
package com.telberen.client.api.things.easy4ipdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量获取设备的报警布防状态
 */
public class GetAlarmEnableList extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        /**
         * An empty list is still sent as "deviceIds": [], because Gson writes non-null
         * collections.
         */
        public List<String> deviceIds = new ArrayList<String>();
    }
    
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                // Keys are matched to field names exactly as written, so the reply must use
                // deviceList and a lowercase deviceid for these fields to fill.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        /**
         * This starts empty, so a reply without deviceList gives an empty list rather than null.
         * Each nested list follows the same rule.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement{
            public String deviceid;
            public String devicename;
            public List<String> alarmtype = new ArrayList<String>();
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement{
                public int channelid;
                public List<ChannelalarmtypeElement> channelalarmtype = new ArrayList<ChannelalarmtypeElement>();

                public static class ChannelalarmtypeElement{
                    public String type;
                    public String subtype;
                }
            }
        }
    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        // Returns whatever buildSaasApi reports for this method name, the JSON body and the fixed
        // "221918" argument.
        return buildSaasApi( "things.easy4ipdevice.GetAlarmEnableList",
                jsonData,
                "221918");
    }

    /**
     * 创建 Reponse 对象
     *
     * @return TelberenResponse 对象
     */
    @Override 
    public TelberenResponse createResponse() {
        return new Response();
    }
}

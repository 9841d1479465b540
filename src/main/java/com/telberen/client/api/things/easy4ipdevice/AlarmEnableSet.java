/*
 * Sends an alarm arming configuration to one device. Callers fill data with the device id, the
 * name, the device-level alarm types and one entry per channel. build turns that whole tree into
 * JSON for "things.easy4ipdevice.AlarmEnableSet". The Response parses a reply whose only modelled
 * field is _nouse.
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
 * 报警布防设置下发
 */
public class AlarmEnableSet extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        public String deviceId;
        public String devicename;
        public List<String> alarmtype = new ArrayList<String>();
        /**
         * Empty lists serialize as [] rather than being dropped, so an untouched request still
         * sends the alarmtype and channels keys.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement{
            /**
             * As a primitive, channelid is always written, and as 0 when it was never set.
             */
            public int channelid;
            public List<ChannelalarmtypeElement> channelalarmtype = new ArrayList<ChannelalarmtypeElement>();
            public static class ChannelalarmtypeElement{
                public String type;
                public String subtype;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        /**
         * Gson leaves this int at 0 when the reply has no such key.
         */
        public int _nouse;
    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        // The JSON is fixed at this moment. Changes to data after build do not reach the built
        // request unless build runs again.
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.easy4ipdevice.AlarmEnableSet",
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

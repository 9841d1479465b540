/*
 * Queries one device's alarm arming configuration through the SaaS API. The caller fills the
 * public data field with a device id. build serializes it with Gson and hands it to buildSaasApi
 * under the method name "things.easy4ipdevice.AlarmEnableGet". The Response from createResponse
 * maps the returned data object onto ResponseData: the device name, device-level alarm types and
 * per-channel alarm types.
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
 * 报警布防主动获取，查询当前设备的布防配置
 */
public class AlarmEnableGet extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        /**
         * If this is left null, Gson omits the key from the request JSON, because it skips null
         * fields by default.
         */
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                // The org.json object is rendered to text and reparsed by Gson, which matches JSON
                // keys to field names exactly. That is why devicename stays lowercase here even
                // though the request uses deviceId.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData{
        public String devicename;
        /**
         * Both lists start empty, so a reply that omits alarmtype or channels yields an empty list
         * rather than null.
         */
        public List<String> alarmtype = new ArrayList<String>();
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement{
            public int channelid;

            public static class ChannelalarmtypeElement{
                public String type;
                public String subtype;
            }
            public List<ChannelalarmtypeElement> channelalarmtype = new ArrayList<ChannelalarmtypeElement>();
        }
    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.easy4ipdevice.AlarmEnableGet",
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

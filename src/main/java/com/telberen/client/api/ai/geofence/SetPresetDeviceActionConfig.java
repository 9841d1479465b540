/*
 * Sets, for one preset, which device channels are enabled and the action type. Build serializes
 * data with Gson and passes it to buildSaasApi under ai.geofence.SetPresetDeviceActionConfig. The
 * reply is parsed into a ResponseData that holds only a placeholder field.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetPresetDeviceActionConfig extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String presetId;
        /**
         * Each element becomes one JSON object with deviceId, channelId and enable; an untouched
         * list is sent as an empty array.
         */
        public List<DevActionElement> devAction=new ArrayList<>();
        public static class DevActionElement {
            public String deviceId;
            public String channelId;
            public boolean enable;
        }
        public String actionType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // A JsonParseException is printed and swallowed, which leaves data null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public int _nouse;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("ai.geofence.SetPresetDeviceActionConfig",gson.toJson(data),"217731");
    }
}

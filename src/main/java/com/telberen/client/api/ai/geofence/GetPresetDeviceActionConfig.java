/*
 * Queries the device action settings for a list of preset ids. The caller fills data, and build
 * serializes it with Gson and passes it to buildSaasApi under
 * ai.geofence.GetPresetDeviceActionConfig with a fixed string argument. The Response from
 * createResponse maps the returned data object into ResponseData. The nested element classes
 * mirror the JSON shape: one PresetInfoElement per preset, each with its own devAction list.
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

public class GetPresetDeviceActionConfig extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Starts empty, so build sends an empty array unless ids are added first.
         */
        public List<String> presetId=new ArrayList<>();
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // If fromJson throws, the assignment never happens, so data stays null and readers
                // must check it.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public List<PresetInfoElement> presetInfo=new ArrayList<>();
        public static class PresetInfoElement {
            public String presetId;
            public String longitude;
            public String latitude;
            public String range;
            public boolean isOpen;
            public List<DevActionElement> devAction=new ArrayList<>();
            public static class DevActionElement {
                public String deviceId;
                public String channelId;
                public boolean enable;
            }
            public String actionType;
        }
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("ai.geofence.GetPresetDeviceActionConfig",gson.toJson(data),"217731");
    }
}

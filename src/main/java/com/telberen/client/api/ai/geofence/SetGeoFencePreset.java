/*
 * Sends one geofence preset's coordinates, range and open flag as JSON through buildSaasApi under
 * ai.geofence.SetGeoFencePreset; the reply carries no field the code reads.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetGeoFencePreset extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String presetId;
        public String longitude;
        public String latitude;
        public String range;
        /**
         * Gson always writes primitives, so an untouched isOpen is sent as false, while the String
         * fields are left out as long as they are null.
         */
        public boolean isOpen;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Placeholder only: a parsed reply without this key yields an object with _nouse at 0.
         */
        public int _nouse;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("ai.geofence.SetGeoFencePreset",gson.toJson(data),"217731");
    }
}

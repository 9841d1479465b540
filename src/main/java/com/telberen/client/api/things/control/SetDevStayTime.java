/*
 * Sends a "things.control.SetDevStayTime" call carrying a device id and an int stayTime, then
 * parses a reply that holds nothing but a placeholder. build() serializes data with Gson when
 * called and returns buildSaasApi's result.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetDevStayTime extends SaasApiRequest {

    public RequestData data;
    
    public SetDevStayTime() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetDevStayTime", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {
        public int _nouse;
    }
    
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A malformed reply prints its trace and leaves data null on a fresh Response.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        public String deviceId;
        /**
         * Always serialized. With deviceId "d1" and no value set, the body is
         * {"deviceId":"d1","stayTime":0}.
         */
        public int stayTime;

    }

}

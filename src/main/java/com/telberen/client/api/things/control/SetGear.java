/*
 * Sends a "things.control.SetGear" call with sn, an int value, type, chan and deviceId, and
 * ignores the reply contents. The caller sets data before build(), because build() serializes it
 * with Gson at that moment and passes the JSON to buildSaasApi.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetGear extends SaasApiRequest {

    public RequestData data;
    
    public SetGear() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetGear", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        // Each call gives a new Response for the reply to be parsed into.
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
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        public String sn;
        /**
         * Always written, so an unset value is sent as 0; null string fields are omitted.
         */
        public int value;
        public String type;
        public String chan;
        public String deviceId;

    }

}

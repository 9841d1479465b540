/*
 * Sends a "things.control.SetMusic" call with a device id and an int index, and maps the reply
 * onto a placeholder-only class. The JSON is built from data when build() runs, so data must be
 * complete first.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetMusic extends SaasApiRequest {

    public RequestData data;
    
    public SetMusic() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetMusic", new Gson().toJson(data), "221918");        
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
                // Gson ignores any reply keys other than _nouse.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        public String deviceId;
        /**
         * Primitive, so it is always sent. An unset index goes out as 0, for example
         * {"deviceId":"d1","index":0}.
         */
        public int index;

    }

}

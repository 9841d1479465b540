/*
 * Starts a device siren through "things.control.StartSiren", sending the device id and a client
 * local time string, and reads back a time string and an int time. data is serialized with Gson
 * when build() runs, and parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StartSiren extends SaasApiRequest {

    public RequestData data;
    
    public StartSiren() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.StartSiren", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData{
        public String clientLocalTime;
        /**
         * A non-numeric time in the reply makes Gson throw; parseData catches this, leaving data
         * unset.
         */
        public int time;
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

        public String deviceId;
        /**
         * Sent as given; if null, it is left out of the JSON.
         */
        public String clientLocalTime;

    }

}

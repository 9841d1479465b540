/*
 * Sends a "things.control.OpenDoor" call for one device id and accepts a reply that carries no
 * data of use. build() turns data into JSON with Gson and passes it, with the method name and the
 * fixed string "221918", to buildSaasApi, returning its result.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OpenDoor extends SaasApiRequest {

    public RequestData data;
    
    public OpenDoor() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.OpenDoor", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {
        /**
         * This is the only field Gson can fill, so reply keys other than _nouse are ignored, and
         * it stays 0 when absent.
         */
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
        public String deviceId;
    }

}

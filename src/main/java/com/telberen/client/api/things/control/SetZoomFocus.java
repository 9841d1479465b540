/*
 * Sets a zoom-focus value on a device channel through "things.control.SetZoomFocus" and reads back
 * a single double zoomFocus. The caller fills data before build(), which serializes it with Gson.
 * parseData on the Response from createResponse() then fills ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetZoomFocus extends SaasApiRequest {

    public RequestData data;
    
    public SetZoomFocus() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetZoomFocus", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {
        /**
         * Stays 0.0 when the reply has no zoomFocus key.
         */
        public double zoomFocus;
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
        public String channelId;
        /**
         * A double, so Gson writes it as a number such as 0.5 and sends 0.0 when unset.
         */
        public double zoomFocus;
        public String type;

    }

}

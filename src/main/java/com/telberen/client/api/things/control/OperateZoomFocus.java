/*
 * Sends a "things.control.OperateZoomFocus" call naming a device, channel, action and type, all as
 * strings, and ignores any reply content. data must be filled before build(), which serializes it
 * with Gson at that moment.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OperateZoomFocus extends SaasApiRequest {

    public RequestData data;
    
    public OperateZoomFocus() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.OperateZoomFocus", new Gson().toJson(data), "221918");        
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
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        /**
         * String fields left null are omitted from the JSON, because a plain Gson instance does
         * not write nulls. With only deviceId "d1" set, the body is {"deviceId":"d1"}.
         */
        public String deviceId;
        public String channelId;
        public String action;
        public String type;

    }

}

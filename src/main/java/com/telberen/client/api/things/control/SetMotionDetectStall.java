/*
 * Sets a motion-detection stall level on one channel of a device, sending deviceId, channelId and
 * an int stall, and parses a reply holding only a placeholder. build() serializes data with Gson
 * at call time and gives buildSaasApi the method name, the JSON and the fixed string "217731".
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// things.control.SetMotionDetectStall
public class SetMotionDetectStall extends SaasApiRequest {

    public RequestData data;
    
    public SetMotionDetectStall() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetMotionDetectStall", new Gson().toJson(data), "217731");        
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

        public String deviceId;
        public String channelId;
        /**
         * Sent even when unset, as 0. channelId is a string here, so Gson quotes it, for example
         * "2" rather than 2.
         */
        public int stall;

    }

}

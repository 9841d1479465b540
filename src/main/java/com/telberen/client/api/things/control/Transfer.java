/*
 * Passes a method, content and url string for one device through the "things.control.Transfer"
 * call and ignores the reply contents. build() serializes all four RequestData strings with Gson
 * at call time, dropping any that are null, and hands the JSON to buildSaasApi.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// things.control.Transfer
public class Transfer extends SaasApiRequest {

    public RequestData data;
    
    public Transfer() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.Transfer", new Gson().toJson(data), "221918");        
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
        public String method;
        public String content;
        /**
         * With deviceId "d1", method "m" and content and url left null, the body is
         * {"deviceId":"d1","method":"m"}.
         */
        public String url;

    }

}

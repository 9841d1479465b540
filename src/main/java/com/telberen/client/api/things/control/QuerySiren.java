/*
 * Queries a device's siren state with "things.control.QuerySiren", sending the device id and a
 * client local time. It reads back a time string, an int time and a whiteLight string. The
 * Response from createResponse() receives the reply JSON in parseData, which maps it onto
 * ResponseData with Gson.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QuerySiren extends SaasApiRequest {

    public RequestData data;
    
    public QuerySiren() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.QuerySiren", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {

        public String clientLocalTime;
        public int time;
        public String whiteLight;

    }
    
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // If the JSON does not match, for example time given as a non-numeric string, the
                // exception is printed and data keeps its prior value.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        public String deviceId;
        public String clientLocalTime;

    }

}

/*
 * Sends a deviceId, channelId and type as the JSON body of the API method
 * cloud.record.DeleteCloudRecordByDeviceId. Callers fill the public data object and then call
 * build(), which serializes it with Gson and passes the JSON to buildSaasApi. createResponse()
 * supplies a fresh Response, whose parseData maps the reply onto ResponseData, a class with one
 * int field.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteCloudRecordByDeviceId extends SaasApiRequest {
    
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        
        @Override
        public void parseData(JSONObject resdata) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is only printed, so on a fresh Response data stays null and
                // readers must null-check it.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        public int _nouse;
    }
    
    public static class RequestData {
        
        public String deviceId;
        
        public String channelId;
        
        public String type;
    }
    
    public DeleteCloudRecordByDeviceId.RequestData data;
    
    public DeleteCloudRecordByDeviceId() {
        super();
        this.data = new DeleteCloudRecordByDeviceId.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Gson omits null fields by default, so an unset channelId is absent from the body rather
        // than sent as null.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCloudRecordByDeviceId", jsondata, "221918");
    }
}

/*
 * Sends a device, channel, type and a local begin and end time to the API method
 * cloud.record.DeleteCloudRecordByTime. The public data object is filled first, then build()
 * serializes it with Gson and passes the JSON to buildSaasApi. createResponse() provides a
 * Response whose parseData fills ResponseData from the reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteCloudRecordByTime extends SaasApiRequest {
    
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
                // Parse errors are printed and swallowed, leaving data null on a new Response.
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
        
        /**
         * Both times are sent exactly as given, with no format or order check here. A begin later
         * than the end is passed on unchanged.
         */
        public String localBeginTime;
        
        public String localEndTime;
    }
    
    public DeleteCloudRecordByTime.RequestData data;
    
    public DeleteCloudRecordByTime() {
        super();
        this.data = new DeleteCloudRecordByTime.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Null Strings are skipped by Gson's default settings, so only the fields actually set
        // appear in the body.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCloudRecordByTime", jsondata, "221918");
    }
}

/*
 * Sends a device, channel, type and local begin and end times to the API method
 * cloud.record.QueryCloudRecordItems. It reads back a single long count. Callers fill data and
 * call build(), which serializes it with Gson for buildSaasApi. createResponse() supplies the
 * Response that parses the reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryCloudRecordItems extends SaasApiRequest {
    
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
                // If parsing fails, the trace is printed and data stays null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * A long, so counts above 2147483647 still parse. A reply without this key leaves 0, the
         * same as a real zero.
         */
        public long recordsItems;
    }
    
    public static class RequestData {
        
        public String deviceId;
        
        public String channelId;
        
        public String type;
        
        /**
         * The times are Strings sent as given, with no format check in this class.
         */
        public String localBeginTime;
        
        public String localEndTime;
    }
    
    public QueryCloudRecordItems.RequestData data;
    
    public QueryCloudRecordItems() {
        super();
        this.data = new QueryCloudRecordItems.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Unset String fields are omitted from the JSON by Gson's defaults.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCloudRecordItems", jsondata, "221918");
    }
}

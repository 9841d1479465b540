/*
 * Sends a type, device, channel, year and month to the API method
 * cloud.record.QueryCloudRecordBitmap. It reads back a single bitmap String. build() serializes
 * data with Gson for buildSaasApi. createResponse() supplies the Response whose parseData maps the
 * reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryCloudRecordBitmap extends SaasApiRequest {
    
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
                // A parse failure is printed and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Kept as the raw String from the reply. No decoding happens in this class.
         */
        public String bitmap;
    }
    
    public static class RequestData {
        
        public String type;
        
        public String deviceId;
        
        public String channelId;
        
        /**
         * year and month are ints with no range check here, so unset values go out as 0, for
         * example "year":0,"month":0.
         */
        public int year;
        
        public int month;
    }
    
    public QueryCloudRecordBitmap.RequestData data;
    
    public QueryCloudRecordBitmap() {
        super();
        this.data = new QueryCloudRecordBitmap.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // String fields left null are dropped, but year and month are always present.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCloudRecordBitmap", jsondata, "221918");
    }
}

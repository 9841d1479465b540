/*
 * Sends a type, recordId and count to the API method cloud.record.QueryCondensedRecords. It parses
 * the reply into a list of entries with ids, channel name, region, start time, type, size, time
 * length, thumbnail and path. build() serializes data with Gson for buildSaasApi. createResponse()
 * gives the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCondensedRecords extends SaasApiRequest {
    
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
                // A failure anywhere in the list aborts the whole parse. It is printed and leaves
                // data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * The initializer runs under Gson, so a missing records key yields an empty list.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            public long recordId;
            
            public String deviceId;
            
            public String channelId;
            
            public String channelName;
            
            public String region;
            
            public String startTime;
            
            public String type;
            
            /**
             * size and timeLength are ints, so a value such as 3000000000 makes the parse fail.
             */
            public int size;
            
            public int timeLength;
            
            public String thumbUrl;
            
            public String recordPath;
        }
    }
    
    public static class RequestData {
        
        public String type;
        
        /**
         * Always sent, as 0 when unset.
         */
        public long recordId;
        
        /**
         * A String, unlike the int count in QueryCloudRecords, so when left null it is omitted. A
         * value of "20" is sent as the string "20", not the number 20.
         */
        public String count;
    }
    
    public QueryCondensedRecords.RequestData data;
    
    public QueryCondensedRecords() {
        super();
        this.data = new QueryCondensedRecords.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The body holds recordId plus whichever of type and count were set when build() runs.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCondensedRecords", jsondata, "221918");
    }
}

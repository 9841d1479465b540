/*
 * Queries records for a device and channel within a local time range by sending them to the API
 * method cloud.record.GetCloudRecords. The request can also carry need and order strings. build()
 * serializes data with Gson for buildSaasApi. The Response from createResponse() parses the reply
 * into a list of record entries. Each entry carries ids, region, local times and timestamps, size,
 * type, path, thumbnail and an encryption mode.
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

public class GetCloudRecords extends SaasApiRequest {
    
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
                // Gson builds each list element as RecordsElement from the field's generic type.
                // Unknown keys in the reply are ignored. A parse failure is printed and leaves
                // data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Gson uses the no-arg constructor, so a reply with no records key still gives an empty
         * list here, not null.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            public String deviceId;
            
            public String channelId;
            
            public long recordId;
            
            public String region;
            
            public String localBeginTime;
            
            public String localEndTime;
            
            /**
             * Declared as String, so Gson also accepts a JSON number here, for example 1700 is
             * read as "1700".
             */
            public String localBeginTimeStamp;
            
            public String localEndTimeStamp;
            
            /**
             * A long, so sizes above the int limit of 2147483647 still parse.
             */
            public long size;
            
            public String type;
            
            public String recordPath;
            
            public String thumbUrl;
            
            public int encryptMode;
        }
    }
    
    public static class RequestData {
        
        public String deviceId;
        
        public String channelId;
        
        public String type;
        
        public String localBeginTime;
        
        public String localEndTime;
        
        /**
         * need and order are Strings, so when unset they are left out of the body instead of being
         * sent with a default.
         */
        public String need;
        
        public String order;
    }
    
    public GetCloudRecords.RequestData data;
    
    public GetCloudRecords() {
        super();
        this.data = new GetCloudRecords.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The body contains only the String fields that were set at this moment.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GetCloudRecords", jsondata, "221918");
    }
}

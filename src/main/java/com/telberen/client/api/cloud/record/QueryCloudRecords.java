/*
 * Queries records for a device and channel over a local time range through the API method
 * cloud.record.QueryCloudRecords. The request also carries a count and a recordId. build()
 * serializes data with Gson for buildSaasApi. The Response from createResponse() parses the reply
 * into a list of entries with id, region, local times, size, type, path, thumbnail and encryption
 * mode.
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

public class QueryCloudRecords extends SaasApiRequest {
    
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
                // Each element of records is created as RecordsElement from the list's generic
                // type. A parse failure is printed and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Gson runs the field initializer, so a reply without records leaves this an empty list
         * instead of null.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            public long recordId;
            
            public String region;
            
            public String localBeginTime;
            
            public String localEndTime;
            
            /**
             * A long, so large sizes parse. encryptMode below is an int and defaults to 0 when
             * absent.
             */
            public long size;
            
            public String type;
            
            public String recordPath;
            
            public String thumbUrl;
            
            public int encryptMode;
        }
    }
    
    public static class RequestData {
        
        public String type;
        
        public String deviceId;
        
        public String channelId;
        
        public String localBeginTime;
        
        public String localEndTime;
        
        /**
         * count and recordId are primitives, so both are always sent. An untouched request carries
         * "count":0,"recordId":0 alongside any set Strings.
         */
        public int count;
        
        public long recordId;
    }
    
    public QueryCloudRecords.RequestData data;
    
    public QueryCloudRecords() {
        super();
        this.data = new QueryCloudRecords.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The body reflects data at this moment only.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCloudRecords", jsondata, "221918");
    }
}

/*
 * Sends only a device and channel to the API method cloud.record.QueryCompressedRecords. It parses
 * the reply into a list of entries, each with id, region, creation time, size, record length,
 * path, thumbnail and encryption mode. Callers set data and call build(), which serializes it with
 * Gson and passes it to buildSaasApi. createResponse() provides the Response whose parseData fills
 * ResponseData.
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

public class QueryCompressedRecords extends SaasApiRequest {
    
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
                // Unknown keys in the reply are ignored. A type mismatch raises a
                // JsonParseException, which is printed and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Starts empty, so an absent records key in the reply gives an empty list.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            public long recordId;
            
            public String region;
            
            public String createTime;
            
            /**
             * size and recordLength are both longs, so values beyond the int range parse without
             * error.
             */
            public long size;
            
            public long recordLength;
            
            public String recordPath;
            
            public String thumbUrl;
            
            public int encryptMode;
        }
    }
    
    public static class RequestData {
        
        /**
         * With only two String fields, a request with neither set serializes to {}.
         */
        public String deviceId;
        
        public String channelId;
    }
    
    public QueryCompressedRecords.RequestData data;
    
    public QueryCompressedRecords() {
        super();
        this.data = new QueryCompressedRecords.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Null fields are omitted, so only set values reach buildSaasApi.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCompressedRecords", jsondata, "221918");
    }
}

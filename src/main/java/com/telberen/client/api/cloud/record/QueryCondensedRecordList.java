/*
 * Sends a recordId, type, begin and end time, count, device and channel to the API method
 * cloud.record.QueryCondensedRecordList. It parses the reply into a list of entries with ids,
 * channel name, region, creation time, type, size, path, length and thumbnail. build() serializes
 * data with Gson for buildSaasApi. createResponse() supplies the Response whose parseData reads
 * the reply.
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

public class QueryCondensedRecordList extends SaasApiRequest {
    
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
                // One bad element, such as a size over 2147483647, makes the whole parse fail. The
                // exception is printed and data stays null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Initialized empty, so a reply without records still leaves a usable list.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            public long recordId;
            
            public String deviceId;
            
            public String channelId;
            
            public String channelName;
            
            public String region;
            
            public String createTime;
            
            public String type;
            
            /**
             * size and length are ints here, unlike the long sizes in the other record lists, so
             * larger values fail to parse.
             */
            public int size;
            
            public String recordPath;
            
            public int length;
            
            public String thumbUrl;
        }
    }
    
    public static class RequestData {
        
        /**
         * recordId and count are primitives and always sent. Leaving both unset sends "recordId":0
         * and "count":0.
         */
        public long recordId;
        
        public String type;
        
        /**
         * These take beginTime and endTime, not the localBeginTime and localEndTime names used by
         * other requests in this package, so the JSON keys differ too.
         */
        public String beginTime;
        
        public String endTime;
        
        public int count;
        
        public String deviceId;
        
        public String channelId;
    }
    
    public QueryCondensedRecordList.RequestData data;
    
    public QueryCondensedRecordList() {
        super();
        this.data = new QueryCondensedRecordList.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Serialized at call time. Null Strings are left out.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.QueryCondensedRecordList", jsondata, "221918");
    }
}

/*
 * Sends a device, channel, type and a list of record entries, each holding a recordId and a
 * region, to the API method cloud.record.DeleteCloudRecordByRecordIds. Callers fill data and add
 * entries to data.records before calling build(), which turns the whole tree into JSON with Gson
 * and passes it to buildSaasApi. createResponse() hands back a Response whose parseData reads the
 * reply into a ResponseData with a single int field.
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

public class DeleteCloudRecordByRecordIds extends SaasApiRequest {
    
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
                // On a parse failure the trace is printed and data keeps its previous value, which
                // is null for a Response from createResponse().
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
         * Starts as an empty list, so a request built with no entries sends "records":[] instead
         * of leaving the key out.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();
        
        public static class RecordsElement {
            
            /**
             * A primitive, so an entry whose recordId is never set is sent as 0, while an unset
             * region is left out.
             */
            public long recordId;
            
            public String region;
        }
    }
    
    public DeleteCloudRecordByRecordIds.RequestData data;
    
    public DeleteCloudRecordByRecordIds() {
        super();
        this.data = new DeleteCloudRecordByRecordIds.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON is taken at this moment, so edits to data after build() are not part of this
        // request.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCloudRecordByRecordIds", jsondata, "221918");
    }
}

/*
 * Calls the API method cloud.record.DeleteCondensedRecordsByUserId with a body that has no
 * caller-set fields beyond one int. build() serializes data with Gson and passes it to
 * buildSaasApi. createResponse() supplies a Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteCondensedRecordsByUserId extends SaasApiRequest {
    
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
                // Failures are printed and swallowed, leaving data null on a fresh Response.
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
        
        /**
         * A primitive int is always serialized, so unless changed the body is exactly
         * {"_nouse":0}.
         */
        public int _nouse;
    }
    
    public DeleteCondensedRecordsByUserId.RequestData data;
    
    public DeleteCondensedRecordsByUserId() {
        super();
        this.data = new DeleteCondensedRecordsByUserId.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The request carries no device or record fields, so this JSON is the same on every call
        // unless _nouse is set.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCondensedRecordsByUserId", jsondata, "221918");
    }
}

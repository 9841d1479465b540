/*
 * Sends an alarmId, deviceId, channelId and type to the API method
 * cloud.record.GetRecordByAlarmId. It parses the reply into one record with id, channel, region,
 * local begin and end times, size, encryption mode, thumbnail and path. Callers fill data and call
 * build() to serialize it with Gson for buildSaasApi. createResponse() supplies the Response that
 * reads the reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetRecordByAlarmId extends SaasApiRequest {
    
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
                // If the reply cannot be mapped, the trace is printed and data stays null, so
                // readers must check it first.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * Fields missing from the reply keep Java defaults: 0 for recordId, size and encryptMode,
         * and null for the Strings.
         */
        public long recordId;
        
        public String channelId;
        
        public String region;
        
        public String localBeginTime;
        
        public String localEndTime;
        
        /**
         * A long, so values beyond the int range parse without error.
         */
        public long size;
        
        public int encryptMode;
        
        public String thumbUrl;
        
        public String recordPath;
    }
    
    public static class RequestData {
        
        /**
         * Only the request fields that are set reach the body, because Gson skips null Strings.
         */
        public String alarmId;
        
        public String deviceId;
        
        public String channelId;
        
        public String type;
    }
    
    public GetRecordByAlarmId.RequestData data;
    
    public GetRecordByAlarmId() {
        super();
        this.data = new GetRecordByAlarmId.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The JSON reflects data only as it stands when build() runs.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GetRecordByAlarmId", jsondata, "221918");
    }
}

/*
 * Builds the cloud.message.DeleteDeviceAlarmMessage call for a device and channel, carrying the
 * alarm ids both as strings and as longs. It parses a reply that holds only _nouse. build() reads
 * all four fields at the moment it runs.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteDeviceAlarmMessage extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * Both id lists start empty and are always serialized, so a request that fills only one
         * still sends the other as []. Nothing here keeps the two lists in step.
         */
        public List<String> alarmIdsStr = new ArrayList<String>();
        public List<Long> alarmIds = new ArrayList<Long>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteDeviceAlarmMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}

/*
 * Writes the status of one switch type on a device channel via
 * strategy.humanAlarm.HumanAlarmStrategyTypeSet, then reads back the result text.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class HumanAlarmStrategyTypeSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyTypeSet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Gson names the JSON keys after these fields, so renaming a field changes what is sent; null
     * fields are omitted.
     */
    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String status;
        public String type;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException only the stack trace is printed, and data keeps its
                // prior value, which is null for a fresh Response.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String result;
    }
}

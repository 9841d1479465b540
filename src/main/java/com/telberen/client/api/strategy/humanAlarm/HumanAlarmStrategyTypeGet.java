/*
 * Reads the switch types of one device channel through
 * strategy.humanAlarm.HumanAlarmStrategyTypeGet. build() sends channelId and deviceId as the Gson
 * JSON of data. Response.parseData turns the reply's data object into a list of status and type
 * pairs.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HumanAlarmStrategyTypeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyTypeGet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // The JSONObject is rendered back to text and parsed again by Gson. An empty
                // object {} yields a ResponseData whose switchs is still the empty list.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<SwitchsElement> switchs = new ArrayList<>();

        public static class SwitchsElement {
            public String status;
            public String type;
        }
    }
}

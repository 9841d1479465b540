/*
 * Fetches the strategy detail of one device channel through
 * strategy.humanAlarm.HumanAlarmStrategyDetailGet. build() serialises channelId and deviceId from
 * data, and Response.parseData maps the reply into a single ResponseData that carries the switch
 * list.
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

public class HumanAlarmStrategyDetailGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson drops null strings, so if channelId or deviceId is left unset it is absent from the
        // body rather than sent as null.
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyDetailGet",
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
                // Keys are matched to field names as written. isAutoRenew is kept as text, and a
                // reply without switchs leaves the empty list in place.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String currentStrategyStatus;
        public String endTime;
        public String isAutoRenew;
        public int remainDays;
        public String switchStatus;
        public List<SwitchsElement> switchs = new ArrayList<>();

        public static class SwitchsElement {
            public String status;
            public String type;
        }
    }
}

/*
 * Wraps the strategy.humanAlarm.BindDeviceInfoListGet call. A caller fills data, then build()
 * turns it into JSON for buildSaasApi. The Response made by createResponse maps the reply's data
 * object into ResponseData. Fields of data must be set before build(), because the JSON is taken
 * at that moment and later edits are not sent.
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

public class BindDeviceInfoListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson writes the primitive bindId and limit even when they are left at 0, so a fresh
        // request sends {"bindId":0,"limit":0}. Whatever buildSaasApi returns is passed back
        // unchanged.
        return buildSaasApi("strategy.humanAlarm.BindDeviceInfoListGet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public long bindId;
        public int limit;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data stays null for a fresh
                // Response. A key missing from the reply leaves deviceList or channelList as the
                // empty list it starts as.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public String requiredModel;

        public static class DeviceListElement {
            public String ability;
            public long bindId;
            public String channelNum;
            public List<ChannelListElement> channelList = new ArrayList<>();
            public String deviceId;
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelNameAlias;
            public String name;

            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String strategyStatus;
            }
        }
    }
}

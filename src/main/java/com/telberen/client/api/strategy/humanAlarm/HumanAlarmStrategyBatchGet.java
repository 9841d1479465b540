/*
 * Asks strategy.humanAlarm.HumanAlarmStrategyBatchGet for the strategy state of several device
 * channels in one call. The caller adds one DeviceListElement per channel to data.deviceList
 * before build(), which sends the Gson JSON of data. Response.parseData then maps the reply's
 * deviceStorages array into DeviceStoragesElement objects, each with its own switch list.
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

public class HumanAlarmStrategyBatchGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyBatchGet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * With no elements added this serialises as {"deviceList":[]}. An element whose channelId
         * or deviceId is null has that key left out, because Gson skips null fields by default.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String channelId;
            public String deviceId;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // remainDays is an int, so a fractional value such as 2.5 in the reply makes Gson
                // throw. The exception is printed and data stays as it was.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<>();

        public static class DeviceStoragesElement {
            public String channelId;
            public String currentStrategyStatus;
            public String deviceId;
            public String endTime;
            public int remainDays;
            public String switchStatus;
            public List<SwitchsElement> switchs = new ArrayList<>();

            public static class SwitchsElement {
                public String status;
                public String type;
            }
        }
    }

}

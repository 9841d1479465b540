/*
 * Writes alarm schedule rules for one or more channels of a device. The caller fills data.deviceId
 * and adds ChannelsElement entries, each with a channelId and a list of RulesElement items holding
 * period, beginTime and endTime strings. build turns the whole tree into JSON for buildSaasApi
 * under transfer.alarm.AlarmPlanSet, and the reply is mapped onto a ResponseData with only a
 * placeholder int.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlarmPlanSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.AlarmPlanSet", content, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Stays 0 when the reply has no member of this name.
         */
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/alarm/plan/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            /**
             * Because it is initialized here, an untouched list is sent as an empty JSON array
             * rather than omitted.
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                public int channelId;
                public List<RulesElement> rules = new ArrayList<>();

                public static class RulesElement {
                    public String period;
                    public String beginTime;
                    public String endTime;
                }
            }

        }
    }
}

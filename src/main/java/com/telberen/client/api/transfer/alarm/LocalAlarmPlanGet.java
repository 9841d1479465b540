/*
 * Reads local alarm schedules for a device. Only data.deviceId is sent, serialized into JSON for
 * buildSaasApi under transfer.alarm.LocalAlarmPlanGet. Response.parseData maps the reply onto
 * ResponseData, a list of channels that each have a channelId and a list of rules holding period,
 * beginTime and endTime strings.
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

public class LocalAlarmPlanGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.LocalAlarmPlanGet", content, "221918");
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
         * Missing keys leave this list, and each channel's rules list, empty rather than null.
         */
        public List<ChannelsElement> channels = new ArrayList<>();    /* 通道 */

        public static class ChannelsElement {
            /**
             * An int here, unlike the string channelId sent by the per-channel plan query.
             */
            public int channelId;    /* 通道ID */
            public List<RulesElement> rules = new ArrayList<>();

            public static class RulesElement {
                public String period;    /* 布防计划模板 */
                public String beginTime;    /* 开始时间 */
                public String endTime;    /* 结束时间 */
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/local/alarm/plan/query";
         public String deviceId;
    }
}

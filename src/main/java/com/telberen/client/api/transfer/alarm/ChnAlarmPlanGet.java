/*
 * Reads the alarm schedule of one channel. The caller sets data.deviceId and data.channelId, and
 * build serializes both, with the fixed url, into JSON for buildSaasApi under
 * transfer.alarm.ChnAlarmPlanGet. Response.parseData maps the reply onto ResponseData, a list of
 * rules that each give period, beginTime and endTime as strings.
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

public class ChnAlarmPlanGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.ChnAlarmPlanGet", content, "221918");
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
         * Stays an empty list when the reply has no rules key.
         */
        public List<RulesElement> rules = new ArrayList<>();

        public static class RulesElement {
            public String period;                       /* 计划模板 */
            public String beginTime;                    /* 开始时间 */
            public String endTime;                      /* 结束时间 */
        }
    }

    public static class RequestData {
        public final String url = "/device/alarm/plan/query/";
         public String deviceId;
         /**
          * A string here, sent as its own JSON member beside url; nothing in this class appends it
          * to the path.
          */
         public String channelId;
    }
}

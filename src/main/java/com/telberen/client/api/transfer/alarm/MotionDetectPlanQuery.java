/*
 * Queries a device's motion detection schedule. The caller sets data.deviceId, build() serializes
 * data with Gson and hands the JSON to buildSaasApi under a fixed method name, and
 * createResponse() supplies a Response. Its parseData() maps the reply into a list of channels,
 * each holding rules with begin time, end time and period strings.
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

/**
 * 移动侦测计划查询
 * @ClassName: MotionDetectPlanQuery
 */
public class MotionDetectPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();
    public MotionDetectPlanQuery() {
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();

        /**
         * One entry per channel. rules keeps its empty initial list when a channel in the reply
         * has no rules key, because Gson runs the no-argument constructor.
         */
        public static class ChannelsElement {
            public int channelId;
            public List<RulesElement> rules = new ArrayList<>();

            public static class RulesElement {
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }

    public static class RequestData {
        public String deviceId;

        public final String url = "/device/alarm/plan/query";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // data is read only at this moment, so changes made to data after build() returns are not
        // in strData unless build() runs again.
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarm.MotionDetectPlanQuery", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A malformed reply, or a type mismatch such as "channelId":"abc" for the int
                // field, throws JsonParseException. The trace is printed and data keeps its
                // earlier value, which is null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}

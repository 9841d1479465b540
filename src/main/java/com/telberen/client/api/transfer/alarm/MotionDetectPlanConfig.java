/*
 * Writes alarm schedule rules for channels of a device. The caller sets data.deviceId and adds
 * ChannelsElement entries, each a channelId with RulesElement items of period, beginTime and
 * endTime. build serializes the tree into JSON for buildSaasApi under
 * transfer.alarm.MotionDetectPlanConfig, and Response.parseData maps the reply onto a ResponseData
 * holding only a placeholder int.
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

public class MotionDetectPlanConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.MotionDetectPlanConfig", content, "221918");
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
        public int _nouse;
    }

    public static class RequestData {
        /**
         * Same url and request shape as AlarmPlanSet; only the method name passed to buildSaasApi
         * differs.
         */
        public final String url = "/device/alarm/plan/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();    /* 通道 */

            public static class ChannelsElement {
                public int channelId;    /* 通道ID */
                /**
                 * Each new channel starts with an empty rules list, so rules can be added at once
                 * without creating a list; a list left empty is sent as [].
                 */
                public List<RulesElement> rules = new ArrayList<>();    /* 计划列表 */

                public static class RulesElement {
                    public String period;    /* 布防周期 */
                    public String beginTime;    /* 开始时间 */
                    public String endTime;    /* 结束时间 */
                }
            }
        }
    }
}

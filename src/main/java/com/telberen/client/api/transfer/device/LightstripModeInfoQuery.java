/*
 * Reads back the detailed settings of one light strip mode on a channel: the allowed brightness
 * range, the supported light modes and the schedule of time slots. build serializes deviceId,
 * channelId and mode with Gson for buildSaasApi, and parseData maps the reply onto ResponseData.
 * Its ScheduleElement has the same field names as the one sent by LightstripModeInfoConfig, so a
 * queried schedule can be copied field by field into a config request.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//LED灯模式详细参数查询
public class LightstripModeInfoQuery extends SaasApiRequest {

    public RequestData data;

    public LightstripModeInfoQuery() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.LightstripModeInfoQuery", dataJson, "221975");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {

        public final String url = "/device/lightstrip/modeInfo/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            this.content = new Content();
        }

        public static class Content {

            public int channelId;
            /**
             * A null mode is omitted from the body rather than sent as an empty value.
             */
            public String mode;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson parses the reply text. On a JsonParseException the stack trace is printed
                // and data stays null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public int channelId;
        public List<Integer> brightRange;
        public String name;
        public String mode;
        public List<String> lightModes;
        public List<ScheduleElement> schedule;

        /**
         * These empty lists survive when the reply lacks those keys, so an absent schedule reads
         * as size 0 instead of null.
         */
        public ResponseData() {
            this.brightRange = new ArrayList();
            this.lightModes = new ArrayList();
            this.schedule = new ArrayList();
        }

        public static class ScheduleElement {
            public String endTime;
            public String beginTime;
            public int brightness;
            public String period;
            public List<Integer> color;
            public String lightMode;

            public ScheduleElement() {
                this.color = new ArrayList();
            }
        }

    }

}

/*
 * Sends the detailed parameters for a named light strip mode, including a schedule of time slots,
 * each with its own colour, brightness and light mode. The caller fills data.content and appends
 * ScheduleElement objects to the schedule list. build turns the whole tree into JSON and passes it
 * to buildSaasApi, and the Response built by createResponse reads the reply.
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

//LED灯模式参数配置
public class LightstripModeInfoConfig extends SaasApiRequest {
    public RequestData data;

    public LightstripModeInfoConfig() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);

        // build reports whatever buildSaasApi returns for this name and payload.
        return buildSaasApi("transfer.device.LightstripModeInfoConfig", dataJson, "221936");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/lightstrip/modeInfo/config";

        public String deviceId;

        public Content content;

        public RequestData() {
            this.content = new Content();
        }

        public static class Content {

            public int channelId;
            public String mode;
            public String name;
            /**
             * Elements are serialized in list order. An empty list still sends an empty schedule
             * array rather than leaving the key out.
             */
            public List<ScheduleElement> schedule;

            public Content() {
                this.schedule = new ArrayList();
            }

            public static class ScheduleElement {

                public String endTime;
                public String beginTime;
                public List<Integer> color;
                /**
                 * Each slot sends brightness as 0 when it is not set, since primitive ints are
                 * never omitted.
                 */
                public int brightness;
                public String lightMode;
                public String period;

                public ScheduleElement() {
                    this.color = new ArrayList();
                }

            }

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A malformed reply only prints the trace, leaving data null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }
}

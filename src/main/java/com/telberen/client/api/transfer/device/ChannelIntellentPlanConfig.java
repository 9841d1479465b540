/*
 * Sends channel plan rules as transfer.device.ChannelIntellentPlanConfig. content holds type,
 * intellentMode and a list of channels, each with a list of rules made of begin time, end time and
 * period strings. build serializes the tree with Gson under a fixed code string, and the reply is
 * parsed into a ResponseData holding only _nouse.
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

public class ChannelIntellentPlanConfig extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Null strings such as an unset intellentMode are dropped, while empty lists are still
        // written as [].
        return buildSaasApi("transfer.device.ChannelIntellentPlanConfig", new Gson().toJson(data), "221972");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channel/intellent/plan/config";
        public Content content = new Content();

        public static class Content {
            public String type;
            public String intellentMode;
            /**
             * Same nesting as in AlarmPlanConfig, plus intellentMode beside type. Entries are
             * serialized in list order.
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                /**
                 * Always serialized because it is an int; an unset value sends 0.
                 */
                public int channelId;
                public List<RulesElement> rules = new ArrayList<>();

                public static class RulesElement {
                    public String beginTime;
                    public String endTime;
                    public String period;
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
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }

}

/*
 * Reads alarm plan rules for one type with transfer.device.AlarmPlanQuery. The request carries
 * deviceId and content.type. The reply fills a channel list whose shape matches AlarmPlanConfig's
 * content but uses separate classes, so moving rules between the two means copying fields one by
 * one.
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

public class AlarmPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // A null type is omitted, so content goes out as {}.
        return buildSaasApi("transfer.device.AlarmPlanQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/common/alarm/plan/query";
        public Content content = new Content();

        public static class Content {
            public String type;
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson uses the no-arg constructors, so a reply without channels leaves an empty
                // list, and a channel without rules gets an empty rules list. A type mismatch is
                // printed and leaves data null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();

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

}

/*
 * Queries channel plan rules with transfer.device.ChannelIntellentPlanQuery. The request names a
 * type, an intellentMode and the channel numbers in chans. The reply echoes type and intellentMode
 * and lists each channel's rules in the same shape as ChannelIntellentPlanConfig's content. Set
 * data first, call build, then hand the reply to the Response from createResponse.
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

public class ChannelIntellentPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Uses the same code string as ChannelIntellentPlanConfig. Gson writes the current field
        // values at this call.
        return buildSaasApi("transfer.device.ChannelIntellentPlanQuery", new Gson().toJson(data), "221972");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channel/intellent/plan/query";
        public Content content = new Content();

        public static class Content {
            public String type;
            public String intellentMode;
            /**
             * Boxed Integers sent as a JSON array. Adding 1 and 2 gives "chans":[1,2], and with
             * nothing added it is sent as [].
             */
            public List<Integer> chans = new ArrayList<>();
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Fields absent from the reply keep their initializers: channels and each rules
                // list become empty lists, and type and intellentMode stay null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public String type;
        public String intellentMode;
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            /**
             * Defaults to 0 when missing from a channel entry, so 0 and absent look the same.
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

/*
 * Asks for the time rules of selected channels of one device and decodes them into a list of
 * channels, each with its own rules. build() serializes data with Gson when it is called and
 * passes the JSON to buildSaasApi under the name "transfer.device.ChannelPlanQuery" with the code
 * "221147", so data must be filled first. createResponse() returns a new Response whose parseData
 * fills ResponseData from the reply.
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

public class ChannelPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ChannelPlanQuery", new Gson().toJson(data), "221147");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/channel/plan/query";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String sn;
            public String type;
            /**
             * Channel numbers go out as a JSON array of integers; an empty list is still sent as
             * [].
             */
            public List<Integer> chans = new ArrayList<Integer>();
        }


    }

    public static class ResponseData
    {
        /**
         * Starts as an empty list, so a reply without a channels key leaves it empty rather than
         * null, because Gson builds the object through its no-argument constructor.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
        public static class ChannelsElement
        {
            public int channelId;
            public List<RulesElement> rules = new ArrayList<RulesElement>();
            public static class RulesElement
            {
                public String beginTime;

                public String endTime;

                public String period;

            }
        }

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

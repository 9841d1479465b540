/*
 * Builds the request that reads the cruise plans of the listed channel ids, and maps the reply
 * onto ResponseData. The reply mirrors the nested shape that CruiseConfig sends: channels, each
 * channel's plans, and each plan's collection points and time periods. build turns data into JSON
 * with Gson for buildSaasApi, and parseData fills data, leaving it null when Gson throws.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the cruise plans (path, mode, collection points and time periods) of the given channels.
 */
public class CruiseQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.media.CruiseQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/cruise/query";
        public String deviceId;
        public static class Content {
            /**
             * Channel ids are sent as JSON numbers, for example [1, 2]; an empty list is sent as
             * [].
             */
            public List<Integer> channels = new ArrayList<>();
        }
        public Content content = new Content();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            try {
                // data stays null when the payload does not match ResponseData.
                data = new Gson().fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Unlike the nested lists, channels has no initialiser, so a reply without the key leaves
         * it null and callers must check before looping.
         */
        public List<ChannelsElement> channels;

        public static class ChannelsElement {
            public int channelId;
            /**
             * Gson keeps these empty defaults when a plan or channel in the reply lacks the key,
             * so callers can loop over them without null checks.
             */
            public List<CruisePlanElement> cruisePlan = new ArrayList<>();

            public static class CruisePlanElement {
                public String cruiseName;
                public String cruisePath;
                public String mode;
                /**
                 * Here collection starts empty, whereas in CruiseConfig's request the same field
                 * starts null.
                 */
                public List<CollectionElement> collection = new ArrayList<>();
                public List<CruisesElement> cruises = new ArrayList<>();

                public static class CollectionElement {
                    public String name;
                    /**
                     * stayTime reads as 0 when the reply leaves it out.
                     */
                    public int stayTime;
                }

                public static class CruisesElement {
                    public String period;
                    public String beginTime;
                    public String endTime;
                }
            }
        }
    }
}

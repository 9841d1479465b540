/*
 * Builds the request that writes cruise plans for one or more channels of a device. Each channel
 * carries its list of plans, and each plan carries a name, a path, a mode, an optional list of
 * collection points with stay times and a list of time periods. Callers fill the nested lists and
 * call build, which turns data into JSON with Gson for buildSaasApi. The reply is mapped onto a
 * ResponseData that carries nothing the code reads.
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
 * Sets the cruise plans of channels: path, mode ("default" or "collection" with the stay time of
 * each collection point) and the time periods the cruise runs in.
 */
public class CruiseConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.media.CruiseConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/cruise/config";
        public String deviceId;
        public static class Content {
            /**
             * Starts empty, so build without adding channels sends "channels": [].
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                /**
                 * channelId is a primitive int, so a channel left unset is sent as 0.
                 */
                public int channelId;
                public List<CruisePlanElement> cruisePlan = new ArrayList<>();

                public static class CruisePlanElement {
                    public String cruiseName;
                    public String cruisePath;
                    public String mode;
                    /**
                     * collection has no initialiser, unlike cruises, so it stays null and Gson
                     * leaves the key out of the body unless the caller sets a list.
                     */
                    public List<CollectionElement> collection;
                    public List<CruisesElement> cruises = new ArrayList<>();

                    public static class CollectionElement {
                        public String name;
                        /**
                         * stayTime is an int, so it is always sent, as 0 when not set; no unit or
                         * range is checked here.
                         */
                        public int stayTime;
                    }

                    public static class CruisesElement {
                        /**
                         * period, beginTime and endTime go out as the caller wrote them; this
                         * class checks no format and no ordering of begin and end.
                         */
                        public String period;
                        public String beginTime;
                        public String endTime;
                    }
                }
            }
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
        public int _nouse;
    }
}

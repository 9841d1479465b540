/*
 * Fetches the links of one channel. build() serializes deviceId and channelId with Gson and passes
 * them with the API name to buildSaasApi. The Response from createResponse() maps the answer's
 * linkages array into data.linkages, one LinkagesElement per linked device channel.
 */
package com.telberen.client.api.device.linkage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices and channels linked to a channel.
 */
public class DeviceLinkagesGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.linkage.DeviceLinkagesGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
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
        public static class LinkagesElement {
            public String linkDeviceId;
            public String linkChannelId;
            /**
             * Reads 0 when the answer lacks the key, so a 0 here cannot tell a missing value from
             * an explicit 0.
             */
            public int hasPreset;
        }
        /**
         * Stays this empty list when the answer has no linkages key.
         */
        public List<LinkagesElement> linkages = new ArrayList<>();
    }
}

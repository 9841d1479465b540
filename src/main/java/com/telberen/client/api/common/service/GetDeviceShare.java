/*
 * Reads who owns a device channel and which usernames it is shared with. build() serializes
 * deviceId and channelId with Gson and passes them under "common.service.GetDeviceShare".
 * parseData then fills owner and a list of share entries.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceShare extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetDeviceShare() {
    }

    public boolean build() {
        // The third argument here differs from the one the other requests in this document pass.
        return this.buildSaasApi("common.service.GetDeviceShare", (new Gson()).toJson(this.data), "217731");
    }

    public TelberenResponse createResponse() {
        return new GetDeviceShare.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetDeviceShare.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // On a JsonParseException the trace is printed and data remains null.
                this.data = gson.fromJson(responseData.toString(), GetDeviceShare.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public String owner;
        /**
         * The list starts empty, so a reply without shareInfos gives zero entries rather than null
         * when parsing succeeds.
         */
        public List<ShareInfosElement> shareInfos = new ArrayList<>();

        public static class ShareInfosElement {
            public String username;
        }
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }
}

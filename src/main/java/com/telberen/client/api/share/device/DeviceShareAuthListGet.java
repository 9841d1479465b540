/*
 * Requests share-authorization details for the device ids in data.devices through
 * share.device.DeviceShareAuthListGet. The reply is mapped into a defaultNum plus one entry per
 * channel. Each channel entry carries its device and channel ids, allowed and remaining share
 * counts as strings, lists of shared and authorized user ids, and an infoList pairing a user id
 * with a shareFunction string. data is serialized when build runs, and createResponse supplies the
 * parsing Response.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceShareAuthListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.DeviceShareAuthListGet", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        /**
         * Starts empty, so an unfilled request sends devices as [].
         */
        public List<String> devices = new ArrayList<String>();
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public String allowShareCount;
            public List<InfoListElement> infoList = new ArrayList<InfoListElement>();

            public static class InfoListElement {
                public String shareFunction;
                public long userId;
            }

            public String leftShareCount;
            /**
             * Gson reads each array element as a Long, so one non-integral element fails the whole
             * parse and leaves data unset.
             */
            public List<Long> shareUserIds = new ArrayList<Long>();
            public String channelId;
            public String deviceId;
            public List<Long> authUserIds = new ArrayList<Long>();
        }

        public int defaultNum;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}

/*
 * Fetches one page of devices shared with a user, together with each device's channels and
 * access-point details. The request adds needApInfo to acceptUserId, bindId and limit. build
 * serializes data with Gson for buildSaasApi, and the Response from createResponse decodes the
 * reply into nested ResponseData lists.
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

public class SharedPageListGet extends SaasApiRequest {

    public static class ResponseData {

        public static class DeviceListElement {

            public static class ChannelsElement {
                public String channelId;
                public String channelName;
                public String status;
                public String shareStatus;
                public String shareFunctions;
                public String ability;
            }

            /**
             * Gson matches keys by exact case, so this type fills apList while the identical
             * AplistElement fills aplist; a reply using one spelling fills only that list, and the
             * other keeps its empty initial value.
             */
            public static class ApListElement {
                public String apId;
                public String apName;
                /**
                 * An int, so a non-numeric value in the reply makes Gson throw a
                 * JsonSyntaxException, which is a JsonParseException; parseData then prints it and
                 * leaves data unset.
                 */
                public int apStatus;
                public String apCapacity;
                public String apType;
                public String apEnable;
                public String shareFunctions;

                public String apModel;
                public String apVersion;
            }

            public static class AplistElement {
                public String apId;
                public String apName;
                public int apStatus;
                public String apCapacity;
                public String apType;
                public String apEnable;
                public String shareFunctions;

                public String apModel;
                public String apVersion;
            }

            public long               bindId;
            public String             deviceId;
            public String             name;
            public String             deviceModel;
            /**
             * Kept as a String, so a numeric value in the reply arrives as its text, for example 4
             * becomes "4".
             */
            public String             channelNum;
            public List<ApListElement>  apList  = new ArrayList<>();
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement>  aplist = new ArrayList<>();
        }

        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJSON) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String      acceptUserId;
        public long    bindId;
        public int     limit;
        /**
         * A primitive boolean, so it is sent as false unless set; an untouched request serializes
         * to bindId 0, limit 0 and needApInfo false, with no acceptUserId key.
         */
        public boolean needApInfo;
    }
    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.SharedPageListGet", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}

/*
 * Sends the device.group.BatchDeleteGroupDevice call. Its body is a list of groups, each with the
 * channel entries and ap entries to remove, and every entry names its device id. build()
 * serializes the nested lists with Gson and passes the string to buildSaasApi, returning its
 * result. The reply is parsed into a ResponseData holding one int.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * batch delete
 */
public class BatchDeleteGroupDevice extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Each element yields one JSON object. An empty list is sent as "list":[].
         */
        public List<ListElement> list = new ArrayList<>();

        public static class ListElement {
            /**
             * A primitive long, so an unset groupId is sent as 0 rather than left out.
             */
            public long groupId;

            public List<ChannelListElement> channelList = new ArrayList<>();

            public static class ChannelListElement {
                public String channelId;

                public String deviceId;
            }

            public List<ApListElement> apList = new ArrayList<>();

            public static class ApListElement {
                public String apId;

                public String deviceId;
            }
        }
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // One group 5 with channel c1 on device d1 gives
        // {"list":[{"groupId":5,"channelList":[{"channelId":"c1","deviceId":"d1"}],"apList":[]}]}.
        return buildSaasApi("device.group.BatchDeleteGroupDevice", reqString, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJObj) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and data stays null.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        public int _nouse;
    }
}

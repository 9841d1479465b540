/*
 * Sends the device.group.BatchMoveGroupDevice call. It names a destination group id and a list of
 * source groups, each with channel and ap entries that carry a device id and an int belong value.
 * build() serializes that structure with Gson and returns buildSaasApi's result.
 * Response.parseData maps the reply onto a one-int ResponseData.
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
 * batch move
 */
public class BatchMoveGroupDevice extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Primitive, so it always appears in the JSON and goes out as 0 when never set.
         */
        public long destGroupId;

        public List<ListElement> list = new ArrayList<>();

        public static class ListElement {
            public long groupId;

            public List<ChannelListElement> channelList = new ArrayList<>();

            public static class ChannelListElement {
                public String channelId;

                /**
                 * Also primitive. An entry created without setting it carries "belong":0.
                 */
                public int belong;

                public String deviceId;
            }

            public List<ApListElement> apList = new ArrayList<>();

            public static class ApListElement {
                public String apId;

                public int belong;

                public String deviceId;
            }
        }
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // destGroupId 9 with source group 2 holding ap a1 on device d1 gives
        // {"destGroupId":9,"list":[{"groupId":2,"channelList":[],"apList":[{"apId":"a1","belong":0,"deviceId":"d1"}]}]}.
        return buildSaasApi("device.group.BatchMoveGroupDevice", reqString, "221918");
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
                // Parse failures are printed and leave data null.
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

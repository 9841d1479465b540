/*
 * Submits a batch of per-message entries through cloud.message.SetDeviceMessageUserRecommend. Each
 * MsgListElement names a message type, an alarm id, a device and a channel with a submit value.
 * Each can also carry a nested list of detect entries, each with its own type and submit. build
 * serializes the whole tree with Gson for buildSaasApi, and the reply is parsed only for an
 * integer _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDeviceMessageUserRecommend extends SaasApiRequest {
    public RequestData data = new RequestData();
    public SetDeviceMessageUserRecommend() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.SetDeviceMessageUserRecommend",requestJson,"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        /**
         * The list starts empty, so a request built without adding entries sends {"msgList":[]}.
         * Likewise, each new MsgListElement sends "detect":[] unless detect entries are added to
         * it.
         */
        public List<MsgListElement> msgList = new ArrayList<MsgListElement>();

        public RequestData() {
        }

        public static class MsgListElement {
            public String type;
            public String alarmId;
            public String deviceId;
            public String channelId;
            public String submit;
            public List<DetectElement> detect = new ArrayList<DetectElement>();

            public static class DetectElement {
                public String type;
                public String submit;
            }
        }
    }
}

/*
 * Fetches linkage records for one alarm of an ap on a device through
 * cloud.message.GetApLinkageMessage. The request names deviceId, apId and alarmId. The reply binds
 * into a list of alarms, each tied to a device and channel, with a title, time, token, thumbnail
 * URL and picture URLs.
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

public class GetApLinkageMessage extends SaasApiRequest {

    public static class ResponseData {
        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
        public static class AlarmsElement  {
            public long alarmId;
            public String type;
            public String title;
            public String deviceId;
            public String name;
            public String time;
            public String token;
            public String channelId;
            public String thumbUrl;
            /**
             * Starts empty and stays empty when an alarm in the reply has no picUrl key.
             */
            public List<String> picUrl = new ArrayList<String>();
        }
    }

    public static class RequestData {
        public String deviceId;
        public String apId;
        /**
         * Primitive, so it is sent as 0 when not set. Unlike the String ids, it can never be left
         * out of the body.
         */
        public long alarmId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetApLinkageMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}

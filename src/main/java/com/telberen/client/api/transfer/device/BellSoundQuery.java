/*
 * Queries a device's bell sounds with transfer.device.BellSoundQuery. The request's content holds
 * three optional strings. The reply fills ringIndex and a list of entries, each with state,
 * ringMode, type, name, relateType and index. Fill data, build, then parse the reply through the
 * Response from createResponse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BellSoundQuery extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Any of chan, relateType or sn left null is omitted from the JSON.
        return buildSaasApi("transfer.device.BellSoundQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/bell/music/query";
        public Content content = new Content();

        public static class Content {
            public String chan;
            public String relateType;
            public String sn;
        }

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

    public static class ResponseData {
        /**
         * An int: 0 when the reply lacks it, so an absent value reads the same as 0.
         */
        public int ringIndex;
        /**
         * Empty rather than null when the reply has no list key, so iterating needs no null check.
         */
        public List<ListElement> list = new ArrayList<>();

        public static class ListElement {
            public String state;
            public String ringMode;
            public String type;
            public String name;
            public String relateType;
            /**
             * Also an int that defaults to 0 when missing.
             */
            public int index;
        }
    }

}

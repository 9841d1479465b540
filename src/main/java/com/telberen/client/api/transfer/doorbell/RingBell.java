/*
 * Asks one device to ring: the caller sets a card index in data.content, build() serialises data
 * with Gson for buildSaasApi, and Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 响铃
 */
public class RingBell extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            /**
             * 卡片index
             */
            public int index;
        }

        public final String url = "/device/ring/bell/nty";
        /**
         * index is an int and is always serialised, so an untouched Content sends index 0.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        // The JSON is produced here from the current data; change fields before calling build(),
        // not after.
        return buildSaasApi("transfer.doorbell.RingBell", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed and leave data null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}

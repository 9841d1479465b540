/*
 * Reads the third-party ring type of one device: content gives sn and chan, build() serialises
 * data with Gson for buildSaasApi, and Response.parseData maps the reply to an int type and a
 * String ringtime.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 第三方响铃类型查询
 */
public class ThirdRingTypeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            public String sn;
            public String chan;
        }

        public final String url = "/device/third-ring/type/query";
        /**
         * sn and chan are omitted from the JSON when null, leaving content as an empty object.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.ThirdRingTypeQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * type reads 0 when absent from the reply, while ringtime reads null.
         */
        public int type;
        public String ringtime;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // JsonParseException is printed and leaves data null, so check data before reading
                // type or ringtime.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}

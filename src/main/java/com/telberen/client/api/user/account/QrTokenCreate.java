/*
 * Sends a time value to user.account.QrTokenCreate and reads back a qrToken string together with a
 * time.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QrTokenCreate extends SaasApiRequest {

    public static class RequestData {

        /**
         * A long, so values past 2147483647 serialize without overflow, and 0 is sent if it is
         * never set.
         */
        public long time;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes data at this moment, e.g. {"time":0} when nothing was set.
        return buildSaasApi("user.account.QrTokenCreate", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String qrToken;
        /**
         * Also a long; a fractional value makes Gson throw, and parseData catches it, prints it
         * and leaves data null.
         */
        public long time;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

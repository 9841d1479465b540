/*
 * Calls user.account.QrTokenUpdate with no real input and parses the reply into the same qrToken
 * and time shape that QrTokenCreate uses.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QrTokenUpdate extends SaasApiRequest {

    public static class RequestData {

        /**
         * Never set, so the body is always {"_nouse":0}.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.QrTokenUpdate", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Null if the reply has no qrToken key.
         */
        public String qrToken;
        /**
         * Zero when the key is absent, since a long can't be null.
         */
        public long time;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // The failure is only printed, and data then stays null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

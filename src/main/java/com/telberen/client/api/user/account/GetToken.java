/*
 * Sends GPS coordinates to user.account.GetToken and parses the session id, token, username,
 * entryUrlV2 and failNum from the reply. The request always carries a gpsInfo object because
 * RequestData creates one, so coordinates that are never set go out as 0.0.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetToken extends SaasApiRequest {

    public static class RequestData {

        /**
         * Created in advance so Gson never leaves it out: with nothing set, the body is
         * {"gpsInfo":{"latitude":0.0,"longitude":0.0}}.
         */
        public GpsInfo gpsInfo = new GpsInfo();

        public static class GpsInfo {

            public double latitude;
            public double longitude;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetToken", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String entryUrlV2;
        /**
         * Declared as a String, so Gson stores a numeric reply value such as 3 as the text "3".
         */
        public String failNum;
        public String sessionId;
        public String token;
        public String username;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Unknown keys in the reply are ignored, and keys that are absent leave their
                // fields null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Exchanges an account and a valid code for a session id and token through
 * user.account.GetTokenBySMS. The reply also carries a newUser flag and the username.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetTokenBySMS extends SaasApiRequest {

    public static class RequestData {

        /**
         * Gson omits null fields when it serializes, so if only account is set to "a" the body is
         * {"account":"a"}.
         */
        public String account;
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetTokenBySMS", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String sessionId;
        public String token;
        /**
         * A primitive, so a reply without newUser leaves it false, never null.
         */
        public boolean newUser;
        public String username;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a parse failure the trace is printed and data stays null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

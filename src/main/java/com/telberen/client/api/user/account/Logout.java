/*
 * Sends user.account.Logout with a client push id. The reply is mapped into a ResponseData with
 * only a placeholder int, so it carries no usable values.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Logout extends SaasApiRequest {

    public static class RequestData {

        /**
         * If left null, Gson omits it and the request body is {}.
         */
        public String clientPushId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.Logout", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Nothing reads it, but parseData still builds a ResponseData, so data is non-null after a
         * well-formed reply.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A reply that fails to parse leaves data null.
                e.printStackTrace();
            }
        }
    }
}

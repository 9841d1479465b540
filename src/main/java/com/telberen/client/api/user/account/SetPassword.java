/*
 * Sends a new password and a valid code to user.account.SetPassword. The reply maps only to a
 * placeholder.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPassword extends SaasApiRequest {

    public static class RequestData {

        /**
         * For example, newPassword "n" with validCode left null gives {"newPassword":"n"}.
         */
        public String newPassword;
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Captures data as it is at this call, so set both fields first.
        return buildSaasApi("user.account.SetPassword", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Never read here.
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

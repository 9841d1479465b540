/*
 * Submits account, country, first and last name, password, type and validCode to
 * user.account.RegisterLorex. The reply maps to a ResponseData with only a placeholder.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RegisterLorex extends SaasApiRequest {

    public static class RequestData {

        public String account;
        public String country;
        /**
         * Like the other fields, a null name is dropped from the JSON, so the server never sees an
         * explicit null.
         */
        public String firstName;
        public String lastName;
        public String password;
        public String type;
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The third argument is a different constant from the one Register passes; it goes
        // unchanged to buildSaasApi.
        return buildSaasApi("user.account.RegisterLorex", new Gson().toJson(data), "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Unused by this class.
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
                // If parsing fails, data stays null on this Response.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sends old and new passwords to user.account.ModifyPassword. ResponseData only holds a
 * placeholder, so parsing adds nothing beyond what SaasApiResponse already holds.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyPassword extends SaasApiRequest {

    public static class RequestData {

        /**
         * Both values go out exactly as set, with no length or match check before build(); a null
         * one is left out of the JSON.
         */
        public String newPassword;
        public String oldPassword;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.ModifyPassword", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Not read anywhere in this class.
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
                // The error is printed, not rethrown, and data stays null.
                e.printStackTrace();
            }
        }
    }
}

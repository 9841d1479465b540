/*
 * Sends account, password, setPasswordValidCode, type and usage to user.account.SetNewPassword and
 * expects no usable reply values.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetNewPassword extends SaasApiRequest {

    public static class RequestData {

        public String account;
        public String password;
        /**
         * Separate from the password itself, so both must be set for either to appear in the JSON,
         * since null fields are omitted.
         */
        public String setPasswordValidCode;
        public String type;
        /**
         * Raw text; this class doesn't limit which values it takes.
         */
        public String usage;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.SetNewPassword", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Placeholder; nothing reads it.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A parse error is printed and data stays null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

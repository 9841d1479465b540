/*
 * Sends a single state string to user.account.SwitchTwoStepVerifyState. The reply maps to a
 * placeholder.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SwitchTwoStepVerifyState extends SaasApiRequest {

    public static class RequestData {

        /**
         * Null unless set, giving the body {}; with "s" it becomes {"state":"s"}.
         */
        public String state;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.SwitchTwoStepVerifyState", new Gson().toJson(data), "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Unused in this class.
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
                // On failure only the trace is printed, and data remains null.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sends the same five fields as SetTwoStepVerify but to user.account.SetTwoStepVerifyV2 with its
 * own constant. The reply is mapped to a placeholder.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetTwoStepVerifyV2 extends SaasApiRequest {

    public static class RequestData {

        public String account;
        public String areaCode;
        /**
         * Any String field left null is omitted, e.g. only state "s" set gives
         * {"twoStepVerifyState":"s"}.
         */
        public String twoStepVerifyState;
        public String type;
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes data once, when build() is called, and returns buildSaasApi's result as is.
        return buildSaasApi("user.account.SetTwoStepVerifyV2", new Gson().toJson(data), "222747");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Nothing here reads it.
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
                // A failed parse is printed and data stays null.
                e.printStackTrace();
            }
        }
    }
}

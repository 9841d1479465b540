/*
 * Sends account, areaCode, twoStepVerifyState, type and validCode to
 * user.account.SetTwoStepVerify. The reply maps to a placeholder, so nothing is read from it.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetTwoStepVerify extends SaasApiRequest {

    public static class RequestData {

        public String account;
        public String areaCode;
        /**
         * A String sent as given; this class doesn't validate its value.
         */
        public String twoStepVerifyState;
        public String type;
        /**
         * Dropped from the JSON when null, like every other String field here.
         */
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The third argument is specific to this call and passed through unchanged.
        return buildSaasApi("user.account.SetTwoStepVerify", new Gson().toJson(data), "220943");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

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
                // Printed only, and data remains null on failure.
                e.printStackTrace();
            }
        }
    }
}

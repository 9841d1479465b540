/*
 * Sends an account and password to user.account.GetTwoStepVerifyStateAndValidCode and reads back
 * the account, areaCode, failNum and state as strings. Gson matches reply keys to these field
 * names exactly, case included.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetTwoStepVerifyStateAndValidCode extends SaasApiRequest {

    public static class RequestData {

        /**
         * With account "a" and password "p" the body is {"account":"a","password":"p"}, and any
         * null field is dropped.
         */
        public String account;
        public String password;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetTwoStepVerifyStateAndValidCode",
                new Gson().toJson(data), "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String account;
        public String areaCode;
        public String failNum;
        /**
         * Raw text; nothing here checks it against a fixed set of values.
         */
        public String state;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A malformed reply leaves data null after the trace is printed.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Submits registration details to user.account.Register. ResponseData has only a placeholder, so a
 * successful parse yields no usable values.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Register extends SaasApiRequest {

    public static class RequestData {

        /**
         * Gson leaves out any null String, so setting only account "a" and password "p" gives
         * {"account":"a","password":"p"}, in declaration order.
         */
        public String account;
        public String areaCode;
        public String country;
        public String password;
        public String type;
        /**
         * Sent as given; nothing here checks its format.
         */
        public String validCode;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.Register", new Gson().toJson(data), "221918");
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
                // Parse errors are printed and swallowed, so data may be null afterwards.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

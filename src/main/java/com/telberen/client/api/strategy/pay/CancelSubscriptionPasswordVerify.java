/*
 * Checks the user's password ahead of a subscription cancellation through the
 * strategy.pay.CancelSubscriptionPasswordVerify method. build() turns RequestData into JSON with
 * Gson at call time. createResponse() hands back a Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 取消订阅密码校验
 */
public class CancelSubscriptionPasswordVerify extends SaasApiRequest {

    /**
     * This object is serialized only when build() runs, so assign password before that call. A
     * null password is left out of the JSON because Gson skips null fields by default.
     */
    public CancelSubscriptionPasswordVerify.RequestData data = new CancelSubscriptionPasswordVerify.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.CancelSubscriptionPasswordVerify", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CancelSubscriptionPasswordVerify.Response();
    }

    public static class RequestData {
        /**
         * 用户密码
         */
        public String password;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public CancelSubscriptionPasswordVerify.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                // On malformed JSON the exception is printed and data stays null.
                data = gson.fromJson(dataObject.toString(), CancelSubscriptionPasswordVerify.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}

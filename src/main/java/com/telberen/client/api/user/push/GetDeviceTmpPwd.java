/*
 * Sends the user.push.GetDeviceTmpPwd call with a deviceCode and account. The reply is bound into
 * a ResponseData holding only _nouse, so any other keys in the reply are dropped. build serializes
 * data with Gson and returns buildSaasApi's result.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDeviceTmpPwd extends SaasApiRequest {
    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        public String deviceCode;
        /**
         * Both fields are Strings, and any left null is omitted from the JSON that Gson builds.
         */
        public String account;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.GetDeviceTmpPwd", new Gson().toJson(data), "221395");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

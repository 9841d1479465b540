/*
 * Sends the user.push.SetPushOpenInfo call with a single type value. build serializes data with
 * Gson and returns buildSaasApi's result. The reply binds into a ResponseData whose only field is
 * _nouse, so other reply keys are dropped.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPushOpenInfo extends SaasApiRequest {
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
        /**
         * Left out of the request JSON while null, since Gson skips null fields by default, which
         * gives an empty object {}.
         */
        public String type;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.SetPushOpenInfo", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

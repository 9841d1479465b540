/*
 * Sends the user.info.ModifyUserCountry call with a country value. The reply is bound into a
 * ResponseData whose only field is _nouse, so any other keys in the reply are dropped. build
 * serializes data with Gson and returns buildSaasApi's result.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyUserCountry extends SaasApiRequest {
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
         * Left out of the request JSON while null, because Gson skips null fields by default.
         */
        public String country;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.ModifyUserCountry", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

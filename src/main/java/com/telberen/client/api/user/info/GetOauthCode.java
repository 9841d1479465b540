/*
 * Sends the user.info.GetOauthCode call with a clientId and authority and reads a token from the
 * reply. Set the fields of data before calling build, because build serializes data with Gson at
 * that moment and passes it to buildSaasApi.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetOauthCode extends SaasApiRequest {
    public static class ResponseData {
        public String token;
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
         * Gson leaves out fields that are still null, so an unset clientId or authority is absent
         * from the request JSON rather than sent as null.
         */
        public String clientId;
        public String authority;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.GetOauthCode", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

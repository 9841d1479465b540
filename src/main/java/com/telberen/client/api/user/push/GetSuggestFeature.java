/*
 * Sends the user.push.GetSuggestFeature call with a username, account, email and suggest text.
 * build serializes data with Gson and passes it to buildSaasApi, so set the fields first. The
 * reply is bound into a ResponseData whose only field is _nouse.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetSuggestFeature extends SaasApiRequest {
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
        public String username;
        public String account;
        public String email;
        /**
         * Gson omits any of these four fields that are null, so an unset one is absent from the
         * request rather than sent as null.
         */
        public String suggest;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.GetSuggestFeature", new Gson().toJson(data), "221965");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

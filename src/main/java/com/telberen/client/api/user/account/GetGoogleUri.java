/*
 * Sends the user.account.GetGoogleUri call and reads back a single uri string. A caller sets data,
 * calls build() to turn it into JSON, and the Response from createResponse() parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetGoogleUri extends SaasApiRequest {

    public static class RequestData {
        /**
         * Nothing here sets it, so Gson writes its default and the body is {"_nouse":0} instead of
         * an empty object.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetGoogleUri", new Gson().toJson(data), "223034");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String uri;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // If the reply doesn't match ResponseData, the exception is only printed and data
                // stays null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

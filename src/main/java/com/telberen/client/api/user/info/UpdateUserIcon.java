/*
 * Sends the user.info.UpdateUserIcon call with a pic value and reads back avatarMD5 and avatarUrl.
 * Fill data.pic before build, since build serializes data with Gson at call time for buildSaasApi.
 * createResponse yields a new Response whose parseData binds the reply into data.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateUserIcon extends SaasApiRequest {
    public static class ResponseData {
        public String avatarMD5;
        public String avatarUrl;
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
         * A null pic is omitted from the request JSON under Gson's default settings.
         */
        public String pic;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.UpdateUserIcon", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

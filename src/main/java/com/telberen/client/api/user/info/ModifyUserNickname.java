/*
 * Sends the user.info.ModifyUserNickname call carrying a nickname. build serializes data with Gson
 * and returns what buildSaasApi returns. The reply is bound into a ResponseData whose only field
 * is _nouse, so other reply keys are dropped.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyUserNickname extends SaasApiRequest {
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
                // A parse failure is only printed, so data can still be null after parseData
                // returns and must be checked before use.
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        public String nickname;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.ModifyUserNickname", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}

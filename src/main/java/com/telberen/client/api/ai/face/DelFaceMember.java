/*
 * Sends ai.face.DelFaceMember with a single long memberId as the Gson JSON body; the reply maps
 * onto a ResponseData holding only _nouse.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DelFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // An unset memberId is written as 0, since Gson writes primitive fields even when they
        // keep their default.
        return buildSaasApi("ai.face.DelFaceMember", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into a string so Gson can map it; unknown fields
                // are skipped.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 名单ID
         */
        public long memberId;

    }

    public static class ResponseData {

        public int _nouse;

    }

}

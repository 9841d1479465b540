/*
 * Sends ai.face.ModifyFaceMember with memberId and name as Gson JSON and maps the reply onto a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Unlike DeviceFamilyModifyFaceMember, no channel or device is sent; for example memberId
        // 5 with no name gives the body {"memberId":5}.
        return buildSaasApi("ai.face.ModifyFaceMember", new Gson().toJson(data), "221918");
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
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Errors go only to the printed stack trace; data stays unassigned and nothing is
                // thrown to the caller.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 名单ID
         */
        public long memberId;

        /**
         * 名单名
         */
        public String name;

    }

    public static class ResponseData {

        public int _nouse;

    }

}

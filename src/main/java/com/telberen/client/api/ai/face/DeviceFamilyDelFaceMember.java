/*
 * Sends ai.face.DeviceFamilyDelFaceMember with memberId, channelId and deviceId as the Gson JSON
 * body, and maps the reply onto a ResponseData holding only _nouse.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceFamilyDelFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // For example, memberId 7 with channelId "0" and deviceId unset gives a body with memberId
        // 7 and channelId "0" and no deviceId key, because Gson drops null fields.
        return buildSaasApi("ai.face.DeviceFamilyDelFaceMember", new Gson().toJson(data), "221918");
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
                // A parse failure is only printed to standard error; no exception reaches the
                // caller and data is left unassigned.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 人员ID
         */
        public long memberId;

        /**
         * 通道ID
         */
        public String channelId;

        /**
         * 设备ID
         */
        public String deviceId;

    }

    public static class ResponseData {

        public int _nouse;

    }

}

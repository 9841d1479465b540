/*
 * Sends ai.face.DeviceFamilyModifyFaceMember with memberId, name, channelId and deviceId as Gson
 * JSON and maps the reply onto a ResponseData holding only _nouse.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceFamilyModifyFaceMember extends SaasApiRequest {

    /**
     * The request object is created with the instance and read only when build runs, so its fields
     * must be set before calling build.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // An unset name is omitted from the body while memberId is written as 0.
        return buildSaasApi("ai.face.DeviceFamilyModifyFaceMember", new Gson().toJson(data), "221918");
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
                // Gson ignores reply keys other than _nouse.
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

        /**
         * 名单名
         */
        public String name;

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

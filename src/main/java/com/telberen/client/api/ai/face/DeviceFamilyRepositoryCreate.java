/*
 * Sends ai.face.DeviceFamilyRepositoryCreate with token, name, channelId and deviceId as Gson JSON
 * and reads the new list's memberId, a long, from the reply.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// 创建设备族名单
public class DeviceFamilyRepositoryCreate extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Unset String fields are dropped by Gson, so a missing token is absent from the body
        // rather than sent as null.
        return buildSaasApi("ai.face.DeviceFamilyRepositoryCreate", new Gson().toJson(data), "221918");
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
                // If the reply memberId is outside the long range or not numeric, Gson throws and
                // data is left unassigned; a missing memberId parses as 0.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 用户TOKEN
         */
        public String token;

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

        /**
         * 名单ID
         */
        public long memberId;

    }

}

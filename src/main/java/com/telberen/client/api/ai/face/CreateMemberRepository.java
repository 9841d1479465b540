/*
 * Sends ai.face.CreateMemberRepository with repositoryType, name and token as Gson JSON, and maps
 * the reply onto a ResponseData whose memberId is a long.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateMemberRepository extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("ai.face.CreateMemberRepository", new Gson().toJson(data), "221918");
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
                // memberId stays 0 if the reply has no such field; a value that is not a number
                // makes Gson throw a JsonParseException subtype, which is caught below and leaves
                // data unassigned.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * repositoryType is an int, so it is written as 0 when not set.
     */
    public static class RequestData {

        /**
         * 名单类型
         */
        public int repositoryType;

        /**
         * 名单名
         */
        public String name;

        /**
         * 用户TOKEN
         */
        public String token;

    }

    public static class ResponseData {

        /**
         * 名单ID
         */
        public long memberId;

    }

}

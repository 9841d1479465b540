/*
 * Sends ai.face.DeviceFamilyRepositoryCreateByOtherDev with deviceId, channelId, a String
 * repositoryType and a members array of memberId and name pairs; the reply maps onto a
 * ResponseData with only _nouse.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceFamilyRepositoryCreateByOtherDev extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // For example, two added members give "members":[{"memberId":1,"name":"x"},{"memberId":2}]
        // when the second name is unset, since Gson drops null Strings but writes longs.
        return buildSaasApi("ai.face.DeviceFamilyRepositoryCreateByOtherDev", new Gson().toJson(data), "221918");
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
                e.printStackTrace();
            }
        }
    }

    /**
     * repositoryType is a String here, unlike the int of the same name in CreateMemberRepository,
     * so its JSON value is quoted.
     */
    public static class RequestData {

        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 名单类型
         */
        public String repositoryType;

        /**
         * 通道ID
         */
        public String channelId;

        public static class MembersElement {

            /**
             * 名单ID
             */
            public long memberId;

            /**
             * 名单名
             */
            public String name;

        }

        /**
         * Starts empty; with nothing added the body carries "members":[].
         */
        public List<MembersElement> members = new ArrayList<>();

    }

    public static class ResponseData {

        public int _nouse;

    }

}

/*
 * Sends ai.face.DeviceFamilyGetAllFaceMember with channelId and deviceId, and maps the reply's
 * memberList array onto MemberListElement objects of memberId, name, downloadUrl and isSelected.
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

public class DeviceFamilyGetAllFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("ai.face.DeviceFamilyGetAllFaceMember", new Gson().toJson(data), "221918");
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

    public static class RequestData {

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
         * isSelected is read as a String, so the 0 or 1 described below can arrive as a JSON
         * string or a number, which Gson reads as its text.
         */
        public static class MemberListElement {

            /**
             * 名单ID
             */
            public long memberId;

            /**
             * 名单名
             */
            public String name;

            /**
             * 名单图片路径
             */
            public String downloadUrl;

            /**
             * 0表示未选中，1表示选中
             */
            public String isSelected;

        }

        /**
         * When the reply has no memberList key the empty list from this initializer stays, so
         * callers can iterate without a null check unless data itself is null.
         */
        public List<MemberListElement> memberList = new ArrayList<>();

    }

}

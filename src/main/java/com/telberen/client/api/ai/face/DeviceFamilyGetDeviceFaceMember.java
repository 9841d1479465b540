/*
 * Sends ai.face.DeviceFamilyGetDeviceFaceMember with channelId and deviceId and maps the reply's
 * memberList onto elements holding memberId, name and downloadUrl; the element has no isSelected
 * field, so any such key is ignored.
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

public class DeviceFamilyGetDeviceFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With both IDs left null Gson writes an empty object {} as the body.
        return buildSaasApi("ai.face.DeviceFamilyGetDeviceFaceMember", new Gson().toJson(data), "221918");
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
                // A reply like {"memberList":[{"memberId":3,"name":"a"}]} yields one element whose
                // downloadUrl is null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Parse errors are printed and swallowed, so callers see data still null on a
                // fresh Response.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 通道id
         */
        public String channelId;

        /**
         * 设备id
         */
        public String deviceId;

    }

    public static class ResponseData {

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

        }

        public List<MemberListElement> memberList = new ArrayList<>();

    }

}

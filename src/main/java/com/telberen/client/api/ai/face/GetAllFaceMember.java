/*
 * Sends ai.face.GetAllFaceMember with a body of just {"_nouse":0} and maps the reply's memberList
 * onto elements of memberId, name, downloadUrl and repositoryTypeList.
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

public class GetAllFaceMember extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("ai.face.GetAllFaceMember", new Gson().toJson(data), "221918");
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
         * Gson writes this int even at 0, so the body is never an empty object.
         */
        public int _nouse;

    }

    public static class ResponseData {

        /**
         * repositoryTypeList is filled from a JSON array of numbers; a non-integer entry makes
         * Gson throw, which parseData catches, leaving data unassigned.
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
             * 支持的名单类型
             */
            public List<Integer> repositoryTypeList = new ArrayList<>();

        }

        /**
         * An absent memberList keeps this empty list, and each element's repositoryTypeList
         * likewise stays empty when its key is absent.
         */
        public List<MemberListElement> memberList = new ArrayList<>();

    }

}
